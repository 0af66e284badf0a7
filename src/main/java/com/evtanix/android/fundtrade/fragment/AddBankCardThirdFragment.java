/*
 * Runs the SMS-code step of adding a bank card. It shows the phone number the code went to, runs a
 * 60-second resend countdown, takes a six-digit code through a custom keyboard, and submits the
 * card details with that code to the trade-account endpoint. The OpenAccountBean from the
 * arguments supplies the card fields, and AccountInfo supplies the identity, password and risk
 * fields. A Timer sends ticks to a main-looper Handler, which updates the resend label. The submit
 * response is parsed on the UI handler and branches by result code into success, inline warnings
 * or dialogs. "Check again" opens a modify fragment, whose result replaces the bean and restarts
 * this step.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.OpenAccountModifyFragment;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.AddBankManager;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.activity.AddBankActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.InputKeyboard;
import unnamed.NumberUtils;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.TradeAccountRequest;
import unnamed.WebViewLauncher;

/**
 * Describe：填验证码
 */
@SuppressLint("HandlerLeak")
public class AddBankCardThirdFragment extends BaseFragment implements TextWatcher, View.OnClickListener, RequestCallback {

    /**
     * Cached across view recreation, so that returning from the back stack reuses the same
     * inflated views and their state instead of inflating again.
     */
    private View rootView;
    private TextView telContentView = null;//形如：已发送验证到您的手机号 xxx xxxx xxxx
    private EditText checkCodeEdit = null;
    private TextView resendCodeView = null;
    private Button nextStepButton = null;
    private TitleBar titleBar = null;
    private TextView warnTextView = null;//显示验证码错误信息
    private InputKeyboard securityKeyboard = null;
    private TextView notReceiveCodeView = null;//收不到验证码
    private ImageView clearCodeView;
    /**
     * Null whenever no countdown is running; stopCountdown cancels it and sets it back to null, so
     * startCountdown knows to create a new one.
     */
    private Timer countdownTimer = null;
    /**
     * Seconds left before resend is allowed. The handler decrements it before displaying, so
     * starting at 60 the first tick shows 59.
     */
    private int countdownSeconds = 60;

    //用于提交的openAccountBean
    private OpenAccountBean openAccountBean;
    /**
     * Used only to request a new SMS code; the final submit goes through RequestManager2 instead.
     */
    private TradeAccountRequest tradeRequest;

    /**
     * Stores the bean under "open_account_bean", the same key read by initArguments and written
     * back by onActivityResult and onBackPressed.
     */
    public static AddBankCardThirdFragment newInstance(OpenAccountBean accountBean) {
        Bundle args = new Bundle();
        AddBankCardThirdFragment fragment = new AddBankCardThirdFragment();
        args.putParcelable("open_account_bean", accountBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the view is built, because resetState in onCreateView reads
        // openAccountBean to show the phone tip.
        initArguments();
        setPageName();
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            openAccountBean = (OpenAccountBean) BundleUtil.getParcelable(arguments, "open_account_bean");
        }
        tradeRequest = new TradeAccountRequest(getActivity());
    }

    private void setPageName() {
        // This name is the prefix for every event posted from this page, such as pageName +
        // ".recode" or ".next".
        pageName = "myzichan_card_yzcode";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment comes back from the back stack, the old view is detached from its
        // previous parent, since a view can have only one parent. The keyboard is rebuilt because
        // onDestroyView released it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            initKeyboard();
            return rootView;
        }
        rootView = inflater.inflate(R.layout.ifund_ft_open_account_third, container, false);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        telContentView = (TextView) rootView.findViewById(R.id.ft_open_account_tel_content);
        checkCodeEdit = (EditText) rootView.findViewById(R.id.ft_open_account_checkcode_edit);
        resendCodeView = (TextView) rootView.findViewById(R.id.ft_open_account_resend_checkcode);
        nextStepButton = (Button) rootView.findViewById(R.id.ft_open_account_next_step);
        warnTextView = (TextView) rootView.findViewById(R.id.warn_text);
        notReceiveCodeView = (TextView) rootView.findViewById(R.id.not_receive_code);
        clearCodeView = (ImageView) rootView.findViewById(R.id.ft_open_account_checkcode_iv_code_clear);

        resendCodeView.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        notReceiveCodeView.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
        // The tag tells the bound InputKeyboard to offer numeric input for the code field.
        checkCodeEdit.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);
        initKeyboard();
        checkCodeEdit.addTextChangedListener(this);
        // Resend stays disabled until the countdown started by resetState reaches zero.
        resendCodeView.setClickable(false);
        resetState();
        setLeftButtonListener();
        return rootView;
    }

    private void initKeyboard() {
        securityKeyboard = new InputKeyboard(getActivity());
        securityKeyboard.bindEditText(checkCodeEdit);
        securityKeyboard.hide();
    }

    private void setLeftButtonListener() {
        titleBar.setLeftBtnOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hides the system soft keyboard before popping. Unlike onBackPressed,
                        // this path does not send the bean back to the target fragment.
                        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        getFragmentManager().popBackStack();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Resend restarts the countdown, reveals the "cannot receive" link and clears any typed
        // code, which disables Next through afterTextChanged.
        if (id == R.id.ft_open_account_resend_checkcode) {
            postEvent(Utils.jointActionName(pageName, ".recode"));
            resendCode();
            notReceiveCodeView.setVisibility(View.VISIBLE);
            checkCodeEdit.setText("");
        } else if (id == R.id.ft_open_account_next_step) {
            onNextClick(v);
        } else if (id == R.id.not_receive_code) {
            postEvent(Utils.jointActionName(pageName, ".des"));
            showCannotReceiveDialog();
        } else if (v == clearCodeView) {
            checkCodeEdit.setText("");
        }
    }

    /**
     * Used on first display and again after the modify screen returns a new bean. It refreshes the
     * phone tip, restarts the 60-second countdown, disables Next and clears the code.
     */
    private void resetState() {
        showTelTip();
        resetResendCodeState();
        setNextButtonEnabled(false);
        checkCodeEdit.setText("");
    }

    private void showTelTip() {
        // With no bean or an empty phone number the tip text is left unchanged.
        if (openAccountBean == null || TextUtils.isEmpty(openAccountBean.getBankTel())) {
            return;
        }
        String bankTel = openAccountBean.getBankTel();
        // Spaces are inserted at positions 3 and then 8, so "13812345678" becomes "138 12345678"
        // and then "138 1234 5678". The number must have at least 7 characters, or the second
        // insert throws.
        StringBuilder tel = new StringBuilder(bankTel);
        tel.insert(3, " ");
        tel.insert(8," ");
        String contentTel = getString(R.string.ifund_code_send_to_phone, tel.toString());
        //更改颜色
        String fullText = contentTel;
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getActivity(), R.style.text_size_30_text_color_fe5d4e);
        // Styles everything from character 8 of the formatted resource string to its end with the
        // highlight appearance.
        ssb.setSpan(textAppearanceSpan, 8, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        telContentView.setText(ssb);
    }

    /**
     * Background and enabled state change together, so a disabled button always shows the grey
     * drawable.
     */
    private void setNextButtonEnabled(boolean isEnabled) {
        nextStepButton.setBackgroundResource(isEnabled ? R.drawable.ifund_fe5d4e_selector_normal
                : R.drawable.ifund_d6d6d6_selector_normal);
        nextStepButton.setEnabled(isEnabled);
    }

    private void resetResendCodeState() {
        countdownSeconds = 60;
        startCountdown();
    }

    /**
     * The first tick fires immediately, then once per second. Ticks run on the timer thread, so
     * they are only messages; the Handler does the UI work on the main thread. If a timer already
     * exists, another task is scheduled on it.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer("forgetpassword_checkcode");
        }
        countdownTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        Message m = new Message();
                        m.what = 0;
                        countdownHandler.sendMessage(m);
                    }
                },
                0,
                1000
        );
    }

    /**
     * Timer.cancel discards every task scheduled on that timer, so this ends all pending countdown
     * ticks at once.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Bound to the main looper, so label updates run on the UI thread even though the ticks come
     * from the Timer thread.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                //是否给获验证码的按钮重新赋值
                countdownSeconds--;
                // While seconds remain, the label shows the remaining count in grey and cannot be
                // clicked. At zero or below, the label turns dark and clickable, and the timer is
                // stopped.
                if (countdownSeconds > 0) {
                    resendCodeView.setClickable(false);
                    resendCodeView.setTextColor(getResources().getColor(R.color.ifund_color_999999));
                    resendCodeView.setText(
                            getString(R.string.ifund_request_again, countdownSeconds)
                    );
                } else {
                    resendCodeView.setClickable(true);
                    resendCodeView.setTextColor(getResources().getColor(R.color.ifund_color_323232));
                    resendCodeView.setText(getString(R.string.ifund_request_again_text));
                    stopCountdown();
                }
            }
        }
    };

    private void resendCode() {
        // With no connection only a toast is shown, and the countdown and request are skipped, so
        // resend stays clickable.
        if (!Utils.isConnected(getActivity())) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        } else {
            resetResendCodeState();
            requestSmsCode();
        }
    }

    /**
     * 重新请求短信验证码
     */
    private void requestSmsCode() {
        // The request sends the current bean; a result code of "0000" counts as success, and any
        // other code shows the server message. Unparseable JSON is only logged.
        tradeRequest.sendCheckCode(openAccountBean, new TradeAccountRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) return;
                try {
                    JSONObject json = new JSONObject(response);
                    String code = JsonUtils.optCode(json);
                    String message = JsonUtils.optMessage(json);
                    if ("0000".equals(code)) {
                        showToast("√验证码已重新发送", false);
                    } else {
                        if (!isAdded()) return;
                        showToast(message, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isAdded()) return;
                showToast(getString(R.string.ifund_ft_request_error_tip), false);
                // Setting 0 and scheduling a tick makes the next tick decrement to -1, which takes
                // the else branch, re-enabling resend immediately and cancelling the whole timer,
                // including the countdown started by resendCode.
                countdownSeconds = 0;
                startCountdown();
            }
        });
    }

    /**
     * The dialog can be closed only by its buttons; the positive button dials the support number
     * through WebViewLauncher.
     */
    private void showCannotReceiveDialog() {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.ifund_can_not_receive_code))
                .setContentText(getString(R.string.ifund_can_not_receive_code_reason))
                .setNegativeButton(getString(R.string.ifund_ft_know), null)
                .setPositiveButton(getString(R.string.ifund_contact_service), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WebViewLauncher.callPhone((Activity) getActivity(),
                                "4000-000-000");
                    }
                })
                .create()
                .show();
    }

    /*
     * 下一步
     */
    private void onNextClick(View view) {
        if (!isAdded()) return;
        // Next is enabled only when the field holds exactly six characters; trimming guards
        // against stray whitespace.
        String smsCode = checkCodeEdit.getText().toString().trim();
        submitBankCard(smsCode);
    }

    private void submitBankCard(String smsCode) {

        // An empty code submits nothing and shows no message.
        if (Utils.isTextNull(smsCode)) {
            return;
        }

        if (!isAdded()) return;

        // Prefers the static AccountInfo held by FundTradeActivity and falls back to
        // FundTradeHelper when that is null.
        AccountInfo accountInfo = FundTradeActivity.accountInfo;
        if (accountInfo == null) {
            accountInfo = FundTradeHelper.getAccountInfo(getActivity());
        }

        // The card, holder and identity fields form a nested JSON object. It is sent as a string
        // in the "rsPayConnectDTO" parameter, next to userId and the SMS code.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("identityTypeInBank", accountInfo.getCertificateType());
            requestJson.put("identityNoInBank", accountInfo.getCertificateNo());
            requestJson.put("bankCode", openAccountBean.getBankCode());
            requestJson.put("bankName", openAccountBean.getBankName());
            requestJson.put("bankAccount", openAccountBean.getBankIdCard());
            // The province comes from the device location held by RequestManager2, while the city
            // comes from the bean.
            requestJson.put("branchProvince", RequestManager2.getLocationInfo().province);
            requestJson.put("branchCity", openAccountBean.getCityName());
            requestJson.put("capitalMethod", openAccountBean.getCapitalMethod());
            requestJson.put("bankAccountName", openAccountBean.getName());
            requestJson.put("bankMP", openAccountBean.getBankTel());
            requestJson.put("tradePassword", accountInfo.getTradePassword());
            requestJson.put("clientRiskRate", accountInfo.getClientRiskRate());
            requestJson.put("operator", Utils.getOperatorId(getActivity()));
            requestJson.put("thsBranchCode", openAccountBean.getBankPre());

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", FundTradeHelper.getUserId(getActivity()));
            params.put("SMSRandom", smsCode);
            params.put("rsPayConnectDTO", requestJson.toString());

            String url = Utils.getIfundTradeUrl("/rs/tradeacc/addTradeAccAllChannel");
            RequestParams requestParams = new RequestParams();
            requestParams.url = url;
            requestParams.method = 1;
            requestParams.requestType = 100;
            requestParams.params = params;
            // The blocking progress dialog is shown before the request starts. onError and onData
            // each dismiss it first, whatever the outcome.
            showTradeProcessDialog(getString(R.string.ifund_ft_forget_password_check_smscode_str)
                    , getString(R.string.ifund_ft_do_not_close_widow));
            // This fragment is the callback, so the result arrives in onError or onData.
            RequestManager2.request(requestParams, this, getActivity(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object o, String s) {
        dismissTradeProcessDialog();
        if (!isAdded()) return;
        showToast(getString(R.string.ifund_ft_request_error_tip), false);
    }

    @Override
    public void onData(final byte[] bytes, final String s) {
        dismissTradeProcessDialog();
        if (bytes == null) {
            showResponseError();
        } else {
            // Parsing and every UI branch are posted to the inherited mUiHandler instead of
            // running in the callback thread.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleAddResponse(bytes,s);
                }
            });
        }
    }

    private void showResponseError() {
        if (!isAdded()) return;
        showToast(getString(R.string.ifund_ft_response_error_tip), false);
    }

    private void handleAddResponse(final byte[] bytes, final String s) {
        // Decodes the bytes with the platform default charset. Missing "code" or "message" keys
        // throw JSONException, which is only logged, so no feedback is shown.
        String result = new String(bytes);
        if (result != null) {
            try {

                JSONObject resultObj = new JSONObject(result);
                String code = resultObj.getString("code");
                String message = resultObj.getString("message");
                // A result code of "0000" means the card was added. The code "8997" means a wrong
                // SMS code, and "8996" means an expired one; these two only set the inline
                // warning. Another failure whose message matches the "function not opened" text,
                // for bank code "013", offers online-payment activation. Anything else shows the
                // server message with contact and check-again options.
                if ("0000".equals(code)) {
                    //添加银行卡成功
                    FundTradeActivity.bankCardCount = "" +
                            (NumberUtils.parseInt(FundTradeActivity
                                    .bankCardCount) + 1);
                    // The static card count and the account cache are updated before the isAdded
                    // check, so they change even if the view is already gone. For example, a count
                    // of "2" becomes "3".
                    FundTradeHelper.clearAccountCache();
                    if (!isAdded()) return;
                    postEvent(Utils.jointActionName(pageName, ".next"), "myzichan_card");
                    showToast(getString(R.string.ifund_add_bank_success), false);
                    // Listeners are notified before this screen closes, so they are informed even
                    // when finishAddBank ends the activity.
                    notifyAddSuccess();
                    finishAddBank();
                } else if ("8997".equals(code)) {
                    //短信验证码错误
                    if (!isAdded()) return;
                    warnTextView.setText(
                            getString(R.string.ifund_ft_forget_password_check_sms_error)
                    );
                    postEvent(Utils.jointActionName(pageName, ".error"));
                } else if ("8996".equals(code)) {
                    //短信验证码过期或超时
                    if (!isAdded()) return;
                    warnTextView.setText(
                            getString(R.string.ifund_ft_forget_password_check_sms_timeout)
                    );
                    postEvent(Utils.jointActionName(pageName, ".error"));
                } else if (getString(R.string.ifund_not_open_this_function).equals(message) && "013".equals(openAccountBean.getBankCode())) {
                    //没有开通该项功能
                    if (!isAdded()) return;
                    DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                                     .setCancelable(false)
                                     .setCanceledOnTouchOutside(false)
                                     .setTitle(getString(R.string.ifund_not_open_net_pay))
                                     .setContentText(getString(R.string.ifund_open_then_band_card))
                                     .setNegativeButton(getString(R.string.ifund_change_card), new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                         }
                                     })
                                     .setPositiveButton(getString(R.string.ifund_to_open), new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             // Opens the online-payment page built from the
                                             // hangqing base URL, with an empty title.
                                             WebViewLauncher.openWebPage((Activity) getActivity(), "",
                                                     Utils.getIfundHangqingUrl("/ifundapp_app/public/payOnline/dist/index.html"));
                                             dialog.dismiss();
                                         }
                                     })
                                     .create()
                                     .show();
                } else {
                    //其他错误
                    if (!isAdded()) return;
                    postEvent(Utils.jointActionName(pageName, ".error"));
                    DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                            .setTitle(message)
                            .setNegativeButton(getString(R.string.ifund_contact_service), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    postEvent(Utils.jointActionName(pageName, ".error" + ".kefu"));
                                    WebViewLauncher.callPhone((Activity) getActivity(),
                                            "4000-000-000");
                                }
                            })
                            .setPositiveButton(getString(R.string.ifund_check_again), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears the code before opening the modify screen, so no
                                    // stale code is kept while the user edits the card details.
                                    checkCodeEdit.setText("");
                                    dialog.dismiss();
                                    postEvent(Utils.jointActionName(pageName, ".error" + ".check"));
                                    openModifyAccount();
                                }
                            })
                            .create()
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the content container with a modify screen that works on a clone of the bean. This
     * fragment is its target with request code 1000, and the "checkAgain" entry lets back return
     * here.
     */
    private void openModifyAccount() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = OpenAccountModifyFragment
                .newInstance(openAccountBean.getClone(), 1003, pageName);
        fragment.setTargetFragment(this, 1000);
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack("checkAgain");
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 with RESULT_OK is handled. It replaces the bean with the edited
        // one and restarts the step, so the new phone number is shown and the countdown starts
        // again.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            openAccountBean = data.getParcelableExtra("open_account_bean");
            resetState();
        }
    }

    /**
     * In plugin mode the real activity is the plugin behind the proxy, so the AddBankActivity test
     * checks that instead of the proxy. For both modes, a dedicated AddBankActivity is finished.
     * Otherwise, if the back stack has a "bankManager" entry, it is popped along with that entry,
     * and as a last resort the activity is finished.
     */
    private void finishAddBank() {
        if(DynamicLoadHelper.isPluginMode()){
            if(DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) getActivity()) instanceof AddBankActivity){
                getActivity().finish();
            }
            else if (Utils.isFragmentBackStackhaveSpecificFragment(getFragmentManager(), "bankManager"))
                getFragmentManager().popBackStack("bankManager", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            else
                getActivity().finish();
        }else{
            if(getActivity() instanceof AddBankActivity){
                getActivity().finish();
            }
            else if (Utils.isFragmentBackStackhaveSpecificFragment(getFragmentManager(), "bankManager"))
                getFragmentManager().popBackStack("bankManager", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            else
                getActivity().finish();
        }
    }

    /**
     * 通知银行卡信息更新
     */
    private void notifyAddSuccess() {
        // Notifies the AddBankManager singleton with a JSON object whose addCode is "0000",
        // matching the server's success code.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("addCode", "0000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AddBankManager.getInstance().onAddSuccess(jsobj);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only hides the custom keyboard and is consumed.
        if (securityKeyboard.isShowing()) {
            securityKeyboard.hide();
            return true;
        }
        // With entries on the back stack, the bean is returned to the target fragment as RESULT_OK
        // before popping. This needs a target fragment to have been set by whoever added this one.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            ActionTracker.onEvent(pageName + ".fanhui");
            Intent data = new Intent();
            data.putExtra("open_account_bean", openAccountBean);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no tick reaches views that are being torn down. The keyboard is
        // released here and rebuilt in onCreateView if the view is reused.
        stopCountdown();
        securityKeyboard.release();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Next is enabled only at exactly six characters. For example, five or seven digits keep
        // it disabled, and the grey background shows.
        int length = s.length();
        boolean isEnabled = length == 6;
        setNextButtonEnabled(isEnabled);

        // The clear icon is shown only while the field has text, so clearing the field also hides
        // it.
        int visibility = Utils.isEmpty(checkCodeEdit.getText().toString()) ? View.GONE : View.VISIBLE;
        clearCodeView.setVisibility(visibility);
    }
}
