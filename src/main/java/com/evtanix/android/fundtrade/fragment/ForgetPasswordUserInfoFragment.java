/*
 * Collects a user's name and ID number to begin a trading password reset, checks the pair with the
 * server, and then moves to the next step. Each edit re-checks both fields; the next-step button
 * becomes clickable only when every check passes. submit() runs local checks, then
 * requestAccountCheck builds the form fields and sendAccountCheck sends them. The reply arrives in
 * onData or onError, which close the progress dialog; parseResponse reads the JSON. On success,
 * handleAccountInfo replaces this fragment with the bank-card step or the phone-check step, based
 * on the returned flag. The "process" argument read in onCreate is passed on to that next
 * fragment.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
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
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * 交易忘记密码输入姓名证件号码页面
 *
 */

public class ForgetPasswordUserInfoFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener,
        RequestCallback {

    private TitleBar titleBar;

    private EditText nameEdit = null; // 姓名编辑框
    private EditText idCardEdit = null; // 身份证编辑框
    private ImageView nameClearImage = null; // 姓名编辑框清除图标
    private ImageView idCardClearImage = null; // 身份证编辑框清除图标

    private Button nextStepButton = null; // 下一步按钮
    /**
     * Value of the "process" argument, or null when there are no arguments; both
     * openBankCardFragment and openCheckPhoneFragment copy it into the next fragment's arguments
     * only when it is non-empty.
     */
    private String processType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity mActivity = getActivity();
        // Under dynamic loading, getActivity() returns the proxy activity, so the host activity is
        // fetched from it before the type check below.
        if (DynamicLoadHelper.isDynamicLoad()) {
            mActivity = (Activity) DynamicLoadHelper.getTargetActivity((DLFragmentActivityProxy) mActivity);
        }
        // The trade entry is set only when the host is not a FundTradeActivity; the argument 8 is
        // passed through as given.
        if (!(mActivity instanceof FundTradeActivity)) {
            FundTradeHelper.setTradeEntry(Integer.valueOf(8), mActivity);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            processType = bundle.getString("process");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.ifund_ft_forget_password_userinfo, container, false);

        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // The fragment is the click listener for the title bar, both clear icons and the next-step
        // button; onClick tells them apart by view id.
        titleBar.setLeftBtnOnClickListener(this);
        nameEdit = (EditText) rootView.findViewById(R.id.ft_forget_password_name_edit);
        nameClearImage = (ImageView) rootView.findViewById(R.id.ft_forget_password_name_clear_image);
        idCardEdit = (EditText) rootView.findViewById(R.id.ft_forget_password_idcard_edit);
        idCardClearImage = (ImageView) rootView.findViewById(R.id.ft_forget_password_idcard_clear_image);

        nextStepButton = (Button) rootView.findViewById(R.id.ft_forget_password_next_step);

        nameClearImage.setOnClickListener(this);
        idCardClearImage.setOnClickListener(this);
        nameEdit.setOnFocusChangeListener(this);
        idCardEdit.setOnFocusChangeListener(this);
        // One TextWatcher serves both fields, so any edit in either field re-runs the full check
        // in afterTextChanged.
        nameEdit.addTextChangedListener(this);
        idCardEdit.addTextChangedListener(this);
        nextStepButton.setOnClickListener(this);

        // Starts disabled because both fields are empty when the view is created.
        setNextButtonEnabled(false);// 初始设置下一步不可用

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The page tag is set before super.onPause runs.
        setPageTag("p_pwfind1");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.left_btn) {
            postEventMethod("pwd_find_first_back_onclick");
            // The soft keyboard is hidden before leaving, using the tapped view's window token.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // With no back-stack entries this fragment is the activity's first page, so the whole
            // activity finishes; otherwise only the top entry is popped.
            int stackCount = getFragmentManager().getBackStackEntryCount();
            if (stackCount == 0) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        } else if (id == R.id.ft_forget_password_name_clear_image) {
            // Clearing the text fires afterTextChanged, which hides this icon and disables the
            // next-step button.
            nameEdit.setText("");
        } else if (id == R.id.ft_forget_password_idcard_clear_image) {
            idCardEdit.setText("");
        } else if (id == R.id.ft_forget_password_next_step) {
            submit();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        handleFocusChange(v, hasFocus);
        postFocusEvent(v, hasFocus);
    }

    private void handleFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.ft_forget_password_name_edit) {
            if (hasFocus) {
                // On gaining focus, the icon appears only if the field already has text; an empty
                // field keeps it hidden.
                if (nameEdit.getText().toString().length() > 0) {
                    nameClearImage.setVisibility(View.VISIBLE); // 显示清除图标
                }
            } else {
                // The name field's icon is hidden on focus loss only while the name field is
                // visible; the ID field's icon is hidden with no such condition.
                if (nameEdit.getVisibility() == View.VISIBLE) {
                    nameClearImage.setVisibility(View.GONE); // 隐藏清除图标
                }
            }
        } else if (id == R.id.ft_forget_password_idcard_edit) {
            if (hasFocus) {
                if (idCardEdit.getText().toString().length() > 0) {
                    idCardClearImage.setVisibility(View.VISIBLE); // 显示清除图标
                }
            } else {
                idCardClearImage.setVisibility(View.GONE); // 隐藏清除图标
            }
        }
    }

    private void postFocusEvent(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v.getId() == R.id.ft_forget_password_name_edit) {
                postEventMethod("forgetpassword_userinfo_name_onclick");
            } else if (v.getId() == R.id.ft_forget_password_idcard_edit) {
                postEventMethod("forgetpassword_userinfo_idcard_onclick");
            }
        }
    }

    /**
     * The icon is visible only while its field both has focus and holds at least one character.
     * For example, typing into the ID field leaves the name icon hidden, because the name field is
     * not focused.
     */
    private void updateClearImage(EditText editText, ImageView clearImage) {
        if (editText.isFocused()) {
            if (editText.getText().toString().length() > 0) {
                clearImage.setVisibility(View.VISIBLE); // 显示清除图标
            } else {
                clearImage.setVisibility(View.GONE); // 隐藏清除图标
            }
        } else {
            clearImage.setVisibility(View.GONE); // 隐藏清除图标
        }
    }

    /**
     * Uses setClickable and a swapped background instead of setEnabled, so a disabled button is
     * gray and ignores taps. The null guard covers calls made before onCreateView has found the
     * button.
     */
    private void setNextButtonEnabled(boolean isEnabled) {
        if (nextStepButton != null) {
            nextStepButton.setClickable(isEnabled);
            if (isEnabled) {
                nextStepButton.setBackgroundResource(R.drawable.ifund_red_btn_selector);
            } else {
                nextStepButton.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
            }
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
        // Skipped when the views have not been bound yet.
        if (nameEdit == null || idCardEdit == null) {
            return;
        }
        updateClearImage(nameEdit, nameClearImage);
        updateClearImage(idCardEdit, idCardClearImage);

        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();

        // Both trimmed values must be non-empty, the name must pass the 15-character limit check
        // and the real-name check, and the ID must pass the ID-card check. If any one fails, the
        // button stays disabled.
        if (Utils.isTextNull(name) || Utils.isTextNull(idCard) || Utils.isTextOutOfLength(name, 15)
                || !Utils.isRealName(name) || !Utils.isIdentificationCard(idCard)) {
            setNextButtonEnabled(false);
        } else {
            setNextButtonEnabled(true);
        }
    }

    private void submit() {
        // Ignored once the fragment is detached, since getString and getActivity need an attached
        // fragment.
        if (!isAdded()) {
            return;
        }
        // An ID of exactly 15 characters after trimming is rejected here, even when the field
        // check allowed it. A toast is shown, the open-account step event is logged with "-2", and
        // no request is sent.
        if (idCardEdit != null && idCardEdit.getText().toString().trim().length() == 15) {
            showToast(getString(R.string.ifund_ft_tip_id_number_fifteen_error), false);
            postEventMethod("trade_openaccount_second_step", "", "-2");
            return;
        }
        // The network check comes before the null checks and before the click event is logged, so
        // a tap while offline only shows the error toast.
        if (!isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
            return;
        }
        if (idCardEdit == null || nameEdit == null) {
            return;
        }
        postEventMethod("forgetpassword_userinfo_first_step_onclick");
        // 开始上网校验用户姓名和身份证
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        requestAccountCheck(name, idCard);

    }

    /**
     * toUpperCase uses the default locale, hence the suppressed lint warning.
     */
    @SuppressLint("DefaultLocale")
    private void requestAccountCheck(String name, String idCard) {
        // Returns without a request when either value is empty, so no progress dialog is shown.
        if (Utils.isTextNull(name) || Utils.isTextNull(idCard)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The ID is sent in upper case, so a lowercase letter typed in the number reaches the
        // server as upper case; the name is sent as typed, apart from trimming.
        params.put("certificateNo", idCard.toUpperCase());
        params.put("certificateType", "0");
        params.put("bankAccountName", name);

        sendAccountCheck(params);
    }

    private boolean isNetworkAvailable(Context ctx) {
        boolean isNetworkAvailable = false;
        // In a debuggable build the connectivity check is skipped and the network is reported
        // available.
        if (Logger.isDebuggable()) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network, such as no connection at all, leaves the result false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            isNetworkAvailable = networkInfo.isAvailable();
        }
        return isNetworkAvailable;
    }

    /**
     * The progress dialog opened here is closed in onData or onError, whichever the request
     * manager calls.
     */
    private void sendAccountCheck(HashMap<String, String> params) {
        // 显示加载框
        showTradeProcessDialog(getString(R.string.ifund_ft_forget_password_check_userinfo_str),
                getString(R.string.ifund_ft_do_not_close_widow));
        String url = Utils.getIfundTradeUrl("/rs/tradeacc/resetpwd/chkRsAccount");
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.method = 0;
        requestParams.params = params;
        RequestManager2.request(requestParams, this, getActivity(), false);
    }

    @Override
    public void onData(byte[] data, String msg) {
        // 关闭加载框
        dismissTradeProcessDialog();

        // A null body counts as a network failure and shows a different message from onError's.
        if (data == null) {
            showNetworkError();
            return;
        }
        parseResponse(data);
    }

    @Override
    public void onError(Object error, String msg) {
        // 关闭加载框
        dismissTradeProcessDialog();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    private void showNetworkError() {
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_forget_password_userinfo_neterror_str), false);
        }
    }

    private void parseResponse(byte[] data) {
        // Decoded with the platform default charset.
        String dataStr = new String(data);

        if (dataStr == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(dataStr);

            // getString throws JSONException when "code" or "message" is missing, so a reply
            // without either falls into the catch block and shows the same account error toast.
            String retCode = jsonObject.getString("code");

            final String retMsg = jsonObject.getString("message");

            // Only "0000" counts as success; any other code shows a fixed account error toast and
            // logs the server message.
            if ("0000".equals(retCode)) {
                if (isAdded()) {
                    showAccountResult(jsonObject);
                }
            } else {
                if (isAdded()) {
                    showToast("账户不存在或输入信息有误！", false);
                }
                Logger.i("ForgetPasswordFirstFragment", "ForgetPasswordFirstFragment_showResult" + retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                showToast("账户不存在或输入信息有误！", false);
            }
        }

    }

    private void showAccountResult(final JSONObject object) {
        // The request callback may run off the main thread; in that case the view work is posted
        // to mUiHandler, and otherwise it runs right away.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    handleAccountInfo(object);
                }
            });
        } else {
            handleAccountInfo(object);
        }

    }

    /**
     * 成功得到开户信息
     *
     * @param jsonObject
     */
    private void handleAccountInfo(JSONObject jsonObject) {
        if (null != jsonObject && !"".equals(jsonObject) && isAdded()) {
            if (nameEdit == null || idCardEdit == null) {
                return;
            }
            String name = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();

            // A missing "singleData" becomes an empty object, so every flag reads as an empty
            // string and the error toast is shown.
            JSONObject countData = jsonObject.optJSONObject("singleData");
            if (countData == null) {
                countData = new JSONObject();
            }
            String pcOpenFlag = countData.optString("pcOpenFlag");
            String mobileTelNo = countData.optString("mobileTelNoCover");
            String custId = countData.optString("custId");

            // pcOpenFlag "0" leads to the bank-card check and "2" to the phone check. Any other
            // value, including an empty one, shows the account error toast. Both next steps
            // receive the masked phone number, the customer id and the values typed on this page.
            if (pcOpenFlag != null && pcOpenFlag.equals("0") && mobileTelNo != null) {
                openBankCardFragment(custId, mobileTelNo, name, idCard);
            } else if (pcOpenFlag != null && pcOpenFlag.equals("2") && mobileTelNo != null) {
                openCheckPhoneFragment(custId, mobileTelNo, name, idCard);
            } else {
                if (isAdded()) {
                    showToast("账户不存在或输入信息有误！", false);
                }
            }
        }
    }

    private void openBankCardFragment(String custId, String telNo, String name, String idCard) {
        Bundle args = new Bundle();
        // The customer id key is "bundler_cust_id", unlike the other "bundle_" keys; the next
        // fragments must read it under exactly that name.
        args.putString("bundle_phone_number", telNo);
        args.putString("bundler_cust_id", custId);
        args.putString("bundle_user_name", name);
        args.putString("bundle_id_card", idCard);
        if (!TextUtils.isEmpty(processType)) {
            args.putString("process", processType);
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ForgetPasswordBankCardFragment();
        fragment.setArguments(args);
        // The fragment replaces the content container and is added to the back stack, so pressing
        // back returns to this page with its fields intact.
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack("forgetpassword_checkBank");
        // commitAllowingStateLoss lets the commit go through even if the activity has already
        // saved its state, for example when the reply arrives after the app has gone to the
        // background.
        transaction.commitAllowingStateLoss();
    }

    private void openCheckPhoneFragment(String custId, String telNo, String name, String idCard) {
        Bundle args1 = new Bundle();
        args1.putString("bundle_phone_number", telNo);
        args1.putString("bundler_cust_id", custId);
        args1.putString("bundle_user_name", name);
        args1.putString("bundle_id_card", idCard);
        if (!TextUtils.isEmpty(processType)) {
            args1.putString("process", processType);
        }
        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment1 = new ForgetPasswordCheckPhoneFragment();
        fragment1.setArguments(args1);
        transaction1.replace(R.id.content, fragment1);
        // The back-stack name differs from the bank-card step's, so the two flows can be told
        // apart in the fragment manager.
        transaction1.addToBackStack("forgetpassword_phoneNumber");
        transaction1.commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        // Mirrors the title-bar back button without logging the event or hiding the keyboard;
        // returning true marks the back press as handled.
        int stackCount = getFragmentManager().getBackStackEntryCount();
        if (stackCount == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }

}
