/*
 * Second step of changing a recurring fund investment plan: it shows the fund, amount and debit
 * card passed in from the first step, collects the trade password and posts the changed plan to
 * the trade server. onCreate reads the plan bean, amount and date strings from the arguments,
 * onCreateView shows them through bindPlan, and a confirm click runs submitModify once a password
 * is typed. The reply comes back in onData or onError, and both dismiss the loading dialog first.
 * handleResponse then chooses a success, wrong-password or failure dialog from the reply code, and
 * confirming success pops back to the PlanList back-stack entry.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.PlanBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

public class DtModifyTradeSecondFragment extends BaseFragment implements View.OnClickListener,
		RequestCallback {

	private TitleBar titleBar;
	private TextView confirmDateText = null;
	private TextView confirmVolText = null;		//	确认扣款金额
	private TextView confirmBankText = null;
	private EditText passwordEdit = null;
	private Button confirmButton = null;
	/**
	 * Created lazily by showLoadingDialog and set back to null whenever it is dismissed, so a
	 * later request builds a fresh dialog.
	 */
	private Dialog loadingDialog = null;
	
	// 当前定投计划bean
	private PlanBean planBean = null;
	private String confirmAmount = null;	//确认扣款金额
	private String dtDate = null;			// 定投日期
	private String dtFirstDate = null;		// 首次定投扣款日
	/**
	 * From the arguments; true sends periodSubTimeUnit "1" in the request and false sends "2".
	 */
	private boolean isWeek = false;
	private TextView forgetPwdText = null;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
        // The arguments may be absent, but bindPlan and submitModify read planBean with no null
        // check, so callers must supply "planBean".
        Bundle bundle = getArguments();
        if (bundle != null) {
	        planBean = (PlanBean) bundle.get("planBean");
	        confirmAmount = bundle.getString("confirmAmount");
	        dtDate = bundle.getString("dtDate");
	        dtFirstDate = bundle.getString("dtFirstDate");
	        isWeek = bundle.getBoolean("isWeek");
        }
        
		Activity ac = getActivity();
		// In plugin mode the activity is cast to DLFragmentActivityProxy and its host activity is
		// used instead; if that activity is not a FundTradeActivity, handleEntry is called with 8
		// and that activity.
		if (DynamicLoadHelper.isPlugin()) 
			ac = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) ac);
		if (!(ac instanceof FundTradeActivity)) FundTradeHelper.handleEntry(
				Integer.valueOf(8), ac);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ifund_ft_dt_detail_modify_second_layout,
				container, false);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.setLeftBtnOnClickListener(this);
		
		confirmDateText = (TextView) view.findViewById(R.id.ft_dt_confirm_date);
		confirmVolText = (TextView) view.findViewById(R.id.ft_dt_confirm_vol_text);
		confirmBankText = (TextView) view.findViewById(R.id.ft_dt_confirm_bank_text);
		passwordEdit = (EditText) view.findViewById(R.id.ft_dt_confirm_password_edit);
		confirmButton = (Button) view.findViewById(R.id.ft_confirm_dt);
		forgetPwdText = (TextView) view.findViewById(R.id.ft_trade_forget_pwd_text);
		forgetPwdText.setOnClickListener(this);
		bindPlan(planBean);
		confirmButton.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// The page tag is set and the soft keyboard hidden before the base class pauses, so the
		// keyboard does not stay open over the previous screen.
		setPageTag("2011");
		hideKeyboard();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.left_btn) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.ft_confirm_dt) {
			postEventMethod("dt_plandetail_modify_confirm_onclick");
			// An empty field sends no request and only shows a titleless prompt with no button
			// listener; any non-empty text, even spaces alone, goes on to submitModify.
			if (hasPassword())
				submitModify();
			else
				createNoTitleDialog(getActivity(),
						getString(R.string.ifund_ft_input_password), getString(R.string.ifund_ft_confirm), null);
		} else if (id == R.id.ft_trade_forget_pwd_text) {
			FundTradeHelper.openForgetPwd(getActivity());
		}
	}

	/**
	 * 将定投计划数据展现在详情上面
	 */
	private void bindPlan(PlanBean planBean) {
		String fundName = planBean.getFundName();
		String fundCode = planBean.getFundCode();
		titleBar.setTopTitleStr(fundName);
		titleBar.setBottomTitleStr(fundCode);
		// The date label is dtDate followed by a fixed suffix, and the amount is shown exactly as
		// it was passed in.
		confirmDateText.setText(dtDate + "\u5b9a\u6295(\u5143)");
		confirmVolText.setText(confirmAmount);
		
		// 显示扣款信息
		confirmBankText.setText(formatBankName(planBean.getBankName() + maskBankAccount(planBean.getBankAccount())));
		
		// 输入密码提示
		if (DynamicLoadHelper.isPlugin())
			passwordEdit.setHint(getString(R.string.ifund_ijijin_passwd));
		else
			passwordEdit.setHint(getString(R.string.ifund_ft_confirm_password_edit));
	}
	
	private String formatBankName(String bankName) {
		String formatName = bankName;
		// Text that Utils.isTextNull rejects is returned unchanged, with no prefix added.
		if (!Utils.isTextNull(bankName)) {
			try {
				formatName = "\u4f7f\u7528" + bankName;
			} catch (Exception e) {
			}
		}
		return formatName;
	}
	
	/**
	 * 提取账号尾四位
	 */
	private String maskBankAccount(String bankAccount){
		String account = bankAccount;
		if (Utils.isTextNull(bankAccount)) {
			account = "";
		} else {
			try {
				// Keeps the last four characters: for "6222001234", substring(6, 10) is "1234".
				// Input shorter than four characters makes substring throw, and the catch then
				// returns the input unchanged.
				account = " (\u5c3e\u53f7"
						+ bankAccount.substring(bankAccount.length() - 4,
								bankAccount.length()) + ")";
			} catch (Exception e) {
			}
		}
		return account;
	}
	
	private boolean hasPassword() {
		return passwordEdit.getText().toString().length() != 0;
	}

	private void submitModify() {
		// The dialog is shown before the request is built; any exception while building it
		// dismisses the dialog again, and no request is sent.
		showLoadingDialog();
		String password = passwordEdit.getText().toString();
		JSONObject obj = new JSONObject();
		try {
			obj.put("transActionAccountId", planBean.getTransActionAccountId());
			obj.put("protocolNo", planBean.getProtocolNo());
			obj.put("shareType", planBean.getShareType());
			obj.put("money", confirmAmount);
			obj.put("frequencyOfPeSubs", planBean.getFrequencyOfPeSubs());
			obj.put("periodSubTimeUnit", isWeek ? "1" : "2");
			// A date in yyyy-MM-dd form is rewritten as yyyyMMdd by toCompactDate; text that fails
			// to parse sends an empty string.
			obj.put("firstAppDay", toCompactDate(dtFirstDate));
			obj.put("fundCode", planBean.getFundCode());
			obj.put("endType", planBean.getEndType());
			obj.put("endCounter", "999");
			// The password is sent only in encrypted form, upper-cased with the default locale.
			obj.put("tradePassword", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
			obj.put("operator", Utils.getOperatorId(getActivity()));
			// 日志中不输出交易密码
			JSONObject logObj = new JSONObject(obj.toString());
			logObj.remove("tradePassword");
			Logger.d("DtModifyTradeSecondFragment", "obj =" + logObj.toString());

			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// The whole plan is sent as one form field whose value is the JSON text.
			paramsMap.put("RsPlanModifyDTO", obj.toString());
			
			// The current user id is part of the request path.
			String url = Utils.getIfundTradeUrl("/rs/tradeplan/planmodify/" + FundTradeHelper.getUserId(getActivity()) + "/result");

			RequestParams params = new RequestParams();
			params.method = 1;
			params.params = paramsMap;
			params.url = url;
			// Passing this makes the reply arrive in onData or onError.
			RequestManager2.sendRequest(params, this, getActivity(), true);
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String toCompactDate(String date) {
		// Both formatters are built on every call and used only here, so no formatter is shared
		// between threads.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		String dateStr = "";
		try {
			dateStr = sdf2.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	@Override
	public void onData(byte[] data, String type) {
		dismissLoadingDialog();
		// A null body shows the response-error toast, but only while the fragment is still
		// attached.
		if (data == null) {
			if (isAdded())
				showToast(getString(R.string.ifund_ft_response_error_tip), false);
		} else if (data != null) {
			handleResponse(data);
		}
	}

	@Override
	public void onError(Object stateCode, String type) {
		dismissLoadingDialog();
		if (isAdded())
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
	}

	private void handleResponse(byte[] data) {
		try {
			// The body is read as UTF-8 JSON; a missing "message" or "code" throws JSONException,
			// which is only printed, so no dialog appears and the loading dialog is already gone.
			String jsonString = new String(data, "utf-8");
			JSONObject json = new JSONObject(jsonString);
			String message = json.getString("message");
			String code = json.getString("code");
			if (isAdded()) {
				// "0000" shows success. "2000" with a message containing the password-error text
				// shows a dialog that clears the password field when pressed. Every other case
				// shows the server message in the failure dialog.
				if (code.equals("0000")) {
					showSuccessDialog();
				} else if(code.equals("2000") && message.contains(getString(R.string.ifund_ft_password_error))) {
					createDialog(getActivity(),
							getString(R.string.ifund_ft_dialog_password_error),
							message, getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
								@Override
								public void onButtonClick(Context context, CustomDialog customDialog, Dialog dialog, int which, int position) {
									passwordEdit.setText("");
								}
							});
				} else {
					showFailDialog(message);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showLoadingDialog(){
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
		}
		loadingDialog.show();
	}

	private void dismissLoadingDialog() {
		// Dialogs must be touched on the UI thread, so a call from another thread is posted to
		// mUiHandler rather than dismissing directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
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

	private void showSuccessDialog() {
		// 刷新账户信息
		FundTradeHelper.refreshAccount();
		// The format string receives dtDate first and then dtFirstDate.
		String msg = String.format(getString(R.string.ifund_ft_dt_start_success_msg),
				dtDate, dtFirstDate);// 定投日期和首次定投扣款日
		createDialog(getActivity(), getString(R.string.ifund_ft_dt_modify_success),
				msg, getString(R.string.ifund_ft_confirm),
				new CustomDialog.DialogButtonListener() {
					@Override
					public void onButtonClick(Context context,
							CustomDialog customDialog, Dialog dialog,
							int which, int position) {
						postEventMethod("dt_plandetail_modify_success_dialog_confirm");
						dialog.dismiss();
						popToPlanList();
					}
				});
	}

	private void showFailDialog(String message) {
		createDialog(getActivity(), getString(R.string.ifund_ft_dt_modify_fail), message,
				getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
					@Override
					public void onButtonClick(Context context,
							CustomDialog customDialog, Dialog dialog,
							int which, int position) {
						dialog.dismiss();
					}
				});
	}


	private void popToPlanList() {
		// With flag 0, entries above the one named "PlanList" are popped and that entry stays on
		// top.
		getFragmentManager().popBackStack("PlanList", 0);
	}

	private void hideKeyboard() {
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				View v = getActivity().getCurrentFocus();
				// Runs only when some view in the activity has focus, because its window token is
				// needed to hide the keyboard.
				if (v != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a dialog still on screen when the view goes away, so it does not outlive the
		// fragment's view.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
