/*
 * Confirmation step of a fund conversion. It receives a FundBean and a process string through
 * fragment arguments, shows the source fund, amount and target fund, and asks for the trade
 * password. Confirming with a non-empty password builds a JSON body, encrypts the password and
 * posts the request through RequestManager2, with this fragment as the callback. onData and
 * onError both dismiss the loading dialog first. Then, only while the fragment is attached, code
 * "0000" opens the success fragment, a password error opens a dialog that clears the input, and
 * other codes open a failure dialog.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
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
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * 基金转换确认页面
 */
public class ConvertSecondFragment extends BaseFragment implements OnFocusChangeListener, RequestCallback{
    private TitleBar titleBar;
    private TextView volText = null;
    private TextView inFundName = null;
    private EditText passwordEdit = null;
    private Button confirmButton = null;
    private ImageView clearImage = null;
    /**
     * Set only in onCreate from the "FundBean" argument. It stays null when there are no
     * arguments, and showFundInfo then leaves the views unfilled.
     */
    private FundBean fundBean = null;
    /**
     * Created on the first showLoadingDialog call and reset to null after each dismissal, so a
     * later request builds a new dialog.
     */
    private Dialog loadingDialog = null;
    private String process = null;
    private TextView forgetPwdText= null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In plugin mode the host is a DLFragmentActivityProxy, so the plugin activity is fetched
        // first. Otherwise the type check below would see the proxy.
        Activity activity = this.getActivity();
        if (DynamicLoadHelper.isPluginMode()) {
            activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
        }
        // When the host is not a FundTradeActivity, the fund-trade flow is started from it, and
        // onCreate still goes on to read the arguments.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.startFundTrade(8, activity);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys "FundBean" and "process" must match the ones the caller used when building
            // the arguments.
            fundBean = bundle.getParcelable("FundBean");
            process = bundle.getString("process");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ifund_ft_convert_second_layout, container, false);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // The fragment itself handles the back button, the clear icon, the forget-password link
        // and the confirm button, and onClick dispatches on the view id.
        titleBar.setLeftBtnOnClickListener(this);
        volText = (TextView) rootView.findViewById(R.id.ft_convert_confirm_vol_text);
        inFundName = (TextView) rootView.findViewById(R.id.ft_convert_in_fund_name);
        passwordEdit = (EditText) rootView.findViewById(R.id.ft_convert_confirm_password_edit);
        confirmButton = (Button) rootView.findViewById(R.id.ft_confirm_convert);
        forgetPwdText = (TextView) rootView.findViewById(R.id.ft_trade_forget_pwd_text);
        clearImage = (ImageView) rootView.findViewById(R.id.ft_convert_passoword_clear_image);
        clearImage.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        // Called only after every view is looked up, because showFundInfo writes into the title
        // bar, both text views and the password hint.
        showFundInfo(fundBean);
        confirmButton.setOnClickListener(this);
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
                // Keeps the clear icon in step with the field. Typing one character shows it, and
                // clearing the field through the icon fires this watcher again and hides it.
                if (passwordEdit.getText().length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                }else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_trade_zhuanhuan_sure");
        super.onPause();
    }

    /**
     * 点击回调接口
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Hides the soft keyboard using the clicked button's window token, then pops this fragment
        // so the fragment beneath it on the back stack returns.
        if (id == R.id.left_btn) {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(),2);
            getFragmentManager().popBackStack();
        } else if (id == R.id.ft_confirm_convert) {
            // An empty password never reaches the network. A no-title dialog asks for it instead,
            // and no loading dialog or event is posted.
            if (hasPasswordInput()) {
                postEventMethod("trade_switch_confirm");
                submitConvert(fundBean);
            }else {
                createNoTitleDialog(getActivity(), getString(R.string.ifund_ft_input_password), getString(R.string.ifund_ft_confirm),
                        null);
            }
        } else if (id == R.id.ft_trade_forget_pwd_text) {
            FundTradeHelper.gotoForgetPassword(getActivity());
        } else if (id == R.id.ft_convert_passoword_clear_image) {
            // Setting empty text triggers the TextWatcher, which hides this icon again.
            passwordEdit.setText("");
        }
    }

    /**
     * 展示页面数据
     */
    private void showFundInfo(FundBean bean) {
        if (bean != null) {
            titleBar.setTopTitleStr(bean.getFundName());
            titleBar.setBottomTitleStr(bean.getFundCode());
            // The value shown from getMoney is the same one sent as "money" in submitConvert.
            volText.setText(bean.getMoney());
            inFundName.setText(bean.getTargetFundName());
            // The password hint depends on plugin mode; everything else shown is the same in both
            // modes.
            if (DynamicLoadHelper.isPluginMode()) {
                passwordEdit.setHint(getString(R.string.ifund_ijijin_passwd));
            } else {
                passwordEdit.setHint(getString(R.string.ifund_ft_confirm_password_edit));
            }
        }
    }
    /**
     * 基金转换确认方法
     */
    private void submitConvert(FundBean bean) {
        // The loading dialog appears before the body is built. The catch below dismisses it, so a
        // failed build does not leave it showing.
        showLoadingDialog();
        String password = passwordEdit.getText().toString();
        JSONObject obj = new JSONObject();
        try {
            obj.put("fundCode", bean.getFundCode());
            obj.put("shareType", bean.getShareType());
            obj.put("transActionAccountId", bean.getTransActionAccountId());
            // The password goes through PasswordEncryptor and is upper-cased with the default
            // locale before it is placed in the body.
            obj.put("tradePassword", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
            obj.put("money", bean.getMoney());
            obj.put("codeOfTargetFund", bean.getTargetFundCode());
            obj.put("shareTypeOfTargetFund", bean.getTargetShareType());
            obj.put("operator", Utils.getOperatorId(getActivity()));
            // 日志中不输出交易密码
            JSONObject logObj = new JSONObject(obj.toString());
            logObj.remove("tradePassword");
            Logger.d("ConvertSecondFragment","obj ="+logObj.toString());
            HashMap<String, String> params = new HashMap<String, String>();
            // The whole JSON body travels as a single form field named rsShareDTO.
            params.put("rsShareDTO", obj.toString());
            // The customer id is embedded in the path; for example, id 123 gives
            // "/rs/trade/convert/123/result", which is then passed to Utils.getIfundTradeUrl.
            String url =  Utils.getIfundTradeUrl("/rs/trade/convert/"+ FundTradeHelper.getCustId(getActivity())+"/result");
            RequestParams requestParams = new RequestParams();
            requestParams.method = 1;
            requestParams.params = params;
            requestParams.url = url;
            // The result comes back through onData or onError on this fragment.
            RequestManager2.request(requestParams, this, getActivity(), true);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }


    @Override
    public void onData(byte[] data, String url) {
        // Dismissal is posted through mUiHandler rather than done inline, whichever thread
        // delivers this callback.
        dismissLoadingDialog();
        // A null body shows the same response-error toast as a body that cannot be parsed.
        if (data == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else {
            if (data != null) {
                try {
                    // The body is decoded as UTF-8. An encoding failure is only printed, with no
                    // toast.
                    String jsonStringJsonToString = new String(data, "utf-8");
                    JSONObject jsonObj = new JSONObject(jsonStringJsonToString);
                    // getString throws JSONException when message or code is absent. The catch
                    // below reports it by toast while the fragment is attached, as the loading
                    // dialog has already been dismissed.
                    String message = jsonObj.getString("message");
                    String code = jsonObj.getString("code");
                    if (isAdded()) {
                        // On code "0000", singleData is handed to the result page as the
                        // application serial number.
                        if (code.equals("0000")) {
                            showSuccessPage(jsonObj.getString("singleData"));
                        } else if (code.equals("2000")&& message.contains(getString(R.string.ifund_ft_password_error))) {
                            // 密码错误
                            postEventMethod("convert_confirm_fail",
                                    fundBean.getFundCode(), "-1000");
                            // Reached when the code is "2000" and the message contains the
                            // localized password-error text; a "2000" with other text goes to
                            // showFailDialog. The event above logs "-1000" rather than the server
                            // code. Confirming closes the dialog and clears the password so it can
                            // be typed again.
                            createDialog(getActivity(),
                                    getString(R.string.ifund_ft_dialog_password_error),
                                    message,
                                    getString(R.string.ifund_ft_confirm),
                                    new CustomDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(Context context, CustomDialog cusDialog,
                                                Dialog dialog, int dialogId, int buttonType) {
                                            dialog.dismiss();
                                            passwordEdit.setText("");
                                        }
                                    });

                        } else {
                            // Any other code shows the server message in a failure dialog and logs
                            // that code with the fund code.
                            showFailDialog(message,code);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isAdded()) {
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    }
                }
            }
        }
    }
    @Override
    public void onError(Object o, String errorMsg) {
        // Transport failures use a different tip string from bad or unparsable responses.
        dismissLoadingDialog();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    /**
     * 转换成功跳转到结果页
     */
    private void showSuccessPage(String singleData) {
        postEventMethod("convert_confirm_success",fundBean.getFundCode());
        // Replaces the R.id.content container and adds the transaction to the back stack under
        // "fundTradeConvert", so back returns to this page. commitAllowingStateLoss lets the
        // switch go ahead even if the response arrives after the activity saved its state, where
        // commit would throw.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ConvertSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appsheetserialno", singleData);
        bundle.putString("process",
                "process_singlefunddetail_convert");
        fragment.setArguments(bundle);
        ft.addToBackStack("fundTradeConvert");
        ft.replace(R.id.content, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 转换失败弹出框
     */
    private void showFailDialog(String errorMsg, String code) {
        // The failure dialog only dismisses itself, and the typed password stays in the field.
        postEventMethod("convert_confirm_fail",
                fundBean.getFundCode(), code);
        createDialog(getActivity(), getString(R.string.ifund_ft_fundtade_fail), errorMsg,
                getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onClick(Context context, CustomDialog cusDialog, Dialog dialog,
                            int dialogId, int buttonType) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        // Reuses a dialog that is still referenced. After dismissLoadingDialog clears the field,
        // the next call builds a fresh one.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
        }
        loadingDialog.show();
    }
    /**
     * 关闭加载框
     */
    private void dismissLoadingDialog() {
        mUiHandler.post(new Runnable() {
            public void run() {
                // The guard makes a second queued dismissal, or one that runs after onDestroyView
                // cleared the field, do nothing.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
    /**
     * 是否已输入密码
     */
    private boolean hasPasswordInput() {
        // Only the length is checked, so a password made of spaces counts as entered.
        return passwordEdit.getText().toString().length() != 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog together with the view. A dismissal still queued on mUiHandler then
        // finds null and skips.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Logs the event each time the password field gains focus, not when it loses focus.
            postEventMethod("trade_convert_comfirm_input_onclick");
        }
    }
}
