/*
 * Screen for changing the mobile number on a trade account, gated by a server-checked trade
 * password. Creating the view opens a modal password dialog, and only a server reply with code
 * "0000" stores the password in mPasswordStr and closes it. The user then asks for an SMS code,
 * which starts a one-second countdown on the resend label, and types the new number and code; the
 * confirm button is enabled only while both are present and the number passes the format check.
 * Confirm sends the account JSON, the code and the password, and on success onData rewrites the
 * cached user info and the shared account info before leaving.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.contentview.DialogContentViewUtil;
import com.evtanix.android.bank.util.dialog.contentview.SolidIncomeInputPasswordView;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * Acts as its own TextWatcher for both inputs, its own click listener for three views, and the
 * RequestCallback for the confirm request only; the SMS request uses a separate anonymous
 * callback.
 */
public class ModifyPhoneNumFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener, RequestCallback {

    private TitleBar mTitleBar;
    private EditText mPhoneNumET;
    private EditText mVerificationCodeET;
    private TextView mReSendCodeBtn;
    private Button mComfirmBtn;

    /**
     * Plain password accepted by the server check; it stays null until the dialog's check succeeds
     * and is passed through PasswordEncryptor again in checkScanInfo.
     */
    private String mPasswordStr;

    /**
     * Seconds left before the resend label turns clickable again; reset to MAX_TIMER_COUNT on each
     * resend, and forced to 0 when the SMS request fails so the next tick ends the countdown.
     */
    private int mCurrentTimeCount = MAX_TIMER_COUNT;
    private static final int HANDLE_REFRESH_TIMER = 0;
    private static final int MAX_TIMER_COUNT = 60;

    /**
     * Form key for the new number in the SMS request.
     */
    private final static String CHECK_MOBILE_TEL_NO = "checkMobileTelNo";
    /**
     * Form key whose value is the whole account JSON object serialized as one string.
     */
    private final static String UPDATE_CUSACCON_INFO_DTO = "updateCustAccoInfoDTO";
    private final static String SMS_RANDOM = "SMSRandom";
    private final static String EMIALL_ADDRESS = "emailAddress";
    private final static String MOBILE_TEL_NO = "mobileTelNo";
    private final static String THS_ACCOUNT = "thsAccount";
    private final static String TRADE_PWD = "tradePassword";
    private final static String CUST_ID = "custId";



    /**
     * A reply counts as success only when its code field equals "0000" exactly.
     */
    private final static String CODE = "code";
    private final static String MESSAGE = "message";
    private final static String SUCCUESS_CODE = "0000";

    /**
     * Request tag for the password-check StringRequest; only its identity matters, and a fresh one
     * is made each time the view is created.
     */
    private Object tag;

    /**
     * Bound to the main looper so the countdown's label updates run on the UI thread; a
     * HANDLE_REFRESH_TIMER message updates the label the same way one runnable tick does.
     */
    private Handler handler = new Handler(Looper
            .getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_REFRESH_TIMER) {
                mCurrentTimeCount--;
                if (mCurrentTimeCount > 0) {
                    mReSendCodeBtn.setClickable(false);
                    mReSendCodeBtn.setText(mCurrentTimeCount + getResources().getString(
                            R.string.ifund_fund_resent));
                    mReSendCodeBtn.setTextColor(getResources().getColor(R.color.ifund_color_666666));
                } else {
                    mReSendCodeBtn.setClickable(true);
                    mReSendCodeBtn.setText(getResources().getString((R.string
                            .ifund_fund_did_not_receive_verification_code)));
                    mReSendCodeBtn.setTextColor(getResources().getColor(R.color.ifund_color_01a2fc));
                    handler.removeCallbacks(timerRunable);
                }
            }
        };
    };
    /**
     * One countdown tick: it decrements before testing, so from 60 the first tick shows 59, and
     * the sixtieth tick reaches 0 and restores the clickable "did not receive" label.
     */
    Runnable timerRunable = new Runnable() {

        @Override
        public void run() {
            mCurrentTimeCount--;
            if (mCurrentTimeCount > 0) {
                mReSendCodeBtn.setClickable(false);
                mReSendCodeBtn.setText(mCurrentTimeCount + getResources().getString(
                            R.string.ifund_fund_resent));
                mReSendCodeBtn.setTextColor(getResources().getColor(R.color.ifund_color_666666));
                // Re-posting itself is what keeps the countdown going; the else branch never
                // re-posts, so the chain ends there.
                handler.postDelayed(this, 1000);
            } else {
                mReSendCodeBtn.setClickable(true);
                mReSendCodeBtn.setText(getResources().getString(
                            R.string.ifund_fund_did_not_receive_verification_code));
                mReSendCodeBtn.setTextColor(getResources().getColor(R.color.ifund_color_01a2fc));
                handler.removeCallbacks(timerRunable);
            }
        }
    };
    /**
     * Number captured when confirm is sent; onData saves this rather than the field's current
     * text, so edits made while waiting don't change what is stored.
     */
    private String phoneNumStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ifund_fragment_modify_phone_number, null);

        // The tag is created before initView opens the password dialog, so any check request sent
        // from that dialog carries a non-null tag.
        initData();
        initView(rootView);
        // The dialog's click handlers read pageName when tapped, so setting it after initView
        // still gives them the value.
        initPageName();
        return rootView;
    }

    private void initPageName() {
        pageName = "per_resetphone";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_capital_mobile");
        Utils.hideSoftInput(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the countdown no longer touches the label after the fragment
        // is destroyed.
        handler.removeCallbacks(timerRunable);
    }

    private void initData() {
        tag = new Object();
    }

    private void initView(View rootView) {
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        mTitleBar.setLeftBtnOnClickListener(this);
        mPhoneNumET = (EditText) rootView.findViewById(R.id.phone_num_scan);
        mVerificationCodeET = (EditText) rootView.findViewById(R.id.ft_verification_code_edit);
        mReSendCodeBtn = (TextView) rootView.findViewById(R.id.ft_forget_password_resend_checkcode);
        mComfirmBtn = (Button) rootView.findViewById(R.id.comfirm_btn);
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // Caps input at 11 characters; whether the number is valid is still decided by
        // Utils.isPhonenumber.
        mPhoneNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        mReSendCodeBtn.setOnClickListener(this);
        mComfirmBtn.setOnClickListener(this);
        mPhoneNumET.addTextChangedListener(this);
        mVerificationCodeET.addTextChangedListener(this);
        mTitleBar.setLeftBtnOnClickListener(this);

        // Stays disabled until afterTextChanged sees a valid number and a non-empty code.
        mComfirmBtn.setEnabled(false);

        // The password dialog opens on every view creation; the screen beneath is usable only
        // after a successful check, and Cancel leaves the page.
        showPasswordDialog();
    }


    private void showPasswordDialog() {
        final SolidIncomeInputPasswordView view = DialogContentViewUtil.getCheckPasswordView(getActivity());
        final EditText passwordEdit = view.getEditText();
        final TextView title = view.getTitle();
        title.setText(getString(R.string.ifund_ft_input_password));
        DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus and keyboard are posted to mUiHandler so they run after the dialog has
                // finished showing.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.requestFocus();
                        Utils.showKeyboard();
                    }
                });
            }
        };
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setNegativeButton(getString(R.string.ifund_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel logs the event, hides the keyboard and closes the dialog, then
                        // onBackPressed leaves the screen, since nothing here works without a
                        // checked password.
                        postEvent(Utils.jointStrSyc(pageName, ".pwd.no"), "per_security");
                        Utils.closeKeyBoard(getContext(), passwordEdit);
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .setPositiveButton(getString(R.string.ifund_ok_str), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissal is left to checkPasswordValid, which only dismisses after the
                        // server accepts the password; otherwise a toast appears and the user can
                        // retry.
                        postEvent(Utils.jointStrSyc(pageName, ".pwd.yes"));
                        checkPasswordValid(passwordEdit.getText().toString(), dialog, passwordEdit);
                    }
                })
                .setOnShowListener(showListener)
                .setContentView(view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create().show();
    }

    private void checkPasswordValid(final String passwordStr, final DialogInterface dialog, final TextView passwdEdit){
        // Offline, a toast is shown and nothing is sent, leaving the dialog open.
        if (!Utils.isNetWorkAvailable(getContext())){
            showToast(getString(R.string.ifund_network_not_connect), true);
            return;
        }
        // The customer id goes into the path, and the password goes into the query only after
        // PasswordEncryptor.encrypt and upper-casing with the default locale.
        String url = Utils.jointStrUnSyc(Utils.getIfundTradeUrl("/rs/trade/chkpassword/" + FundTradeHelper.getCustId(getContext()) + "/beforebuy"), "?", "password", "=", PasswordEncryptor.encrypt(passwordStr).toUpperCase(Locale.getDefault()));
        url = Utils.appendKeys(url, getContext());
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is treated as an error; the dialog stays open.
                if (TextUtils.isEmpty(response)){
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // optString yields "" for a missing code, so a reply without one is
                        // treated as a failure.
                        if (jsonObject.optString(CODE).equals(SUCCUESS_CODE)){
                            // Kept for the confirm request, which needs the password again.
                            mPasswordStr = passwordStr;
                            Utils.closeKeyBoard(getContext(), passwdEdit);
                            dialog.dismiss();

                        }else{
                            showToast(jsonObject.optString(MESSAGE), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
                // first or the "network not well" branch would catch it too.
                if (error instanceof NoConnectionError) {
                    showToast(getString(R.string.ifund_time_out), false);
                } else if (error instanceof NetworkError) {
                    showToast(getString(R.string.ifund_network_not_well), false);
                } else {
                    showToast(error.toString(), false);
                }
            }
        });

        stringRequest.setTag(tag);
        // Sent as a GET through the shared queue; success and failure come back to the two
        // listeners above.
        RequestManager2.getInstance().add(stringRequest);

    }

    /**
     * 定时器控制验证码发送
    
     */
    private void setTimerForCode() {
        // The first tick runs one second later; each tick then schedules the next itself.
        handler.postDelayed(timerRunable, 1000);
    }

    /**
     * 重发验证码
    
     */
    private void reSendCode() {
        // The checks run in order: connectivity, then an empty number, then the number's format;
        // only when all pass is a code requested.
        if (!Utils.isConnected(getActivity())) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        } else {
            String phoneNum = mPhoneNumET.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast(getString(R.string.ifund_ft_open_account_tel_empty_str), true);
            } else if (!Utils.isPhonenumber(phoneNum)) {
                showToast(getString(R.string.ifund_ft_tip_mobile_number_error), true);
            } else {
                mCurrentTimeCount = MAX_TIMER_COUNT;
                mReSendCodeBtn.setClickable(false);
                // Removing any pending tick before posting a new one stops two chains from
                // decrementing the same counter, which would halve the countdown.
                handler.removeCallbacks(timerRunable);
                setTimerForCode();
                // The countdown starts before the request goes out; a failed request cuts it short
                // in onError.
                sendPhoneCodeRequest();
            }
        }
    }

    /**
     * 发送获取手机验证码请求
    
     */
    private void sendPhoneCodeRequest() {
        String phoneNum = mPhoneNumET.getText().toString();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Only the new number is sent; the reply body is ignored because onData does nothing, so
        // success is silent.
        paramsMap.put(CHECK_MOBILE_TEL_NO, phoneNum);

        String url = Utils.getIfundTradeUrl("/rs/tradeacc/modifymobile/get/sms");
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.method = 0;
        requestParams.requestType = 100;
        requestParams.params = paramsMap;

        RequestManager2.sendRequest(requestParams, new RequestCallback() {

            @Override
            public void onData(byte[] content, String url) {
               
            }

            @Override
            public void onError(Object toastId, String url) {
                if (isAdded()) {
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                    // Setting 0 and scheduling a tick makes that tick decrement to -1, take the
                    // else branch and make the resend label clickable again after about a second.
                    mCurrentTimeCount = 0;
                    setTimerForCode();
                }
            }

        }, getActivity(), false);

    }

    private boolean isAllInfoFillIn() {
        String phoneNumStr = mPhoneNumET.getText().toString();
        String verificationCodeStr = mVerificationCodeET.getText().toString();

        // The number must pass the format check, but the code only has to be non-empty.
        return (Utils.isPhonenumber(phoneNumStr) && !TextUtils.isEmpty(verificationCodeStr));
    }

    private void checkScanInfo() {
        // An empty customer id or account id is sent as the literal text "null".
        String custId = TextUtils.isEmpty(FundTradeHelper.getCustId(getActivity())) ? "null" : FundTradeHelper.getCustId(getActivity());
        String thsAccount = TextUtils.isEmpty(SynchronizeFundUtil.getThsUserId(getActivity())) ? "null" : SynchronizeFundUtil.getThsUserId(getActivity());
        String phoneNum = mPhoneNumET.getText().toString();

        //非空验证
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(getString(R.string.ifund_ft_open_account_tel_empty_str), true);
            return;
        } else if (!Utils.isPhonenumber(phoneNum)) {
            showToast(getString(R.string.ifund_ft_tip_mobile_number_error), true);
            return;
        }
        String verificationCode = mVerificationCodeET.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            showToast(getString(R.string.ifund_ft_forget_password_check_phone_checkcode), true);
            return;
        }

        // Saved before sending, because onData writes it into the cache and account info on
        // success.
        phoneNumStr = phoneNum;
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            JSONObject object = new JSONObject();
            object.put(CUST_ID, custId);
            object.put(EMIALL_ADDRESS, "");
            // Uses the password stored by the dialog check, processed the same way as in the check
            // URL.
            object.put(TRADE_PWD, PasswordEncryptor.encrypt(mPasswordStr).toUpperCase(Locale.getDefault()));
            object.put(MOBILE_TEL_NO, phoneNum);
            object.put(THS_ACCOUNT, thsAccount);
            // The account object travels as one JSON string inside a form field, next to the SMS
            // code.
            paramsMap.put(UPDATE_CUSACCON_INFO_DTO, object.toString());
            paramsMap.put(SMS_RANDOM, verificationCode);

            String url = Utils.getIfundTradeUrl("/rs/tradeacc/modifymobile/verify/sms");
            RequestParams requestParams = new RequestParams();
            requestParams.url = url;
            requestParams.method = 1;
            requestParams.requestType = 100;
            requestParams.params = paramsMap;

            // Passing this routes the reply to the fragment's own onData and onError.
            RequestManager2.sendRequest(requestParams, this, getActivity(), true);

        } catch (JSONException e) {
            // A JSONException can only come from building the object; it is logged and nothing is
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comfirm_btn:
                checkScanInfo();
                break;
            case R.id.ft_forget_password_resend_checkcode:
                reSendCode();
                // The code field is cleared on every resend tap, even when reSendCode stops at a
                // validation toast; the cleared text makes afterTextChanged disable confirm.
                mVerificationCodeET.setText("");//重新发送验证码时将验证数据置为空
                break;
            case R.id.left_btn:
                // Hides the keyboard of whichever view has focus before leaving.
                View view = getActivity().getCurrentFocus();
                Utils.closeKeyBoard(getActivity(), view);
                onBackPressed();
                
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Logs the back action, then picks how to leave: a FundTradeActivity host is finished;
        // otherwise, with two or more back-stack entries the top one is popped, and with one or
        // none the activity is finished.
        ActionTracker.track(pageName + ".fanhui");
        Activity activity = getActivity();
        if(DynamicLoadHelper.isDynamicLoad()){
            // When dynamic loading is on, the host is treated as a DLFragmentActivityProxy and
            // resolved to its actual activity before the instanceof test.
            activity = (Activity) DynamicLoadHelper.getActualActivity((DLFragmentActivityProxy) activity);
        }
        if (activity instanceof FundTradeActivity) {
            getActivity().finish();
        } else {
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
        // Always reports the back press as handled.
        return true;
    }


    @Override
    public void onData(byte[] content, String url) {
      // Handles the confirm reply; a null body only shows a toast if the fragment is still
      // attached.
      if (content == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else {
            try {
                // The body is decoded as UTF-8 and parsed only while the fragment is attached, so
                // a late reply after detaching is dropped.
                String jsonStr = new String(content, "utf-8");
                if (isAdded()) {
                    JSONObject object = new JSONObject(jsonStr);
                    String retcode = object.optString(CODE);
                    final String retmsg = object.optString(MESSAGE);
                    // An empty message shows a generic error toast, but the code is still checked
                    // below.
                    if (TextUtils.isEmpty(retmsg)) {
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    }
                    
                    if (SUCCUESS_CODE.equals(retcode)) {
                        showToast(retmsg, true);
                        String account = FundTradeActivity.accountInfo.getMobileTelNo();
                        // String.replace swaps every occurrence of the old number's text in the
                        // cached JSON string, not just one field, then the result is saved back.
                        String accountJson = (RequestManager2.getCachedUserInfo()).replace(account, phoneNumStr);
                        RequestManager2.saveCachedUserInfo(accountJson);
                        // The shared account info is updated too, so screens reading it see the
                        // new number after this one closes.
                        FundTradeActivity.accountInfo.setMobileTelNo(phoneNumStr);
                        onBackPressed();
                    } else {
                        showToast(retmsg, true);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Upload progress is not used here.
     */
    public void onProgress(int arg0, String arg1) {

    }

    @Override
    public void onError(Object arg0, String arg1) {
        // Covers only the confirm request; the inputs and button state are left as they were so
        // the user can resubmit.
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit in either field, so the button always reflects the current
        // contents of both.
        if (isAllInfoFillIn()) {
            mComfirmBtn.setEnabled(true);
        } else {
            mComfirmBtn.setEnabled(false);
        }
    }

}
