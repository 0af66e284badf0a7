/*
 * Shows one group member's profile and lets a group manager remove or mute that member. initData
 * puts the member id from the 'userID' extra and the group id from the 'curgroupid' preference
 * into groupUser and groupInfo. loadUserInfo then fetches the profile and fills groupUser, and
 * bindUserInfo paints it. The kick, gag and ungag requests reuse those two ids, and a completed
 * kick returns RESULT_OK with KICK_MEMBER_KEY set, then finishes. A bus subscription, made in
 * initView and kept in subscriptions, closes the screen on certain group events and is released in
 * onDestroy.
 */
package com.valdavel.dit.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.GroupUserBean;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.DateUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.ChoiceDialog;
import com.valdavel.dit.widegts.CircleImageView;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupNumberInfoActivity extends BaseActivity {

    /**
     * Boolean extra put on the RESULT_OK intent after a successful kick. Other ways of leaving the
     * screen set no result here.
     */
    public static final String KICK_MEMBER_KEY = "kick_member";

    @Bind(R.id.iv_photo)
    CircleImageView ivPhoto;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.iv_sex)
    ImageView ivSex;

    @Bind(R.id.tv_jointime)
    TextView tvJointime;

    @Bind(R.id.tv_mark)
    TextView tvMark;

    @Bind(R.id.lay_auth)
    LinearLayout layAuth;

    @Bind(R.id.rely_set)
    RelativeLayout relySet;

    @Bind(R.id.btn_quit)
    Button btnQuit;

    @Bind(R.id.ll_master)
    LinearLayout llMaster;

    /**
     * Bound to personal_tv_tel but used as the muted marker: bindUserInfo shows it only while the
     * member is muted.
     */
    @Bind(R.id.personal_tv_tel)
    TextView gag;

    @Bind(R.id.iv_forbid_arrow)
    ImageView iv_forbid_arrow;

    @Bind(R.id.iv_auth)
    ImageView ivAuth;
    @Bind(R.id.tv_auth)
    TextView tvAuth;

    ChoiceDialog choiceDialog;

    /**
     * Holds the last duration received from ForbidSpeakTimeActivity, which setMemberGag sends as
     * 'minute'. -1 means none yet. A result without the 'forbidtime' extra also yields -1, and
     * that value is then sent as it is.
     */
    int forbidTime = -1;
    /**
     * Holds the bus subscriptions for this screen. The list is created in initView and each entry
     * is unsubscribed in onDestroy.
     */
    private List<Subscription> subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate relies on the layout from onCreateView already being set.
        // Without it, every required view lookup fails.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_groupnumberinfo);
    }

    /**
     * Shared by all requests. groupInfo carries only the group id. groupUser carries the member
     * id, the profile fields that loadUserInfo parses and the mute flag that the gag calls update.
     */
    private GroupInfo groupInfo = new GroupInfo();
    private GroupUserBean groupUser = new GroupUserBean();

    @Override
    protected boolean initData() {
        groupUser.setId(getIntent().getStringExtra("userID"));
        // The stored group id must parse as a decimal long. A missing or non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        groupInfo.setId(Long.valueOf(PreferenceUtils.getString("curgroupid")));
        // Prefixing an empty string turns the long id into text, for example 42 into "42".
        loadUserInfo("" + groupInfo.getId(), groupUser.getId());
        return true;

    }

    @Override
    protected void initView() {
        // The list must exist before observeGroupEvents adds to it and before onDestroy iterates
        // over it.
        subscriptions = new LinkedList<>();
        observeGroupEvents();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    /**
     * ll_back leaves the screen and btn_quit asks for confirmation before kicking. rely_set opens
     * the duration picker, whose choice comes back in onActivityResult under REQUEST_FORBID_TIME.
     */
    @OnClick({R.id.ll_back, R.id.btn_quit, R.id.rl_icon, R.id.rely_set})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finishActivity();
                break;
            case R.id.btn_quit:
                showKickConfirm();
                break;
            case R.id.rely_set:
                startActivityForResult(new Intent(this, ForbidSpeakTimeActivity.class), REQUEST_FORBID_TIME);
                break;
        }
    }

    private void showChoiceDialog() {
        final ChoiceDialog dialog = new ChoiceDialog(this, R.layout.quit_group_choice);
        dialog.setOnItemClick(new ChoiceDialog.OnItemChoiceClickListener() {
            @Override
            public void onBtn1() {

            }

            @Override
            public void onBtn2() {
                dialog.cancel();
            }

            @Override
            public void onBtn3() {

            }
        });
        dialog.show();
    }

    private void showKickConfirm() {
        // Only the confirm button sends the kick, after closing the dialog. The cancel button has
        // no listener and just dismisses it.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定将该用户移出本群吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        kickMember("" + groupInfo.getId(), groupUser.getId());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 展示成员信息
     */
    private void bindUserInfo() {
        glide.load(ImageUrlUtils.getUrl(groupUser.getAvatar())).error(R.mipmap.default_photo).into(ivPhoto);
        tvName.setText(groupUser.getNickname());
        // A sex of "-1" is what loadUserInfo stores when the field is absent, and it hides the
        // icon. "1" shows the male icon, and any other value, such as "0", shows the female one.
        String sex = groupUser.getSex();
        if ("-1".equals(sex)) {
            ivSex.setVisibility(View.GONE);
        } else {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(sex.equals("1") ? R.mipmap.nb_male : R.mipmap.nb_female);
        }
        tvJointime.setText(groupUser.getCreated());
        tvMark.setText(groupUser.getMembership());
        // The manage section follows the 'usermanager' preference. The next check hides it again
        // when the profile is the signed-in user's own, so a manager sees no manage section on
        // their own profile. These two steps must stay in this order.
        llMaster.setVisibility(PreferenceUtils.getBoolean("usermanager") ? View.VISIBLE : View.GONE);
        if (groupUser.getId().equals(PreferenceUtils.getUserId()))
            llMaster.setVisibility(View.GONE);
        // The marker is set both ways, so a refresh after an ungag hides it again.
        if (groupUser.isStopTalking()) {
            gag.setVisibility(View.VISIBLE);
        } else {
            gag.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishActivity, and returning true stops the default back
        // handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
        finish();
    }


    /**
     * Request code that links the ForbidSpeakTimeActivity launch to its result.
     */
    public static final int REQUEST_FORBID_TIME = 1001;

    /**
     * 禁言时长选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Whenever an intent comes back, its 'forbidtime' value (or -1
        // if absent) is sent as the mute duration, and a null intent sends nothing.
        switch (requestCode) {
            case REQUEST_FORBID_TIME:
                if (data != null) {
                    forbidTime = data.getIntExtra("forbidtime", -1);
                    setMemberGag("" + groupInfo.getId(), groupUser.getId(), forbidTime);
                }
                break;
        }
    }

    public void kickMember(String id, String targetId) {
        // TreeMap keeps the body keys in sorted order, here id before targetId, when handed to
        // RequestFactory.
        TreeMap<String, String> bodyMap = new TreeMap<>();
        bodyMap.put("id", id);
        bodyMap.put("targetId", targetId);
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.1/chat/group/kick", bodyMap, getClass().getSimpleName());

        // OkHttp runs these callbacks on a background thread, not the main thread.
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A cancelled call reports an IOException whose message is "Canceled". That case
                // is only logged, so handleFailure receives only other failures.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // All three success outcomes end the same way: they return RESULT_OK with
                // KICK_MEMBER_KEY true and close the screen. An error code leaves the screen open,
                // and nothing is shown here.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        setResult(RESULT_OK, new Intent().putExtra(KICK_MEMBER_KEY, true));
                        finish();
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        setResult(RESULT_OK, new Intent().putExtra(KICK_MEMBER_KEY, true));
                        finish();
                    }

                    @Override
                    public void onNullData() {
                        setResult(RESULT_OK, new Intent().putExtra(KICK_MEMBER_KEY, true));
                        finish();
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                    }
                });
            }
        });
    }

    public void loadUserInfo(String id, String targetId) {
        TreeMap<String, String> bodyMap = new TreeMap<>();
        bodyMap.put("id", id);
        bodyMap.put("targetId", targetId);
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.1/chat/group/user", bodyMap, getClass().getSimpleName());

        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.log("xxxxxx", data);
                        // getString, getLong and getInt throw JSONException when avatar, nickname,
                        // membership, created or authType is missing. The catch only prints it,
                        // and any fields set before the failing one stay in groupUser.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            groupUser.setAvatar(jsonObject.getString("avatar"));
                            groupUser.setNickname(jsonObject.getString("nickname"));
                            // sex and stopTalking are optional. An absent sex becomes "-1", which
                            // bindUserInfo reads as "hide the icon", and an absent stopTalking
                            // means not muted.
                            if (jsonObject.has("sex")) {
                                groupUser.setSex(jsonObject.getString("sex"));
                            } else {
                                groupUser.setSex("-1");
                            }
                            if (jsonObject.has("stopTalking")) {
                                groupUser.setStopTalking(jsonObject.getBoolean("stopTalking"));
                            } else {
                                groupUser.setStopTalking(false);
                            }

                            groupUser.setMembership(jsonObject.getString("membership"));

                            groupUser.setCreated(DateUtils.format(jsonObject.getLong("created")));
                            // bindUserInfo touches views, so it is posted to the UI thread from
                            // this network callback. It is queued before the auth fields are read,
                            // so a missing authType still leaves the profile shown.
                            ivPhoto.post(new Runnable() {
                                @Override
                                public void run() {
                                    bindUserInfo();
                                }
                            });
                            // optString gives an empty string when authNote is absent, and only a
                            // non-empty note reveals the auth row. authType 1 colours it #6e89cc
                            // and 2 uses R.color.c3, while any other type keeps the current
                            // colour. The icon is set for every type.
                            String authNote = jsonObject.optString("authNote");
                            int authType = jsonObject.getInt("authType");
                            if (!TextUtils.isEmpty(authNote)) {
                                layAuth.setVisibility(View.VISIBLE);
                                tvAuth.setText(authNote);
                                if (authType == 1) {
                                    tvAuth.setTextColor(Color.parseColor("#6e89cc"));
                                } else if (authType == 2) {
                                    tvAuth.setTextColor(getResources().getColor(R.color.c3));
                                }
                            }
                            ImageUrlUtils.setAuthIcon(ivAuth, authType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {
                        // No data means the member is no longer in the group. The message is shown
                        // without a mask, and the screen closes when the message is dismissed.
                        svProgressHUD.setOnDismissListener(new SVProgressHUD.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        }).showInfoWithStatus("该成员已不在该群中", SVProgressHUD.SVProgressHUDMaskType.None);
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                    }
                });
            }
        });
    }

    /**
     * 观察群事件
     */
    private void observeGroupEvents() {
        // Events are delivered on the main thread, so handleGroupEvent can finish the activity
        // directly.
        subscriptions.add(RxBus.toObservable(GroupEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupEvent>() {
                    @Override
                    public void call(GroupEvent fs) {
                        handleGroupEvent(fs);
                    }

                    public void handleGroupEvent(GroupEvent groupEvent) {
                        String extra = groupEvent.getExtra();
                        try {
                            JSONObject data = new JSONObject(extra);
                            // optInt yields 0 when type is missing, which matches no case. Only
                            // type 11 acts, and only when the topmost tracked activity is a
                            // ChatGroupActivity, in which case this screen closes. Malformed extra
                            // JSON is printed and ignored.
                            int type = data.optInt("type");
                            switch (type) {
                                case 11:
                                    BaseActivity top = AppManager.getLastActivity();
                                    if (top != null && top instanceof ChatGroupActivity) {
                                        GroupNumberInfoActivity.this.finish();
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

    public void setMemberGag(String id, String targetId, int minute) {
        TreeMap<String, String> bodyMap = new TreeMap<>();
        bodyMap.put("id", id);
        bodyMap.put("targetId", targetId);
        // The duration travels as text, so 30 becomes "30", and the -1 default is sent unchanged.
        bodyMap.put("minute", "" + minute);
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.1/chat/group/gag", bodyMap, getClass().getSimpleName());

        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Only a response with no data counts as success: it shows a toast, marks the
                // member muted and refreshes the view.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                    }

                    @Override
                    public void onNullData() {
                        ToastUtils.show(GroupNumberInfoActivity.this, "禁言成功");
                        groupUser.setStopTalking(true);
                        bindUserInfo();
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Uses the same gag endpoint as setMemberGag but sends no minute key. Success is likewise
     * recognised only from a response without data.
     */
    public void cancelGag(String id, String targetId) {
        TreeMap<String, String> bodyMap = new TreeMap<>();
        bodyMap.put("id", id);
        bodyMap.put("targetId", targetId);
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.1/chat/group/gag", bodyMap, getClass().getSimpleName());

        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                    }

                    @Override
                    public void onNullData() {
                        ToastUtils.show(GroupNumberInfoActivity.this, "解除禁言成功");
                        groupUser.setStopTalking(false);
                        // The refresh is posted through a view so that bindUserInfo runs on the UI
                        // thread instead of the network callback thread.
                        gag.post(new Runnable() {
                            @Override
                            public void run() {
                                bindUserInfo();
                            }
                        });
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each live subscription is ended before the activity is torn down, so RxBus stops
        // delivering events to it. Null or already ended entries are skipped.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed())
                subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
