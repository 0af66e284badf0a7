/*
 * Runs the SMS-code step of account opening. It shows the bank phone number the code went to and
 * runs a resend countdown of about sixty seconds. It takes a six-digit code through a custom
 * number keyboard and submits it together with the OpenAccountBean from the arguments. The
 * countdown is a Handler-posted Runnable that redraws the resend label through setCountdownState,
 * and that method's state field also gates startCountdown. A verify result shows an inline
 * warning, shows a dialog, or replaces this fragment with the address or success page. The recheck
 * path opens the modify page as a target fragment, and the edited bean comes back through
 * onActivityResult.
 */
package com.evtanix.android.bank.fund.open;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.fragment.AccountAddAddressFragment;
import com.evtanix.android.fundtrade.fragment.OpenAccountSuccessFragment;
import com.evtanix.android.fundtrade.fragment.base.ViewHolderFragment;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InputKeyboard;
import unnamed.OpenAccountRequest;
import unnamed.RequestManager2;
import unnamed.ViewHelper2;
import unnamed.WebViewLauncher;

/**
 * 开户短信验证码填写界面
 */
public class OpenAccountCodeVerifiedFragment extends ViewHolderFragment {

	/**
	 * Seconds shown on the resend label. The label starts at 59, and each tick lowers the value
	 * before drawing, so 58 down to 0 follow; at -1 the value is reset to 59 and the label
	 * switches to resend.
	 */
	private int countdown = 59;
	private OpenAccountBean openAccountBean;
	private String lastIdCard;
	private EditText codeInput;
	/**
	 * 1 means counting, with the resend label disabled; 2 means the label is enabled for a resend.
	 * startCountdown only posts a tick while this is 1.
	 */
	private int state = 1;
	private InputKeyboard keyboard;
	/**
	 * Set when an edited bean returns from the modify page, so that onResume clears the code field
	 * once this page is shown again.
	 */
	private boolean needClearCode = false;
	private Handler handler = new Handler();
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdown -= 1;
			setCountdownState(1);
			// The redraw happens before this check, so -1 is drawn briefly and then replaced at
			// once by the resend text.
			if (countdown < 0) {
				countdown = 59;
				setCountdownState(2);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openAccountBean = getArguments().getParcelable("open_account_bean");
		pageName = "kaihu_yzcode_new";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ifund_open_account_code_verified_frag;
	}

	@Override
	protected void bindViews(ViewHelper2 viewHolder, View rootView) {
		// Taps on these views and on the title bar's left button all go to onClick.
		viewHolder.setOnClickListener(this, R.id.time_text, R.id.confirm_btn, R.id.right_btn, R.id.not_receive_code, R.id.code_clear_image);
		TitleBar titleBar = (TitleBar) viewHolder.findView(R.id.title_bar);
		titleBar.setLeftBtnOnClickListener(this);
		// Confirm starts disabled; the watcher below enables it only at exactly six characters.
		viewHolder.setEnabled(false, R.id.confirm_btn);
		showPhoneNumberHint();
		// Draws the label from state 1 and countdown 59; the first tick follows one second later.
		setCountdownState(state);
		startCountdown();
		codeInput = (EditText) viewHolder.findView(R.id.code_input);
		keyboard = new InputKeyboard(getActivity());
		// The tag is set before bindEditText, which is where InputKeyboard is given this field.
		codeInput.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);
		keyboard.bindEditText(codeInput);
		keyboard.hide();
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while there is text. Confirm turns on at exactly six
				// characters, so five or seven characters leave it off.
				OpenAccountCodeVerifiedFragment.this.viewHolder.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE, R.id.code_clear_image);
				updateConfirmButton(s.length() == 6);
			}
		});
		// Applies the same rule once, to any text already in the field when the view is built.
		updateConfirmButton(codeInput.getText().length() == 6);
	}

	private void updateConfirmButton(boolean enable) {
		int resId = enable ? R.drawable.ifund_fe5d4e_selector_normal : R.drawable.ifund_d6d6d6_selector_normal;
		viewHolder.setBackgroundResource(resId, R.id.confirm_btn);
		viewHolder.setEnabled(enable, R.id.confirm_btn);
	}

	private void showPhoneNumberHint() {
		// With no bean or no phone number, the hint is left as it is.
		if (openAccountBean == null || TextUtils.isEmpty(openAccountBean.getBankTel())) {
			return;
		}
		String source = openAccountBean.getBankTel();
		StringBuilder phoneNumberBuilder = new StringBuilder(source);
		// The second index counts the space already added, so 12345678901 becomes 123 45678901 and
		// then 123 4567 8901. A source shorter than seven characters makes this insert throw.
		phoneNumberBuilder.insert(3, " ");
		phoneNumberBuilder.insert(8, " ");
		String content = getString(R.string.ifund_code_send_to_phone, phoneNumberBuilder.toString());
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		// The span covers the formatted string from index 8 to its end.
		builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_size_30_text_color_fe5d4e), 8, content.length(), Spannable
				.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.setText(R.id.phone_number_text, builder);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.time_text) {
			// time_text is enabled only in state 2, and state 2 is reached only after countdown is
			// reset to 59, so each resend counts down from 59 again.
			sendVerifyCode();
			setCountdownState(1);
			startCountdown();
			viewHolder.setText(R.id.warn_text, "");
			viewHolder.setVisibility(View.VISIBLE, R.id.not_receive_code);
			codeInput.setText("");
			postPageEvent(".recode");
		} else if (id == R.id.left_btn) {
			onBackPressed();
		} else if (id == R.id.confirm_btn) {
			viewHolder.setText(R.id.warn_text, "");
			// The custom keyboard is hidden before the progress dialog appears.
			keyboard.hide();
			verifyCode();
		} else if (id == R.id.right_btn) {
			showHelp();
			postPageEvent(".help");
		} else if (id == R.id.not_receive_code) {
			postPageEvent(".des");
			// Back and outside taps cannot close this dialog; only its two buttons dismiss it.
			DialogUtil.getInstructionDialogBuilder(getContext())
					.setContentText(getString(R.string.ifund_can_not_receive_code_reason))
					.setTitle(getString(R.string.ifund_can_not_receive_code))
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setPositiveButton(getString(R.string.ifund_contact_service), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					WebViewLauncher.callPhone(getActivity(), "400-000-0000");
				}
			}).setNegativeButton(getString(R.string.ifund_ft_know), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();

		} else if (id == R.id.code_clear_image) {
			codeInput.setText("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the field again once the page is visible after returning from the modify page,
		// then drops the flag so later resumes keep the typed code.
		if (needClearCode) {
			codeInput.setText("");
			needClearCode = false;
		}
	}

	private void verifyCode() {
		showTradeProcessDialog(getString(R.string.ifund_ft_add_bankcard_check_user_bankinfo), getString(R.string
				.ifund_ft_do_not_close_widow));
		Logger.d("OpenAccountCodeVerified", openAccountBean.toString());
		// lastIdCard is set only after a send has returned a custId. If the ID card changed since
		// then, RequestManager2's customer id is cleared; otherwise the returned custId is reused.
		// With no earlier custId, nothing here changes.
		if (!Utils.isEmpty(lastIdCard)) {
			if (!lastIdCard.equals(openAccountBean.getIdCard())) {
				RequestManager2.setCustId(null);
			} else {
				RequestManager2.setCustId(openAccountBean.getCustId());
			}
		}
		OpenAccountRequest.getInstance(getActivity()).verifyCode(codeInput.getText().toString(), openAccountBean, new JsonCallback() {
			@Override
			public void onSuccess(Object statusObj) {
				JSONObject response = (JSONObject) statusObj;
				Logger.d("OpenAccountCodeVerified", "response:" + response);
				dismissTradeProcessDialog();
				String status = JsonUtils.optCode(response);
				final String message = JsonUtils.optMessage(response);
				// This case is tested before the status code. The message must equal that resource
				// string and the bank code must be 013; the second button opens the online-payment
				// page.
				if (getString(R.string.ifund_not_open_this_function).equals(message) && "013".equals(openAccountBean.getBankCode())) {
					showTitledDialog(getString(R.string.ifund_not_open_net_pay), getString(R.string.ifund_open_then_band_card), getString(R.string
									.ifund_change_card),
							getString(R.string.ifund_to_open),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									WebViewLauncher.openWebPage(getActivity(), "", Utils.getIfundHangqingUrl("/ifundapp_app/public/payOnline/dist/index.html"));
									dialog.dismiss();
								}
							});
				} else if ("8997".equals(status) || "8996".equals(status)) {
					viewHolder.setText(R.id.warn_text, message);
					postPageEvent(".error");
				} else if ("0000".equals(status)) {
					// On success, Utils.isShowAccountAddressSwitch chooses between the address
					// page and the success page.
					if (Utils.isShowAccountAddressSwitch()) {
						showAddAddressPage();
					} else {
						showSuccessPage();
						postPageEventWithArg(".myzichan.card");
					}
				} else {
					// Any other status shows the message with two choices: call support, or
					// recheck. Recheck stops the countdown and opens the modify page.
					showTitledDialog(null, message, getString(R.string.ifund_contact_service),
							getString(R.string.ifund_check_again),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									postPageEvent(".error.kefu");
									WebViewLauncher.callPhone(getActivity(), "400-000-0000");
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									stopCountdown();
									showModifyPage();
									postPageEvent(".error.check");
								}
							});
				}
			}

			@Override
			public void onError(Exception error) {
				// On error, only the progress dialog is closed and a toast is shown; the typed
				// code stays.
				dismissTradeProcessDialog();
				showToast(getString(R.string.ifund_ft_response_error_tip), true);
			}
		});
	}

	private void showModifyPage() {
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A clone is handed over, so edits reach this page's bean only through onActivityResult
		// with request code 1001.
		Fragment fragment = OpenAccountModifyFragment.newInstance(openAccountBean.getClone(), 1001, pageName);
		fragment.setTargetFragment(this, 1001);
		transaction.replace(R.id.content, fragment);
		transaction.addToBackStack("checkAgain");
		transaction.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for 1001 is taken. The returned bean replaces the current one, so
		// later verify and resend calls use the edited data.
		if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
			openAccountBean = data.getParcelableExtra("open_account_bean");
			// Puts the label into counting state without posting a tick.
			setCountdownState(1);
			showPhoneNumberHint();
			codeInput.setText("");
			needClearCode = true;
		}
	}

	private void showSuccessPage() {
		Bundle bundle = new Bundle();
		// Both the success page and the address page receive custId and password from the bean,
		// plus an empty process value.
		bundle.putString("cust_id", openAccountBean.getCustId());
		bundle.putString("password", openAccountBean.getPassword());
		bundle.putString("process", "");
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment fragment = new OpenAccountSuccessFragment();
		fragment.setArguments(bundle);
		transaction.replace(R.id.content, fragment, "OpenAccountSuccessFragmentTag");
		transaction.addToBackStack("OpenAccountSuccess");
		transaction.commit();
	}

	private void showAddAddressPage() {
		Bundle bundle = new Bundle();
		bundle.putString("cust_id", openAccountBean.getCustId());
		bundle.putString("password", openAccountBean.getPassword());
		bundle.putString("process", "");
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment fragment = new AccountAddAddressFragment();
		fragment.setArguments(bundle);
		transaction.replace(R.id.content, fragment);
		transaction.addToBackStack("AccountAddAddress");
		transaction.commit();
	}

	private void startCountdown() {
		// Does nothing unless state is 1, so callers set state 1 first, as onClick does.
		if (state == 1) {
			handler.postDelayed(countdownRunnable, 1000);
		}
	}

	private void stopCountdown() {
		handler.removeCallbacks(countdownRunnable);
		// Resets to 59 so the next resend starts a full countdown.
		countdown = 59;
		setCountdownState(2);
	}

	private void sendVerifyCode() {
		Logger.d("OpenAccountCodeVerified", openAccountBean.toString());
		OpenAccountRequest.getInstance(getActivity()).sendVerifyCode(openAccountBean, new JsonCallback() {
			@Override
			public void onSuccess(Object statusObj) {
				JSONObject response = (JSONObject) statusObj;
				Logger.d("OpenAccountCodeVerified", "response:" + response);
				String status = JsonUtils.optCode(response);
				String message = JsonUtils.optMessage(response);
				// On success, any returned custId is stored on the bean, and the ID card used is
				// remembered in lastIdCard for verifyCode to compare against.
				if ("0000".equals(status)) {
					showToast(getString(R.string.ifund_code_send_success));
					String custId = JsonUtils.optString(response, "custId");
					if (!Utils.isEmpty(custId)) {
						lastIdCard = openAccountBean.getIdCard();
						openAccountBean.setCustId(custId);
					}
					try {
						// getJSONObject throws when singleData is absent. The exception is only
						// printed, so the custId update above stays and branchBank keeps its old
						// value.
						JSONObject singleDataJSON = response.getJSONObject("singleData");
						openAccountBean.setBranchBank(singleDataJSON.optString("branchBank"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(message);
				}
			}

			@Override
			public void onError(Exception error) {
				showToast(getString(R.string.ifund_ft_error_request_tips));
			}
		});
	}

	private void showHelp() {
		WebViewLauncher.openWebPage(getActivity(), "", Utils.getIfundHangqingUrl("/public/help/accounthelp$ffffff.html"));
	}

	private void setCountdownState(int state) {
		this.state = state;
		String content;
		if (state == 1) {
			content = getString(R.string.ifund_request_again, countdown);
		} else {
			content = getString(R.string.ifund_request_again_text);
		}
		viewHolder.setText(R.id.time_text, content);
		viewHolder.setTextColor(R.id.time_text, state == 1 ? getColor2(R.color.ifund_color_999999) : getColor2(R.color.ifund_color_323232));
		// Boxes state and compares it with 2, so the label is clickable only in the resend state.
		viewHolder.setEnabled(Integer.valueOf(2).equals(state), R.id.time_text);
	}

	@Override
	public boolean onBackPressed() {
		// When the custom keyboard is open, back only closes it.
		if (keyboard.isShowing()) {
			keyboard.hide();
		} else {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			// With more than one back-stack entry, the current bean goes to the target fragment as
			// an OK result before the pop; otherwise the activity finishes. Back is always
			// reported as handled.
			if (manager.getBackStackEntryCount() > 1) {
				Intent intent = new Intent();
				intent.putExtra("open_account_bean", openAccountBean);
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				manager.popBackStack();
			} else {
				getActivity().finish();
			}
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes pending ticks so the runnable cannot redraw the label after the view is gone.
		handler.removeCallbacks(countdownRunnable);
		keyboard.release();
		VolleyUtils.getInstance().cancelAll();
	}

	/**
	 * Stores the bean under the same key that onCreate reads.
	 */
	public static OpenAccountCodeVerifiedFragment newInstance(OpenAccountBean bean) {
		OpenAccountCodeVerifiedFragment fragment = new OpenAccountCodeVerifiedFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("open_account_bean", bean);
		fragment.setArguments(bundle);
		return fragment;
	}
}
