/*
 * Handles the last step of a password reset. The user types a new password twice, the fragment
 * checks it on the device, then sends an encrypted reset request and acts on the JSON reply.
 * onCreate collects the identity data passed in from earlier steps (user id, ID card, bank
 * account, capital method and SMS code). It also reads the host activity's process value, which
 * later decides whether a successful reset finishes the activity or goes back to login. Text and
 * focus listeners keep the clear icons and the next-step button in step with the fields. The
 * button runs checkAndSubmit, then requestResetPwd, then sendResetRequest, and the reply comes
 * back through onData or onError.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * The fragment is its own text watcher, focus listener, checkbox listener and request callback,
 * and it also gets clicks through BaseFragment, so every widget and the network reply arrive in
 * the methods below.
 */
public class ForgetPasswordResetPwdFragment extends BaseFragment
implements TextWatcher, View.OnFocusChangeListener , CompoundButton.OnCheckedChangeListener, RequestCallback {

	private TitleBar titleBar;
	private EditText newPwdEdit = null;
	private EditText repeatPwdEdit = null;
	
	private ImageView newPwdClearImage = null; 
	private ImageView repeatPwdClearImage = null;
	
	private RelativeLayout showPwdLayout = null;
	private CheckBox showPwdCheckBox = null;
	
	/**
	 * Read from the "userid" argument; if it is empty, requestResetPwd returns without sending
	 * anything.
	 */
	private String userId = null;
	
	private Button nextStepButton = null;
	
	/**
	 * Used twice: uppercased as certificateNo in the request, and handed to the login screen as
	 * custId in backToLogin.
	 */
	private String idCard = null;
	private String bankAccount = null;
	private String capitalMethod = null;
	/**
	 * Set only when the real host is FundTradeActivity; the value "reset_password" makes a
	 * successful reset finish the activity instead of returning to login.
	 */
	private String fromPage = null;
	private String smsCode = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With dynamic loading on, getActivity returns the proxy, so the real activity is
		// unwrapped first; otherwise the instanceof check below would test the proxy.
		Activity dohzActivity = getActivity();
		//动态加载
		if (DynamicLoadHelper.isDynamicLoad()) {
			dohzActivity= (Activity) DynamicLoadHelper.getRealActivity((DLFragmentActivityProxy) dohzActivity);
		}
		if (!(dohzActivity instanceof FundTradeActivity)) {
			// For any other host, event 8 is sent and fromPage stays null, which later sends a
			// successful reset down the back-to-login branch.
			FundTradeHelper.sendEvent(8,dohzActivity);
		}else{
			fromPage = ((FundTradeActivity) dohzActivity).process;
		}
		// These keys must match the ones the previous step put into the arguments; any missing key
		// leaves its field null.
		Bundle data = getArguments();
		if (data != null) {
			userId = data.getString("userid");
			idCard = data.getString("bundle_id_card");
			bankAccount = data.getString("bundle_bank_account");
			capitalMethod = data.getString("bundle_bank_capitalmethod");
			smsCode = data.getString("bundle_check_code");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ifund_ft_forget_password_resetpwd, container, false);

		titleBar = (TitleBar) view.findViewById(R.id.title_bar);		
		
		// The title bar's back button is routed to this fragment's onClick, where the left_btn
		// branch handles it.
		titleBar.setLeftBtnOnClickListener(this);
		
		newPwdEdit = (EditText)view.findViewById(R.id.ft_forget_password_resetpwd_edit);
		newPwdClearImage = (ImageView)view.findViewById(R.id.ft_forget_password_resetpwd_cancel_image);
		repeatPwdEdit = (EditText)view.findViewById(R.id.ft_forget_password_repeatpwd_edit);
		repeatPwdClearImage = (ImageView)view.findViewById(R.id.ft_forget_password_repeatpwd_image);
		nextStepButton = (Button)view.findViewById(R.id.ft_forget_password_next_step);	
		showPwdCheckBox = (CheckBox)view.findViewById(R.id.ft_forget_password_showpwd_checkbox);
		showPwdLayout = (RelativeLayout)view.findViewById(R.id.ft_forget_password_showpwd_checklayout);
		
		newPwdClearImage.setOnClickListener(this);
		repeatPwdClearImage.setOnClickListener(this);
		newPwdEdit.setOnFocusChangeListener(this);		
		repeatPwdEdit.setOnFocusChangeListener(this);
		newPwdEdit.addTextChangedListener(this);
		repeatPwdEdit.addTextChangedListener(this);
		
		nextStepButton.setOnClickListener(this);
		showPwdCheckBox.setOnCheckedChangeListener(this);
		showPwdLayout.setOnClickListener(this);
		
		// The button starts disabled; only afterTextChanged can enable it, once both fields are
		// long enough.
		setNextStepEnabled(false);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
		
	@Override
	public boolean onBackPressed() {
		backToLogin();
		return true;
	}
	
	@Override
	public void onPause() {
		setPageTag("p_pwfind4");
		super.onPause();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The keyboard is hidden before backToLogin, which either finishes the activity or swaps
		// this fragment out.
		if (id == R.id.left_btn) {
			postEventMethod("pwd_find_fourth_back_onclick");
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			backToLogin();
		} else if (id == R.id.ft_forget_password_resetpwd_cancel_image) {
			// Clearing the text triggers afterTextChanged, which hides the icon for the now-empty
			// field and disables the button.
			newPwdEdit.setText("");
		} else if (id == R.id.ft_forget_password_repeatpwd_image) {
			repeatPwdEdit.setText("");
		} else if (id == R.id.ft_forget_password_next_step) {
			checkAndSubmit();
		} else if (id == R.id.ft_forget_password_showpwd_checklayout) {
			postEventMethod("pwd_find_fourth_show_password_onclick");
			// Tapping the row toggles the checkbox, which fires onCheckedChanged, so both fields
			// switch visibility together.
			showPwdCheckBox.setChecked(!showPwdCheckBox.isChecked());
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateClearIconOnFocus(v, hasFocus);
		reportFocusEvent(v, hasFocus);
	}
	
	/**
	 * On gaining focus the icon appears only if the field already has text. On losing focus it is
	 * hidden; for the new-password field this happens only while that field is visible.
	 */
	private void updateClearIconOnFocus(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == R.id.ft_forget_password_resetpwd_edit) {
			if (hasFocus) {
				String text = newPwdEdit.getText().toString();
				if (text.length() > 0) {
					newPwdClearImage.setVisibility(View.VISIBLE);
				}
			} else {
				if (newPwdEdit.getVisibility() == View.VISIBLE) {
					newPwdClearImage.setVisibility(View.GONE);
				}
			}
		} else if (id == R.id.ft_forget_password_repeatpwd_edit) {
			if (hasFocus) {
				String text = repeatPwdEdit.getText().toString();
				if (text.length() > 0) {
					repeatPwdClearImage.setVisibility(View.VISIBLE);
				}
			} else {
				repeatPwdClearImage.setVisibility(View.GONE);
			}			
		}
	}
	
	private void reportFocusEvent(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v.getId() == R.id.ft_forget_password_resetpwd_edit) {
				postEventMethod("forgetpassword_new_password_one_onclick");
			} else if (v.getId() == R.id.ft_forget_password_repeatpwd_edit) {
				postEventMethod("forgetpassword_new_password_two_onclick");
			}
		}
	}
	
	/**
	 * Called after every edit: the icon is visible only when the field is focused and not empty.
	 * For example, focused with "abc" shows it, focused but empty hides it, and unfocused hides
	 * it.
	 */
	private void updateClearIcon(EditText editText, ImageView imageview) {
		boolean focused = editText.isFocused();
		if (focused) {
			String text = editText.getText().toString();
			if (text.length() > 0) {
				imageview.setVisibility(View.VISIBLE);
			} else {
				imageview.setVisibility(View.GONE);
			}
		} else {
			imageview.setVisibility(View.GONE);				
		}
	}
	
	/**
	 * The clickable flag and the background are changed together, so a grey button never reacts to
	 * taps. The null check skips the change if the button has not been bound yet.
	 */
	private void setNextStepEnabled(boolean enable) {
		if (nextStepButton != null) {
			nextStepButton.setClickable(enable);
			if (enable) {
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
		if (newPwdEdit != null && repeatPwdEdit != null) {
			updateClearIcon(newPwdEdit, newPwdClearImage);
			updateClearIcon(repeatPwdEdit, repeatPwdClearImage);		
			String newPwdText = newPwdEdit.getText().toString().trim();
			String repeatPwdText = repeatPwdEdit.getText().toString().trim();
			if (!Utils.isTextNull(newPwdText) 
					&& !Utils.isTextNull(repeatPwdText)
					&& newPwdText.length() >= 6 && repeatPwdText.length() >= 6) {
				setNextStepEnabled(true);
			} else {
				setNextStepEnabled(false);
			}
		}
	}
	
	/**
	 * The checks run in order: the fragment is attached, the views exist, a network is available,
	 * the password is non-empty, the two entries are equal, there are no special characters, and
	 * the password rule passes. The first failure shows a toast and stops. The equality test uses
	 * the untrimmed text, so "abc123 " and "abc123" are rejected even though the button was
	 * enabled.
	 */
	private void checkAndSubmit() {
		if (!isAdded()) {
			return;
		}
		if (newPwdEdit == null || repeatPwdEdit == null) {
			showToast(getString(R.string.ifund_ft_software_error_tip), false);
			return;
		}
		if (!isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
			return;
		}
		
		String newPwdText = newPwdEdit.getText().toString();
		if (Utils.isTextNull(newPwdText)) {
			showToast("新密码不能为空！", false);
			return;
		}
		
		String repeatPwdText = repeatPwdEdit.getText().toString();
		
		if (!newPwdText.equals(repeatPwdText)) {
			showToast("两次密码不一致！", false);
			return;
		}
		if(!Utils.isNotContainSpecialStr(newPwdText)){
			showToast(getString(R.string.ifund_ft_user_password_tip_error1), false);
			return;
		}
		if(!Utils.isPassward(newPwdText)){
			showToast(getString(R.string.ifund_ft_user_password_tip_error2), false);
			return;
		}
		// At this point the repeat text equals the new text, but both are still sent.
		requestResetPwd(userId, newPwdText, repeatPwdText);
	}
	
	private void showResetFailDialog(String message) {
		if (!isAdded()) {
			return;
		}
		String title = "重置失败";		
		String confirm = getString(R.string.ifund_ft_confirm);
		// The dialog's single confirm button only dismisses it, which leaves the user on this page
		// to try again.
		createDialog(getActivity(), title, message,
				confirm, new CustomDialog.DialogButtonListener() {
					
					@Override
					public void onClick(Context context,
							CustomDialog customDialog, Dialog dialog,
							int positiveORNegative, int which) {
						dialog.dismiss();						
					}
				});
		
	}
	
	@SuppressLint("DefaultLocale")
	private void requestResetPwd(String userId, String newPwdText, String repeatPwdText) {
		if (Utils.isTextNull(userId) || Utils.isTextNull(newPwdText) || Utils.isTextNull(repeatPwdText)) {
			return;
		}
		
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("operator", Utils.getOperatorId(getActivity()));
			requestJson.put("dataSource", "WS");
			requestJson.put("custId", userId);
			
			// Each entry is encrypted separately and uppercased with the default locale before it
			// is put into the request.
			String encryNewStr = PasswordEncryptor.encrypt(newPwdText);
			requestJson.put("passwordNew", encryNewStr.toUpperCase(Locale.getDefault()));
			
			String encryRepeatStr = PasswordEncryptor.encrypt(repeatPwdText);
			requestJson.put("passwordCom", encryRepeatStr.toUpperCase(Locale.getDefault()));
			requestJson.put("certificateNo", idCard.toUpperCase());
			// The certificate type is always sent as "0".
			requestJson.put("certificateType", "0");
			requestJson.put("bankAccount", bankAccount);
			requestJson.put("capitalMethod", capitalMethod);
			requestJson.put("smsRandom", smsCode);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("rsTradeAccDTO", requestJson.toString());
			sendResetRequest(map);
		} catch (JSONException e) {
			e.printStackTrace();	
			showToast(getString(R.string.ifund_ft_software_error_tip), false);
		}
				
	}
	
	private boolean isNetworkAvailable(Context context) {
		// When Logger reports a debuggable build, the connectivity check is skipped and the
		// network counts as available.
		if (Logger.isDebuggable()) {
			return true; // used for debug
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// If there is no active network, this returns false and checkAndSubmit shows the
		// request-error toast.
		return ni == null ? false : ni.isAvailable();
	}
	
	private void sendResetRequest(HashMap<String, String> map) {
		// The progress dialog is shown before sending; onData and onError both dismiss it, so
		// every reply path closes it.
		showTradeProcessDialog("正在提交", getString(R.string.ifund_ft_do_not_close_widow));
		String netUrl = Utils.getIfundTradeUrl("/rs/tradeacc/resetpwd/updatewithsmsrandom");
		
		RequestParams params = new RequestParams();
		params.url = netUrl;
		params.method = 1;
		params.requestType = 100;
		params.params = map;
		RequestManager2.sendRequest(params, this, getActivity(), false);
		
	}
	
	@Override
	public void onData(byte[] data, String url) {
		dismissTradeProcessDialog();
		if (data == null) {
			showNetError();
		} else {
			handleResponse(data, url);
		}
	}
	
	@Override
	public void onError(Object object, String url) {
		dismissTradeProcessDialog();
		if(isAdded()){
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
		}
	}
	
	
	private void showNetError() {
		if (isAdded()) {
			postEventMethod("pwd_find_fourth_error_onclick");
			showToast(getString(R.string.ifund_ft_forget_password_userinfo_neterror_str), false);
		}
	}
	
	private void handleResponse(byte[] bytes, String url) {
		// The bytes are decoded with the platform's default charset.
		String str = new String(bytes);
		if (str == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(str);
			// A reply missing "code" or "message" throws here and an error toast is shown.
			String code = json.getString("code");
			String message = json.getString("message");
			// "0000" means success; fromPage then picks between finishing the activity and going
			// back to login.
			if ("0000".equals(code)) {
				if (fromPage != null && "reset_password".equals(fromPage)) {
					showToast("密码重置成功", false);
					finishActivity();
				} else {
					showToast("密码重置成功，请重新登录", false);
					postEventMethod("forgetpassword_reset_password_success_onclick");
					// The toast and event are sent before this check; the navigation back to login
					// is skipped if the fragment has already detached.
					if (!isAdded()) {
						return;
					}
					backToLogin();
				}
			} else {
				if (isAdded()) {
					// The server's own message is shown as the body of the failure dialog.
					showResetFailDialog(message);
				}
				Logger.i("ForgetPasswordResetPwdFragment", "ForgetPasswordResetPwdFragment_showResult" + message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (isAdded()) {
				showToast(getString(R.string.ifund_ft_request_error_tip), false);
			}
		}
		
	}
	
	/**
	 * Finishes only when the host is FundTradeActivity; with any other host this does nothing.
	 */
	private void finishActivity(){
		if (getActivity() != null) {
			if (getActivity() instanceof FundTradeActivity) {
				getActivity().finish();
			}
		}		
	}
	
	/**
	 * Clears the cached login and account data, including the static fields on FundTradeActivity.
	 * Then it either resets the login info with idCard and finishes the activity, or replaces the
	 * content with a LoginFragment that is given the "login_myaccount" process and idCard as
	 * custId.
	 */
	private void backToLogin() {
		
		if(getActivity() != null){
			FundTradeHelper.clearLoginCache();
			FundTradeHelper.clearAccountInfo(getActivity());
			FundTradeActivity.accountInfo = null;
			FundTradeActivity.sTradeCodeCache = null;
			if (getActivity() instanceof FundTradeActivity) {				
				FundTradeHelper.resetLoginInfo(getActivity(), idCard);
				getActivity().finish();
			} else {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				LoginFragment loginFrag = new LoginFragment();
				Bundle bundle = new Bundle();
				bundle.putString("process", "login_myaccount");
				bundle.putString("custId", idCard);
				loginFrag.setArguments(bundle);
				transaction.replace(R.id.content, loginFrag);
				transaction.commit();
			}						
		}		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both fields follow the one checkbox, so they are always shown or hidden together.
		setPwdVisible(repeatPwdEdit, isChecked);
		setPwdVisible(newPwdEdit, isChecked);
	}
	
	private void setPwdVisible(EditText editText, boolean isVisible) {
		if (isVisible) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Changing the transformation can move the cursor, so a focused field gets its cursor put
		// back at the end of its text.
		if (editText.isFocused()) {
			String inputString = editText.getText().toString();
			editText.setSelection(inputString.length());
		}
	}

}
