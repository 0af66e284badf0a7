/*
 * Shows a chat group's details: its name, member count, the first members, the user's nickname in
 * the group and the notification mode. It also lets the user edit these, open the management or
 * member screens, or leave the group. The group comes from the "info" Parcelable extra; it is
 * drawn once and then refreshed from the group detail endpoint. Edits are made in sub-screens
 * started for a result, and the returned values are sent to the server. On success they are
 * written into groupInfo or selfUserInfo and the local DAOs, then refreshView redraws. OkHttp
 * callbacks run off the main thread, so every redraw is posted through ll_back, and all RxBus
 * subscriptions are kept in one list and dropped in onDestroy.
 */
package com.valdavel.dit.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.GroupMemberAdapter;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.application.ThreadManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.GroupShip;
import com.valdavel.dit.beans.GroupUserBean;
import com.valdavel.dit.beans.NotifycationBean;
import com.valdavel.dit.beans.UserInfo;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.db.GroupInfoDao;
import com.valdavel.dit.db.GroupShipDao;
import com.valdavel.dit.rx.RxBus;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.events.JoinGroupEvent;
import com.valdavel.dit.events.UpdateGroupNickNameEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.ChoiceDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result extra set to true when the screen closes because the user left the group, so the
     * caller can tell that case apart.
     */
    public static final String EXTRA_FINISH_FROM_EXIT_GROUP = "finish_from_exit_group";
    /**
     * Request codes for the sub-screens; onActivityResult switches on them to decide which change
     * to send to the server.
     */
    public final int REQUEST_MSG_SETTING = 101;
    public final int REQUEST_NICKNAME = 102;
    public final int REQUEST_NOTICE = 103;
    public final int REQUEST_NAME = 104;
    public final int REQUEST_MEMBER_INFO = 105;
    public final int REQUEST_MANAGE = 106;

    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.gv_group_member)
    GridView gv_group_member;
    @Bind(R.id.tv_group_number_totel)
    TextView tv_group_number_totel;
    @Bind(R.id.tv_group_name)
    TextView tv_group_name;
    @Bind(R.id.tv_name_in_group)
    TextView tv_name_in_group;
    @Bind(R.id.tv_my_status)
    TextView tv_my_status;
    @Bind(R.id.tv_group_manage)
    TextView tv_group_manage;
    @Bind(R.id.rl_name)
    RelativeLayout rl_name;
    @Bind(R.id.iv_arr1)
    ImageView iv_arr1;
    /**
     * Members shown in the grid. loadGroupDetail replaces the list rather than filling it and caps
     * it at eight entries.
     */
    private List<GroupUserBean> memberList = new ArrayList<>();
    private GroupInfo groupInfo;
    /**
     * Total member count from the server. It is 0 until the first detail load succeeds, so the
     * first draw shows "0".
     */
    private int memberCount;
    /**
     * Created in initData and iterated in onDestroy, so initData must run before any subscription
     * is added.
     */
    private List<Subscription> subscriptions;
    private GroupMemberAdapter memberAdapter;
    /**
     * Its avatar field holds the user's nickname in this group. It is set from the server nickname
     * or after a successful edit, shown in tv_name_in_group and passed to the nickname editor.
     */
    private UserInfo selfUserInfo = new UserInfo();

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_group_information);
    }

    @Override
    protected boolean initData() {
        // The list is created before the join subscription is added, since subscribeJoinEvents
        // appends to it.
        subscriptions = new LinkedList<>();
        subscribeJoinEvents();
        return false;
    }

    @Override
    protected void initView() {
        // The intent must carry a GroupInfo under "info"; refreshView and every request below read
        // groupInfo.
        groupInfo = getIntent().getParcelableExtra("info");
        // The first draw uses only the intent's data, so the count shows 0 and the grid is empty
        // until loadGroupDetail finishes.
        refreshView();
        loadGroupDetail();
        subscribeGroupEvents();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    private void subscribeGroupEvents() {
        // GroupEvent handlers run on the main thread, so finish() is called there.
        subscriptions.add(RxBus.toObservable(GroupEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupEvent>() {
                    @Override
                    public void call(GroupEvent groupEvent) {
                        handleGroupEvent(groupEvent);
                    }

                    public void handleGroupEvent(GroupEvent groupEvent) {
                        String extra = groupEvent.getExtra();
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            // optInt returns 0 when "type" is missing, and 0 matches no case, so
                            // such events are ignored.
                            int type = jsonObject.optInt("type");
                            switch (type) {
                                // For type 11 this screen finishes only when the topmost activity
                                // tracked by AppManager is a ChatGroupActivity; any other top
                                // activity leaves it open.
                                case 11:
                                    BaseActivity lastActivity = AppManager.getLastActivity();
                                    if (lastActivity != null && lastActivity instanceof ChatGroupActivity) {
                                        finish();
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

    /**
     * All eight clickable ids arrive here. Five open sub-screens for a result, one opens the
     * member list without a result, back finishes, and quit asks for confirmation.
     */
    @Override
    @OnClick({R.id.ll_back, R.id.tv_group_manage, R.id.rl_all_member, R.id.rl_name, R.id.rl_my_nickname, R.id.rl_notice, R.id.rl_msg_setting,
            R.id.btn_quit})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_group_manage:
                // Management may remove members; onActivityResult reloads the details when this
                // screen returns kick_member as true.
                intent = new Intent(this, GroupAplyManagerActivity.class);
                intent.putExtra("groupInfo", groupInfo);
                launchActivityForResult(intent, REQUEST_MANAGE);
                break;
            case R.id.rl_all_member:
                intent = new Intent(this, GroupMembersActivity.class);
                intent.putExtra("groupInfo", groupInfo);
                launchActivity(intent);
                break;
            // refreshView makes rl_name non-clickable when userType is 0, so only other user types
            // reach this branch.
            case R.id.rl_name:
                intent = new Intent(this, ModifyName.class);
                intent.putExtra("title", "修改群名称");
                intent.putExtra("name", groupInfo.getName());
                launchActivityForResult(intent, REQUEST_NAME);
                break;
            case R.id.rl_notice:
                intent = new Intent(this, GroupNoticeActivity.class);
                intent.putExtra("group_info", groupInfo);
                launchActivityForResult(intent, REQUEST_NOTICE);
                break;
            case R.id.rl_my_nickname:
                intent = new Intent(this, ModifyName.class);
                // The current group nickname, kept in the avatar field, is passed as the editor's
                // initial text.
                intent.putExtra("name", selfUserInfo.getAvatar());
                launchActivityForResult(intent, REQUEST_NICKNAME);
                break;
            case R.id.rl_msg_setting:
                intent = new Intent(this, GroupMsgReceiveSettingActivity.class);
                // The current notify mode is sent under EXTRA_MSG_TYPE, and onActivityResult reads
                // the chosen mode back under the same key.
                intent.putExtra(GroupMsgReceiveSettingActivity.EXTRA_MSG_TYPE, groupInfo.getNotify());
                launchActivityForResult(intent, REQUEST_MSG_SETTING);
                break;
            case R.id.btn_quit:
                showQuitDialog();
                break;
        }
    }

    private void subscribeJoinEvents() {
        // Every JoinGroupEvent reloads the details, so the member count and grid update while this
        // screen is open.
        subscriptions.add(RxBus.toObservable(JoinGroupEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JoinGroupEvent>() {
                    @Override
                    public void call(JoinGroupEvent joinGroupEvent) {
                        handleJoinEvent(joinGroupEvent);
                    }

                    public void handleJoinEvent(JoinGroupEvent joinGroupEvent) {
                        loadGroupDetail();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch acts only when the sub-screen returned data, so
        // closing one without data changes nothing.
        switch (requestCode) {
            case REQUEST_NAME:
                if (data != null) {
                    changeGroupInfo("name", data.getStringExtra("modify_content"));
                }
                break;
            case REQUEST_NOTICE:
                if (data != null) {
                    changeGroupInfo("notice", data.getStringExtra("modify_content"));
                }
                break;
            case REQUEST_NICKNAME:
                if (data != null) {
                    changeUserInfo("nickname", data.getStringExtra("modify_content"));
                }
                break;
            case REQUEST_MSG_SETTING:
                if (data != null) {
                    // The mode is sent as a string; a missing extra gives -1, which is sent as
                    // "-1".
                    changeUserInfo("notify", data.getIntExtra(GroupMsgReceiveSettingActivity.EXTRA_MSG_TYPE, -1) + "");
                }
                break;
            // Management and member-detail screens are handled alike: the details are reloaded
            // only when they report kick_member as true.
            case REQUEST_MANAGE:
            case REQUEST_MEMBER_INFO:
                if (data != null) {
                    boolean kickMember = data.getBooleanExtra("kick_member", false);
                    if (kickMember) {
                        loadGroupDetail();
                    }
                }
                break;
        }
    }

    /**
     * Redraws every field from groupInfo, memberCount and selfUserInfo. Notify values 0, 1 and 2
     * select a string; any other value leaves the status text as it was.
     */
    private void refreshView() {
        switch (groupInfo.getNotify()) {
            case 0:
                tv_my_status.setText(getResources().getString(R.string.receive_notify));
                break;
            case 1:
                tv_my_status.setText(getResources().getString(R.string.no_disturb));
                break;
            case 2:
                tv_my_status.setText(getResources().getString(R.string.no_accept_msg));
                break;
        }
        tv_group_name.setText(groupInfo.getName());
        tv_group_number_totel.setText(memberCount + "");
        tv_name_in_group.setText(selfUserInfo.getAvatar());

        // Each call builds a new adapter over the current memberList field, which loadGroupDetail
        // reassigns.
        memberAdapter = new GroupMemberAdapter(this, memberList);
        gv_group_member.setAdapter(memberAdapter);
        gv_group_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupInformationActivity.this, GroupNumberInfoActivity.class);
                // position indexes memberList, the same list handed to the adapter in this call.
                intent.putExtra("userID", memberList.get(position).getId());
                startActivityForResult(intent, REQUEST_MEMBER_INFO);
            }
        });

        // userType 0 hides the management entry and the arrow and disables name editing; any other
        // value shows the entry and arrow and re-enables editing.
        if (groupInfo.getUserType() == 0) {
            tv_group_manage.setVisibility(View.GONE);
            rl_name.setClickable(false);
            iv_arr1.setVisibility(View.GONE);
        } else {
            tv_group_manage.setVisibility(View.VISIBLE);
            rl_name.setClickable(true);
            iv_arr1.setVisibility(View.VISIBLE);
        }
    }

    private void launchActivity(Intent intent) {
        startActivity(intent);
    }

    private void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Each subscription that is still live is unsubscribed before super.onDestroy, so RxBus
        // events no longer reach this activity.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    /**
     * 退出
     */
    public void showQuitDialog() {
        // Only the second button acts: it closes the dialog and then starts exitGroup. The first
        // and third buttons do nothing.
        final ChoiceDialog choiceDialog = new ChoiceDialog(this, R.layout.quit_group_choice);
        choiceDialog.setOnItemClick(new ChoiceDialog.OnItemChoiceClickListener() {
            @Override
            public void onBtn1() {
            }

            @Override
            public void onBtn3() {
            }

            @Override
            public void onBtn2() {
                choiceDialog.cancel();
                exitGroup();
            }
        });
        choiceDialog.show();
    }

    private void saveGroupMapping() {
        // Runs on ThreadManager's background thread. It deletes the DbHelper rows whose userId is
        // the current user and whose mantype is this group's id.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                WhereBuilder where = WhereBuilder.b("userId", "=", PreferenceUtils.getUserId()).and("mantype", "=", groupInfo.getId());
                DbHelper.delete(where);
            }
        });
    }

    /**
     * 退出群聊
     */
    private void exitGroup() {
        // The parameters are held in a TreeMap, so RequestFactory receives them ordered by key;
        // the request is tagged with this class's simple name.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", groupInfo.getId() + "");
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.1/chat/group/exit", map, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // An IOException with the message "Canceled" comes from a cancelled OkHttp call
                // and is only logged; any other failure goes to handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Only onSuccessCode acts. It posts finishAfterExit to the UI thread because
                // OkHttp delivers this callback on a background thread.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        ll_back.post(new Runnable() {
                            @Override
                            public void run() {
                                finishAfterExit();
                            }
                        });
                    }

                    @Override
                    public void onSuccessGetData(String result) {
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String errorCode, String message) {

                    }
                });
            }
        });
    }

    private void finishAfterExit() {
        // The result is set before finish() so the caller receives it. The local rows are deleted
        // asynchronously, and finish() does not wait for that.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FINISH_FROM_EXIT_GROUP, true));
        saveGroupMapping();
        finish();
    }

    /**
     * 加载群详情
     */
    public void loadGroupDetail() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", groupInfo.getId() + "");
        // The request carries only the group id; all parsing happens in onSuccessGetData below.
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.1/chat/group/detail", map, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String result) {
                        try {
                            // The expected shape is
                            // {"group":{"userCount","notice","brief","userList"},"user":{"nickname","notify"}}.
                            // getString and getInt throw JSONException on a missing key, which
                            // skips the redraw but keeps fields already assigned, such as
                            // memberCount.
                            JSONObject jsonObject = new JSONObject(result);
                            //群信息
                            JSONObject groupJsonObject = jsonObject.getJSONObject("group");
                            //总人数
                            memberCount = groupJsonObject.getInt("userCount");
                            String notice = groupJsonObject.getString("notice");
                            // An empty notice is stored as the fixed placeholder string instead.
                            groupInfo.setNotice(TextUtils.isEmpty(notice)?"暂无公告":notice);
                            groupInfo.setBrief(groupJsonObject.getString("brief"));
                            //个人信息
                            JSONObject userJsonObject = jsonObject.getJSONObject("user");
                            String nickname = userJsonObject.getString("nickname");
                            // An empty nickname keeps the previous value and skips saving the
                            // GroupShip row.
                            if (!TextUtils.isEmpty(nickname)) {
                                selfUserInfo.setAvatar(nickname);
                                GroupShip groupShip = new GroupShip(groupInfo.getId(), nickname, PreferenceUtils.getUserId(), groupInfo.getUserType());
                                GroupShipDao.save(groupShip);
                            }
                            int notify = userJsonObject.getInt("notify");
                            groupInfo.setNotify(notify);

                            //成员列表
                            List<GroupUserBean> list = JSON.parseArray(groupJsonObject.getString("userList"), GroupUserBean.class);
                            memberList = list;
                            // With 12 members, subList(0, 8) keeps the first eight; with 5 it
                            // keeps all five. memberCount still holds the full total.
                            memberList = memberList.subList(0, memberList.size() <= 8 ? memberList.size() : 8);
                            // Fields are assigned on the callback thread; the redraw is posted to
                            // the UI thread through ll_back.
                            ll_back.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errorCode, String message) {

                    }
                });
            }
        });
    }

    /**
     * 提交网络修改用户信息
     */
    public void changeUserInfo(final String key, final String value) {
        // Sends a per-user change ("nickname" or "notify") together with the group id. The change
        // is applied locally only when handleCodeAndGetData reports onNullData; every other
        // outcome leaves local state unchanged.
        TreeMap<String, String> map = new TreeMap<>();
        map.put(key, value);
        map.put("id", groupInfo.getId() + "");
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.1/chat/group/change/user/info", map, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String result) {

                    }

                    @Override
                    public void onNullData() {
                        // applyUserInfoChange runs on this callback thread and posts only its
                        // refreshView call to the UI thread.
                        applyUserInfoChange(key, value);
                    }

                    @Override
                    public void onErrorCode(String errorCode, String message) {

                    }
                });
            }
        });
    }

    /**
     * 以本地方式保存用户信息
     */
    private void applyUserInfoChange(String key, String value) {
        ToastUtils.show(this, "修改成功");
        // For "nickname" it stores the value, saves the membership row and posts
        // UpdateGroupNickNameEvent so other subscribers refresh. For "notify" it updates groupInfo
        // and the stored group row.
        switch (key) {
            case "nickname":
                selfUserInfo.setAvatar(value);
                GroupShip groupShip = new GroupShip(groupInfo.getId(), value, PreferenceUtils.getUserId(), groupInfo.getUserType());
                GroupShipDao.save(groupShip);
                UpdateGroupNickNameEvent groupNickNameEvent = new UpdateGroupNickNameEvent();
                RxBus.post(groupNickNameEvent, UpdateGroupNickNameEvent.class);
                break;
            case "notify":
                // Integer.valueOf("-1") gives -1, which refreshView maps to no text, so the status
                // label keeps its earlier text.
                groupInfo.setNotify(Integer.valueOf(value));
                updateNotifySetting(value);
                break;
        }
        ll_back.post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    /**
     * 刷新群本地信息表
     */
    private void updateNotifySetting(String value) {
        // Loads the stored GroupInfo by this group's id, sets the new notify mode and saves it
        // back, then posts a NotifycationBean built with 7.
        GroupInfo groupInfo1 = GroupInfoDao.findById(groupInfo.getId());
        groupInfo1.setNotify(Integer.valueOf(value));
        GroupInfoDao.save(groupInfo1);
        RxBus.post(new NotifycationBean(7), NotifycationBean.class);
    }

    /**
     * 提交网络修改群信息
     */
    public void changeGroupInfo(final String key, final String value) {
        // Sends a group-level change ("name" or "notice") with the group id. Unlike
        // changeUserInfo, both onSuccessCode and onSuccessGetData apply the same local update and
        // redraw.
        TreeMap<String, String> map = new TreeMap<>();
        map.put(key, value);
        map.put("id", groupInfo.getId() + "");
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.1/chat/group/change", map, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        ToastUtils.show(GroupInformationActivity.this, "修改成功");
                        // Only name and notice are copied into groupInfo; refreshView shows the
                        // name, while the notice is only stored.
                        switch (key) {
                            case "name":
                                groupInfo.setName(value);
                                break;
                            case "notice":
                                groupInfo.setNotice(value);
                                break;
                        }
                        ll_back.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshView();
                            }
                        });
                    }

                    @Override
                    public void onSuccessGetData(String result) {
                        ToastUtils.show(GroupInformationActivity.this, "修改成功");
                        // Same update as onSuccessCode, for a success response that carries data.
                        switch (key) {
                            case "name":
                                groupInfo.setName(value);
                                break;
                            case "notice":
                                groupInfo.setNotice(value);
                                break;
                        }
                        ll_back.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshView();
                            }
                        });
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errorCode, String message) {

                    }
                });
            }
        });
    }
}
