/*
 * Lets the user switch one fund holding's default dividend method to the other option and confirm
 * the change with the trade password. onCreate reads the fund code, name and account id from the
 * arguments and registers for reconnect events. onCreateView sends a GET to the init endpoint, and
 * its reply is parsed into fundBean, which sets the labels and the target dividendMethod. The
 * confirm button posts the encrypted password and the target method to the result endpoint. onData
 * and onError serve both requests and tell them apart by URL, hiding either the progress overlay
 * or the loading dialog; on success the dialog's button clears the request cache and pops this
 * page off the back stack.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.FundBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.Logger2;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

public class DividendFragment extends BaseFragment implements
        View.OnFocusChangeListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

    private EditText passwordEdit = null;

    private Button confirmButton = null;

    private TextView originalDividendText = null;

    private TextView modifyDividendText = null;

    private TextView tip1Text = null;

    private TextView tip2Text = null;

    private TitleBar titleBar;

    private ImageView clearImage = null;

    /**
     * Set only from the init reply; while it is null, submitDividend logs and returns, so a
     * confirm tapped before a good init reply sends nothing.
     */
    private FundBean fundBean = null;

    /**
     * Target method for the submit, always the opposite of the bean's defDividendMethod; it stays
     * 0 until updateDividendView runs.
     */
    private int dividendMethod = 0;

    /**
     * Built lazily by showLoading and reset to null once dismissed, so the next submit builds a
     * new dialog.
     */
    private Dialog loadingDialog = null;

    /**
     * fundCode and transActionAccountId come from the arguments and are reused by every init
     * request, including the retry after a reconnect.
     */
    private String fundCode = null;

    private String fundName = null;

    private String transActionAccountId = null;

    private TextView forgetPwdText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In dynamic-load mode the host is a proxy activity, so the plugin activity behind it is
        // fetched for the whitelist check below.
        Activity activity = getActivity();
		if (DynamicLoadHelper.isDynamicLoadMode()) {
			DLFragmentActivityProxy dlActivityProxy = (DLFragmentActivityProxy) activity;
			activity = (Activity) DynamicLoadHelper.getPluginActivity(dlActivityProxy);
		}
		// 所有交易类activity纳入到白名单中
		if (!(activity instanceof FundTradeActivity)) {
			// activity不在白名单
			FundTradeHelper.handleNonTradeActivity(Integer.valueOf(8),activity);
		}
        Bundle bundle = getArguments();
        if (bundle != null) {
            fundCode = bundle.getString("code");
            fundName = bundle.getString("name");
            transActionAccountId = bundle.getString("transActionAccountId");
        }

        // Registers this fragment with the shared receiver so a reconnect re-runs the init
        // request; onDestroy sets the listener back to null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    		View layout = inflater.inflate(R.layout.ifund_ft_dividend_layout, container, false);

        titleBar = (TitleBar) layout.findViewById(R.id.title_bar);
        // Both title buttons route to onClick, which tells them apart by the ids left_btn and
        // right_btn.
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);

        passwordEdit = (EditText) layout
                .findViewById(R.id.ft_dividend_password_edit);
        confirmButton = (Button) layout.findViewById(R.id.ft_confirm_dividend);

        originalDividendText = (TextView) layout
                .findViewById(R.id.ft_dividend_orignal_dividend);
        modifyDividendText = (TextView) layout
                .findViewById(R.id.ft_dividend_modify_dividend);

        tip1Text = (TextView) layout.findViewById(R.id.ft_dividend_tip1);
        tip2Text = (TextView) layout.findViewById(R.id.ft_dividend_tip2);
        
        forgetPwdText = (TextView) layout.findViewById(R.id.ft_trade_forget_pwd_text);
        clearImage = (ImageView) layout.findViewById(R.id.ft_dividend_passoword_clear_image);
        forgetPwdText.setOnClickListener(this);
        
        confirmButton.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        
        // The password hint text depends on whether the app runs in dynamic-load mode.
        if (DynamicLoadHelper.isDynamicLoadMode())
        	passwordEdit.setHint(getString(R.string.ifund_ijijin_passwd));
        else
        	passwordEdit.setHint(getString(R.string.ifund_ft_confirm_password_edit));
        // The fund code always goes in the bottom title; the top title is set only when the name
        // is non-null and non-empty.
        titleBar.setBottomTitleStr(fundCode);
        if (fundName != null && !"".equals(fundName)) {
            titleBar.setTopTitleStr(fundName);
        }
        passwordEdit.setOnFocusChangeListener(this);

        // The init request is sent from onCreateView, so it is sent again each time the view is
        // recreated, for example on return from the tip page.
        requestDividendInit(fundCode, transActionAccountId);
        
        passwordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the field has text; clearing the field through
				// the icon hides it again through this watcher.
				if(passwordEdit.getText().length() > 0){
					clearImage.setVisibility(View.VISIBLE);
				}else{
					clearImage.setVisibility(View.GONE);
				}
			}
		});
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The page tag is assigned before the base class's pause handling runs.
        setPageTag("p_trade_fenhongxiugai");
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        if (id == R.id.left_btn) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            onBackPressed();
        } else if (id == R.id.right_btn) {
        	postEventMethod("dividend_help_onclick");
            showDividendTip(view);
        } else if (id == R.id.ft_confirm_dividend) {
            // Only emptiness is checked; an empty field gets an info dialog with no button
            // listener instead of a submit.
            if (isPasswordInputted()) {
            	postEventMethod("trade_dividend_set");
                submitDividend();
            } else {
                createNoTitleDialog(getActivity(),
                        getString(R.string.ifund_ft_input_password),
                        getString(R.string.ifund_ft_confirm), null);
            }
        } else if (id == R.id.ft_trade_forget_pwd_text) {
        	FundTradeHelper.gotoForgetPassword(getActivity());
        } else if (id == R.id.ft_dividend_passoword_clear_image) {
        	// Setting empty text fires the watcher above, which hides the clear icon.
        	passwordEdit.setText("");
        }

    }

    @Override
    public boolean onBackPressed() {
        boolean isBackPressed;
        // When the plugin activity is a FundTradeActivity, the whole activity is finished and true
        // returned; otherwise the base class decides.
        if (Utils.getActivityPlugin(getActivity()) instanceof FundTradeActivity) {
            getActivity().finish();
            isBackPressed = true;
        } else {
            isBackPressed = super.onBackPressed();
        }

        return isBackPressed;
    }

    private void showDividendTip(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        Bundle bundle = new Bundle();
        // TipFragment gets help_tip = 4 in its arguments and replaces the content container; the
        // back-stack entry "dividendTip" lets Back return here.
        bundle.putInt("help_tip", 4);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new TipFragment();
        fragment.setArguments(bundle);
        ft.replace(R.id.content, fragment);
        ft.addToBackStack("dividendTip");
        ft.commit();

    }

    private void requestDividendInit(final String fundCode,
                                     final String transActionAccountId) {
        // The overlay shown here is hidden in onData or onError, both chosen by the "/init" part
        // of this URL.
        displayProgressBarLay();
        RequestParams requestParams = new RequestParams();
        // Example: user id U, fund code F and account A give the path
        // "/rs/trade/dividendsByOne/U/init/F/A".
        String url = Utils
                .getIfundTradeUrl("/rs/trade/dividendsByOne/"
                        + FundTradeHelper.getUserId(getActivity())
                        + "/init/"
                        + fundCode
                        + "/" + transActionAccountId);
        requestParams.url = url;
        // 0: GET
        requestParams.method = 0;
        RequestManager2.request(requestParams, this,getActivity() ,true);
    }

    private void submitDividend() {
        // A null fundBean means no successful init reply yet, so nothing is sent.
        if (fundBean == null) {
            Logger.d("DividendFragment", "param is error");
            return;
        }
        // 显示dialog提示用户正在提交数据
        showLoading();
        String password = passwordEdit.getText().toString();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("fundCode", fundBean.getFundCode());
            dataJson.put("shareType", fundBean.getShareType());
            dataJson.put("transActionAccountId",
                    fundBean.getTransActionAccountId());
            // The password is sent only in encrypted form, upper-cased with the default locale.
            dataJson.put("tradePassword", PasswordEncryptor.encrypt(password)
                    .toUpperCase(Locale.getDefault()));
            // Sent as a string, so a target of 1 goes out as "1".
            dataJson.put("defDividendMethod", "" + dividendMethod);
            dataJson.put("operator", Utils.getOperatorId(getActivity()));

            // the trade password stays out of the log
            JSONObject logJson = new JSONObject(dataJson.toString());
            logJson.remove("tradePassword");
            Logger.d("DividendFragment", "obj =" + logJson.toString());

            HashMap<String, String> params = new HashMap<String, String>();
            // The whole DTO goes as one JSON string under the single form key rsDividendsDTO.
            params.put("rsDividendsDTO", dataJson.toString());

            // The path ends in "/result", which is how onData and onError route this reply.
            String url = Utils
                    .getIfundTradeUrl("/rs/trade/dividends/"
                            + FundTradeHelper.getUserId(getActivity()) + "/result");
            RequestParams requestParams = new RequestParams();
            // 1: POST
            requestParams.method = 1;
            requestParams.params = params;
            requestParams.url = url;
            RequestManager2.request(requestParams, this,getActivity() ,true);
        } catch (Exception e) {
            Logger2.log(
                    "confirmDividend error,Exception = " + e.getMessage());
            e.printStackTrace();
            hideLoading();
        }
    }

    @Override
    public void onData(byte[] response, String url) {
        // Init replies hide the progress overlay and submit replies hide the loading dialog; a URL
        // holding "/result" is taken as a submit.
        if (!url.contains("/result")) {
            hideProgressBarLay();
        } else {
            hideLoading();
        }

        // A null body only shows a toast, and only while attached, because getString needs an
        // attached fragment.
        if (response == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip),
                        false);
            }
        } else {
            try {
                String result = new String(response, "utf-8");

                // Replies that arrive after the fragment is detached are decoded but otherwise
                // dropped.
                if (isAdded()) {
                    if (url.contains("/init")) {
                        if (url.contains("/rs/trade/dividendsByOne/")) {
                            // A failing or malformed reply sets fundBean to null here, which
                            // blocks submits until a later init succeeds.
                            fundBean = parseFundBean(result);
                            if (fundBean != null) {
                                // 显示其他view
                                refreshDividendViews();
                            }
                        }
                    } else if (url.contains("/result")) {
                        // Parsing and dialogs for the submit outcome run only while attached.
                        handleConfirmResult(result);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(Object errorInfo, String url) {
        // This split tests "/init" while onData tests "/result"; for the two URLs built here, both
        // pick the same thing to hide.
        if (url.contains("/init")) {
            hideProgressBarLay();
        } else {
            hideLoading();
        }

        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    private FundBean parseFundBean(String datas) {
        FundBean fundBean = null;
        JSONObject rootJson = null;
        try {
            rootJson = new JSONObject(datas);

            // message is read before the code check, so a reply without a message key throws and
            // yields null even when the code is "0000".
            String message = rootJson.getString("message");
            // Any code other than "0000" shows the server message as a toast, falling back to a
            // default text when it is empty or reads "null" in any case.
            if (!rootJson.getString("code").equals("0000")) {
                if (message == null || "".equals(message)
                        || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
            } else {
                // Each field is read with getString, which throws on a missing key, so one absent
                // field makes the method return null; of these fields, only fundCode, shareType,
                // transActionAccountId and defDividendMethod are read in this file.
                JSONObject rspJson = rootJson.getJSONObject("singleData");

                fundBean = new FundBean();
                fundBean.setBankName(rspJson.getString("bankName"));
                fundBean.setTransActionAccountId(rspJson
                        .getString("transActionAccountId"));
                fundBean.setFundValue(rspJson.getString("fundValue"));
                fundBean.setFundCode(rspJson.getString("fundCode"));
                fundBean.setFundStatus(rspJson.getString("fundStatus"));
                fundBean.setFundName(rspJson.getString("fundName"));
                fundBean.setShareType(rspJson.getString("shareType"));
                fundBean.setDefDividendMethod(rspJson
                        .getString("defDividendMethod"));
                fundBean.setFundRiskLevel(rspJson.getString("fundRiskLevel"));
                fundBean.setNav(rspJson.getString("nav"));
                fundBean.setMaxRedemptionVol(rspJson
                        .getString("maxRedemptionVol"));
                fundBean.setMinInterconvertVol(rspJson
                        .getString("minInterconvertVol"));
                fundBean.setNavText(rspJson.getString("navText"));
                fundBean.setTotalFrozenVol(rspJson.getString("totalFrozenVol"));
                fundBean.setBankAccountSummary(rspJson
                        .getString("bankAccountSummary"));
                fundBean.setTotalVol(rspJson.getString("totalVol"));
                fundBean.setTotalVolText(rspJson.getString("totalVolText"));
                fundBean.setTotalFrozenVolText(rspJson
                        .getString("totalFrozenVolText"));
                fundBean.setTradeFrozenVol(rspJson.getString("tradeFrozenVol"));
                fundBean.setFundSelectText(rspJson.getString("fundSelectText"));
                fundBean.setMaxRedemptionVolText(rspJson
                        .getString("maxRedemptionVolText"));
                fundBean.setMinRedemptionVolText(rspJson
                        .getString("minRedemptionVolText"));
                fundBean.setMinInterconvertVolText(rspJson
                        .getString("minInterconvertVolText"));
                fundBean.setTotalUsableVolText(rspJson
                        .getString("totalUsableVolText"));
            }
        } catch (Exception e) {
            // a partly parsed bean is not returned
            fundBean = null;
            e.printStackTrace();
        }
        return fundBean;
    }

    private void refreshDividendViews() {
        // Posted to the UI handler, and fundBean is checked again when the runnable runs because a
        // later init reply can reset it to null.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (fundBean != null) {
                    updateDividendView(fundBean);
                }
            }
        });
    }

    private void updateDividendView(FundBean fundBean) {
        // Example: defDividendMethod "0" shows the bonus text as current and cash as new, and
        // targets 1; "1" or any other value reverses the texts and targets 0.
        if (fundBean.getDefDividendMethod().equals("0")) {
            originalDividendText
                    .setText(getString(R.string.ifund_ft_bonus_dividend));
            modifyDividendText
                    .setText(getString(R.string.ifund_ft_cash_dividend));
            tip1Text.setText(getString(R.string.ifund_ft_bonus_dividend_tip));
            tip2Text.setText(getString(R.string.ifund_ft_cash_dividend_tip));
            dividendMethod = 1;
        } else {
            originalDividendText
                    .setText(getString(R.string.ifund_ft_cash_dividend));
            modifyDividendText
                    .setText(getString(R.string.ifund_ft_bonus_dividend));
            tip1Text.setText(getString(R.string.ifund_ft_cash_dividend_tip));
            tip2Text.setText(getString(R.string.ifund_ft_bonus_dividend_tip));
            dividendMethod = 0;
        }
    }

    private void handleConfirmResult(String datas) {
        String errorMessage = "";
        String code = "";
        if (datas != null) {
            try {
                JSONObject rootJson = new JSONObject(datas);
                errorMessage = rootJson.getString("message");
                code = rootJson.getString("code");
                // Three outcomes: "0000" is success, "2000" with the localized password-error text
                // in the message is a wrong password, and any other code is a general failure.
                if (code.equals("0000")) {
                    showConfirmSuccess();
                } else if (code.equals("2000") && (errorMessage.contains(getString(R.string.ifund_ft_password_error)))) {
                	// A wrong password is logged with the fixed code "-1000" rather than the
                	// server's "2000".
                	postEventMethod("dividend_confirm_fail", fundBean.getFundCode(), "-1000");
                	createDialog(getActivity(), getString(R.string.ifund_ft_dialog_password_error), errorMessage, getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
					
                		@Override
                		public void onClick(Context context, CustomDialog dialog,
                				Dialog dlg, int action, int cellIndex) {
                			// The dialog's button empties the password field so the user can
                			// retype it.
                			passwordEdit.setText("");
                		}
                	});
                }else{
                    // The server message and code are passed through unchanged to the failure
                    // dialog and event.
                    showConfirmFailDialog(errorMessage , code);
                }

            } catch (JSONException e) {
                // A malformed result only prints the trace; the loading dialog was already hidden
                // in onData.
                e.printStackTrace();
            }
        }
    }

    private void showConfirmSuccess() {
    	// The success hook and event run as soon as the result is parsed, before the user taps the
    	// dialog.
    	FundTradeHelper.onTradeSuccess();
        postEventMethod("dividend_confirm_success", fundBean.getFundCode());
        
        createDialog(getActivity(), getString(R.string.ifund_ft_dividend_fundtade_success), getString(R.string.ifund_ft_dividend_fundtade_success_message), getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {

            @Override
            public void onClick(Context arg0, CustomDialog arg1, Dialog dlg,
                          int arg3, int arg4) {
                // The dialog's button is the only path that clears the request cache and leaves
                // the page after a successful change.
                dlg.dismiss();
                RequestManager2.clearCache();
                closePage();
            }
        });
    }

    private void showConfirmFailDialog(String errorText, String code) {
        postEventMethod("dividend_confirm_fail", fundBean.getFundCode(), code);
        createDialog(getActivity(), getString(R.string.ifund_ft_fundtade_fail),
                errorText, getString(R.string.ifund_ft_confirm),
                new CustomDialog.DialogButtonListener() {

                    @Override
                    public void onClick(Context arg0, CustomDialog arg1,
                                      Dialog dlg, int arg3, int arg4) {
                        dlg.dismiss();
                    }

                });
    }

    private void closePage() {
		// Pops whatever entry is on top of this fragment manager's back stack.
		getFragmentManager().popBackStack();
    }

    private void showLoading() {
        // An existing dialog is reused; a new one is built only after hideLoading or onDestroyView
        // has set the field to null.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory
                    .getLoadingDialogCannotCancel(getContext());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // Posted to the UI handler because it is called from the request callbacks; a dialog that
        // is not showing is kept and reused.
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

    /**
     * 密码是否已经输入
     */
    private boolean isPasswordInputted() {
        // Any non-empty text counts, including only spaces.
        boolean isInputted = false;
        if (passwordEdit.getText().toString().length() != 0) {
            isInputted = true;
        }
        return isInputted;
    }

    @Override
    public void onNetworkConnected() {
        // A reconnect re-sends the init request only while attached; it also shows the progress
        // overlay again.
        if (isAdded()) {
            requestDividendInit(fundCode, transActionAccountId);
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed directly, not posted, so the dialog does not outlive the view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The event is sent only when the field gains focus, not when it loses it.
		if(hasFocus){
			postEventMethod("trade_dividend_input_onclick");
		}
	}

    @Override
    public void onDestroy() {
        // Clears the listener set in onCreate so the receiver stops calling this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }


}
