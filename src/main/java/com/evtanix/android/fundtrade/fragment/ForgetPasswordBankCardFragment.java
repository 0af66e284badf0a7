/*
 * Runs the bank-card step of password recovery: the user types a card number, the number is
 * checked locally and then verified by the server, and on success the next page opens. Typing
 * drives afterTextChanged, which toggles the clear icon and the next button. A click on next goes
 * through onNextClicked, verifyBankCard and requestBankCardVerify, and the reply comes back
 * through onData or onError. The customer data read from the arguments in onCreate is carried
 * forward, unchanged, into the bundle for ForgetPasswordCheckPhoneFragment.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.FormatEditText;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * 忘记密码 第二步 验证银行卡page
 */
public class ForgetPasswordBankCardFragment extends BaseFragment implements TextWatcher,
        View.OnFocusChangeListener, RequestCallback {
    /**
     * Assigned in onCreateView; the text watcher, focus listener and clear icon all act on it.
     */
    private FormatEditText bankCardEdit = null; // 银行卡编辑框
    private ImageView cancelImage = null; // 清除银行卡图标
    private Button nextButton = null; // 下一步
    private View rootView = null;
    private TitleBar titleBar;
    /**
     * The five fields below are filled from the fragment arguments and later copied into the next
     * page's bundle, so the keys used here must match the keys that page reads.
     */
    private String phoneNumber = null;
    private String custId = null;
    private String userName = null;
    private String idCard = null;
    private String process = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity ac = getActivity();
        // Under dynamic loading, getActivity() returns the proxy, so the host activity is looked
        // up before the type test below.
        if (DynamicLoadHelper.isDynamicLoad()) {
            ac = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) ac);
        }


        // When the host is not a FundTradeActivity, FundTradeHelper.openModule is called with that
        // activity.
        if (!(ac instanceof FundTradeActivity)) {
            FundTradeHelper.openModule(Integer.valueOf(8), ac);
        }
        loadArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across back-stack returns. It is detached from its old
        // parent first, because adding a view that still has a parent throws
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.ifund_ft_forget_password_bankcard, container, false);
        titleBar = (TitleBar)rootView.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        bankCardEdit = (FormatEditText) rootView.findViewById(R.id.ft_forget_password_bankcard_edit);
        cancelImage = (ImageView) rootView
                .findViewById(R.id.ft_forget_password_bankcard_cancel_image);
        nextButton = (Button) rootView.findViewById(R.id.ft_forget_password_next_step);
        bankCardEdit.setShowType(FormatEditText.TYPE_BANK_CARD);
        cancelImage.setOnClickListener(this);
        bankCardEdit.setOnFocusChangeListener(this);
        bankCardEdit.addTextChangedListener(this);
        nextButton.setOnClickListener(this);
        // The button starts greyed out and stays so until afterTextChanged sees a long enough
        // number.
        setNextButtonEnabled(false);

        return rootView;
    }

    /**
     * A null bundle leaves every field null, and the later empty checks then stop the flow without
     * a message.
     */
    private void loadArguments(Bundle bundle) {
        if (bundle != null) {
            phoneNumber = bundle.getString("bundle_phone_number");
            custId = bundle.getString("bundler_cust_id");
            userName = bundle.getString("bundle_user_name");
            idCard = bundle.getString("bundle_id_card");
            process = bundle.getString("process");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_pwfind2");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The title bar's left button, the clear icon and the next button all share this handler,
        // because this class is set as their click listener.
        int vid = v.getId();
        if (vid == R.id.left_btn) {
            postEventMethod("pwd_find_second_back_onclick");
            // The keyboard is hidden with the clicked view's window token before the back stack is
            // popped, so it does not stay open over the previous page.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            getFragmentManager().popBackStack();
        } else if (vid == R.id.ft_forget_password_bankcard_cancel_image) {
            bankCardEdit.setText("");
        } else if (vid == R.id.ft_forget_password_next_step) {
            onNextClicked();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearIconOnFocus(v, hasFocus);
        if (hasFocus) {
            postEventMethod("forgetpassword_bank_card_onclick");
        }
    }

    /**
     * 根据焦点的变化，控制清除银行图标的显示or消失
     */
    private void updateClearIconOnFocus(View view, boolean hasFocus) {
        // Only the card field is handled. On gaining focus the icon shows only when text exists;
        // on losing focus it is hidden, but only while the field itself is visible.
        if (view.getId() == R.id.ft_forget_password_bankcard_edit) {
            if (hasFocus) {
                if (bankCardEdit.getText().toString().length() > 0) {
                    cancelImage.setVisibility(View.VISIBLE);
                }
            } else {
                if (bankCardEdit.getVisibility() == View.VISIBLE) {
                    cancelImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 根据输入文本的变化，控制清除图标的显示or消失
     */
    private void updateClearIcon(EditText editText, ImageView imageView) {
        // The icon is shown only when the field has focus and holds at least one character; every
        // other case hides it.
        if (editText.isFocused()) {
            if (editText.getText().toString().length() > 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮可点击状态
     */
    private void setNextButtonEnabled(boolean isEnabled) {
        // Does nothing before onCreateView has assigned the button. Disabling uses setClickable
        // and a grey background, so the button stays enabled as a view but ignores taps.
        if (nextButton != null) {
            nextButton.setClickable(isEnabled);
            if (isEnabled) {
                nextButton.setBackgroundResource(R.drawable.ifund_red_btn_selector);
            } else {
                nextButton.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (bankCardEdit != null) {
            updateClearIcon(bankCardEdit, cancelImage);
            // The trimmed text must be longer than 18 characters: a trimmed length of 19 enables
            // the button, while 18 or an empty field disables it.
            String account = bankCardEdit.getText().toString().trim();
            if (Utils.isTextNull(account) || account.length() <= 18) {
                setNextButtonEnabled(false);
            } else {
                setNextButtonEnabled(true);
            }
        }
    }

    /**
     * 下一步按钮
     */
    private void onNextClicked() {
        // Stops here once the fragment is detached, because getActivity and getString need an
        // attached fragment.
        if (!isAdded()) {
            return;
        }

        // A network failure, an empty card and an invalid card each show their own toast and send
        // no request.
        if (!isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
            return;
        }

        String bankAccount = bankCardEdit.getTextStr().trim(); // 银行卡
        if (Utils.isTextNull(bankAccount)) {
            showToast(getString(R.string.ifund_ft_open_account_bankcard_empty_str), false);
            return;
        } else if (!Utils.isABCBankCardNumber(bankAccount)) {
            showToast(getString(R.string.ifund_ft_tip_bankcard_number_error), false);
            return;
        } else {
            postEventMethod("forgetpassword_bank_card_second_step_onclick");
            verifyBankCard(custId, bankAccount);
        }
    }

    private void verifyBankCard(String custId, String bankAccount) {
        // A missing custId ends the flow silently, with no toast, even though the card itself
        // passed validation.
        if (Utils.isTextNull(bankAccount) || Utils.isTextNull(custId)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bankAccount", bankAccount);
        requestBankCardVerify(custId, params);
    }

    private boolean isNetworkAvailable(Context context) {
        boolean result = false;
        // In debuggable builds the connectivity check is skipped and the network is treated as
        // available.
        if (Logger.isDebuggable()) {
            return true;
        }

        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, such as in airplane mode, counts as unavailable.
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info != null) {
            result = info.isAvailable();
        }
        return result;
    }

    private void requestBankCardVerify(String custId, HashMap<String, String> params) {
        // The progress dialog opened here is dismissed at the start of both onData and onError, so
        // every reply closes it.
        showTradeProcessDialog(
                getString(R.string.ifund_ft_forget_password_check_bankcard_str),
                getString(R.string.ifund_ft_do_not_close_widow));

        // The customer id is part of the path, while the card number travels in params.
        String url = Utils.getIfundTradeUrl("/rs/tradeacc/resetpwd/verifyBankacco/"
                + custId);

        RequestParams foundPasswordParams = new RequestParams();
        foundPasswordParams.url = url;
        foundPasswordParams.method = 0;
        foundPasswordParams.params = params;

        // This fragment is the callback, so the reply arrives in onData or onError.
        RequestManager2.request(foundPasswordParams, this, getActivity(),false);
    }

    @Override
    public void onData(byte[] bytes, String text) {
        dismissTradeProcessDialog();
        // A reply without bytes is treated as a failed card check, not as a network error.
        if (bytes == null) {
            showBankCheckError();
        } else {
            handleVerifyResponse(bytes, text);
        }
    }

    @Override
    public void onError(Object o, String text) {
        dismissTradeProcessDialog();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    private void showBankCheckError() {
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_forget_password_check_bank_error_str), false);
        }
    }

    private void handleVerifyResponse(byte[] bytes, String text) {
        // The bytes are decoded with the platform default charset.
        String response = new String(bytes);
        if (response == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // getString throws JSONException when "code" is absent, which lands in the catch and
            // shows the same card-error toast as a wrong code.
            String resultCode = json.getString("code");
            JSONObject singleData = json.optJSONObject("singleData");
            // Only the code "0000" counts as success; any other code is reported as a wrong card
            // number.
            if ("0000".equals(resultCode)) {
                if (isAdded()) {
                    String capitalMethod = singleData.optString("capitalMethod");
                    // Spaces are removed from the field text before the card number is passed on,
                    // so the next page gets plain digits.
                    openCheckPhonePage(custId, phoneNumber, userName, idCard, capitalMethod,
                            bankCardEdit.getText().toString().trim().replace(" ", ""));
                }
            } else {
                if (isAdded()) {
                    showToast("银行卡号有误！", false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                showToast("银行卡号有误！", false);
            }
        }
    }

    private void openCheckPhonePage(final String custId, final String phoneNumber,
                                    final String userName,
                                    final String idCard, final String capitalMethod,
                                    final String bankAccount) {
        // Any empty value among these five stops navigation silently; capitalMethod is not checked
        // and may be empty.
        if (Utils.isTextNull(custId) || Utils.isTextNull(phoneNumber) || Utils.isTextNull(userName)
                || Utils.isTextNull(idCard) || Utils.isTextNull(bankAccount)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_phone_number", phoneNumber);
                bundle.putString("bundler_cust_id", custId);
                bundle.putString("bundle_user_name", userName);
                bundle.putString("bundle_id_card", idCard);
                bundle.putString("bundle_bank_account", bankAccount);
                bundle.putString("bundle_bank_capitalmethod", capitalMethod);
                // The process value is forwarded only when present, so the next page sees it only
                // if this page received it.
                if (!TextUtils.isEmpty(process)) {
                    bundle.putString("process", process);
                }
                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                Fragment newFragment = new ForgetPasswordCheckPhoneFragment();
                newFragment.setArguments(bundle);
                // The transaction replaces the content container and goes on the back stack, so
                // back from the phone page returns here.
                ft.replace(R.id.content, newFragment);
                ft.addToBackStack("forgetpasswrod_phoneNumber");
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state, when a plain commit would throw.
                ft.commitAllowingStateLoss();
            }
        };

        // Fragment transactions must run on the main thread. When the reply arrives on another
        // thread the work is posted to mUiHandler; otherwise it runs at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mUiHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

}
