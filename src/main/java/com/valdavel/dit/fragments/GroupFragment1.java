/*
 * Shows the user's group chats from a local store, refreshes that store from a paged server call,
 * and keeps it current from bus events. loadGroups reads page 1 of the store into the adapter and
 * can go on to loadPage. loadPage merges the server result into the store and re-reads it through
 * loadGroups(false), while finishLoading ends the spinner. The loading flag lets refresh,
 * pull-to-refresh and the delayed refreshes skip starting while a load runs. initData must run
 * before any event arrives, because it builds the adapter and the subscriptions list that the
 * handlers use; onDestroyView unsubscribes them.
 */
package com.valdavel.dit.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.adapters.GroupListAdapter;
import com.valdavel.dit.application.ThreadManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.DiscoverNotice;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.NotifycationBean;
import com.valdavel.dit.db.DiscoverNoticeDao;
import com.valdavel.dit.db.GroupInfoDao;
import com.valdavel.dit.events.DeleteGroupEvent;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.events.NotifyMsg;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupFragment1 extends BaseFragment {
    private SVProgressHUD svProgressHUD;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_null_data)
    LinearLayout llCenter;
    private GroupListAdapter adapter;
    private BaseActivity activity;
    private List<Subscription> subscriptions;
    /**
     * Starts true, so a refresh asked for before the first load finishes is skipped. Set by
     * refresh and loadGroups, and cleared by finishLoading or by loadGroups(false) once the store
     * has been read.
     */
    private boolean loading = true;
    /**
     * Server page number handed to loadPage; set back to 1 before every full reload and raised by
     * one on load more.
     */
    private int page = 1;
    private boolean isManager;

    /**
     * Does nothing while loading is true. Otherwise loading is set at once, so a second call
     * during the 1000 ms wait is ignored, and then page 1 is read from the store and the server.
     */
    public void refresh() {
        LogUtils.d("setRefresh");
        LogUtils.d("xxxRf", "setRefresh");
        if (!loading) {
            LogUtils.d("onrefresh", "--------------get Data  From  net--------------");
            loading = true;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    loadGroups(true);
                }
            }, 1000);

        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_group;
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before subscribeNotices and subscribeGroupEvents add to it, and walked again by
        // onDestroyView.
        subscriptions = new LinkedList<>();
        activity = (BaseActivity) getActivity();

        svProgressHUD = activity.getSVProgressHUD();
        page = 1;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter must exist before loadGroups below, because its callback writes the store
        // rows into it.
        adapter = new GroupListAdapter(activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.addFootView();
        // Load more is switched off here, so in normal use new rows come from pull-to-refresh and
        // from the bus events.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setRefreshProgressStyle(22);

        xRecyclerView.setAdapter(adapter);
        // First load: the store rows are shown, then page 1 comes from the server, since page was
        // just set to 1.
        loadGroups(true);
        subscribeNotices();
        subscribeGroupEvents();
        LogUtils.d("GroupFragment1", "initdata");
    }

    /**
     * Subscribes to group deletions and to notifications. Both handlers run on the io scheduler
     * and are kept in subscriptions so onDestroyView can stop them.
     */
    private void subscribeNotices() {
        subscriptions.add(RxBus.toObservable(DeleteGroupEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleDeleteGroup((DeleteGroupEvent) o);
                    }

                    public void handleDeleteGroup(DeleteGroupEvent deleteGroupEvent) {
                        LogUtils.d("xxxRf", "DeleteGroupEvent");
                        // A deleted group triggers a full reload, first from the store and then
                        // from server page 1.
                        page = 1;
                        loadGroups(true);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {

                    }
                }));
        subscriptions.add(RxBus.toObservable(NotifycationBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleNotice((NotifycationBean) o);
                    }

                    public void handleNotice(NotifycationBean judgeBean) {
                        // Type 6 carries a group id as its message text, type 7 only re-reads the
                        // store, and other types are ignored.
                        switch (judgeBean.getType()) {
                            case 6:
                                lastMessage = judgeBean.getMessage();
                                // The message text is parsed as a long group id, so text that is
                                // not a number throws a NumberFormatException here.
                                GroupInfo groupInfo = GroupInfoDao.getGroupInfo(Long.parseLong(lastMessage));
                                // A repeat of the last handled id patches the shown row in place,
                                // and a new id reloads the list from the store. Example: ids "42",
                                // "42", "7" give a reload, a patch, then a reload, because
                                // lastHandledMessage starts empty and is updated after each type 6
                                // message.
                                if (lastMessage.equals(lastHandledMessage)) {
                                    LogUtils.d("-------------reUse------");
                                    if (groupInfo != null) {
                                        LogUtils.d("---------fromDb---" + groupInfo.toString());
                                        int curPos = adapter.indexOf(groupInfo);
                                        LogUtils.d("---------curPos----" + curPos);

                                        int msgCount = groupInfo.getMsgCount();

                                        // The adapter item one before the index from indexOf takes
                                        // the stored count, time, mention flag and brief. The
                                        // adapter is then told on the main thread that the index
                                        // itself changed.
                                        GroupInfo fromMM = adapter.getItem(curPos - 1);
                                        LogUtils.d("---------fromMM---" + fromMM.toString());
                                        fromMM.setMsgCount(msgCount);
                                        fromMM.setCreated(groupInfo.getCreated());
                                        fromMM.setGroupAt(groupInfo.isGroupAt());
                                        fromMM.setBrief(groupInfo.getBrief());
                                        final int position = curPos;
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemChanged(position);
                                            }
                                        });
                                    }
                                } else {

                                    LogUtils.d("-------------again------");
                                    if (groupInfo != null) {
                                        groupInfo.setBrief(groupInfo.getBrief());
                                        GroupInfoDao.save(groupInfo);
                                    }
                                    // Only the store is re-read, so no server call is made, and
                                    // loading is cleared when the read completes.
                                    page = 1;
                                    loadGroups(false);
                                }
                                // Recorded after either branch, so the next type 6 message is
                                // compared with this one.
                                lastHandledMessage = lastMessage;
                                break;
                            case 7:
                                loadGroups(false);
                            default:
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        LogUtils.d("----Throw---" + throwable.toString());
                    }
                })

        );
    }

    /**
     * Group id text of the latest type 6 notification and of the one handled before it; comparing
     * the two chooses between an in-place patch and a store reload.
     */
    private String lastMessage = "";
    private String lastHandledMessage = "";

    /**
     * Handles group events whose extra is a JSON object with an int "type". A case may record a
     * notice, clear ImageUrlUtils and schedule a refresh. Malformed JSON is printed and the event
     * is dropped.
     */
    private void subscribeGroupEvents() {
        subscriptions.add(RxBus.toObservable(GroupEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleGroupEvent((GroupEvent) o);
                    }

                    public void handleGroupEvent(GroupEvent groupEvent) {
                        String content = groupEvent.getExtra();
                        LogUtils.d("GropuNotice", "extra---" + content);

                        try {
                            JSONObject jo = new JSONObject(content);
                            // optInt gives 0 when "type" is missing, which matches no case, so
                            // such an event has no effect.
                            int type = jo.optInt("type");
                            String groupName = jo.optString("groupName");
                            String avatar;
                            String nickName;
                            int userId;
                            long groupId;
                            switch (type) {
                                case 10:
                                    userId = jo.optInt("usetId");
                                    if (!PreferenceUtils.getUserId().equals(String.valueOf(userId))) {

                                        nickName = jo.optString("nickname");
                                        avatar = jo.optString("avatar");
                                    }

                                    break;
                                // Type 11 records a notice by the operating user and reloads from
                                // the store and the server after the delay.
                                case 11:
                                    nickName = jo.optString("optNickname");
                                    saveNotice(nickName, "", groupName, type);
                                    ImageUrlUtils.clear();
                                    delayedRefresh();

                                    break;
                                // Type 12 reloads the store and the server at once, without
                                // looking at loading.
                                case 12:

                                    loadGroups(true);
                                    break;
                                // Type 13 records a notice carrying the avatar but schedules no
                                // refresh.
                                case 13:
                                    nickName = jo.optString("nickname");
                                    groupId = jo.optLong("groupId");
                                    avatar = jo.optString("avatar");
                                    saveNotice(nickName, avatar, groupName, type);
                                    ImageUrlUtils.clear();

                                    break;
                                case 14:
                                    String optNickName = jo.optString("optNickname");
                                    int status = jo.optInt("status");
                                    String targetUserId = jo.optString("targetUserId");
                                    // Type 14 acts only when the target is the current user. A
                                    // notice is saved only for a non-zero status, and the list
                                    // reloads after the delay in either case.
                                    if (targetUserId.equals(PreferenceUtils.getUserId())) {

                                        if (status != 0) {
                                            saveNotice(optNickName, "", groupName, type);
                                        }
                                        ImageUrlUtils.clear();
                                        delayedRefresh();
                                    }
                                    break;
                                case 16:
                                    // Type 16 saves a notice under a fixed nickname, with the
                                    // event content as its text.
                                    saveNotice("群通知","", groupEvent.getContent(), type);

                                    ImageUrlUtils.clear();
                                    delayedRefresh();
                                    break;


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        LogUtils.d("----Throwable----" + throwable.toString());
                    }
                }));
    }

    /**
     * Writes one notice on a ThreadManager thread. The notice returned by query is reused when
     * there is one, otherwise a new one is made, and its fields are overwritten before insert. The
     * "tz_count" preference then rises by one (4 becomes 5) and a NotifyMsg is posted on the bus.
     */
    private void saveNotice(final String nickName, final String avatar, final String content, final int type) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {

                DiscoverNotice discoverNotice = DiscoverNoticeDao.query();

                if (discoverNotice == null) {
                    discoverNotice = new DiscoverNotice();

                }

                discoverNotice.setContent(content);
                discoverNotice.setType(type);
                discoverNotice.setItemType(0);
                discoverNotice.setAvatar(avatar);
                discoverNotice.setCreated(System.currentTimeMillis());
                discoverNotice.setNickName(nickName);
                discoverNotice.setManager(isManager);

                DiscoverNoticeDao.insert(discoverNotice);
                int tzCount = PreferenceUtils.getInt("tz_count");
                tzCount++;
                PreferenceUtils.putInt("tz_count", tzCount);
                RxBus.post(new NotifyMsg(), NotifyMsg.class);

            }
        });


    }

    /**
     * Reloads the store and the server 2000 ms later, unless a load is running at that moment. In
     * that case the refresh is dropped, not queued.
     */
    private void delayedRefresh() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    loadGroups(true);
                }
            }
        }, 2000);
    }

    /**
     * Always reads store page 1, whatever page holds. With isNeedPage the server page in the page
     * field follows, and loading is cleared later by finishLoading. Without it, loading is cleared
     * here and a NotifyMsg(true) is posted. A null or empty store result leaves the adapter data
     * as it was.
     */
    private void loadGroups(final boolean isNeedPage) {
        loading = true;
        GroupInfoDao.queryByPage(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleGroups((List<GroupInfo>) o);
                    }

                    public void handleGroups(List<GroupInfo> groupInfos) {
                        if (groupInfos != null && groupInfos.size() > 0) {
                            adapter.setData(groupInfos);
                        }

                        if (isNeedPage) {
                            loadPage(page);
                        } else {
                            loading = false;
                            RxBus.post(new NotifyMsg(true), NotifyMsg.class);
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {

                    }
                });
    }

    /**
     * If the first list row is a notice row (notify 10), it is deleted from the store, refilled,
     * redrawn at its adapter index on the main thread, and saved again. Otherwise a new row is
     * filled, added to the adapter and saved.
     */
    private void updateGroupNotice(final long id, final int state, final String message, final String groupName, final String groupHead) {
        GroupInfo groupNotice = adapter.getFirstGroup();
        if (groupNotice != null && groupNotice.getNotify() == 10) {
            GroupInfoDao.delete(groupNotice);
            final int position = adapter.indexOf(groupNotice);
            fillGroupInfo(id, state, message, groupNotice, groupName, groupHead);

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(position);

                }
            });

            GroupInfoDao.save(groupNotice);
        } else {
            GroupInfo info = new GroupInfo();
            fillGroupInfo(id, state, message, info, groupName, groupHead);
            adapter.addItem(info);
            GroupInfoDao.save(info);
        }
    }

    /**
     * Marks the row as a notice with notify 10 and keeps the given id as text in notice. The row's
     * own id and created time are both taken from the current time in milliseconds.
     */
    private void fillGroupInfo(long id, int state, String message, GroupInfo info, String groupName, String groupHead) {
        info.setName(groupName);
        info.setBrief(message);
        info.setNotice(String.valueOf(id));

        info.setNotify(10);
        info.setExist(true);
        info.setUserId(PreferenceUtils.getUserId());
        info.setCreated(System.currentTimeMillis());
        info.setStatus(state);
        info.setLogo(groupHead);
        info.setId(System.currentTimeMillis());
    }

    /**
     * Asks the server for a page (from 1) of the user's groups, {"hasNextPage", "list"}, and keeps
     * them in the store (what only the phone knows, the last message, unread count and mention,
     * stays); then the list is read again from the store.
     */
    private void loadPage(final int page) {
        // The TreeMap keeps the parameters in key order when the request is built.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageNum", String.valueOf(page));
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.1/chat/group/list", params, getClass().getSimpleName());
        // OkHttp runs these callbacks off the main thread, so the spinners are ended through
        // finishLoading.
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                activity.handleFailure(e);
                // Page 1 ends the pull-to-refresh spinner (type 1), and any later page ends the
                // load-more footer (type 2). For example, a failed page 3 gives type 2.
                finishLoading(page == 1 ? 1 : 2);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // The "list" inside the data object is parsed into GroupInfo rows, and a
                        // null result is handled like empty data.
                        final List<GroupInfo> groups = JSON.parseArray(JSON.parseObject(data).getString("list"), GroupInfo.class);
                        if (groups == null) {
                            onNullData();
                            return;
                        }
                        // The merge runs on ThreadManager. Each server group that has a stored
                        // copy takes that copy's brief, count, mention flag and created time. All
                        // groups are then saved, and loadGroups(false) re-reads the store, clears
                        // loading and posts NotifyMsg(true).
                        ThreadManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (GroupInfo group : groups) {
                                    // A group not yet in the store is saved with only the server
                                    // fields plus the exist flag and the current user id.
                                    GroupInfo stored = GroupInfoDao.find(group.getId());
                                    if (stored != null) {
                                        group.setBrief(stored.getBrief());
                                        group.setMsgCount(stored.getMsgCount());
                                        group.setGroupAt(stored.isGroupAt());
                                        group.setCreated(stored.getCreated());
                                    }
                                    group.setExist(true);
                                    group.setUserId(PreferenceUtils.getUserId());
                                    GroupInfoDao.save(group);
                                }
                                loadGroups(false);
                            }
                        });
                        // Runs right after the merge is handed to ThreadManager, so the spinner
                        // can stop before the merged rows are shown.
                        finishLoading(page == 1 ? 1 : 2);
                    }

                    @Override
                    public void onNullData() {
                        finishLoading(page == 1 ? 1 : 2);
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                        finishLoading(page == 1 ? 1 : 2);
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        // Pull-to-refresh waits 500 ms and reloads from page 1 only if no load is running at that
        // moment. Load more moves to the next server page without that check.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            page = 1;
                            loadGroups(true);
                        }
                    }
                }, 500);

            }

            @Override
            public void onLoadMore() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadPage(page);
                    }
                }, 500);
            }

        });
    }

    /**
     * Runs on the main thread and clears loading before it touches the view. The null check covers
     * a call after the view binder has cleared xRecyclerView. Type 1 ends the refresh spinner, and
     * any other value ends the load-more footer.
     */
    private void finishLoading(final int type) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (xRecyclerView != null) {
                    if (type == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        LogUtils.d("-------loadMoreComplete---------");
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * Stops each bus subscription that is still active, skipping null entries and ones already
     * stopped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
