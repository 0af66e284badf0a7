/*
 * Lets the user change the trade password in three fields: current, new and confirmation. Watchers
 * enable the confirm button only when all three fields hold at least six characters. They also
 * show a field's clear icon only while that field has focus and text. Confirm runs local checks,
 * encrypts the values and sends one request behind a blocking dialog that onData or onError
 * closes. Code "0000" opens UpdatePasswordSuccess; other replies show an error dialog or toast.
 * Back finishes FundTradeActivity or pops the back stack.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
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
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * 修改交易密码
 * 
 */
public class UpdatePasswordFragment extends BaseFragment implements View.OnFocusChangeListener,RequestCallback {
    private TitleBar titleBar;

    private EditText oldPasswordInput = null;
    private EditText newPasswordInput = null;
    private EditText confirmPasswordInput = null;
    private ImageView oldPasswordClearIcon = null;
    private ImageView newPasswordClearIcon = null;
    private ImageView confirmPasswordClearIcon = null;
    private Button confirmButton = null;
    /**
     * Created on first show and set to null on each dismiss, so each request after a dismiss gets
     * a fresh dialog.
     */
    private Dialog loadingDialog = null;

    /** 对于部分Fragment 需要取得Activity 取决于外部如何调用的 */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In plugin mode getActivity() is cast to DLFragmentActivityProxy and the real activity is
        // fetched from it; the cast fails for any other host.
        activity = getActivity();
        if (DynamicLoadHelper.isPluginMode()) {
            activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
        }
        // Outside FundTradeActivity, the account state type is set through FundTradeHelper before
        // the view is built.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.setAccountStateType(Integer.valueOf(8), activity);
        }
        // pageName must be set before onBackPressed, which prefixes the tracked action with it,
        // giving "per_resetpwd.fanhui".
        initPageName();
    }

    private void initPageName() {
        pageName = "per_resetpwd";
    };

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View entranceView = inflater.inflate(R.layout.ifund_ft_update_password_layout, null);
        oldPasswordInput = (EditText) entranceView.findViewById(R.id.edit_password);
        newPasswordInput = (EditText) entranceView.findViewById(R.id.edit_newpassword);
        confirmPasswordInput = (EditText) entranceView.findViewById(R.id.edit_confirm_newpassword);
        confirmButton = (Button) entranceView.findViewById(R.id.updatepassword_confirm);
        oldPasswordClearIcon = (ImageView) entranceView.findViewById(R.id.password_cancel_image);
        newPasswordClearIcon = (ImageView) entranceView.findViewById(R.id.newpassword_cancel_image);
        confirmPasswordClearIcon = (ImageView) entranceView
                .findViewById(R.id.confirm_newpassword_cancel_image);
        titleBar = (TitleBar) entranceView.findViewById(R.id.title_bar);
        initLeftButton();
        confirmButton.setOnClickListener(this);
        // Starts disabled; only the watchers below enable it, so an empty form cannot be submitted
        // by tap.
        confirmButton.setEnabled(false);
        oldPasswordInput.setOnFocusChangeListener(this);
        newPasswordInput.setOnFocusChangeListener(this);
        confirmPasswordInput.setOnFocusChangeListener(this);
        oldPasswordClearIcon.setOnClickListener(this);
        newPasswordClearIcon.setOnClickListener(this);
        confirmPasswordClearIcon.setOnClickListener(this);
        // There is one watcher per field, but each reads all three fields, so typing in any field
        // rechecks the whole form.
        addPasswordWatcher(oldPasswordInput);
        addPasswordWatcher(newPasswordInput);
        addPasswordWatcher(confirmPasswordInput);
        return entranceView;
    }

    private void initLeftButton() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                // The keyboard is hidden first, so it does not stay over the page that back
                // navigation shows.
                onBackPressed();
            }
        });
    }

    private void addPasswordWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fields are assigned in onCreateView before the watchers are added; this
                // guard covers a callback that arrives while they are null.
                if (null != oldPasswordInput && null != newPasswordInput && null != confirmPasswordInput) {
                    String oldPassword = oldPasswordInput.getText().toString();
                    String newPassword = newPasswordInput.getText().toString();
                    String confirmPassword = confirmPasswordInput.getText().toString();
                    // Only lengths count here. For example, lengths 6, 8 and 5 keep the button off
                    // until the last field reaches 6. Whether the new password and the
                    // confirmation match is checked later in submitPasswordChange.
                    if (oldPassword.length() >= 6 && newPassword.length() >= 6 && confirmPassword.length() >= 6) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                    // Icons are refreshed after each edit, because focus does not change while
                    // typing; clearing a field to empty hides its icon.
                    updateClearIcons();
                }
            }
        });
    }

    /**
     * Only the focused field can show its icon, and only when it has text; the icons of the other
     * two fields are hidden.
     */
    private void updateClearIcons() {
        // 设置清除按钮的可见性
        if (oldPasswordInput.isFocused()) {
            if (oldPasswordInput.getText().toString().length() > 0) {
                oldPasswordClearIcon.setVisibility(View.VISIBLE);
            } else {
                oldPasswordClearIcon.setVisibility(View.GONE);
            }
        } else {
            oldPasswordClearIcon.setVisibility(View.GONE);
        }
        if (newPasswordInput.isFocused()) {
            if (newPasswordInput.getText().toString().length() > 0) {
                newPasswordClearIcon.setVisibility(View.VISIBLE);
            } else {
                newPasswordClearIcon.setVisibility(View.GONE);
            }
        } else {
            newPasswordClearIcon.setVisibility(View.GONE);
        }
        if (confirmPasswordInput.isFocused()) {
            if (confirmPasswordInput.getText().toString().length() > 0) {
                confirmPasswordClearIcon.setVisibility(View.VISIBLE);
            } else {
                confirmPasswordClearIcon.setVisibility(View.GONE);
            }
        } else {
            confirmPasswordClearIcon.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_capital_pwchange");
        super.onPause();
    }

    /**
     * 与服务器交互，修改交易账户密码
     */
    private void submitPasswordChange() {
        // The checks run in order. The first failure shows its toast and returns, so only one
        // message shows and no request goes out.
        if (null == oldPasswordInput || null == newPasswordInput || null == confirmPasswordInput) {
            showToast(getString(R.string.ifund_ft_software_error_tip), false);
        } else {
            String oldPassword = oldPasswordInput.getText().toString();
            if (Utils.isTextNull(oldPassword)) {
                showToast(getString(R.string.ifund_ft_oldpassward_error), false);
                return;
            }

            String newPassword = newPasswordInput.getText().toString();
            if (Utils.isTextNull(newPassword)) {
                showToast(getString(R.string.ifund_ft_newpassward_error), false);
                return;
            }

            String confirmPassword = confirmPasswordInput.getText().toString();
            // Exact comparison: "abc123" against "abc124" fails here and no request is sent.
            if (!newPassword.equals(confirmPassword)) {
                showToast(getString(R.string.ifund_ft_check_newpassward_error), false);
                return;
            }
            // These two rules apply only to the new password; the old one only needs to pass the
            // empty check.
            if(!Utils.isNotContainSpecialStr(newPassword)) {
                showToast(getString(R.string.ifund_ft_user_password_tip_error1), false);
                return;
            }
            if (!Utils.isPassward(newPassword)) {
                showToast(getString(R.string.ifund_ft_user_password_tip_error2), false);
                return;
            }
            JSONObject updatePasswordJ = new JSONObject();
            try {
                updatePasswordJ.put("operator", Utils.getOperatorId(getActivity()));
                updatePasswordJ.put("dataSource", "WS");
                updatePasswordJ.put("custId", FundTradeHelper.getCustId(getActivity()));
                // All three values go through PasswordEncryptor.encrypt and are upper-cased with
                // the default locale. The confirmation is sent as well, as passwordCom.
                updatePasswordJ.put("passwordOld", PasswordEncryptor.encrypt(oldPassword).toUpperCase(
                        Locale.getDefault()));
                updatePasswordJ.put("passwordNew", PasswordEncryptor.encrypt(newPassword).toUpperCase(
                        Locale.getDefault()));
                updatePasswordJ.put("passwordCom", PasswordEncryptor.encrypt(confirmPassword).toUpperCase(
                        Locale.getDefault()));
                HashMap<String, String> params = new HashMap<String, String>();
                // The whole JSON object is sent as one string under the form key "rsTradeAccDTO".
                params.put("rsTradeAccDTO", updatePasswordJ.toString());

                String url = Utils.getIfundTradeUrl("/rs/tradeacc/updatetradepwd");
                RequestParams requestParams = new RequestParams();
                requestParams.url = url;
                requestParams.method = 1;
                requestParams.requestType = 100;
                requestParams.params = params;
                // The dialog is shown just before sending. onData and onError each dismiss it, so
                // every reply path closes it.
                showLoadingDialog();
                RequestManager2.sendRequest(requestParams, this, getActivity(),
                        true);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(getString(R.string.ifund_ft_software_error_tip), false);
            }
        }
    }
    private void goBack(){
        // The activity is resolved through Utils.getActivityPlugin before the type check. A
        // FundTradeActivity host is finished as a whole; any other host only pops this fragment.
        Activity activity = Utils.getActivityPlugin(getActivity());
        if(activity instanceof FundTradeActivity){
            getActivity().finish();
        }else{
            getFragmentManager().popBackStack();
        }
    }
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.updatepassword_confirm) {// 确定
            submitPasswordChange();
        } else if (id == R.id.password_cancel_image) {// 清除原密码输入框
            // Setting empty text fires the field's watcher, which disables the confirm button and
            // hides the icon.
            oldPasswordInput.setText("");
        } else if (id == R.id.newpassword_cancel_image) {// 清除新密码输入框
            newPasswordInput.setText("");
        } else if (id == R.id.confirm_newpassword_cancel_image) {// 清除新密码确认输入框
            confirmPasswordInput.setText("");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, so the back press counts as handled after tracking and navigating.
        ActionTracker
                .trackAction(pageName + ".fanhui");
        goBack();
        return true;
    }

    /**
     * 解析服务器返回的JSON数据
     */
    @Override
    public void onData(byte[] data, String token) {
        // Dismissed before anything else, so the blocking dialog closes on every outcome,
        // including a null body.
        dismissLoadingDialog();
        if (null == data) {
            // isAdded guards getString, because the reply can arrive after the fragment is
            // detached.
            if(isAdded()){
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else {
            // Decodes the bytes with the platform default charset before JSON parsing.
            String xmlData = new String(data);
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(xmlData);
                // "0000" means success. A body that is not JSON or has no "code" ends in the
                // catch: a fail event is posted and a generic error toast is shown.
                if ("0000".equals(jsonObj.getString("code"))) {
                    // The success page is shown first, then the event is posted. If the fragment
                    // is no longer added, showSuccessPage does nothing, but the event is still
                    // posted.
                    showSuccessPage();
                    postEventMethod("update_password_success");
                } else {
                    postEventMethod("update_password_fail");
                    String message;
                    if (jsonObj.length() < 0) {
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    }
                    // optString returns "" when "message" is absent, which falls through to the
                    // generic error text.
                    message = jsonObj.optString("message");
                    // A message counts as missing when it is null, empty or the text "null" in any
                    // case. optString turns a JSON null into "null".
                    if (null != message && !"".equals(message)&&!"null".equals(message.toLowerCase(Locale.getDefault()))) {
                        // Non-success replies with a usable message show the server's own text in
                        // the error dialog.
                        showErrorDialog(message);
                    } else if (isAdded()) {
                        showErrorDialog(getString(R.string.ifund_ft_response_error_tip));
                    }
                }
            } catch (JSONException e) {
                // Any parse failure, including a missing "code", posts the same fail event as a
                // non-success reply.
                postEventMethod("update_password_fail");
                e.printStackTrace();
                if (isAdded()) {
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                }
            }

        }
    }

    private void showSuccessPage() {
        // Skips the transaction when the reply arrives after detach, because getActivity would
        // then return null.
        if (!isAdded()) {
            return;
        }
        UpdatePasswordSuccess updatePasswordSuccess;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        updatePasswordSuccess = new UpdatePasswordSuccess();
        // Replaces whatever sits in the content container. The back-stack entry lets the user
        // return here, and UpdatePasswordSuccess handles back itself.
        transaction.replace(R.id.content, updatePasswordSuccess);
        transaction.addToBackStack("MyAccountDetail");
        // commitAllowingStateLoss lets the transaction run even when the reply arrives after the
        // activity saved its state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onError(Object error, String token) {
        // On a network failure the dialog closes and the form keeps its input for a retry; the
        // toast shows only while the fragment is attached.
        dismissLoadingDialog();
        if(isAdded()){
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int focusId = v.getId();
        if (focusId == R.id.edit_password) {// 密码输入框
            // Posted on every focus change of the field, whether it gains or loses focus.
            postEventMethod("pwd_change_old_input_onclick");
            // Losing focus hides the icon. Gaining focus shows it only when the field already has
            // text, matching updateClearIcons.
            if (!hasFocus) {
                if (oldPasswordClearIcon.getVisibility() == View.VISIBLE) {
                    oldPasswordClearIcon.setVisibility(View.GONE);
                }
            } else if (oldPasswordInput.getText().toString().length() > 0) {
                oldPasswordClearIcon.setVisibility(View.VISIBLE);
            }
        } else if (focusId == R.id.edit_newpassword) {// 新密码输入框
            postEventMethod("pwd_change_new_input_onclick");
            if (!hasFocus) {
                if (newPasswordClearIcon.getVisibility() == View.VISIBLE) {
                    newPasswordClearIcon.setVisibility(View.GONE);
                }
            } else if (newPasswordInput.getText().toString().length() > 0) {
                newPasswordClearIcon.setVisibility(View.VISIBLE);
            }
        } else if (focusId == R.id.edit_confirm_newpassword) {// 确认新密码输入框
            postEventMethod("pwd_change_new_input_confirm_onclick");
            if (!hasFocus) {
                if (confirmPasswordClearIcon.getVisibility() == View.VISIBLE) {
                    confirmPasswordClearIcon.setVisibility(View.GONE);
                }
            } else if (confirmPasswordInput.getText().toString().length() > 0) {
                confirmPasswordClearIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // The dialog cannot be cancelled, so the user waits for onData or onError.
            loadingDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Dialogs must be touched on the main thread. When the callback comes on another thread,
        // the dismiss is posted to mUiHandler instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // Set to null so the next showLoadingDialog builds a new dialog.
                loadingDialog = null;
            }
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    private void showErrorDialog(final String message) {
        if (isAdded()) {
            String title = getString(R.string.ifund_ft_update_passward_error);
            String confirmButtonText = getString(R.string.ifund_ft_confirm);
            createDialog(getActivity(), title, message,
                    confirmButtonText, new CustomDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick(Context context,
                                CustomDialog dialog,
                                Dialog dialogbody, int buttonid, int which) {
                            // The old-password field is cleared only when the message is contained
                            // in the ifund_ft_updatepassword_error string, so the user retypes
                            // just that field.
                            if (getString(R.string.ifund_ft_updatepassword_error).contains(message)) {
                                oldPasswordInput.setText("");
                            }
                            dialogbody.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog that is still showing when the view is destroyed before a reply arrives.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
