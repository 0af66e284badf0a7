/*
 * Logs a user in against one of two gateways chosen with a spinner. It uses either a card number
 * (plus an optional password and code) or, when already flagged as logged in or the card field is
 * empty, a stored token. The card path sends a sorted parameter map through RequestBuilder and
 * HttpCancelManager and passes the raw body to handleLoginResponse only when its "success" field
 * is true. handleLoginResponse parses the body again on BackupManager.handler and copies the
 * user's fields into SpUtils, AppData, BaseApplication and a batch of ConfigBean rows saved in
 * ConfigCenter. It then sets isLoggedIn and starts BootPageActivity. The static isLoggedIn flag
 * ties the paths together: choosing a server clears it, and while it is set every click takes the
 * token route.
 */
package com.valdavel.photoalbum.ui.activities;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.AppConstants;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.DNSManager;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.CryptoUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.SpUtils;
import com.valdavel.basiclibrary.storage.ConfigCenter;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.beans.AppData;
import com.valdavel.photoalbum.beans.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class PhotoLoginActivity extends BaseActivity {
    private EditText passwordInput, cardNumInput, codeInput;
    private Button loginButton;
    private Spinner serverSpinner;
    /**
     * Static, so it outlives this activity instance and is read by both click paths. It becomes
     * true only at the end of a stored "0001" login or as soon as a token-login response arrives,
     * and each spinner selection clears it.
     */
    public static boolean isLoggedIn = false; // 是否登录

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_login);
    }

    @Override
    protected boolean initData() {
        // initView attaches listeners to these fields, so they must be assigned before it runs.
        passwordInput = (EditText) findView(R.id.et_password);
        cardNumInput = (EditText) findView(R.id.et_card_num);
        loginButton = (Button) findView(R.id.bt_login);
        serverSpinner = (Spinner) findView(R.id.sp_server);
        codeInput = (EditText) findView(R.id.et_code);
        return false;
    }

    @Override
    public void initView() {
        serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing servers drops the logged-in flag, so the next click does a full card
                // login against the new base URL instead of a token login.
                isLoggedIn = false;
                // Position 0 selects the first gateway and any other position the second.
                // AppConstants.baseUrl is global, so every request built afterwards, including
                // token login, uses it.
                if (position == 0) {
                    AppConstants.baseUrl = "http://gw.staging.example";
                } else {
                    AppConstants.baseUrl = "https://gw.production.example";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNum = cardNumInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                // A full login needs a non-empty card number and no current login, otherwise the
                // click falls through to tryTokenLogin. For example, with isLoggedIn true and a
                // card number typed in, the token route is still taken.
                if (!isLoggedIn && !TextUtils.isEmpty(cardNum)) {
                    String uuid = UUID.randomUUID().toString();
                    String versionNo = AmountFormatter2.getVersionName();
                    // Iterating a TreeMap yields the keys in sorted order regardless of insertion
                    // order. The random nonce makes each request's parameter set differ.
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("nonce", uuid);
                    // Blank optional fields are left out entirely rather than sent empty; the code
                    // field also picks the endpoint below.
                    if(!TextUtils.isEmpty(code)) {
                        params.put("code", code);
                    }
                    params.put("deviceId", "Default");
                    params.put("cardNum", cardNum);
                    if(!TextUtils.isEmpty(password)) {
                        // The password is encrypted before it is added, while "encrypt" is set to
                        // "1" even when no password was entered.
                        params.put("password", CryptoUtils.encrypt(password));
                    }
                    params.put("encrypt", "1");
                    params.put("androidChannel", "common");
                    params.put("versionNo",  versionNo);


                    // A non-empty code switches to the code-login endpoint. With only a card
                    // number and password, the plain login endpoint is used.
                    String api = TextUtils.isEmpty(code)?"/app/gw/user/login":"/app/gw/user/codeLogin";
                    Request request = RequestBuilder.build(AppConstants.baseUrl + api, params, this.getClass().getSimpleName());
                    HttpCancelManager.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Cancelled calls and closed sockets end silently. Any other
                            // IOException shows the no-network toast, blanks the stored host_json
                            // config and passes the exception to DNSManager.
                            if(!"Canceled".equals(e.getMessage())&&!"Socket closed".equals(e.getMessage())) {
                                e.printStackTrace();
                                // OkHttp calls back on a worker thread, so the toast goes to the main thread
                                new Handler(getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PhotoLoginActivity.this, "无网络连接，请检查", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                ConfigCenter.getInstance().saveConfig(new ConfigBean("host_json", ""));
                                DNSManager.getInstance().dealException(e);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body can be read only once, so the string is kept and handed
                            // unchanged to handleLoginResponse, which parses it again.
                            String resonseString = response.body().string();
                            JSONObject parsed = null;
                            boolean success = false;
                            // fastjson reports malformed input with runtime exceptions. Catching
                            // them leaves parsed null, so a non-JSON body shows the generic
                            // failure text instead of ending the callback with an exception.
                            try {
                                parsed = JSONObject.parseObject(resonseString);
                                // Only an explicit true counts. A missing field, or a body like
                                // {"success":false,"msg":"..."}, takes the toast branch and shows
                                // msg.
                                success = parsed != null && Boolean.TRUE.equals(parsed.getBoolean("success"));
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            // Copied into a final local so the Runnable posted below can read it.
                            final JSONObject json = parsed;
                            if (!success) {
                                new Handler(getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // json is null only when parsing failed, in which case the
                                        // generic login-failed text replaces msg.
                                        Toast.makeText(PhotoLoginActivity.this, json != null ? json.getString("msg") : "登录失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                handleLoginResponse(resonseString);
                            }
                        }
                    });
                } else {//登录接口
                    tryTokenLogin();
                }
            }
        });
    }

    /**
     * Collects ConfigBean rows in sessions and writes them once after the switch. In the stored
     * "0001" case the list is therefore saved twice, once inside the case and once at the end. For
     * codes 1022, 9999 and any other code, an empty list is passed.
     */
    private void handleLoginResponse(final String responseString) {
        BackupManager.handler.post(new Runnable() {
            @Override
            public void run() {
                List<ConfigBean> sessions = new ArrayList<>();
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(responseString);
                    // optString returns "" when code is absent, which lands in the default branch.
                    String code = obj.optString("code");
                    obj.optString("msg");
                    switch (code) {
                        case "0001"://登陆成功

                            String data = obj.optString("data");
                            LogUtils.debug("login--");
                            UserInfo beanUser = JSON.parseObject(data, UserInfo.class);
                            // A non-empty card info list returns at once, before anything is
                            // saved, the flag is set or the next screen opens. Only an empty list
                            // goes on to store the session.
                            if (TextUtils.isEmpty(beanUser.getCardInfoList())) {
                                // The version stamped into the stored userinfo_json is the app's
                                // current one, overriding what the server sent.
                                beanUser.setVersionNo(AmountFormatter2.getVersionName());
                                sessions.add(new ConfigBean("userinfo_json", JSON.toJSONString(beanUser)));
                                // A second parse of the same data supplies the values spread over
                                // SpUtils, AppData, BaseApplication and the ConfigBean rows. It is
                                // independent of beanUser, whose version was overwritten.
                                UserInfo mUserInfo = JSON.parseObject(data, UserInfo.class);
                                SpUtils.setUserId(mUserInfo.getId() + "");
                                AppData.isRealName = mUserInfo.getRealStatus() == 1;
                                AppData.name = mUserInfo.getName();
                                BaseApplication.userId = mUserInfo.getId();
                                // The token and the user id stored above are what tryTokenLogin
                                // reads on a later click; it sends nothing without both.
                                SpUtils.setToken(mUserInfo.getToken());
                                SpUtils.put("CARDNUM", mUserInfo.getCardNum());
                                AppData.userRealName = mUserInfo.getName();
                                AppData.userRealIdentityCard = mUserInfo.getRealIdentityCard();
                                sessions.add(new ConfigBean("jointCardName", mUserInfo.getJointCardName()));
                                sessions.add(new ConfigBean("no", mUserInfo.getNo()));
                                sessions.add(new ConfigBean("jointCardUrl", mUserInfo.getJointCardUrl()));
                                sessions.add(new ConfigBean("user_psw", mUserInfo.isHasPayPWD()));
                                String chatIdJson = JSON.toJSONString(mUserInfo.getToUserIds());
                                sessions.add(new ConfigBean("to_Chat_id", chatIdJson));
                                // ProgressActivity compares this member_ship_no row with "V0" to
                                // decide whether to show its tip.
                                sessions.add(new ConfigBean("member_ship_no", mUserInfo.getMembershipNo()));
                                sessions.add(new ConfigBean("essayManager", mUserInfo.isEssayManager()));
                                sessions.add(new ConfigBean("authType", mUserInfo.getAuthType()));
                                sessions.add(new ConfigBean("authNote", mUserInfo.getAuthNote()));
                                sessions.add(new ConfigBean("Avatar", mUserInfo.getAvatar()));
                                // Avatar and Avatar_net both start from the same server avatar
                                // value.
                                sessions.add(new ConfigBean("Avatar_net", mUserInfo.getAvatar()));
                                sessions.add(new ConfigBean("club_user_type", mUserInfo.getClubUserType()));
                                sessions.add(new ConfigBean("wxbind", mUserInfo.isWeixinBind()));
                                sessions.add(new ConfigBean("KEY_USE_PWD", mUserInfo.getUsePwd()));
                                sessions.add(new ConfigBean("KEY_ALLOW_AMOUNT", mUserInfo.getAllowAmount()));
                                //基础信息
                                sessions.add(new ConfigBean("sex", mUserInfo.getSex()));
                                sessions.add(new ConfigBean("card_style", mUserInfo.getStyle()));
                                //sp基础信息
                                SpUtils.setUserId(mUserInfo.getId() + "");
                                sessions.add(new ConfigBean("username", mUserInfo.getName()));
                                sessions.add(new ConfigBean("name", mUserInfo.getName()));
                                sessions.add(new ConfigBean("usernamepy", mUserInfo.getPinyin()));
                                // isBindAlias is reset to false on every stored login.
                                sessions.add(new ConfigBean("isBindAlias", false));
                                sessions.add(new ConfigBean("CARDNUM", mUserInfo.getCardNum()));
                                sessions.add(new ConfigBean("user_phone", mUserInfo.getPhone()));
                                sessions.add(new ConfigBean("user_idcard", mUserInfo.getIdentityCard()));
                                sessions.add(new ConfigBean("real_idcard", mUserInfo.getRealIdentityCard()));
                                sessions.add(new ConfigBean("user_email", mUserInfo.getEmail()));
                                sessions.add(new ConfigBean("user_nickname", mUserInfo.getNickname()));
                                sessions.add(new ConfigBean("isStarAnim", mUserInfo.isStarAnim()));
                                if (svProgressHUD != null) {
                                    svProgressHUD.dismiss();
                                }
                                // The rows are saved before the flag is set and BootPageActivity
                                // starts.
                                ConfigCenter.getInstance().putOrUpdateItems(sessions);
                                isLoggedIn = true;
                                BootPageActivity.start(PhotoLoginActivity.this);
                            } else {
                                return;
                            }
                            break;
                        // Code 1022 shows nothing; only the empty list is saved after the switch.
                        case "1022":
                            break;
                        // 9999 and every unlisted code show the same login-failed toast.
                        case "9999":

                            Toast.makeText(PhotoLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            break;
                        default:

                            Toast.makeText(PhotoLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    // An unparsable body shows the failure toast and queues a blank host_json, so
                    // the final putOrUpdateItems clears it. The exception then goes to DNSManager,
                    // as a network failure does.
                    Toast.makeText(PhotoLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    sessions.add(new ConfigBean("host_json", ""));
                    DNSManager.getInstance().dealException(e);
                }
                ConfigCenter.getInstance().putOrUpdateItems(sessions);
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Restores BaseApplication.userId from the saved id. Only when both a token and a user id are
     * stored does it post channel and version to the token-login endpoint. With either missing,
     * the click has no visible effect.
     */
    private void tryTokenLogin() {
        String userid = SpUtils.getUserId();
        if (!TextUtils.isEmpty(userid)) {
            // Integer.valueOf needs the stored id to be a decimal string, as written by
            // SpUtils.setUserId(getId() + "").
            BaseApplication.userId = Integer.valueOf(userid);
        }
        String mToken = SpUtils.getToken();
        String versionNo = AmountFormatter2.getVersionName();
        if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(userid)) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("androidChannel", "common");
            params.put("versionNo", versionNo);
            Request request = RequestBuilder.build(AppConstants.baseUrl + "/app/gw/user/tokenLogin", params, this.getClass().getSimpleName());
            HttpCancelManager.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only cancelled calls are logged; other failures give no feedback.
                    if ("Canceled".equals(e.getMessage())) {
                        LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resonseString = response.body().string();
                    // Unlike the card path, the flag is set before the body is examined, and the
                    // body reaches handleLoginResponse without a success check. A non-"0001" reply
                    // therefore still leaves isLoggedIn true.
                    isLoggedIn = true;
                    handleLoginResponse(resonseString);
                }
            });
        }
    }
}
