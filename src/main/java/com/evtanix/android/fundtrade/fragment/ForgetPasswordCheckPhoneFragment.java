/*
 * Runs a forgotten-password reset screen where the user enters an SMS check code and a new
 * password twice, and the fragment posts a reset request built from the identity values passed in
 * its arguments. A 60-second countdown on the resend view limits new SMS requests; a Runnable on a
 * main-looper Handler drives it. Results of both the reset request and a possible follow-up login
 * arrive through onData and onError. There handleResponse tells the two requests apart by URL and
 * branches on mProcess, which onCreate and readArguments set. Depending on that flow value and the
 * host activity, success ends in an automatic login, a pop back to the "bankManager" back-stack
 * entry, or a new login screen.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.LoginDialogInfo;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.Logger;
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

import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * The fragment is itself the listener for text changes, clicks, focus changes, the show-password
 * checkbox and the reset and login requests, so every one of these events lands in methods of this
 * one instance.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class ForgetPasswordCheckPhoneFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, RequestCallback {

	private EditText mCheckCodeEt = null;

	private TextView mResendTv = null;

	private Button mNextBtn = null;

	private EditText mNewPassWordEt = null;

	private EditText mRepeatPassWordEt = null;

	private ImageView mNewPassWordClearIv = null;

	private ImageView mRepeatPassWordClearIv = null;

	private RelativeLayout mLayoutShowPasswordRl = null;

	private CheckBox mShowPasswordCb = null;

	private TextView mContentWarningTv = null;
	
	

	// Values from the previous page, copied from the arguments by readArguments; mCustId,
	// mCertificateNo, mBankAccountName, mBankAccount and mCapitalMethod all go into the reset
	// request body.
	private String mCustId = null;// 客户号
	private String mCertificateNo = null;// 证件号
	private String mBankAccountName = null;// 姓名
	private String mBankAccount = null;// 银行账号
	private String mCapitalMethod = null;
	// Filled from the check-code field only when submit runs, so it holds the code that was last
	// sent, not live input.
	private String mSmsRandom = null;// 验证码

	// Put into the warning text shown when a new code is requested.
	private String mPhoneNumber = null;// 手机号码

	// Seconds left before resend is allowed again; resendSmsCode sets it to 60 and each run of
	// mRunnable lowers it by one.
	private int mCountDownTime = 60;


	// Selects what happens after a successful reset. Taken from FundTradeActivity in onCreate,
	// then replaced by a non-empty "process" argument.
	private String mProcess = null;

	// Encrypted, upper-cased new password kept after the reset request so that the
	// "fill_pwd_process" flow can log in with it once the reset succeeds.
	private String md5Password = null;

	// The host activity; in plugin mode this is the plugin activity behind the proxy, so it can
	// differ from getActivity().
	private Activity activity;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				mCountDownTime--;
				if (mCountDownTime > 0) {
					mResendTv.setClickable(false);
					mResendTv.setText(mCountDownTime + "秒后重发");
					mResendTv.setBackgroundResource(R.drawable.ifund_open_account_gray_item);
				} else {
					mResendTv.setClickable(true);
					mResendTv.setText(getActivity().getString(R.string.ifund_ft_trade_reset_pwd_resend));
					mResendTv.setBackgroundResource(R.drawable.ifund_open_account_resendcode_selecor);
					mHandler.removeCallbacks(mRunnable);
				}
			}
		};
	};

	// One countdown tick per second, on the main thread. For example, after resendSmsCode sets 60,
	// the first run a second later shows 59 and schedules itself again; the sixtieth run reaches
	// 0, makes the resend view clickable again and stops rescheduling.
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			mCountDownTime--;
			if (mCountDownTime > 0) {
				mResendTv.setClickable(false);
				mResendTv.setText(mCountDownTime + "秒后重发");
				mResendTv.setBackgroundResource(R.drawable.ifund_open_account_gray_item);
				mHandler.postDelayed(this, 1000);
			} else {
				mResendTv.setClickable(true);
				mResendTv.setText(getActivity().getString(R.string.ifund_ft_trade_reset_pwd_resend));
				mResendTv.setBackgroundResource(R.drawable.ifund_open_account_resendcode_selecor);
				mHandler.removeCallbacks(mRunnable);
			}
		}
	};
	private TitleBar  titleBar;



	// Resolves the real host activity before deciding where the flow value comes from.
	// readArguments runs last so that a non-empty "process" argument overrides the value read from
	// FundTradeActivity.
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		if(DynamicLoadHelper.isPluginMode()){
    		activity = (Activity)DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy)activity);
    	}
    	if(!(activity instanceof FundTradeActivity)){
    		FundTradeHelper.setPageType(Integer.valueOf(8), activity);
    	}else{
    		mProcess = ((FundTradeActivity)activity).process;
    	}
		readArguments(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
		// Wires every listener to this fragment, then disables the next button until
		// afterTextChanged finds all three fields long enough.
		View view = inflater.inflate(R.layout.ifund_ft_forget_password_checkphone, container, false);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.setLeftBtnOnClickListener(this);
		mCheckCodeEt = (EditText) view.findViewById(R.id.ft_forget_password_checkcode_edit);
		mResendTv = (TextView) view.findViewById(R.id.ft_forget_password_resend_checkcode);
		mNextBtn = (Button) view.findViewById(R.id.ft_forget_password_next_step);
		mNewPassWordEt = (EditText) view.findViewById(R.id.ft_forget_password_resetpwd_edit);
		mNewPassWordClearIv = (ImageView) view.findViewById(R.id.ft_forget_password_resetpwd_cancel_image);
		mRepeatPassWordEt = (EditText) view.findViewById(R.id.ft_forget_password_repeatpwd_edit);
		mRepeatPassWordClearIv = (ImageView) view.findViewById(R.id.ft_forget_password_repeatpwd_image);
		mShowPasswordCb = (CheckBox) view.findViewById(R.id.ft_forget_password_showpwd_checkbox);
		mContentWarningTv = (TextView) view.findViewById(R.id.message_warning);
		mLayoutShowPasswordRl = (RelativeLayout) view.findViewById(R.id.ft_forget_password_showpwd_checklayout);
		mNewPassWordClearIv.setOnClickListener(this);
		mRepeatPassWordClearIv.setOnClickListener(this);
		mNewPassWordEt.setOnFocusChangeListener(this);
		mRepeatPassWordEt.setOnFocusChangeListener(this);
		mNewPassWordEt.addTextChangedListener(this);
		mRepeatPassWordEt.addTextChangedListener(this);
		mCheckCodeEt.addTextChangedListener(this);
		mCheckCodeEt.setOnFocusChangeListener(this);
		mResendTv.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mShowPasswordCb.setOnCheckedChangeListener(this);
		mLayoutShowPasswordRl.setOnClickListener(this);
		
		// 初始化按钮状态
		setNextEnabled(false);
		return view;
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		// The page tag is set before super.onPause so the base class can see it during pause.
		setPageTag("p_pwfind3");
		super.onPause();
	}

	// Removing the pending tick stops the countdown from touching mResendTv after the views are
	// gone.
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		
		// Back hides the soft keyboard using the clicked view's window token, then pops this
		// fragment off the back stack.
		if (id == R.id.left_btn) {
			

			postEventMethod("pwd_find_third_back_onclick");
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			getFragmentManager().popBackStack();
		} else if (id == R.id.ft_forget_password_resend_checkcode) {
			
			postEventMethod("forgetpassword_phone_code_no_receiver_onclick");
			resendSmsCode();
		} else if (id == R.id.ft_forget_password_resetpwd_cancel_image) {
			mNewPassWordEt.setText("");
		} else if (id == R.id.ft_forget_password_repeatpwd_image) {
			mRepeatPassWordEt.setText("");
		} else if (id == R.id.ft_forget_password_next_step) {
			
			submit();
		} else if (id == R.id.ft_forget_password_showpwd_checklayout) {

			postEventMethod("pwd_find_fourth_show_password_onclick");
			// Toggling the checkbox fires onCheckedChanged, so tapping the whole row shows or
			// hides both password fields.
			mShowPasswordCb.setChecked(!mShowPasswordCb.isChecked());
		}
	}

	/**
	 * 提交密码重置
	 */
	private void submit() {
		// Checks run in a fixed order and stop at the first failure with a toast: attached, fields
		// present, network, non-empty code, non-empty password, matching repeat, no special
		// characters, then the Utils password rule.
		if (!isAdded()) {
			return;
		}
		if (null == mNewPassWordEt || null == mRepeatPassWordEt) {
			showToast(getString(R.string.ifund_ft_software_error_tip), false);
			return;
		}
		if (!isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
			return;
		}

		mSmsRandom = mCheckCodeEt.getText().toString();
		if (TextUtils.isEmpty(mSmsRandom)) {
			showToast(getString(R.string.ifund_fund_scan_verification_code_hint), false);
			return;
		}

		String newPassword = mNewPassWordEt.getText().toString();
		if (Utils.isTextNull(newPassword)) {
			showToast(getString(R.string.ifund_fund_new_pwd_cannot_empty), false);
			return;
		}

		String confirmPassword = mRepeatPassWordEt.getText().toString();

		if (!newPassword.equals(confirmPassword)) {
			showToast(getString(R.string.ifund_fund_pwd_is_different), false);
			return;
		}

		if (!Utils.isNotContainSpecialStr(newPassword)) {
			showToast(getString(R.string.ifund_ft_user_password_tip_error1), false);
			return;
		}

		if (!Utils.isPassward(newPassword)) {
			showToast(getString(R.string.ifund_ft_user_password_tip_error2), false);
			return;
		}
		// 提交
		submitResetPassword(mCustId, newPassword, confirmPassword);
	}

	/**
	 * 判断是否网络连接
	 * 
	 * @param mContext
	 * @return boolean true 表示网络可用
	 */
	private boolean isNetworkAvailable(Context mContext) {
		// In a debuggable build the connectivity check is skipped and the network always counts as
		// available.
		if (Logger.isDebuggable()) {
			return true;
		}
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which is treated as unavailable.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * 提交密码重置
	 * 
	 * @param user_num
	 *            客户号
	 * @param newPassword
	 *            新密码
	 * @param sureNewPassword
	 *            重复密码
	 */
	@SuppressLint("DefaultLocale")
	private void submitResetPassword(String user_num, String newPassword, String sureNewPassword) {
		// Quietly does nothing if the customer number or either password is empty; submit has
		// already checked the passwords.
		if (Utils.isTextNull(user_num) || Utils.isTextNull(newPassword) || Utils.isTextNull(sureNewPassword)) {
			return;
		}

		JSONObject ob = new JSONObject();
		try {
			// Stored for loginWithoutMobile; it is computed the same way as passwordNew below.
			md5Password = PasswordEncryptor.encrypt(newPassword).toUpperCase(Locale.getDefault());
			ob.put("operator", Utils.getOperatorId(getActivity()));
			ob.put("dataSource", "WS");
			ob.put("custId", user_num);
			ob.put("passwordNew",PasswordEncryptor.encrypt(newPassword).toUpperCase(Locale.getDefault()));
			ob.put("passwordCom", PasswordEncryptor.encrypt(sureNewPassword).toUpperCase(Locale.getDefault()));
			// The certificate number is sent upper-cased, and the certificate type is fixed to
			// "0".
			ob.put("certificateNo", mCertificateNo.toUpperCase());
			ob.put("certificateType", "0");
			ob.put("bankAccount", mBankAccount);
			ob.put("capitalMethod", mCapitalMethod);
			ob.put("bankAccountName", mBankAccountName);
			ob.put("smsRandom", mSmsRandom);
			HashMap<String, String> params = new HashMap<String, String>();
			// The whole DTO goes to the server as one JSON string under a single form parameter.
			params.put("rsTradeAccDTO", ob.toString());
			postResetRequest(params);
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(getString(R.string.ifund_ft_software_error_tip), false);
		}
	}

	/**
	 * 提交修改密码请求
	 * 
	 * @param params
	 *            请求参数
	 */
	private void postResetRequest(HashMap<String, String> params) {
		// The progress dialog stays up until onData or onError dismisses it.
		showTradeProcessDialog("正在提交", getString(R.string.ifund_ft_do_not_close_widow));
		String url = Utils.getIfundTradeUrl("/rs/tradeacc/resetpwd/updatewithsmsrandom");
		RequestParams requestParams = new RequestParams();
		requestParams.url = url;
		requestParams.method = 1;
		requestParams.requestType = 100;
		requestParams.params = params;
		// This fragment is the callback, so the reply is handled by onData and onError and then by
		// handleResponse.
		RequestManager2.request(requestParams, this, getActivity(), false);
	}

	/**
	 * 读取页面间传递的参数
	 * 
	 * @param args
	 */
	private void readArguments(Bundle args) {
		if (args != null) {
			// Each key is read as given; a missing key leaves the matching field null.
			mCustId = args.getString("bundler_cust_id");
			mBankAccountName = args.getString("bundle_user_name");
			mCertificateNo = args.getString("bundle_id_card");
			mBankAccount = args.getString("bundle_bank_account");
			mCapitalMethod = args.getString("bundle_bank_capitalmethod");
			mPhoneNumber = args.getString("bundle_phone_number");
			// An empty or missing "process" keeps whatever onCreate got from the host activity.
			if (!TextUtils.isEmpty(args.getString("process"))) {
				mProcess = args.getString("process");
			}
		}
	}

	/**
	 * 动态设置下一步button状态
	 * 
	 * @param enabled
	 */
	private void setNextEnabled(boolean enabled) {
		if (mNextBtn != null) {
			// Only clickability and background change; the button stays enabled, and the look
			// follows the state.
			mNextBtn.setClickable(enabled);
			if (enabled) {
				mNextBtn.setBackgroundResource(R.drawable.ifund_red_btn_selector);
			} else {
				mNextBtn.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
			}
		}
	}

	/**
	 * 校验输入合法性
	 * 
	 * @return
	 */
	private boolean isInputValid() {
		String repeatPassWord = mRepeatPassWordEt.getText().toString();
		String newPassWord = mNewPassWordEt.getText().toString();
		// Both passwords must be at least 6 characters; a length of 5 or less makes the input
		// invalid.
		if (TextUtils.isEmpty(newPassWord) || newPassWord.length() <= 5 || TextUtils.isEmpty(repeatPassWord) || repeatPassWord.length() <= 5) {
			return false;

		}
		return true;
	}

	/**
	 * 倒计时
	 */
	private void startCountDown() {
		// The first tick comes one second after the call; mRunnable then reschedules itself.
		mHandler.postDelayed(mRunnable, 1000);
	}

	/**
	 * 重发验证码
	 */
	private void resendSmsCode() {
		if (!Utils.isConnected(getActivity())) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
			return;
		}
		// The warning text is built by putting the phone number in place of another string
		// resource found in the message resource.
		mContentWarningTv.setText(getString(R.string.ifund_fund_message_warning).replace(getString(R.string.ifund_rate_unit), mPhoneNumber));
		mContentWarningTv.setVisibility(View.VISIBLE);
		// The counter is reset and any pending tick removed before a new one is posted, so only
		// one countdown chain runs.
		mCountDownTime = 60;
		mResendTv.setClickable(false);
		mHandler.removeCallbacks(mRunnable);
		startCountDown();
		requestSmsCode();

	}

	/**
	 * 请求验证码
	 */
	private void requestSmsCode() {
		// If any of the three identity values is missing, no SMS request is sent, but the
		// countdown started by resendSmsCode keeps running.
		if (null != mCustId && null != mBankAccountName && null != mCertificateNo) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", mCustId);
			params.put("certificateNo", mCertificateNo.toUpperCase());
			params.put("certificateType", "0");
			params.put("bankAccountName", mBankAccountName);
			String url = Utils.getIfundTradeUrl("/rs/tradeacc/resetpwd/get/sms");
			RequestParams requestParams = new RequestParams();
			requestParams.url = url;
			requestParams.method = 0;
			requestParams.requestType = 100;
			requestParams.params = params;
			
			RequestManager2.request(requestParams, new RequestCallback() {

				@Override
				public void onData(byte[] data, String url) {
				}

				@Override
				public void onError(Object arg0, String arg1) {
					if (!isAdded()) {
						return;
					}
					showToast(getString(R.string.ifund_ft_request_error_tip), false);
					// Setting the counter to 0 makes the next tick drop it below 1, so resend
					// becomes clickable again about one second after the failure.
					mCountDownTime = 0;
					startCountDown();
				}

			}, getActivity(), false);
		}
	}

	/**
	 * 重置密码成功后的跳转
	 */
	private void finishAfterReset() {
		// Clears login state and the static account and trade-code caches before leaving, so the
		// user has to log in again with the new password.
		if (getActivity() != null) {
			FundTradeHelper.clearLoginState();
			FundTradeHelper.clearLoginCache(getActivity());
			FundTradeActivity.accountInfo = null;
			FundTradeActivity.sTradeCodeCache = null;
			// Inside FundTradeActivity, the login page is opened through LoginDialogInfo with the
			// certificate number and the activity is finished. Otherwise the flow value picks
			// between popping back and showing LoginFragment.
			if(activity instanceof FundTradeActivity){
				LoginDialogInfo.gotoFundTradeActivity(getActivity(), "login_login", null, mCertificateNo);
				getActivity().finish();
			}else{
				if("fill_pwd_process".equals(mProcess)){
					popToBankManager();
				}else{
					goToLogin();
				}
			}


		}
	}

	private void popToBankManager() {
		// POP_BACK_STACK_INCLUSIVE also removes the entry named "bankManager", not only the
		// entries above it.
		getFragmentManager().popBackStack("bankManager", FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	private void goToLogin() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		LoginFragment loginFragment = new LoginFragment();

		Bundle bundle = new Bundle();
		// The login screen gets the certificate number under the "custId" key, and the flow value
		// picks its "process" argument.
		if ("fill_pwd_process".equals(mProcess)) {
			bundle.putString("process", mProcess);
			bundle.putString("flag", "auto_login");
		} else {
			bundle.putString("process", "login_myaccount");
		}
		bundle.putString("custId", mCertificateNo);
		loginFragment.setArguments(bundle);

		ft.replace(R.id.content, loginFragment);
		// commitAllowingStateLoss lets the swap happen even if a reply arrives after the activity
		// state has been saved.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onData(byte[] data, String url) {
		// The dialog is dismissed first so that every reply path, including a null body, removes
		// it.
		dismissTradeProcessDialog();

		if (data == null) {
			showResponseError();
			return;
		}
		handleResponse(data, url);

	}
	@Override
	public void onError(Object arg0, String arg1) {
		dismissTradeProcessDialog();

		if (isAdded()) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
		}

	};
	private void showResponseError() {
		if (isAdded()) {
			showToast(getString(R.string.ifund_ft_response_error_tip), false);
		}
	}

	private void handleResponse(byte[] data, String url) {
		// The body is decoded with the platform default charset.
		String result = new String(data);
		if (result != null) {

			try {
				JSONObject object = new JSONObject(result);
				// A missing "code" or "message" throws JSONException, which shows the error tip.
				String code = object.getString("code");
				String message = object.getString("message");
				// "0000" marks success. The URL tells the follow-up login reply apart from the
				// reset reply, since both come back through this one callback.
				if ("0000".equals(code)) {
					// 自动登录接口的返回
					if (url.contains("/rs/loginservice/login/withoutmobile")) {
						saveAccountInfo(result);
					} else {
						// "reset_password" only shows a toast and finishes a FundTradeActivity
						// host; "fill_pwd_process" logs in with the saved password; any other flow
						// sends the user to log in again.
						if (mProcess != null && "reset_password".equals(mProcess)) {
							showToast("密码重置成功", false);
							finishIfFundTrade();
						} else if ("fill_pwd_process".equals(mProcess)) {
							loginWithoutMobile(mCustId, md5Password);
						} else {
							showToast("密码重置成功，请重新登录", false);
							postEventMethod("forgetpassword_reset_password_success_onclick");
							if (isAdded()) {
								finishAfterReset();
							}
						}
					}
				} else {
					// A failed follow-up login still means the password was reset, so the user is
					// sent to the normal log-in-again path instead of seeing a failure dialog.
					if (url.contains("/rs/loginservice/login/withoutmobile")) {
						showToast("密码重置成功，请重新登录", false);
						if (isAdded()) {
							finishAfterReset();
						}
					} else if (isAdded()) {
						// The failure dialog shows the server's own message text.
						showResetFailDialog(message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				showResponseError();
			}
		}
	}

	/**
	 * 处理登录返回的账户数据
	 */
	private void saveAccountInfo(String responseText) {
		try {
			JSONObject result = new JSONObject(responseText);
			String code = result.getString("code");
			if ("0000".equals(code)) {
				AccountInfo accountInfo = new AccountInfo();
				JSONObject singleData = result.getJSONObject("singleData");
				if (singleData == null) {
					return;
				}
				// A missing "accountInfo" array, an empty array at getJSONObject(0), or any
				// missing field read with getString throws JSONException. The catch below then
				// falls back to asking the user to log in again.
				JSONArray arry = singleData.getJSONArray("accountInfo");
				if (arry.length() < 0) {
					showToast(getString(R.string.ifund_ft_response_error_tip), false);
				}

				String key3 = singleData.optString("key3", "");
				String key4 = singleData.optString("key4", "");
				String key5 = singleData.optString("key5", "");

				// The three key values are saved to the "sp_hexin_new" preferences; a missing key
				// is saved as an empty string.
				IfundSPConfig.putString(getActivity(), "login_key3", key3, "sp_hexin_new");
				IfundSPConfig.putString(getActivity(), "login_key4", key4, "sp_hexin_new");
				IfundSPConfig.putString(getActivity(), "login_key5", key5, "sp_hexin_new");

				JSONObject object = arry.getJSONObject(0);
				accountInfo.setCertificateNo(object.getString("certificateNo"));// 证件号

				accountInfo.setCertificateType(object.getString("certificateType"));// 证件类型
				accountInfo.setClientRiskRate(object.getString("clientRiskRate"));// 风险等级
				accountInfo.setClientRiskRateText(object.getString("clientRiskRateText"));// 风险等级描述

				accountInfo.setCustId(object.getString("custId"));// 客户号
				accountInfo.setInvestorName(object.getString("investorName"));// 投资人姓名

				accountInfo.setIpAddress(object.getString("ipAddress"));// ip地址
				accountInfo.setLastLogTime(object.getString("lastLogTime"));// 最近登陆时间

				accountInfo.setMacAddress(object.getString("macAddress"));
				accountInfo.setOpenAccoSteps(object.getString("openAccoSteps"));// 开户所处步骤

				accountInfo.setVerifyInfo(object.getString("verifyInfo"));
				accountInfo.setMobileTelNo(object.getString("mobileTelNo"));
				accountInfo.setTradePassword(object.getString("tradePassword"));
				// isEvaluating is optional and is saved only when present and non-empty.
				String isEvaluating = object.optString("isEvaluating");
				if (!Utils.isTextNull(isEvaluating)) {
					accountInfo.setIsEvaluating(isEvaluating);
					IfundSPConfig.putValue("isEvaluating", isEvaluating, "login_new");
				}
				// Old login state is cleared before the new AccountInfo is published to the static
				// fields; doing it after would wipe the new session.
				FundTradeHelper.clearLoginState();
				FundTradeHelper.clearLoginCache(getActivity());
				FundTradeActivity.accountInfo = accountInfo;

				FundTradeActivity.sAccountNameCache = accountInfo.getCustId();
				FundTradeActivity.sTradeCodeCache = accountInfo.getMobileTelNo();

				SynchronizeFundUtil.synchronizeFundGetUserId(getActivity(), accountInfo.getMobileTelNo(),accountInfo.getCertificateNo(), null);

				// A customer number containing "**" is not saved as the remembered login account.
				if (!mCustId.contains("**")) {
					IfundSPConfig.putString(getActivity(), "login_account", mCustId, "login_new");
				}

				RequestManager2.saveAccountResponse(responseText);

				// 保存用户账户信息到本地
				IfundSPConfig.putString(getActivity(), "account_info", responseText, "login_new");
				IfundSPConfig.putString(getActivity(), "user_name", accountInfo.getCustId(), "login_new");
				IfundSPConfig.putString(getActivity(), "mobile_num", accountInfo.getMobileTelNo(), "login_new");

				// After the account response and profile fields are saved, the login state is
				// refreshed and the screen pops back to "bankManager".
				RequestManager2.refreshLoginState(getActivity(), false);

				popToBankManager();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure here still follows a successful reset, so the message asks the user
			// to log in again.
			showToast("密码重置成功，请重新登录", false);
			if (isAdded()) {
				finishAfterReset();
			}
		}
	}
	


	private void loginWithoutMobile(String custId, String md5Password) {
		// Null or empty input means no request; md5Password is empty or null unless
		// submitResetPassword got past its checks.
		if (custId == null || md5Password == null || "".equals(custId) || "".equals(md5Password)) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("serviceId", "null");
			json.put("operator", Utils.getOperatorId(getActivity()));
			json.put("dataSource", "null");
			// The certificate type depends only on length. For example, a 12-character customer
			// number gives "T" and any other length gives "0"; the same value is also sent
			// upper-cased as certificateNo.
			json.put("certificateType", custId.length() == 12 ? "T" : "0");
			json.put("certificateNo", custId.toUpperCase(Locale.getDefault()));
			json.put("tradePassword", md5Password);
			json.put("ipAddress", TelephMgr.getIp());
			String macAddress = TelephMgr.getLocalMacAddress(getActivity());
			// A missing MAC address is sent as the literal text "null", like serviceId and
			// dataSource above.
			if(null==macAddress){
				macAddress = "null";
			}
			json.put("macAddress", macAddress);
			json.put("rsConType", "ANDROID");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("rsLoginDto", json.toString());
			String url = Utils.getIfundTradeUrl("/rs/loginservice/login/withoutmobile");
			RequestParams requestParams = new RequestParams();
			requestParams.url = url;
			requestParams.method = 1;
			requestParams.requestType = 100;
			requestParams.params = params;


			// The reply comes back to onData, and handleResponse routes it by the withoutmobile
			// URL.
			RequestManager2.request(requestParams, this, getActivity(), false);
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(getString(R.string.ifund_ft_software_error_tip), false);
			return;
		}
	}

	/**
	 * 重置后，若在交易页面则结束页面
	 */
	private void finishIfFundTrade() {
		// Checks the resolved host, not getActivity(), so in plugin mode the test is made on the
		// plugin activity.
		if (activity != null && activity instanceof FundTradeActivity) {
			getActivity().finish();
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
		// Runs for any of the three watched fields. Every field is re-read, so the button state
		// never depends on which field changed.
		if (null != mCheckCodeEt) {
			String checkCode = mCheckCodeEt.getText().toString().trim();
			// The check code, trimmed, must be at least 6 characters, and both passwords must pass
			// isInputValid. For example, a 6-digit code with two 6-character passwords makes the
			// button clickable.
			if (Utils.isTextNull(checkCode) || checkCode.length() <= 5 || !isInputValid()) {
				setNextEnabled(false);
			} else {
				setNextEnabled(true);
			}
		}
	}

	/**
	 * 显示重置失败提示框
	 */
	private void showResetFailDialog(String message) {
		if (isAdded()) {
			createDialog(getActivity(), "重置失败", message, getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {

				@Override
				public void onButtonClick(Context context, CustomDialog cdialog, Dialog dialog, int tag, int type) {
					// The only button just closes the dialog and leaves the user on this page to
					// try again.
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only gaining focus is reported; losing focus sends nothing.
		if (hasFocus) {
			postEventMethod("forgetpassword_phone_code_onclick");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The one checkbox controls both password fields together.
		setPasswordVisible(mRepeatPassWordEt, isChecked);
		setPasswordVisible(mNewPassWordEt, isChecked);
	}

	/**
	 * 显示或隐藏密码
	 * 
	 * @param edit
	 * @param isShow
	 */
	private void setPasswordVisible(EditText edit, boolean isShow) {
		if (isShow) {
			edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// 密码可见时确定焦点位置
		if (edit.isFocused()) {
			edit.setSelection(edit.getText().toString().length());
		}
	}

}
