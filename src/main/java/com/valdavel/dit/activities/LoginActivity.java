/*
 * Login screen that takes a card or phone number plus a password, and optionally a verification
 * code, and posts them to the server. On success it stores the returned profile and routes to the
 * home, card-binding or password-change screen. initData prepares the nonce, device id and a
 * 60-second CodeCountDownTimer. initView wires the code button, the text-change streams and an
 * RxBus AutoLoginEvent listener, and the button and event paths end in login(). login validates
 * the input, builds an MD5-hashed request map in a TreeMap, cancels earlier calls sharing the
 * class-name tag and enqueues the call; handleLoginResponse then branches on the server code. The
 * shared flag isVoiceCode decides whether the next login goes to the password endpoint or the code
 * endpoint, and whether a code is required.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.application.AppData;
import com.valdavel.dit.application.DNSManager;
import com.valdavel.dit.application.ThreadManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.UserInfo;
import com.valdavel.dit.chat.ChatHelper;
import com.valdavel.dit.common.utils.LoginStateUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.events.AutoLoginEvent;
import com.valdavel.dit.preference.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.ui.LoginRelativeLayout;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.IpUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.Md5Util;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.SessionUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.ui.BeforLoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.valdavel.rong.RongManager;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    /**
     * Runs for 60 s in 1 s steps, as set up in initData. While it runs, sendCodeBtn is locked and
     * tv_voice is hidden.
     */
    private CodeCountDownTimer countDownTimer;
    private String deviceId;
    /**
     * Sent in place of the real device id whenever the entered card number is a phone number, as
     * checked in login.
     */
    private final String defaultDeviceId="Default";
    private Button sendCodeBtn;
    /**
     * Set true after a voice code is requested or the server answers 1022. Once true, login posts
     * to the code-login endpoint and requires the code field.
     */
    private boolean isVoiceCode = false;
    /**
     * Created once per screen in initData and reused as the nonce of every login and SMS request
     * from this screen.
     */
    private String nonce;
    private boolean fromBeforeLogin=false;//是否从登录前的过渡页跳过来的

    @Bind(R.id.cardcode)
    LoginRelativeLayout cardcode;//卡号
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.psw)
    LoginRelativeLayout psw;//卡密
    @Bind(R.id.securityCode)
    LoginRelativeLayout securityCode;//验证码
    @Bind(R.id.rely_login)
    RelativeLayout rely_login;
    @Bind(R.id.login)
    Button login;
    @Bind(R.id.tv_voice)
    TextView tv_voice;//语音验证码

    private SVProgressHUD progressHud;
    private boolean loadingFlag, pendingFlag = false;

    /**
     * Kept so onDestroy can unsubscribe each one; the RxBus subscription would otherwise keep
     * delivering events to this activity.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    /**
     * Swipe-back is disabled so the screen can't be dismissed by gesture. The comefrom extra
     * defaults to false when absent, and onBackPressed branches on it.
     */
    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_login);
        isSetStatusBar = false;
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        SwipeBackHelper.getCurrentPage(this).setDisallowInterceptTouchEvent(true);
        fromBeforeLogin= getIntent().getBooleanExtra("comefrom",false);
        progressHud = new SVProgressHUD(this);
        // A translucent status bar on KitKat and up lets the layout extend beneath it;
        // setupStatusBar builds on this later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * On Lollipop and up the layout is drawn fullscreen behind a transparent status bar. On
     * Marshmallow and up it also asks for dark status-bar icons, a flag earlier versions lack. The
     * back button gets a 15 dp top margin so it sits below the bar area.
     */
    public void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            //设置返回按钮的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvBack.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2px(15);
            mIvBack.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean initData() {
        // 60000 ms total with a 1000 ms interval gives about 60 onTick calls, each showing the
        // whole seconds left.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        isVoiceCode = false;
        deviceId= ImageUrlUtils.getDeviceId();
        nonce = UUID.randomUUID().toString();

        reportFirstStart();

        // Clears the stored login state each time this screen initialises.
        LoginStateUtils.setLoginState(false);
        return false;
    }

    /**
     * Sends one device report to /1.0/system/start, only on the first launch. The flag is cleared
     * before the request, so a failed report is not retried on a later start. Failures are
     * ignored, and a successful reply only has its body closed.
     */
    private void reportFirstStart(){
        if(PreferenceUtils.get("isFirstStart",true)){
            PreferenceUtils.put("isFirstStart",false);

            LogUtils.log("loginactivity", "init");
            String appVersion = ImageUrlUtils.getAppVersion();
            String deviceId = ImageUrlUtils.getDeviceId();
            String deviceType = Build.MODEL;
            String key = UUID.randomUUID().toString();
            String os = Build.VERSION.RELEASE;
            String osVersion = Build.VERSION.SDK;
            String net = ImageUrlUtils.getNetType();
            // A missing network type is replaced with a placeholder, so neither the signed map nor
            // the form carries null.
            if (net == null) {
                net = "无网络";
            }

            // A TreeMap keeps keys in alphabetical order, so sign sees the same key order every
            // time. The form then sends those same values plus the resulting sign.
            TreeMap<String, String> stringObjectTreeMap = new TreeMap<>();
            stringObjectTreeMap.put("deviceId", deviceId);//设备id
            stringObjectTreeMap.put("appVersion", appVersion);//app版本
            stringObjectTreeMap.put("deviceType", deviceType);//手机型号
            stringObjectTreeMap.put("net", net);//网络
            stringObjectTreeMap.put("nonce", key);//键
            stringObjectTreeMap.put("os", os);//系统版本
            stringObjectTreeMap.put("osVersion", osVersion);//系统版本
            stringObjectTreeMap.put("ip", IpUtils.getIpAddress());
            String sign = ImageUrlUtils.sign(stringObjectTreeMap);
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
            formEncodingBuilder.add("nonce", key);
            formEncodingBuilder.add("sign", sign);
            formEncodingBuilder.add("deviceId", deviceId);
            formEncodingBuilder.add("deviceType", deviceType);
            formEncodingBuilder.add("os", os);
            formEncodingBuilder.add("osVersion", osVersion);
            formEncodingBuilder.add("net", net);
            formEncodingBuilder.add("appVersion", appVersion);
            formEncodingBuilder.add("ip", IpUtils.getIpAddress());
            trackEvent("system_start");
            final Request request = new Request.Builder()
                    .url(ApiClient.baseUrl + "/1.0/system/start")
                    .post(formEncodingBuilder.build())
                    .build();
            ApiClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request load, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Closing the body releases the connection; the reply content is never read.
                    response.body().close();
                }
            });
        }
    }


    @Override
    protected void initView() {
        setupStatusBar();
        // Phone-style input for the card and code fields brings up a numeric keypad.
        cardcode.getEditText().setInputType(EditorInfo.TYPE_CLASS_PHONE);
        securityCode.getEditText().setInputType(EditorInfo.TYPE_CLASS_PHONE);
        // This is the code field's own button. Clicking it restarts the countdown and re-runs a
        // password-only login through loginWithPassword.
        sendCodeBtn = securityCode.getBtn();

        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.start();
                loginWithPassword();
            }
        });

        // textChanges emits the field's current text as soon as it is subscribed; skip(1) drops
        // that initial value so only real edits are counted.
        Observable<CharSequence> cardObservable = RxTextView.textChanges(cardcode.getEditText()).skip(1);
        Observable<CharSequence> pswObservable = RxTextView.textChanges(psw.getEditText()).skip(1);



        // combineLatest emits only after both fields have been edited once, then again on each
        // further edit. The value is true when both texts are non-empty.
        subscriptions.add(Observable.combineLatest(cardObservable, pswObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return charSequence != null && charSequence2 != null && charSequence.length() != 0 && charSequence2.length() != 0;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enable) {
            }
        }));

        // Auto-login arriving over RxBus is observed on the main thread, because the handler
        // writes into the views. It then calls login with isSendPost true, so the current
        // isVoiceCode still picks the endpoint.
        subscriptions.add(RxBus.toObservable(AutoLoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<AutoLoginEvent>() {
                    @Override
                    public void call(AutoLoginEvent autoLoginEvent) {
                        cardcode.setContent(autoLoginEvent.getCardNum());
                        psw.setContent(autoLoginEvent.getPwd());
                        login(isVoiceCode,true);
                    }
                }));
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rely_login, R.id.login, R.id.tv_understand, R.id.tv_apply, R.id.tv_reset_pwd, R.id.tv_voice, R.id.iv_back, R.id.iv_backgroud})
    public void getSecurityCode(final View v) {
        // Background taps only hide the keyboard. They are checked before the double-click guard,
        // so they are never throttled.
        if (v.getId() == R.id.iv_backgroud) {
            hideKeyBoard();
            return;
        }
        if(ViewUtils.isFastDoubleClick()){//防止重复点击
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_understand://了解黑卡
                WebViewActivity.start(this, "https://blackcard.example/m/privilege.html?from=applogin",
                        "了解黑卡");
                overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
                break;
            case R.id.tv_apply://在线购卡
                WebViewActivity.start(this, ApiClient.baseUrl + "/1.0/build/onlineBuy.html",
                        "在线购卡");
                overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
                break;
            case R.id.tv_reset_pwd:
                Intent intent = new Intent(this, ResetPwdActivity.class);
                this.startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
                break;
            // Switches to code mode. From now on login requires the code field and posts to
            // /1.0/user/code/login.
            case R.id.tv_voice:
                isVoiceCode = true;
                sendVoiceCode();
                break;
            // The login button passes isSendPost true, so the progress HUD shows and, in code
            // mode, an empty code is rejected.
            case R.id.login:
                login(isVoiceCode,true);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to phone the user with a code, after the same card and password checks as
     * login. The countdown starts before the request, so it runs even if the request fails. The
     * request carries the class-name tag, so a later login cancels it; that cancel arrives here as
     * a "Canceled" failure and is only logged.
     */
    private void sendVoiceCode(){
        LogUtils.info("xxxxx---voice-------msg");
        String cardNum = cardcode.getContent();
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.show("卡号/手机号不能为空！");
            return;
        }

        String password = psw.getContent();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("卡密不能为空！");
            return;
        }
        countDownTimer.start();
        TreeMap requestMap = new TreeMap();
        requestMap.put("deviceId", deviceId);
        requestMap.put("cardNum", cardNum);
        requestMap.put("encrypt", "1");
        // Only the MD5 of the password is sent, marked with encrypt=1, in both this request and
        // login.
        requestMap.put("password", Md5Util.md5(password));

        final Request request = RequestFactory.create(ApiClient.baseUrl + "/1.0/user/voiceCode", requestMap, getClass().getSimpleName());


        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request load, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.info("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Only the success-code branch reacts, with a notice that the call is being
                // placed; the other callbacks do nothing here.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        svProgressHUD.showInfoWithStatus("已拨打您填写的电话，请注意接听");
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Requests a validation SMS, signed over the nonce and cardNum only. The reply is handled on
     * the UI thread: 0001 shows a sent notice, and any other code shows the server's msg. A body
     * that isn't JSON, or that lacks code or msg, throws inside the try and is only printed.
     */
    private void sendValidateSms(final String cardNum){
        String key = nonce;
        TreeMap<String, String> map = new TreeMap<>();
        map.put("nonce", key);
        map.put("cardNum",cardNum);
        String sign = ImageUrlUtils.sign(map);

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("nonce", key);
        formEncodingBuilder.add("sign", sign);
        formEncodingBuilder.add("cardNum", cardNum);


        trackEvent("user_send_validate_sms");
        final Request request = new Request.Builder()
                .url(ApiClient.baseUrl + "/1.1/user/send/validate/sms")
                .post(formEncodingBuilder.build())
                .build();
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request load, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.info("xxxxxxxxxxx request isCanceled return");
                } else {
                    e.printStackTrace();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(getString(R.string.access_failure));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String result = response.body().string();
                LogUtils.info("result--" + result);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String code = jsonObj.getString("code");
                            if ("0001".equals(code)) {
                                svProgressHUD.showInfoWithStatus("已向您的绑卡手机发送验证短信，请注意查收");
                            }else{
                                String msg = jsonObj.getString("msg");
                                svProgressHUD.showErrorWithStatus(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Password-only login from the code button. It clears isVoiceCode and passes isSendPost false,
     * so no HUD is shown, no code is checked, and the request goes to /1.0/user/login.
     */
    private void loginWithPassword(){
        isVoiceCode = false;
        login(isVoiceCode,false);
    }

    /**
     * iscardcode picks the endpoint and adds the code field. isSendPost only controls the
     * empty-code check and the progress HUD. An empty card number or password stops with a toast
     * before any request is made.
     */
    private void login(final boolean iscardcode,boolean isSendPost) {
        String cardNum = cardcode.getContent();
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.show("卡号/手机号不能为空！");
            return;
        }

        String password = psw.getContent();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("卡密不能为空！");
            return;
        }
        String securityCodeStr = securityCode.getContent();
        // From the code button, (false, false), an empty code passes this check. From the login
        // button in code mode, (true, true), it is rejected.
        if (isSendPost && iscardcode && TextUtils.isEmpty(securityCodeStr)) {
            ToastUtils.show("验证码不能为空！");
            return;
        }
        if(isSendPost) {
            progressHud.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.None);
        }

        final String appVersion = ImageUrlUtils.getAppVersion();
        TreeMap requestMap = new TreeMap();
        requestMap.put("nonce", nonce);//键
        if (ImageUrlUtils.isPhoneNumber(cardNum)) {// 当卡号是手机号时，deviceId需要传锁定值
            requestMap.put("deviceId", defaultDeviceId);
        } else {
            requestMap.put("deviceId", deviceId);
        }
        requestMap.put("cardNum", cardNum);
        requestMap.put("password", Md5Util.md5(password));
        requestMap.put("encrypt", "1");
        requestMap.put("androidChannel", ImageUrlUtils.getChannel());//channel 渠道统计
        requestMap.put("versionNo", appVersion);
        if (iscardcode) {
            requestMap.put("code", securityCodeStr);
        }

        // True selects /1.0/user/code/login and false selects /1.0/user/login. Both requests are
        // tagged with the simple class name.
        final Request request = RequestFactory.create(ApiClient.baseUrl + (iscardcode ? "/1.0/user/code/login" : "/1.0/user/login"), requestMap, getClass().getSimpleName());

        // Cancels any login or voice-code call still running under the same tag before the new one
        // starts, so older calls are dropped. They then fail with "Canceled" and are ignored.
        ApiClient.getClient().cancel(getClass().getSimpleName());
        LogUtils.info("login--" + ApiClient.baseUrl + "/1.0/user/login");

        trackEvent(iscardcode ? "user_code_login" : "user_login");
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request load, IOException e) {
                // Cancel and closed-socket failures come from the cancel above and stay silent.
                // Any other failure dismisses the HUD, shows the access-failure text, clears the
                // stored host_json and passes the exception to DNSManager.
                if (!"Canceled".equals(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    e.printStackTrace();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            progressHud.dismissImmediately();
                            showMessage(getString(R.string.access_failure));
                        }
                    });

                    PreferenceUtils.put("host_json", "");
                    DNSManager.getInstance().dealException(e);
                }

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // View.post runs the dismiss on the UI thread. The null checks skip it once unbind
                // has cleared the login field.
                if (login != null && progressHud != null) {

                    login.post(new Runnable() {
                        @Override
                        public void run() {
                            progressHud.dismissImmediately();
                        }
                    });
                }
                // The body is read on the callback thread and only the resulting string is handed
                // on.
                String responseBody = response.body().string();
                handleLoginResponse(responseBody);
            }
        });
    }

    /**
     * Parsing runs inside a posted Runnable, as do the view, HUD and navigation calls below. A
     * body that isn't valid JSON shows a generic error and, as with a network failure, clears
     * host_json and reports to DNSManager.
     */
    private void handleLoginResponse(final String responseBody){
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(responseBody);
                    String code = jsonObj.optString("code");
                    String msg = jsonObj.optString("msg");
                    // Maps the reply code to a branch: 0001 becomes 0 (success), 1022 becomes 1
                    // (code required), 9999 becomes 2, and anything else becomes -1. A missing
                    // code comes back from optString as an empty string and lands on -1. Case 2
                    // and the default both just show msg.
                    int codeNum = -1;
                    switch (code) {
                        case "0001":
                            codeNum = 0;
                            break;
                        case "1022":
                            codeNum = 1;
                            break;
                        case "9999":
                            codeNum = 2;
                            break;
                    }
                    switch (codeNum) {
                        case 0:
                            // The raw data JSON is stored first, then parsed into UserInfo and
                            // copied field by field into AppData and preferences.
                            String data = jsonObj.optString("data");
                            PreferenceUtils.put("userinfo_json", data);
                            //解析用户信息
                            UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                            AppData.userRealName = userInfo.getName();
                            AppData.userRealIdentityCard = userInfo.getRealIdentityCard();
                            PreferenceUtils.put("jointCardName",userInfo.getJointCardName());
                            PreferenceUtils.put("jointCardUrl",userInfo.getJointCardUrl());//联名卡背景
                            PreferenceUtils.setToken(userInfo.getToken());
                            PreferenceUtils.put("user_psw", userInfo.isHasPayPWD());
                            // The list of chat user ids is saved as a JSON string.
                            PreferenceUtils.put("to_Chat_id", JSON.toJSONString(userInfo.getToUserIds()));
                            PreferenceUtils.put("essayManager",userInfo.isEssayManager());
                            PreferenceUtils.put("authType",userInfo.getAuthType());
                            PreferenceUtils.put("authNote",userInfo.getAuthNote());
                            PreferenceUtils.put("Avatar", userInfo.getAvatar());
                            PreferenceUtils.put("Avatar_net", userInfo.getAvatar());//网络头像
                            PreferenceUtils.put("club_user_type", userInfo.getClubUserType());
                            PreferenceUtils.saveBoolean("wxbind", userInfo.isWeixinBind());
                            PreferenceUtils.put("KEY_USE_PWD", userInfo.getUsePwd());
                            // The numeric values are stored as strings by concatenating them with
                            // an empty string.
                            PreferenceUtils.put("KEY_ALLOW_AMOUNT", "" + userInfo.getAllowAmount());
                            PreferenceUtils.put("sex", "" + userInfo.getSex());
                            PreferenceUtils.put("card_style", userInfo.getStyle());
                            // Another user's login starts without the earlier user's butler chat and IM target.
                            if (!String.valueOf(userInfo.getId()).equals(PreferenceUtils.getUserId())) {
                                ChatHelper.reset();
                                RongManager.setTargetId(null);
                            }
                            // This must come after the comparison above, which reads the previous
                            // user's id.
                            PreferenceUtils.setUserId(String.valueOf(userInfo.getId()));
                            //用户姓名 拼音
                            PreferenceUtils.put("username", userInfo.getName());
                            PreferenceUtils.put("usernamepy", userInfo.getPinyin());
                            PreferenceUtils.put("isBindAlias", false);

                            PreferenceUtils.put("CARDNUM", userInfo.getCardNum());
                            PreferenceUtils.put("user_phone", userInfo.getPhone());
                            PreferenceUtils.put("user_idcard", userInfo.getIdentityCard());
                            PreferenceUtils.put("real_idcard", userInfo.getRealIdentityCard());
                            PreferenceUtils.put("user_email", userInfo.getEmail());
                            PreferenceUtils.put("user_nickname", userInfo.getNickname());
                            PreferenceUtils.put("membership", userInfo.getMembership());
                            PreferenceUtils.put("isStarAnim", userInfo.isStarAnim());
                            if (svProgressHUD != null){ svProgressHUD.dismiss(); }
                            SessionUtils.onLogin();

                            // Card numbers starting with 000000 go straight to the home screen,
                            // skipping the profile checks below.
                            if(userInfo.getCardNum().startsWith("000000")){
                                PreferenceUtils.setLoggedIn(true);
                                LoginActivity.this.startActivity(LoginActivity.this, HomeActivity.class);
                                LoginActivity.this.finish();
                            }else {
                                // A non-blank name plus a non-empty ID card and phone count as a
                                // complete profile. Otherwise BindCardActivity opens with the card
                                // number. The activity finishes in both cases.
                                if (userInfo.getName() != null
                                        && !TextUtils.isEmpty(userInfo.getName().trim())
                                        && userInfo.getIdentityCard() != null
                                        && !TextUtils.isEmpty(userInfo.getIdentityCard())
                                        && userInfo.getPhone() != null
                                        && !TextUtils.isEmpty(userInfo.getPhone())) {
                                    // An old-style password forces a change first. This break
                                    // leaves the switch before finish(), so this activity stays
                                    // open to receive onActivityResult with request code 1, and
                                    // the logged-in flag is not set yet.
                                    if (userInfo.isOldPs()) {
                                        ToastUtils.show("为了您的账户安全，请修改卡密");
                                        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                                        intent.putExtra("hideCancel", true);
                                        LoginActivity.this.startActivityForResult(intent, 1);
                                        break;
                                    } else {
                                        PreferenceUtils.setLoggedIn(true);
                                        LoginActivity.this.startActivity(LoginActivity.this, HomeActivity.class);
                                    }
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, BindCardActivity.class);
                                    intent.putExtra("cardNum", userInfo.getCardNum());
                                    LoginActivity.this.startActivity(intent);
                                }
                                LoginActivity.this.finish();
                            }


                            break;
                        // For 1022 the server wants a verification code. The code field appears,
                        // the countdown starts, and isVoiceCode moves the next login to the code
                        // endpoint.
                        case 1:
                            if (svProgressHUD != null){ svProgressHUD.dismiss(); }
                            showMessage(msg);
                            securityCode.setVisibility(View.VISIBLE);
                            countDownTimer.start();
                            isVoiceCode = true;
                            break;
                        case 2:
                            showMessage(msg);
                            break;
                        default:
                            showMessage(msg);
                            break;
                    }
                } catch (JSONException e) {
                    showMessage("发生未知错误,请稍后重试");
                    e.printStackTrace();
                    PreferenceUtils.put("host_json", "");
                    DNSManager.getInstance().dealException(e);
                }
            }
        });
    }


    /**
     * Shows the text only when the HUD exists; otherwise the message is dropped.
     */
    public void showMessage(String text) {
        if (svProgressHUD != null) {
            svProgressHUD.showInfoWithStatus(text);
        }
    }

    /**
     * 倒计时计时器
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * At the end the button shows its retry label, becomes clickable again, and the voice-code
         * link reappears.
         */
        @Override
        public void onFinish() {
            sendCodeBtn.setText("重新获取");
            sendCodeBtn.setClickable(true);
            tv_voice.setVisibility(View.VISIBLE);
        }

        /**
         * Each tick locks the button and hides tv_voice. The label shows whole seconds, e.g. 45300
         * ms becomes "45 s".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeBtn.setClickable(false);
            tv_voice.setVisibility(View.GONE);
            sendCodeBtn.setText(millisUntilFinished / 1000 + " s");
        }
    }


    @Override
    protected void onDestroy() {

        // Unsubscribing stops RxBus events from reaching this activity after it is gone.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        // Cancelling the timer keeps onTick and onFinish from touching views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode equal to R.id.personal_rl_pwd is taken as a completed password change. The
        // token held under tokenTemp is moved into the real token slot and cleared, then the home
        // screen opens.
        if (R.id.personal_rl_pwd == resultCode) {
            PreferenceUtils.setLoggedIn(true);
            String tempToken = PreferenceUtils.get("tokenTemp", "");
            PreferenceUtils.put("tokenTemp", "");
            PreferenceUtils.setToken(tempToken);
            startActivity(this, HomeActivity.class);
            finish();
        }
    }

    /**
     * The analytics event is logged and sent from a ThreadManager task rather than on the calling
     * thread.
     */
    private void trackEvent(final String eventName) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.info("友盟自定义事件统计--" + eventName);
                MobclickAgent.onEvent(LoginActivity.this, eventName);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When opened with comefrom set to true, back returns to BeforLoginActivity with a slide
        // animation instead of the default back behaviour.
        if(fromBeforeLogin){
            startActivity(new Intent(this, BeforLoginActivity.class));
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_out_right);
            finish();
        }else{
            super.onBackPressed();
        }

    }

}
