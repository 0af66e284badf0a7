package com.valdavel.dit.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.exception.DbException;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.ChatMsgAdapter;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.application.ThreadManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.BeanFactory;
import com.valdavel.dit.beans.ChatBean;
import com.valdavel.dit.beans.GroupAt;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.GroupShip;
import com.valdavel.dit.beans.GroupType;
import com.valdavel.dit.beans.GroupUserBean;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.MsgImageBean;
import com.valdavel.dit.beans.NoticeBean;
import com.valdavel.dit.beans.NotifycationBean;
import com.valdavel.dit.db.ChatBeanConverter;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.db.DbManager;
import com.valdavel.dit.db.GroupAtDao;
import com.valdavel.dit.db.GroupInfoDao;
import com.valdavel.dit.db.GroupShipDao;
import com.valdavel.dit.events.AtEvent;
import com.valdavel.dit.events.ChangeAvatarEvent;
import com.valdavel.dit.events.ClearNotifationEvent;
import com.valdavel.dit.events.DeleteGroupEvent;
import com.valdavel.dit.events.DeleteMsgEvent;
import com.valdavel.dit.events.DisplayBottomEvent;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.events.HongBaoEvent;
import com.valdavel.dit.events.LocationEvent;
import com.valdavel.dit.events.MsgReSendEvent;
import com.valdavel.dit.events.OrderCardEvent;
import com.valdavel.dit.events.RCSendEvent;
import com.valdavel.dit.events.ResetRecorderEvent;
import com.valdavel.dit.events.SelectMsgEvent;
import com.valdavel.dit.events.SendMsgEvent;
import com.valdavel.dit.events.UpdateGroupNickNameEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.voice.AudioRecorderButton1;
import com.valdavel.dit.voice.VoicePlayer;
import com.valdavel.dit.widegts.InputLayout;
import com.valdavel.dit.widegts.LoadingImageView;
import com.valdavel.dit.widegts.PasteEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatGroupActivity extends BaseActivity implements InputLayout.OnSendClickListener {
    public static final int REQUEST_AT_MEMBER = 0x66;
    public ChatMsgAdapter msgAdapter;
    @Bind(R.id.inputLayout)
    InputLayout                  inputLayout;
    @Bind(R.id.bottom_more)
    LinearLayout                 bottom_more;
    @Bind(R.id.xRecyclerView)
    XRecyclerView                recyclerView;
    Intent groupMembersIntent;
    private int                     groupId;
    @Bind(R.id.ll_back)
    LinearLayout    ll_back;
    @Bind(R.id.rely_groupInfo)
    RelativeLayout  rely_groupInfo;
    private GroupInfo groupInfo;
    @Bind(R.id.iv_view)
    LoadingImageView iv_view;
    @Bind(R.id.tv_at_text)
    TextView         tv_at_text;
    @Bind(R.id.title)
    TextView         title;
    @Bind(R.id.tv_scroll_msg)
    TextView         tv_scroll_msg;
    private LinearLayoutManager layoutManager;
    private AudioRecorderButton1   audioRecorderButton;
    private List<Subscription> subscriptions;
    private List<MsgBean>      selectedMsgs;
    private int         bottomPosition;
    private Animation   atShowAnim;
    private Animation   atHideAnim;
    private PasteEditText editText;
    private final int requestCode = 101;
    private GroupShip groupShip;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_chat_group);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected boolean initData() {
        // The "info" extra must be present. Every later step reads groupInfo and groupId from it.
        groupInfo = getIntent().getParcelableExtra("info");
        groupId = (int) groupInfo.getId();
        subscriptions = new LinkedList<>();

        msgAdapter = new ChatMsgAdapter();
        inputLayout.setRecyclerView(recyclerView, msgAdapter);

        LogUtils.d("----chatGroup---" + groupInfo.toString());
        // Preferences, observers, the first page query and the GroupShip lookup all run off the
        // main thread. subscriptions must already exist because each observe method adds to it.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                PreferenceUtils.saveCurrentGroup(String.valueOf(groupId));
                PreferenceUtils.putBoolean("usermanager", groupInfo.getUserType() != 0);
                PreferenceUtils.putString("curgroupid", String.valueOf(groupId));
                observeNewMsgEvents();
                observeDeleteMsgEvents();
                observeSendMsgEvents();
                observeDisplayBottomEvents();
                observeSelectMsgEvents();
                // Page 0 with last id "0" loads the newest messages.
                loadMessagesByPage(page, groupId, String.valueOf(0));
                observeLocationEvents();
                initAudioRecorder();
                observeMsgChangeEvents();
                observeAvatarAndAtEvents();
                observeReSendEvents();
                observeGroupEvents();
                observeHongBaoEvents();
                observeNickNameUpdates();

                groupShip = GroupShipDao.find(groupId);
            }
        });
        return false;
    }

    private void observeGroupEvents() {
        subscriptions.add(RxBus.observe(GroupEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupEvent>() {
                    @Override
                    public void call(GroupEvent groupEvent) {
                        handleEvent(groupEvent);
                    }

                    public void handleEvent(GroupEvent groupEvent) {
                        BaseActivity lastActivity;
                        String        extra = groupEvent.getExtra();
                        try {
                            JSONObject type  = new JSONObject(extra);
                            // type 11 closes this screen only when the top activity is a chat
                            // group screen. type 12 disables sending when targetId is the
                            // currently saved group. Other types and malformed JSON change
                            // nothing.
                            int        typeInt=type.optInt("type");
                            switch (typeInt) {
                                case 11:
                                    lastActivity = AppManager.getLastActivity();
                                    if (lastActivity != null) {
                                        if (lastActivity instanceof ChatGroupActivity) {
                                            finish();
                                        }
                                    }
                                    break;
                                case 12:
                                    int targetId = type.optInt("targetId");
                                    if (PreferenceUtils.getCurrentGroupId().equals(String.valueOf(targetId))) {
                                        hideKeyBoard();
                                        setSendEnabled(false);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeAvatarAndAtEvents() {
        subscriptions.add(RxBus.observe(ChangeAvatarEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChangeAvatarEvent>() {
                    @Override
                    public void call(ChangeAvatarEvent changeAvatarEvent) {
                        handleEvent(changeAvatarEvent);
                    }

                    public void handleEvent(ChangeAvatarEvent changeAvatarEvent) {
                        if (changeAvatarEvent.isChangeAvatar() && (msgAdapter.getItemCount() != 0)) {
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            // Position 0 is the refresh header row. Adapter rows are shifted by
                            // one, as the +1 offsets in this class assume. The count is last minus
                            // first. Example: visible 0..8 gives start 1, count 7.
                            if (firstVisibleItemPosition == 0) {
                                firstVisibleItemPosition = 1;
                            }
                            msgAdapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
        subscriptions.add(RxBus.observe(AtEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AtEvent>() {
                    @Override
                    public void call(AtEvent atEvent) {
                        handleEvent(atEvent);
                    }

                    public void handleEvent(AtEvent atEvent) {
                        MsgBean msgBean = atEvent.msgBean;
                        // Mentions from other groups are ignored.
                        if (msgBean.getMantype() != groupId) {
                            return;
                        }
                        // The mention is appended as "@name " with a trailing space, and the
                        // cursor moves to the end.
                        editText.setText(editText.getText() + "@" + msgBean.getUserName() + " ");
                        editText.setSelection(editText.getText().toString().length());
                        //"orderid" is userid-->msg user id
                        atNames.put(msgBean.getOrderid(), msgBean.getUserName());
                        ImageUrlUtils.showKeyboard(ChatGroupActivity.this, editText);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void initAudioRecorder() {
        audioRecorderButton = inputLayout.getBtnRecorder();
        audioRecorderButton.setOnAudioRecorderFinishListener(new AudioRecorderButton1.OnAudioRecorderFinishListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // An empty recording file is dropped and nothing is sent.
                if (new File(filePath).length() == 0) return;
                MsgBean msgBean = BeanFactory.createMsgVoiceBean(Direction.RIGHT, seconds, filePath, UUID.randomUUID().toString());
                sendMessage(msgBean, filePath);
            }
        });
        audioRecorderButton.setOnAudioRecorderLongClickLisetener(new AudioRecorderButton1.OnAudioRecorderLongClickListener() {
            @Override
            public void onLongClick(View view) {
                // A long press broadcasts a recorder reset to all ResetRecorderEvent listeners.
                RxBus.post(new ResetRecorderEvent(true), ResetRecorderEvent.class);
            }
        });
    }

    private void loadMessagesByPage(int page, int groupId, final String lastid) {
        DbHelper.queryMessages(groupId, page, lastid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MsgBean>>() {
                    @Override
                    public void call(List<MsgBean> msgBeanList) {
                        handleEvent(msgBeanList);
                    }

                    public void handleEvent(List<MsgBean> msgBeanList) {
                        try {
                            LogUtils.d("threadName", "chatGroup--" + Thread.currentThread().getName());
                            if (msgBeanList != null && msgBeanList.size() > 0) {
                                recyclerView.stopScroll();
                                // The first load fills an empty list and then scrolls to the
                                // bottom. Later pages are prepended, and scrolling to insertCount
                                // keeps the row that was on top before the insert in view.
                                if (msgAdapter.messages.size() == 0) {
                                    int insertCount = msgAdapter.insertMessages(0, msgBeanList);
                                    msgAdapter.notifyItemRangeInserted(0, insertCount);
                                    scrollToBottomDelayed();
                                } else {
                                    int insertCount = msgAdapter.insertMessages(0, msgBeanList);
                                    msgAdapter.notifyItemRangeInserted(0, insertCount);
                                    layoutManager.scrollToPosition(insertCount);
                                }
                            } else {
                                LogUtils.d("---------msgBean-------- null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Page 0 is the initial load, not a pull-to-refresh, so
                            // refreshComplete is only called for later pages.
                            if (page > 0) {
                                if (recyclerView != null) {
                                    recyclerView.refreshComplete();
                                }
                            }
                            ThreadManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after every page load. Once enough pages are loaded to
                                    // reach the @ message (atPageCount - page <= 0), the stored @
                                    // position is reset and the button hidden. Example:
                                    // atPageCount 3 is reached on the third pull-to-refresh. This
                                    // runs on a worker thread because hideAtButton reads and
                                    // writes GroupAtDao.
                                    if (atPageCount - page <= 0) {

                                        GroupAt at = GroupAtDao.find(groupId);
                                        if (at != null) {
                                            int anInt = at.getCurPos();
                                            if (anInt == 0) return;
                                            LogUtils.d("-------------------chatGroup------------msg---");
                                            hideAtButton();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                });

    }

    private void loadMessagesFromPos(int page, int groupId, final int messagePos) {
        // Prepends the page that contains the @ message and scrolls to the top, where the older
        // messages land.
        DbHelper.queryMessagesFromPos(groupId, page, messagePos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MsgBean>>() {
                               @Override
                               public void call(List<MsgBean> msgBeanList) {
                                   handleEvent(msgBeanList);
                               }

                               public void handleEvent(List<MsgBean> msgBeanList) {
                                   try {
                                       if (msgBeanList != null && msgBeanList.size() > 0) {
                                           recyclerView.stopScroll();
                                           LogUtils.d("-----size----" + msgBeanList.size());
                                           int insertCount = msgAdapter.insertMessages(0, msgBeanList);
                                           msgAdapter.notifyItemRangeInserted(0, insertCount);
                                           recyclerView.smoothScrollToPosition(0);
                                       } else {
                                           LogUtils.d("---------msgBean-------- null");
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();

                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   handleError(throwable);
                               }

                               public void handleError(Throwable throwable) {

                               }
                           }, new Action0() {
                               @Override
                               public void call() {
                               }
                           }
                );
    }

    private void scrollToBottomDelayed() {
        // The 500 ms delay lets the first page lay out before scrolling. The null checks cover an
        // activity destroyed during the delay.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && msgAdapter != null) {
                    int total = msgAdapter.messages.size();
                    recyclerView.smoothScrollToPosition(total);
                }
            }
        }, 500);
    }

    @Override
    protected void initView() {
        groupMembersIntent = new Intent(this, GroupMembersActivity.class);
        // The member list opened from "@" is told it serves an @ selection and returns a
        // GroupUserBean.
        groupMembersIntent.putExtra("is_from_group_chat_at", true);
        groupMembersIntent.putExtra("groupInfo", groupInfo);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.addFootView();
        // Only pull-to-refresh is used. It increments page first, then loads the next older page
        // starting at atOffset.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setAdapter(msgAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets 30 px of space below it.
                outRect.set(0, 0, 0, 30);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page++;
                loadMessagesByPage(page, groupId, String.valueOf(atOffset));
            }

            @Override
            public void onLoadMore() {
                LogUtils.d("------------onLoadMore--------");
                recyclerView.loadMoreComplete();
            }
        });
        inputLayout.setOnSendClickListener(this);
        inputLayout.setEditHintText("");
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touching the list hides the input panel. Returning false lets the list still
                // scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputLayout.hideInputLayout();
                }
                return false;
            }
        });
        // Group status 1 disables sending.
        setSendEnabled(groupInfo.getStatus() == 1 ? false : true);
        title.setText(groupInfo.getName());
        editText = inputLayout.getPastEditText();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the text before each edit so checkAtTrigger can compare old and new
                // lengths and endings.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAtTrigger(s, before);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                GroupInfo groupInfo = GroupInfoDao.find(groupId);
                if (groupInfo != null) {
                    // Unread messages of this group are removed from the global "GroupMsgCount"
                    // only when notify is 0, and the result is clamped at 0. Example: 12 total
                    // with 5 here gives 7; 15 here gives 0.
                    if (groupInfo.getNotify() == 0) {
                        int count = PreferenceUtils.getInt("GroupMsgCount");
                        int msgCount = groupInfo.getMsgCount();
                        LogUtils.d("xxxxxxxx","start--msgCount-----" + msgCount);
                        int ss = count - msgCount;
                        PreferenceUtils.putInt("GroupMsgCount", ss <= 0 ? 0 : ss);
                    }
                    groupInfo.setMsgCount(0);
                    groupInfo.setGroupAt(false);
                    GroupInfoDao.save(groupInfo);
                }
                RxBus.post(new ClearNotifationEvent(1),ClearNotifationEvent.class);
                // Animations are created before restoreAtState, which may start one.
                initAnimations();
                restoreAtState();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // While unread messages are pending and the user scrolls down past bottomPosition,
                // the counter shrinks to the rows still below the last visible one. Example: 50
                // items with row 47 visible gives 3, so a count of 5 drops to 3. It never rises
                // here.
                if (newMsgCount > 0 && (lastVisibleItemPosition >= bottomPosition && dy > 0)) {
                    LogUtils.d("lastPostion","lastVisibleItemPosition--"+lastVisibleItemPosition);
                    LogUtils.d("lastPostion","alltotal--"+msgAdapter.messages.size());
                    int index = msgAdapter.getItemCount() - lastVisibleItemPosition;
                    if (index <= newMsgCount) {
                        newMsgCount = index;
                        updateScrollMsgCount(newMsgCount);
                    }
                } else {
                    LogUtils.d("lastPostion","lastVisibleItemPosition--"+lastVisibleItemPosition);
                    LogUtils.d("lastPostion","alltotal--"+msgAdapter.messages.size());
                    LogUtils.d("scrollPositon","XXXXXXX");
                    // Reaching the last row clears any pending unread counter.
                    if (lastVisibleItemPosition >= msgAdapter.getItemCount()) {
                        if (newMsgCount > 0) {
                            resetNewMsgCount();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    private void restoreAtState() {
        int totalCount = DbHelper.countMessages(groupId);
        LogUtils.d("----totalCount---"+totalCount);
        // -1 from countMessages aborts the restore, so the @ button stays hidden.
        if(totalCount == -1) return;
        GroupAt at = GroupAtDao.find(groupId);
        if(at == null) return;
        int curPos = at.getCurPos();
        LogUtils.d("----At pos---"+curPos);
        // curPos 0 means no pending @ mention for this group. hideAtButton writes 0 here after the
        // button is used.
        if(curPos == 0) return;
        // The @ marker is cleared without showing the button when the group holds at most 10
        // messages, or when the @ message is within the newest 10. In both cases the first page
        // already shows it.
        if(totalCount - 10 <= 0 || totalCount - curPos <= 10) {
            hideAtButton();
            return;
        }
        // Number of 10-message pages between the newest message and the @ message. Example: 100
        // messages with curPos 45 gives 55 / 10 = 5. loadMessagesByPage clears the @ marker once
        // page reaches this count.
        atPageCount = (totalCount - curPos)/10;
        LogUtils.d("----atPage---"+atPageCount);
        showAtButton();
    }

    private void initAnimations() {
        atShowAnim = AnimationUtils.loadAnimation(ChatGroupActivity.this, R.anim.slide_in_right);
        atHideAnim = AnimationUtils.loadAnimation(ChatGroupActivity.this, R.anim.slide_out_right);

        atShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The @ button is not clickable while it animates, which avoids a tap during the
                // transition. It becomes GONE only when the hide animation ends.
                tv_at_text.setVisibility(View.VISIBLE);
                tv_at_text.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_at_text.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        atHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv_at_text.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_at_text.setVisibility(View.GONE);
                tv_at_text.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setSendEnabled(boolean isSendEnabled) {
        inputLayout.setSendEable(isSendEnabled);
    }

    private void observeLocationEvents() {
        subscriptions.add(RxBus.observe(LocationEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocationEvent>() {
                    @Override
                    public void call(LocationEvent locationEvent) {
                        handleEvent(locationEvent);
                    }

                    public void handleEvent(LocationEvent locationEvent) {
                        MsgBean msgBean = BeanFactory.createLocationBean(Direction.RIGHT, UUID.randomUUID().toString(),
                                locationEvent.getLat(), locationEvent.getLon(), locationEvent.getPoi(), locationEvent.getMapUri());
                        sendMessage(msgBean, "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeOrderCardEvents() {
        subscriptions.add(RxBus.observe(OrderCardEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderCardEvent>() {
                    @Override
                    public void call(OrderCardEvent orderCardEvent) {
                        handleEvent(orderCardEvent);
                    }

                    public void handleEvent(OrderCardEvent orderCardEvent) {
                        String str = orderCardEvent.str;
                        Intent intent = new Intent(ChatGroupActivity.this, OrderDetailActivity.class);
                        intent.putExtra("id", str);
                        startActivity(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeSendMsgEvents() {
        subscriptions.add(RxBus.observe(SendMsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SendMsgEvent>() {
                    @Override
                    public void call(SendMsgEvent event) {
                        handleEvent(event);
                    }

                    public void handleEvent(SendMsgEvent event) {
                        sendMessage(event.event, event.message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeDeleteMsgEvents() {
        subscriptions.add(RxBus.observe(DeleteMsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteMsgEvent>() {
                    @Override
                    public void call(DeleteMsgEvent deleteMsgEvent) {
                        handleEvent(deleteMsgEvent);
                    }

                    public void handleEvent(DeleteMsgEvent deleteMsgEvent) {
                        LogUtils.i("deleteMsgListener");
                        // The row leaves the UI at once. Database deletion and the recomputed
                        // brief follow on a worker thread.
                        final MsgBean msgBean = deleteMsgEvent.event;
                        int position = msgAdapter.removeMessage(msgBean);
                        msgAdapter.notifyItemRemoved(position);
                        ThreadManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatBean chatBean = ChatBeanConverter.convert(msgBean);
                                try {
                                    DbManager.getInstance().delete(chatBean);
                                    MsgBean msgBean = DbHelper.lastMessage(groupId);
                                    String msgText = ImageUrlUtils.getMsgText(msgBean);
                                    // Incoming (LEFT) messages get the sender name in front of the
                                    // brief.
                                    if(msgBean.getDirection() == Direction.LEFT) {
                                        msgText = msgBean.getUserName() + ": " + ImageUrlUtils.getMsgText(msgBean);
                                    }
                                    updateGroupBrief((long) groupId, msgText, false);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeDisplayBottomEvents() {
        subscriptions.add(RxBus.observe(DisplayBottomEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DisplayBottomEvent>() {
                    @Override
                    public void call(DisplayBottomEvent displayBottomEvent) {
                        handleEvent(displayBottomEvent);
                    }

                    public void handleEvent(DisplayBottomEvent displayBottomEvent) {
                        // Select mode swaps the input panel for the bottom action bar and rebinds
                        // every row to show selection boxes.
                        inputLayout.setVisibility(View.GONE);
                        bottom_more.setVisibility(View.VISIBLE);
                        msgAdapter.setSelectMode(true);
                        msgAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeSelectMsgEvents() {
        // selectedMsgs is created here. The delete button and exitChat depend on this having run.
        selectedMsgs = new ArrayList<MsgBean>();
        subscriptions.add(RxBus.observe(SelectMsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelectMsgEvent>() {
                    @Override
                    public void call(SelectMsgEvent selectMsgEvent) {
                        handleEvent(selectMsgEvent);
                    }

                    public void handleEvent(SelectMsgEvent selectMsgEvent) {
                        if (selectMsgEvent.isCheck) {
                            selectedMsgs.add(selectMsgEvent.bean);
                        } else {
                            selectedMsgs.remove(selectMsgEvent.bean);
                        }
                        LogUtils.i("---deleteData---------" + selectedMsgs.size());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    @Override
    public void onSendText(String text) {
        sendMessage(BeanFactory.createMsgTextBean(Direction.RIGHT, text, UUID.randomUUID().toString(),0), text);
    }

    @Override
    public void onSendAtText(String text){
        LogUtils.i("--------onSendAtText--text---------"+text);
        sendMessage(BeanFactory.createMsgTextBean(Direction.RIGHT, text, UUID.randomUUID().toString(),0), text);
    }

    @Override
    public void onSendImage(final List<String> paths) {
        LogUtils.i("---chat-------sendImage--------"+paths.toString());
        inputLayout.hideInputLayout();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // inJustDecodeBounds reads only the image size without decoding pixels. The same
                // Options object is reused, and its outWidth and outHeight are overwritten for
                // each path.
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                if (paths != null && paths.size() > 0) {
                    List<MsgBean> msgBeans = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        String imagePath = paths.get(i);
                        BitmapFactory.decodeFile(imagePath, op);
                        MsgBean msgBean = BeanFactory.createMsgImageBean(Direction.RIGHT, imagePath, op.outWidth, op.outHeight,
                                System.currentTimeMillis(), UUID.randomUUID().toString());
                        MsgBean msgBean1 = decorateMessage(msgBean);
                        msgBeans.add(msgBean1);
                    }
                    sendMessages(msgBeans);
                }
            }
        });
    }

    /**
     * Called from a worker thread. startPostion is taken before the messages are added, plus one
     * for the header row. Adapter changes are posted to the main thread.
     */
    public void sendMessages(final List<MsgBean> messages) {
        LogUtils.d("curThreadName",Thread.currentThread().getName());
        int startPostion = msgAdapter.messages.size() + 1;
        int count = messages.size();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                msgAdapter.addMessages(messages);
                msgAdapter.notifyItemRangeInserted(startPostion, count);
                recyclerView.scrollToPosition(msgAdapter.messages.size());
            }
        });
        // Each message is posted separately with its own extra JSON. They are queued before the
        // posted UI update is guaranteed to have run.
        for(int i=0; i < count; i++) {
            MsgBean msgBean = messages.get(i);
            RCSendEvent event = new RCSendEvent(msgBean,msgBean.getExtra());
            RxBus.post(event,RCSendEvent.class);
        }
        // updateGroupBrief runs on the calling thread here, which is the worker thread from
        // onSendImage.
        updateGroupBrief((long) groupId, "[图片]", true);
    }

    private void observeNickNameUpdates() {
        subscriptions.add(RxBus.observe(UpdateGroupNickNameEvent.class)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
                .subscribe(new Action1<UpdateGroupNickNameEvent>() {
                    @Override
                    public void call(UpdateGroupNickNameEvent updateGroupNickNameEvent) {
                        handleEvent(updateGroupNickNameEvent);
                    }

                    public void handleEvent(UpdateGroupNickNameEvent updateGroupNickNameEvent) {
                        groupShip = GroupShipDao.find(groupId);
                    }
                }));
    }

    /**
     * Builds the same GroupType header as sendMessage, without @ ids, for messages sent in bulk by
     * sendMessages. The header is serialized to JSON with fastjson into the message extra.
     */
    private MsgBean decorateMessage(MsgBean msgBean) {
        if (groupShip == null) {
            groupShip = GroupShipDao.find(groupId);
        }

        GroupType groupType = new GroupType();
        groupType.setStaffType(groupId);
        groupType.setUserId(PreferenceUtils.getCurrentGroupId());
        groupType.setPhotoKey(PreferenceUtils.getString("Avatar_net"));
        groupType.setAuthType(PreferenceUtils.getInt("authType"));

        if (msgBean instanceof MsgImageBean) {
            MsgImageBean imageBean = (MsgImageBean) msgBean;
            // Image size travels as "width,height", for example "720,1280".
            groupType.setImgExtra(imageBean.getWidth() + "," + imageBean.getHeight());
        }

        if (groupShip != null) {
            groupType.setNickname(groupShip.getName());
            msgBean.setUserName(groupShip.getName());
        } else {
            groupType.setNickname(PreferenceUtils.getString("username"));
            msgBean.setUserName(PreferenceUtils.getString("username"));
        }

        msgBean.setExtra(JSON.toJSONString(groupType));
        msgBean.setTime(System.currentTimeMillis());
        msgBean.setMantype(groupId);
        msgBean.setUrl(PreferenceUtils.getString("Avatar"));
        msgBean.setMsgStatus(Status.SEND);
        return msgBean;
    }

    @Override
    public void onSendGifImg(int gifWidth, String gifName) {
        // A GIF is sent as an image bean whose path is "name@width", with fixed 360 x 360
        // dimensions.
        sendMessage(BeanFactory.createMsgImageBean(Direction.RIGHT, gifName + "@" + gifWidth, 360, 360, System.currentTimeMillis()
                , UUID.randomUUID().toString()), "gif");
    }

    String atIds = "";
    private HashMap<String, String> atNames = new HashMap<>();
    public void sendMessage(final MsgBean msgBean, String message) {
        // Only names still present in the input text contribute their user id. The ids are joined
        // with a trailing "_". Example: two mentions give "12_34_".
        for (Map.Entry<String, String> entry : atNames.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if(editText.getText().toString().contains(value)) {
                atIds += key + "_"; //user ids
            }
        }
        if (groupShip == null) {
            groupShip = GroupShipDao.find(groupId);
        }
        GroupType groupType = new GroupType();
        groupType.setStaffType(groupId);

        // atIds is reset once copied into GroupType, so ids are not carried into the next message.
        if(!TextUtils.isEmpty(atIds)) {
            groupType.setIds(atIds);
            atIds = "";
        }

        groupType.setUserId(PreferenceUtils.getCurrentGroupId());
        groupType.setPhotoKey(PreferenceUtils.getString("Avatar_net"));
        groupType.setAuthType(PreferenceUtils.getInt("authType"));

        if (msgBean instanceof MsgImageBean) {
            MsgImageBean imageBean = (MsgImageBean) msgBean;
            groupType.setImgExtra(imageBean.getWidth() + "," + imageBean.getHeight());
        }
        // The group-specific nickname from GroupShip wins. The "username" preference is used only
        // when no GroupShip row exists.
        if (groupShip != null) {
            groupType.setNickname(groupShip.getName());
            msgBean.setUserName(groupShip.getName());
        } else {
            groupType.setNickname(PreferenceUtils.getString("username"));
            msgBean.setUserName(PreferenceUtils.getString("username"));
        }
        // The message argument is always replaced by the GroupType JSON. Whatever the caller
        // passes ("gif", "" or the text) is never sent as-is.
        message = JSON.toJSONString(groupType);
        msgBean.setExtra(message);
        msgBean.setTime(System.currentTimeMillis());
        msgBean.setMantype(groupId);
        msgBean.setUrl(PreferenceUtils.getString("Avatar"));
        msgBean.setMsgStatus(Status.SEND);

        // The UI is updated before the send event is posted, so the message shows immediately with
        // Status.SEND.
        msgAdapter.addMessage(msgBean);
        msgAdapter.notifyItemInserted(msgAdapter.getItemCount());
        recyclerView.scrollToPosition(msgAdapter.getItemCount());
        LogUtils.i("----Group Data---" + msgBean.toString());
        LogUtils.i("----Group Data---extra--" + msgBean.getExtra());
        RxBus.post(new RCSendEvent(msgBean,message), RCSendEvent.class);
        // The second, smooth scroll after 200 ms reaches the bottom once the new row has been laid
        // out. The null checks cover an activity destroyed in between.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && msgAdapter != null) {
                    int total = msgAdapter.messages.size();
                    recyclerView.smoothScrollToPosition(total);
                }
            }
        }, 200);
        // The group list brief is written on a worker thread because GroupInfoDao touches the
        // database.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                updateGroupBrief((long) groupId, ImageUrlUtils.getMsgText(msgBean), true);
            }
        });
    }

    private void updateGroupBrief(long id, String brief, boolean isUpdateTime) {
        GroupInfo groupInfo = GroupInfoDao.find(id);
        if (groupInfo != null) {
            // isUpdateTime also moves created to now. Nothing is written when the group has no
            // GroupInfo row.
            if(isUpdateTime) {
                groupInfo.setCreated(System.currentTimeMillis());
            }
            groupInfo.setBrief(brief);
            GroupInfoDao.save(groupInfo);
        }
    }

    private void observeReSendEvents() {
        subscriptions.add(RxBus.observe(MsgReSendEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MsgReSendEvent>() {
                    @Override
                    public void call(MsgReSendEvent msgReSendEvent) {
                        handleEvent(msgReSendEvent);
                    }

                    public void handleEvent(MsgReSendEvent msgReSendEvent) {
                        if (msgAdapter != null) {
                            MsgBean msgBean = msgReSendEvent.getBean();
                            if (msgBean.getMantype() == groupId) {
                                msgAdapter.addMessage(msgBean);
                                msgAdapter.notifyItemInserted(msgAdapter.getItemCount());
                                recyclerView.scrollToPosition(msgAdapter.getItemCount());
                                scrollToBottomDelayed();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeMsgChangeEvents() {
        // Sticky observation also delivers the last MsgBean posted before this subscription.
        // Messages for other groups (mantype != groupId) are ignored. The IM's sender and receiver
        // post the libraries' message: the shown one takes its send state.
        subscriptions.add(RxBus.observeSticky(com.valdavel.basiclibrary.bean.MsgBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(posted -> msgAdapter != null).map(posted -> msgAdapter.shown(posted))
                .subscribe(new Action1<MsgBean>() {
                    @Override
                    public void call(MsgBean msgBean) {
                        handleEvent(msgBean);
                    }

                    public void handleEvent(MsgBean msgBean) {
                        if (msgAdapter == null) return;
                        if (msgBean.getMantype() != groupId) return;
                        // indexOf + 1 converts the message index into an adapter position, which
                        // is one higher because of the header row at position 0.
                        msgAdapter.notifyItemChanged(msgAdapter.indexOf(msgBean) + 1);
                        // Follows the change to the bottom only when the user is within two rows
                        // of the end. Otherwise the current scroll position is kept.
                        if((layoutManager.findLastVisibleItemPosition() + 2) >= msgAdapter.getItemCount()) {
                            recyclerView.scrollToPosition(msgAdapter.getItemCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void observeNewMsgEvents() {
        // Every post hides iv_view; only the messages that are not shown yet are added (a shown
        // one's post is its new send state).
        subscriptions.add(RxBus.observe(com.valdavel.basiclibrary.bean.MsgBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(posted -> msgAdapter != null).map(posted -> msgAdapter.shown(posted))
                .doOnNext(bean -> iv_view.setVisibility(View.GONE))
                .filter(bean -> msgAdapter.indexOf(bean) < 0)
                .subscribe(new Action1<MsgBean>() {
                    @Override
                    public void call(MsgBean msgBean) {
                        handleEvent(msgBean);
                    }

                    public void handleEvent(MsgBean msgBean) {
                        // iv_view is hidden as soon as any message event arrives.
                        if (iv_view.getVisibility() == View.VISIBLE) {
                            iv_view.setVisibility(View.GONE);
                        }
                        handleNewMessage(msgBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }

    private void handleNewMessage(final MsgBean msgBean) {
        if (msgBean.getMantype() == groupId) {
            msgAdapter.addMessage(msgBean);
            msgAdapter.notifyItemInserted(msgAdapter.getItemCount());
            // If the user is within two rows of the bottom, the list follows the new message.
            // Otherwise it is counted as unread and the floating counter is updated instead.
            if((layoutManager.findLastVisibleItemPosition() + 2) >= msgAdapter.getItemCount()) {
                bottomPosition = msgAdapter.messages.size();
                recyclerView.scrollToPosition(bottomPosition);
                // After 120 ms the row is rebound and scrolled once more, once the inserted row
                // has been laid out. The null check matters because onDestroy nulls both fields.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null && msgAdapter != null) {
                            msgAdapter.notifyItemChanged(msgAdapter.indexOf(msgBean) + 1);
                            recyclerView.scrollToPosition(msgAdapter.getItemCount());
                        }
                    }
                }, 120);
            } else {
                newMsgCount++;
                updateScrollMsgCount(newMsgCount);
            }
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    if(msgBean instanceof NoticeBean) {
                        updateGroupBrief((long) groupId, ImageUrlUtils.getMsgText(msgBean), true);
                    }else{
                        updateGroupBrief((long) groupId, msgBean.getUserName() + ": " + ImageUrlUtils.getMsgText(msgBean), true);
                    }

                }
            });
        }
    }

    private void updateScrollMsgCount(int newMsgCount) {
        // Zero or less hides the counter and moves bottomPosition to the current end. Counts above
        // 99 are shown as "99+".
        if (newMsgCount <= 0) {
            bottomPosition = msgAdapter.getItemCount();
            tv_scroll_msg.setVisibility(View.GONE);
        } else {
            tv_scroll_msg.setVisibility(View.VISIBLE);
            if (newMsgCount > 99) {
                tv_scroll_msg.setText(99 + "+");
            } else {
                tv_scroll_msg.setText(newMsgCount + "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            switch (requestCode) {
                case 101:{
                   // 101 matches the requestCode used to open GroupInformationActivity. Leaving
                   // the group there closes this chat too.
                   if (data.getBooleanExtra("finish_from_exit_group", false)) {
                       exitChat();
                   }
                    break;
                }
                case REQUEST_AT_MEMBER:{
                    if(data != null) {
                        GroupUserBean bean = data.getParcelableExtra("groupInfo");
                        // The "@" was already typed and triggered the picker, so only the nickname
                        // and a space are appended.
                        editText.setText(editText.getText() + bean.getNickname() +" ");
                        editText.setSelection(editText.getText().toString().length());
                        atNames.put(bean.getId(), bean.getNickname());
                        ImageUrlUtils.hideKeyboard(this);
                    }
                    break;
                }
            }
        }
    }

    @OnClick({R.id.tv_at_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_at_text: {
                onAtClick();
                break;
            }
        }
    }
    private int page = 0;

    public void showAtButton() {
        tv_at_text.startAnimation(atShowAnim);
    }

    public void onAtClick() {
        int totalCount = DbHelper.countMessages(groupId);
        LogUtils.d("----totalCount---"+totalCount);
        GroupAt at = GroupAtDao.find(groupId);
        if(at != null) {
            int curPos = at.getCurPos();
            LogUtils.d("---page---"+page);
            // Offset handed to queryMessagesFromPos for the pending @ message. It assumes pages of
            // 10 rows. Example: 100 messages, page 0, curPos 45 gives 100 - 10 - 45 + 1 = 46.
            atOffset = totalCount - (page +1)*10 - curPos + 1;
            LogUtils.d("---curPos"+curPos);
            LogUtils.d("---count--"+atOffset);
            loadMessagesFromPos(page + 1, groupId, atOffset);
        }
        hideAtButton();
    }
    private int atPageCount;
    private void hideAtButton() {
        tv_at_text.startAnimation(atHideAnim);
        GroupAt at = GroupAtDao.find(groupId);
        // Resetting curPos to 0 keeps restoreAtState and the page check from showing the button
        // again. A GroupAt row must exist here.
        at.setCurPos(0);
        GroupAtDao.save(at);
    }

    @OnClick({R.id.ll_back, R.id.tv_scroll_msg,R.id.rely_groupInfo})
    public void topClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                exitChat();
                break;
            }
            case R.id.tv_scroll_msg: {
                tv_scroll_msg.setVisibility(View.GONE);
                // After 200 ms the list jumps to the end and the unread counter state is reset.
                // The counter view itself is hidden at once.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null && msgAdapter != null) {
                            int total = msgAdapter.messages.size();
                            recyclerView.scrollToPosition(total);
                            bottomPosition = total;
                            newMsgCount = 0;
                        }
                    }
                }, 200);
            }
            break;

            case R.id.rely_groupInfo: {
                inputLayout.hideInputLayout();
                Intent intent = new Intent(this, GroupInformationActivity.class);
                intent.putExtra("info", groupInfo);
                startActivityForResult(intent,requestCode);
            break;
            }
        }
    }

    @OnClick({R.id.share, R.id.collect, R.id.delete, R.id.more})
    public void bottonClick(View view) {
        switch (view.getId()) {
            case R.id.delete: {
                int size = selectedMsgs.size();
                if (size == 0) {
                    ToastUtils.show("至少选择一个哦");
                } else {
                    final List<ChatBean> list = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // Rows are removed from several places, so the whole list is rebound. The
                        // stored state is SEND → 2, FAILURE → 1, anything else → 0.
                        msgAdapter.removeMessage(selectedMsgs.get(i));
                        ChatBean chatBean = ChatBeanConverter.convert(selectedMsgs.get(i));
                        chatBean.setState(selectedMsgs.get(i).getMsgStatus() == Status.SEND ? 2 :
                                selectedMsgs.get(i).getMsgStatus() == Status.FAILURE ? 1 : 0);
                        list.add(chatBean);
                    }
                    msgAdapter.notifyDataSetChanged();
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DbHelper.deleteMessages(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            break;
        }
    }

    @Override
    public void onPop() {
        // getItemCount() - 1 is the last adapter position.
        recyclerView.scrollToPosition(msgAdapter.getItemCount() - 1);
        msgAdapter.notifyItemChanged(msgAdapter.getItemCount() - 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoicePlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VoicePlayer.resume();
    }

    @Override
    protected void onDestroy() {
        msgAdapter.clear();
        VoicePlayer.release();
        // Every bus subscription is cancelled before the fields are nulled, so no event handler
        // runs against a released adapter or list. Delayed runnables then see null fields and skip
        // their work.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
        subscriptions = null;
        selectedMsgs.clear();
        selectedMsgs = null;
        msgAdapter.release();
        msgAdapter = null;
        inputLayout.setOnSendClickListener(null);
        inputLayout.setRecyclerView(null, null);
        recyclerView.setOnTouchListener(null);
        recyclerView.setLoadingListener(null);
        recyclerView.setLayoutManager(null);
        recyclerView.addOnScrollListener(null);
        recyclerView.removeAllViews();
        recyclerView.destory();
        recyclerView = null;
        layoutManager = null;
        audioRecorderButton.release();
        audioRecorderButton = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is always consumed and routed through exitChat.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitChat();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void exitChat() {
        // In select mode, back leaves select mode and clears the selection instead of closing the
        // screen.
        if (msgAdapter.isSelectMode()) {
            if(selectedMsgs != null) {
                selectedMsgs.clear();
            }
            msgAdapter.setSelectMode(false);
            msgAdapter.notifyDataSetChanged();
            inputLayout.setVisibility(View.VISIBLE);
            bottom_more.setVisibility(View.GONE);
        } else {
            markGroupRead();
            // When isFromNoti is set, HomeActivity is opened on the group tab before this screen
            // finishes.
            if(isFromNoti) {
                LogUtils.i("---ifFromNoti--ChatGruop--");
                Intent intent = new Intent(ChatGroupActivity.this, HomeActivity.class);
                intent.putExtra("toGroup", true);
                startActivity(intent);
            }
            finish();
        }
    }

    private void markGroupRead() {
        GroupInfo groupInfo = GroupInfoDao.find(groupId);
        if (groupInfo != null) {
            // The same clamped unread adjustment as on entry. The read events are posted only when
            // the group row exists, and ClearNotifationEvent is always posted.
            if(groupInfo.getNotify() == 0) {
                int count = PreferenceUtils.getInt("GroupMsgCount");
                int msgCount = groupInfo.getMsgCount();
                LogUtils.d("xxxxxxxx","msgCount-----" + msgCount);
                int ss = count - msgCount;
                PreferenceUtils.putInt("GroupMsgCount", ss <= 0 ? 0 : ss);
            }
            groupInfo.setMsgCount(0);
            groupInfo.setGroupAt(false);
            GroupInfoDao.save(groupInfo);
            //数据库保存为已读
            RxBus.post(new NotifycationBean(8), NotifycationBean.class);
            RxBus.post(new DeleteGroupEvent(), DeleteGroupEvent.class);
        }
        RxBus.post(new ClearNotifationEvent(1), ClearNotifationEvent.class);
    }

    private void resetNewMsgCount() {
        newMsgCount = 0;
        updateScrollMsgCount(newMsgCount);
    }
    private int newMsgCount = 0;
    String lastText = "";
    private int atOffset = 0;
    private void checkAtTrigger(CharSequence sequence, int before) {
        // A deletion, where the text got shorter than lastText, never opens the member picker.
        boolean isBackSpace = lastText.length() > sequence.toString().length();
        // Three ways to open the @ member picker: the text is exactly "@" and nothing was
        // replaced; the previous text ended with a space and the new text ends with "@"; or a CJK
        // unified ideograph sits directly before a trailing "@".
        boolean isAt1 = before ==0 && sequence.toString().equals("@");
        boolean isAt2 = lastText.endsWith(" ") && sequence.toString().endsWith("@");
        boolean isChineseAt = false;
        // The length check guards the substring below, which reads the second-to-last character
        // and needs at least two characters.
        if(sequence.toString().length() > 1) {
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            boolean endWith = sequence.toString().endsWith("@");
            String firstChar = sequence.toString().substring(sequence.toString().length() - 2,sequence.toString().length() - 1);
            isChineseAt = p.matcher(firstChar).matches() && endWith;
        }
        if((isAt1 || isAt2 || isChineseAt) && !isBackSpace) {
            startActivityForResult(groupMembersIntent, REQUEST_AT_MEMBER);
        }
    }

    private void observeHongBaoEvents() {
        subscriptions.add(RxBus.observe(HongBaoEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HongBaoEvent>() {
                    @Override
                    public void call(HongBaoEvent hongBaoEvent) {
                        handleEvent(hongBaoEvent);
                    }

                    public void handleEvent(HongBaoEvent hongBaoEvent) {
                        MsgBean msgBean = BeanFactory.createHongBaoBean(Direction.RIGHT, UUID.randomUUID().toString(),
                                hongBaoEvent.getMoney(),
                                hongBaoEvent.getCount(),
                                hongBaoEvent.getGreeting(),
                                hongBaoEvent.getType()
                                , hongBaoEvent.getExtra());
                        sendMessage(msgBean, "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
    }
}
