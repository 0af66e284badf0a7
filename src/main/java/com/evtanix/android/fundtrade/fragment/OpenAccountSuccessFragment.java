/*
 * Shows the result screen after an account is opened and logs the new customer in with the id and
 * password passed as arguments. Both buttons and the back key go through startLogin, which records
 * the follow-up in nextAction and sends one login request. The fragment is its own request
 * callback, so onData parses the reply into an AccountInfo, stores it in preferences and in
 * FundTradeActivity's static fields, and then either reports to the host's result listener or acts
 * on nextAction. nextAction is shared state: it is set before the request, read after the reply,
 * and read again in onResume once the investment-style page is closed.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.outsdk.interfaces.OpenAccountResultListener;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.TelephMgr;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.ImageLoader;
import unnamed.PasswordEncryptor;
import unnamed.ConfigUtil;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

/**
 * Implements RequestCallback so that the login request started in requestLogin reports back to
 * this fragment's onData and onError.
 */
public class OpenAccountSuccessFragment extends BaseFragment implements View.OnClickListener,
        RequestCallback {

    private View rootView;

    private TextView custIdText = null;

    private Button loginButton = null;

    // 设置投资风格按钮
    private Button investmentStyleButton = null;

    private Dialog loadingDialog = null;

    /**
     * Filled from the FundTradeActivity host in onCreate. A non-empty "process" argument replaces
     * it, and goToLogin passes it on. Other hosts leave it as "".
     */
    private String process = "";

    private String code = "";

    /**
     * Both credentials come from the arguments and stay null without them. requestLogin will not
     * send a request while either one is null or empty.
     */
    private String custId = null;

    private String password = null;

    private Activity activity;

    /**
     * ACTION_NONE makes proceedAfterLogin do nothing. It stays in place until startLogin sets
     * another action.
     */
    private static final int ACTION_NONE = 1000;

    private static final int LOGIN = 1001;

    /**
     * proceedAfterLogin turns OPEN_INVESTMENT_STYLE into INVESTMENT_STYLE when it opens the web
     * page, and onResume acts only on INVESTMENT_STYLE.
     */
    private static final int OPEN_INVESTMENT_STYLE = 1002;

    private static final int INVESTMENT_STYLE = 1003;

    private int nextAction = ACTION_NONE;
    //首页图片
    private ImageView openAccountImage;
    //说明区域
    private LinearLayout introLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under dynamic loading, getActivity returns the proxy, so the real host is taken instead.
        // All later instanceof FundTradeActivity checks rely on this field, not on getActivity.
        activity = getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
        }

        if (activity instanceof FundTradeActivity) {
            process = ((FundTradeActivity) activity).process;
            code = ((FundTradeActivity) activity).code;
        } else {
            FundTradeHelper.reportUnexpectedHost(8, activity);
        }

        Bundle arguments = getArguments();
        readArguments(arguments);
        RequestManager2.needRefresh = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. The views are looked up again on every
        // call so the fields always match rootView.
        if (Utils.isRootViewNULL(rootView)) {
            rootView = inflater.inflate(R.layout.ifund_ft_open_account_success_v69, container, false);

        }
        custIdText = (TextView) rootView.findViewById(R.id.ft_open_account_cust_id);
        loginButton = (Button) rootView.findViewById(R.id.ft_open_account_login);
        investmentStyleButton = (Button) rootView.findViewById(R.id.ft_open_account_investment_style);
        openAccountImage = (ImageView) rootView.findViewById(R.id.open_account_first_image);
        introLayout = (LinearLayout) rootView.findViewById(R.id.introduce_layout);

        showCustId();
        loginButton.setOnClickListener(OpenAccountSuccessFragment.this);
        investmentStyleButton.setOnClickListener(OpenAccountSuccessFragment.this);

        //加载开户结果图片
        ImageLoader.load(getContext(), openAccountImage, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded() {
                introLayout.setVisibility(View.VISIBLE);
                postEvent(pageName + ".hd");
            }

            @Override
            public void onLogicIdLoaded(String logicId) {
                pageName = "kaihu_result_real." + logicId;
                postEvent(pageName, "0", null, null);//图片链接逻辑id回传
            }
        });

        updateInvestmentStyleVisibility();
        return rootView;
    }

    private void updateInvestmentStyleVisibility() {
        // The button can only be hidden here; nothing in this class shows it again.
        if (ConfigUtil.isInvestmentStyleHidden()) {
            investmentStyleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume nextAction is still ACTION_NONE, so nothing happens. After the
        // investment-style page has been opened and closed, the user continues into the trade
        // flow.
        if (nextAction == INVESTMENT_STYLE) {
            goToLogin();
        }
    }

    @Override
    public void onPause() {
        this.setPageTag("p_openaccount4");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ft_open_account_login) { // 登录
            startLogin(LOGIN);
        } else if (id == R.id.ft_open_account_investment_style) {
            // Both buttons log in first. The investment-style page opens only if the login
            // succeeds without the auto-login listener.
            startLogin(OPEN_INVESTMENT_STYLE);
            postEvent(pageName + ".fxcp", "func_fxcp_index");
        }
    }

    private void readArguments(Bundle arguments) {
        if (null == arguments) {
            return;
        }
        custId = BundleUtil.getString(arguments, "cust_id");
        password = BundleUtil.getString(arguments, "password");

        // An empty process argument keeps the value taken from the host activity.
        String process_temp = BundleUtil.getString(arguments, "process");
        if (!TextUtils.isEmpty(process_temp)) {
            this.process = process_temp;
        }
    }

    private void showCustId() {
        // With no customer id, the text view keeps its layout text.
        if (custId == null || "".equals(custId)) {
            return;
        }
        String preCustId = getString(R.string.ifund_open_account_successful_custid_prefix);
        String str = Utils.jointStrUnSyc(preCustId, custId);
        custIdText.setText(str);
    }

    @Override
    public boolean onBackPressed() {
        // Back does not pop the fragment. It starts the same login as the login button and
        // consumes the event.
        startLogin(LOGIN);
        return true;
    }

    private void startLogin(int action) {
        // This must be set before the request is sent, because onData reads it through
        // proceedAfterLogin.
        nextAction = action;
        requestLogin(custId, password);
    }

    private void requestLogin(String tradeCode, String password) {
        // Missing credentials give a toast and an error event. No request is sent and no dialog is
        // shown.
        if (tradeCode == null || password == null || "".equals(tradeCode) || "".equals(password)) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
            postEvent(pageName + ".error", "func_login");
            return;
        }
        // 登录请求参数
        JSONObject registerObject = new JSONObject();

        try {
            // serviceId and dataSource are sent as the literal text "null", not as JSON null.
            registerObject.put("serviceId", "null");
            registerObject.put("operator", Utils.getOperatorId(getActivity()));
            registerObject.put("dataSource", "null");
            // A trade code of exactly 12 characters is sent with type "T"; any other length gets
            // "0". For example, "123456789012" gives "T" and "12345" gives "0".
            registerObject.put("certificateType", tradeCode.length() == 12 ? "T" : "0");
            registerObject.put("certificateNo", tradeCode.toUpperCase(Locale.getDefault()));
            //对明文进行加密
            String encryPwd = PasswordEncryptor.encrypt(password);
            registerObject.put("tradePassword", encryPwd.toUpperCase(Locale.getDefault()));
            registerObject.put("ipAddress", TelephMgr.getIp());
            String mac = TelephMgr.getLocalMacAddress(getActivity());
            // A missing MAC address is sent as the text "null".
            registerObject.put("macAddress", mac == null ? "null" : mac);
            registerObject.put("rsConType", "ANDROID");

            // thsUserId is added only when running dynamically loaded.
            if (DynamicLoadHelper.isDynamicLoad()) {
                registerObject.put("thsUserId",
                        FundTradeHelper.getThsUserId(getActivity()));
            }

            HashMap<String, String> maps = new HashMap<String, String>();
            // The whole login JSON travels as the single form field rsLoginDto.
            maps.put("rsLoginDto", registerObject.toString());

            String url = Utils.getIfundTradeUrl("/rs/loginservice/login/withoutmobile");

            RequestParams requestParams = new RequestParams();
            requestParams.url = url;
            requestParams.method = 1;
            requestParams.requestType = 100;
            requestParams.params = maps;
            // The dialog is shown just before sending. Both onData and onError dismiss it.
            showLoadingDialog();
            RequestManager2.sendRequest(requestParams, this, getActivity(), false);

        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.ifund_ft_software_error_tip), false);
            postEvent(pageName + ".error", "func_login");
        }

    }

    @Override
    public void onData(byte[] result, String rqsMark) {
        // The callback thread is not fixed here, so dismissLoadingDialog moves the work to the
        // main thread when needed.
        dismissLoadingDialog();
        // With no body, the fragment posts an error event and goes back to the login flow. The
        // toast is shown only while the fragment is attached, because getString needs it.
        if (result == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
            postEvent(Utils.jointActionName(this.pageName, ".error"), "func_login");
            returnToLogin();
        } else {
            String resultStr = new String(result);
            try {
                JSONObject resultOjb = new JSONObject(resultStr);
                String code = resultOjb.getString("code");
                // Only "0000" counts as success. Any other code takes the message branch below.
                if ("0000".equals(code)) {
                    AccountInfo accountInfo = new AccountInfo();
                    //解析jsonObj
                    JSONObject singleData = resultOjb.getJSONObject("singleData");
                    if (singleData != null) {
                        String accountInfoMap = "accountInfo";
                        JSONArray accountInfoJson = singleData.getJSONArray(accountInfoMap);
                        if (accountInfoJson.length() == 0) {
                            showToast(getString(R.string.ifund_ft_response_error_tip), false);
                        }
                        // 登录成功后，存储登录返回的key3,key4,key5
                        String key3 = singleData.optString("key3", "");
                        String key4 = singleData.optString("key4", "");
                        String key5 = singleData.optString("key5", "");
                        IfundSPConfig.saveString(getActivity(), "login_key3", key3, "sp_hexin_new");
                        IfundSPConfig.saveString(getActivity(), "login_key4", key4, "sp_hexin_new");
                        IfundSPConfig.saveString(getActivity(), "login_key5", key5, "sp_hexin_new");
                        // Only the first account entry is read. Each getString below throws
                        // JSONException when its field is missing. The catch at the end only
                        // prints the trace, so no navigation follows.
                        JSONObject jsonObject = accountInfoJson.getJSONObject(0);
                        accountInfo.setCertificateNo(jsonObject.getString("certificateNo"));
                        accountInfo.setCertificateType(jsonObject.getString("certificateType"));
                        accountInfo.setClientRiskRate(jsonObject.getString("clientRiskRate"));
                        accountInfo.setClientRiskRateText(jsonObject.getString("clientRiskRateText"));
                        accountInfo.setCustId(jsonObject.getString("custId"));
                        accountInfo.setInvestorName(jsonObject.getString("investorName"));
                        accountInfo.setIpAddress(jsonObject.getString("ipAddress"));
                        accountInfo.setLastLogTime(jsonObject.getString("lastLogTime"));
                        accountInfo.setMacAddress(jsonObject.getString("macAddress"));
                        accountInfo.setOpenAccoSteps(jsonObject.getString("openAccoSteps"));
                        accountInfo.setVerifyInfo(jsonObject.getString("verifyInfo"));
                        accountInfo.setMobileTelNo(jsonObject.getString("mobileTelNo"));
                        accountInfo.setTradePassword(jsonObject.getString("tradePassword"));

                        // isEvaluating is optional. It is stored only when Utils.isTextNull does
                        // not flag it.
                        String isEvaluating = jsonObject.optString("isEvaluating");
                        if (!Utils.isTextNull(isEvaluating)) {
                            accountInfo.setIsEvaluating(isEvaluating);
                            IfundSPConfig.saveValue("isEvaluating", isEvaluating, "login_new");
                        }

                        // 清除登录态
                        FundTradeHelper.clearLoginState();
                        FundTradeHelper.clearAccountCache(getActivity());
                        FundTradeActivity.accountInfo = accountInfo;
                        FundTradeActivity.sAccountNameCache = accountInfo.getCustId();
                        FundTradeActivity.sTradeCodeCache = accountInfo.getMobileTelNo();

                        // 保存用户信息
                        SynchronizeFundUtil.synchronizeFundGetUserId(getActivity(), accountInfo.getMobileTelNo(), accountInfo.getCertificateNo(), null);

                        // openAccoSteps "2" is treated as a failed login even though the server
                        // code was "0000". The listener is told of the failure when auto-login
                        // applies; otherwise the user is sent back to login.
                        if ("2".equals(accountInfo.getOpenAccoSteps())) {
                            postEvent(Utils.jointActionName(this.pageName, ".error"), "func_login");
                            if (canAutoLogin()) {
                                notifyAutoLoginResult(false); //登录失败
                            } else {
                                returnToLogin();
                            }
                        } else {
                            postEvent(Utils.jointActionName(this.pageName, ".ok"), "seat_null");
                            // An id containing "**" is not remembered as the login account.
                            if (!custId.contains("**")) {
                                IfundSPConfig.saveString(getActivity(), "login_account", custId, "login_new");
                            }
                            // 保存用户信息
                            RequestManager2.saveAccountInfo(resultStr);
                            // The raw response is stored unchanged in "login_new" along with the
                            // customer id and mobile number.
                            IfundSPConfig.saveString(getActivity(), "account_info", resultStr, "login_new");
                            IfundSPConfig.saveString(getActivity(), "user_name", accountInfo.getCustId(), "login_new");
                            IfundSPConfig.saveString(getActivity(), "mobile_num", accountInfo.getMobileTelNo(), "login_new");
                            RequestManager2.syncAccount(getActivity(), false);
                            // With a host listener, the listener and finishing the activity
                            // replace the nextAction handling.
                            if (canAutoLogin()) {
                                notifyAutoLoginResult(true);//登录成功
                            } else {
                                proceedAfterLogin();
                            }
                        }
                    }
                } else {
                    postEvent(Utils.jointActionName(this.pageName, ".error"), "func_login");


                    // getString throws when "message" is absent. An empty message, or "null" in
                    // any letter case, becomes the generic tip while the fragment is attached.
                    String message = resultOjb.getString("message");
                    if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                        if (isAdded()) {
                            message = getString(R.string.ifund_ft_response_error_tip);
                        }
                    }
                    showToast(message, false);
                    if (canAutoLogin()) {
                        notifyAutoLoginResult(false);//登录失败
                    } else {
                        returnToLogin();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three must hold: the config flag, a FundTradeActivity host, and a registered listener.
     */
    private boolean canAutoLogin() {
        return ConfigUtil.isAutoLoginEnabled()
                && activity instanceof FundTradeActivity && FundTradeActivity.getOpenAccountResultListener() != null;
    }

    private void notifyAutoLoginResult(boolean result) {
        if (result) {
            FundTradeActivity.getOpenAccountResultListener().onAutoLoginSuccess();//登录成功
        } else {
            FundTradeActivity.getOpenAccountResultListener().onAutoLoginFail();//登录失败
        }
        // The listener is cleared after one report, so it fires once, and the activity is then
        // finished.
        FundTradeActivity.setOpenAccountResultListener((OpenAccountResultListener) null);
        getActivity().finish();
    }

    @Override
    public void onError(Object errorObj, String rqsMark) {
        // A network error only dismisses the dialog and shows a toast. The user stays on this
        // screen and can tap again.
        dismissLoadingDialog();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    private void showLoadingDialog() {
        // The dialog is created lazily. Because dismissing it nulls the field, the next show
        // builds a fresh one.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Dialogs must be touched on the main thread, so calls from other threads are posted to
        // mUiHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                }
            });
        }
    }

    private void proceedAfterLogin() {
        switch (nextAction) {
            case OPEN_INVESTMENT_STYLE:
                // The state changes before the page is launched so that the next onResume goes to
                // goToLogin.
                nextAction = INVESTMENT_STYLE;
                openInvestmentStyle();
                break;
            case LOGIN:
                goToLogin();
                break;
            default:
                break;
        }
    }

    private void goToLogin() {
        // A FundTradeActivity host reopens the trade flow with process and code, then finishes.
        // Any other host shows a LoginFragment in R.id.content flagged "auto_login".
        if (activity instanceof FundTradeActivity) {
            FundTradeHelper.openTradeWithProcess(getActivity(), process, code);
            getActivity().finish();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            LoginFragment loginFragment = new LoginFragment();
            Bundle args = new Bundle();
            args.putString("flag", "auto_login");
            args.putString("process", process);
            args.putString("code", code);
            loginFragment.setArguments(args);
            transaction.replace(R.id.content, loginFragment);
            transaction.commit();
        }
    }

    private void openInvestmentStyle() {
        postEvent(Utils.jointActionName(this.pageName, ".fxcp"), "func_fxcp_index");
        WebViewLauncher.launch(getContext(), 1005);
    }


    private void returnToLogin() {
        Log.d("OpenAccountSuccessFragm", "activity:" + activity);
        // Does nothing once the fragment is detached, since the clearing and navigation both need
        // an activity.
        if (getActivity() != null) {
            FundTradeHelper.clearLoginState();
            FundTradeHelper.clearAccountCache(getActivity());
            // 清除缓存信息
            FundTradeActivity.accountInfo = null;

            FundTradeActivity.sTradeCodeCache = null;

            // A FundTradeActivity host opens the account page for custId, then finishes. Any other
            // host shows a LoginFragment with process "login_myaccount".
            if (activity instanceof FundTradeActivity) {
                FundTradeHelper.openMyAccount(getActivity(), custId);
                getActivity().finish();
            } else {

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                LoginFragment loginFragment = new LoginFragment();
                Bundle args = new Bundle();
                args.putString("process", "login_myaccount");
                args.putString("custId", custId);
                loginFragment.setArguments(args);
                transaction.replace(R.id.content, loginFragment);
                transaction.commit();
            }
        }
    }

}
