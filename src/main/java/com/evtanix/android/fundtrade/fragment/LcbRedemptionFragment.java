/*
 * Runs the redemption screen for one fixed-open fund holding. It loads the redeemable lots from
 * the server, lets the user pick a lot and enter a volume and trade password, and then sends
 * either an immediate redemption or a scheduled order for a maturity date. onCreateView builds the
 * views and starts the init request. onData sends each response, by URL, either to
 * parseRedemptionList, which feeds postInitViews, setupSpinner and selectBean, or to
 * handleSubmitResult. The fields beanList, selectedBean and position hold the lot list and the
 * current choice; the click, validation and submit methods read them. Listeners added in onCreate
 * are removed in onDestroy.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.LcbRedemptionBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.ConvertFundSpinner;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewHelper;
import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.NumberUtils;
import unnamed.CustomDialog;
import unnamed.CustomDialog.DialogButtonListener;

/**
 * The fragment is its own click, focus and global-layout listener, its own network-state listener
 * and its own request callback, so every server response comes back through onData or onError.
 */
public class LcbRedemptionFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
                                                                ViewTreeObserver.OnGlobalLayoutListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

    private TitleBar titleBar;
    private TextView usableVolText = null;
    private TextView bankNameText = null;
    private EditText volEdit = null;
    private EditText passwordEdit = null;
    private Button allButton = null;
    private Button confirmButton = null;
    private TextView completeMessageText = null;
    private TextView tipText = null;
    private LinearLayout volLayout = null; // 可赎卖张数布局
    private TextView overdueVolText = null;
    private TextView hintText = null;
    private ScrollView scrollView = null;
    private View emptyView = null;
    private List<LcbRedemptionBean> beanList = null; // 定开基的可赎回情况集合
    private LcbRedemptionBean selectedBean = null; // spinner选中的bean
    /**
     * fundCode, fundName and transActionAccountId come from the arguments and form the init
     * request path; they are reused each time the list is reloaded.
     */
    private String fundCode = null;
    private String fundName = null;
    private String transActionAccountId = null;

    private ConvertFundSpinner spinner = null;
    private int position = 0; // 默认选中的赎回项
    /**
     * Unpaid income amount passed in as text; updateUnpayTip parses it, and the warning is shown
     * only when it parses to a value above zero.
     */
    private String unPayIncome = null;
    private TextView unpayTipText = null;
    /**
     * Re-entrancy guard for limitDecimals: its own setText call fires the volume TextWatcher
     * again, and this flag makes that nested call return without doing anything.
     */
    private boolean updating = false;
    private TextView forgetPwdText = null;
    private ImageView clearImage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// When the fragment runs inside the dynamic-load proxy, the real plugin activity is taken
    	// from the proxy, so the FundTradeActivity check tests the hosted activity and not the
    	// proxy.
    	Activity at = getActivity();
        if (at instanceof DLFragmentActivityProxy) {
        	at = (Activity) DynamicLoadHelper.getPluginActivity(((DLFragmentActivityProxy) at));
        }
    	if(!(at instanceof FundTradeActivity)){
    		FundTradeHelper.startFundTrade(8, at);
    	}
        
        // Without arguments every key stays null and position stays 0, so the init request is
        // built with null path segments.
        Bundle args = getArguments();
        if (args != null) {
            fundCode = args.getString("code");
            fundName = args.getString("name");
            transActionAccountId = args.getString("transActionAccountId");
            beanList = args.getParcelableArrayList("list");
            position = args.getInt("position");
            unPayIncome = args.getString("unPayIncome");
        }
        // Registers for reconnect events so that onNetworkConnected can reload the list; onDestroy
        // sets the listener back to null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);

        // 软键盘 让页面上移
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ViewHelper.setupRootView(getActivity().findViewById(android.R.id.content));
        super.onCreate(savedInstanceState);
        ViewHelper.setupRootView(getActivity().findViewById(android.R.id.content));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View redemptionView = inflater.inflate(R.layout.ifund_ft_lcb_redemption_layout, container, false);
        titleBar = (TitleBar) redemptionView.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);
        emptyView = redemptionView.findViewById(R.id.emptyView);
        usableVolText = (TextView) redemptionView.findViewById(R.id.ft_lcb_redempton_usable_vol_text);
        bankNameText = (TextView) redemptionView.findViewById(R.id.ft_lcb_redemption_bankname);
        spinner = (ConvertFundSpinner) redemptionView.findViewById(R.id.ft_lcb_redemption_date_and_vol);
        volEdit = (EditText) redemptionView.findViewById(R.id.ft_lcb_redemption_vol_edit);
        completeMessageText = (TextView) redemptionView.findViewById(R.id.ft_lcb_redemption_complete_message);
        allButton = (Button) redemptionView.findViewById(R.id.ft_lcb_redemption_all_btn);
        passwordEdit = (EditText) redemptionView.findViewById(R.id.ft_lcb_redemption_confirm_password_edit);
        confirmButton = (Button) redemptionView.findViewById(R.id.ft_lcb_confirm_redemption);
        unpayTipText = (TextView) redemptionView.findViewById(R.id.ft_lcb_redemption_unpay_tip_text);
        forgetPwdText = (TextView) redemptionView.findViewById(R.id.ft_trade_forget_pwd_text);
        tipText = (TextView) redemptionView.findViewById(R.id.ft_lcb_redemption_tip);
        volLayout = (LinearLayout) redemptionView.findViewById(R.id.ft_redemption_vol_layout);
        overdueVolText = (TextView) redemptionView.findViewById(R.id.ft_lcb_redemption_overdata_vol_text);
        hintText = (TextView) redemptionView.findViewById(R.id.lcb_redemption_hint);
        scrollView = (ScrollView) redemptionView.findViewById(R.id.ft_lcb_redemption_scroll);
        clearImage = (ImageView) redemptionView.findViewById(R.id.ft_lcb_redemption_passoword_clear_image);

        forgetPwdText.setOnClickListener(this);
        volEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        // In plugin mode the password field gets a different hint string; the field itself works
        // the same in both modes.
        if(DynamicLoadHelper.isPluginMode()){
        	passwordEdit.setHint(getString(R.string.ifund_ijijin_passwd));
        }else{
        	passwordEdit.setHint(getString(R.string.ifund_ft_confirm_password_edit));
        }
        updateTitle();
        confirmButton.setOnClickListener(this);
        
        // Turns the confirm button red and clickable once a password is typed, and shows the clear
        // icon while the field is not empty.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            }
            @Override
            public void afterTextChanged(Editable s) {
            	// An empty password only hides the clear icon; the button's look and clickability
            	// are left as they are.
            	if(passwordEdit.getText().toString().length() > 0) {
            		confirmButton.setBackgroundResource(R.drawable.ifund_red_btn_selector);
                    confirmButton.setClickable(true);
                    
                    clearImage.setVisibility(View.VISIBLE);
            	} else {
            		clearImage.setVisibility(View.GONE);
            	}
            }
        });
        
        volEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateUnpayTip(s.toString().trim(), usableVolText.getText().toString().trim(), unPayIncome);
                limitDecimals(s.toString(), volEdit);
            }
        });
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to 24 by 24
        // first; the same drawable object is shared by the two warning views.
        Drawable drawable = getResources().getDrawable(R.drawable.ifund_lcb_redemption_waring);
        drawable.setBounds(0, 0, 24, 24);
        hintText.setCompoundDrawables(drawable, null, null, null);
        unpayTipText.setCompoundDrawables(drawable, null, null, null);
        // The init request is sent on every view creation, so coming back to this fragment from
        // the back stack reloads the lot list.
        requestRedemptionInit(fundCode, transActionAccountId);
        clearImage.setOnClickListener(this);
        return redemptionView;
    }

    /**
     * 限制小数位数为两位
     * 
     * @param inPut
     *            输入值
     * @param inputEdit
     */
    private void limitDecimals(String inPut, EditText inputEdit) {
        // 标志位
        if (!updating && inPut != null && inputEdit != null) {
            // Set before setText because setText calls this method again through the TextWatcher;
            // the nested call sees true and returns at once.
            updating = true;
            String inPutString = inPut;

            // The cursor position is saved so it can be restored after setText, which would
            // otherwise move the cursor.
            int bfPosition = inputEdit.getSelectionEnd(); // 记录光标刚开始的位置
            // 保证input中只有一个.
            if (inPutString.contains(".")) {
                int fP = inPutString.indexOf(".");
                int lP = inPutString.lastIndexOf(".");
                // 如果不相等，说明不止一个 .
                if (fP != lP) {
                    // Keeps the text before the last dot. Example: "1.2.3" has first dot 1 and
                    // last dot 3, so it becomes "1.2"; "12.3456.7" becomes "12.3456" and is then
                    // cut below.
                    inPutString = inPutString.substring(0, lP);
                }
            }
            // The regex class matches a literal dot. Example: "12.345" splits into "12" and "345",
            // the fraction is cut to "34", and the result is "12.34".
            String[] temp = inPutString.split("[.]");
            if (temp.length > 1 && temp[1].length() > 2) {
                temp[1] = temp[1].substring(0, 2);
                inPutString = temp[0] + "." + temp[1];
            }
            // Trimming can make the text shorter than the saved cursor index, so the index is
            // clamped to the new length before setSelection, which needs an index within the text.
            if (bfPosition > inPutString.length()) {
                bfPosition = inPutString.length(); // 最作光标位置移动到字符串最后
            }
            // setText runs even when nothing was trimmed; the guard flag keeps this from looping.
            inputEdit.setText(inPutString);
            inputEdit.setSelection(bfPosition);
            updating = false;
        }

    }

    /**
     * Shows the unpaid-income warning only when the requested volume reaches the whole usable
     * volume. Example: usable 1000 and unpaid 5.2, entering 1000 shows the tip and entering 999
     * hides it.
     */
    private void updateUnpayTip(String redemptionVol, String usableVol, String unPayIncome) {
        if (!isAdded()) {
            return;
        }
        double redemptionVolD = NumberUtils.parseDouble(redemptionVol);
        double usableVolD = NumberUtils.parseDouble(usableVol);
        double unPayIncomeD = NumberUtils.parseDouble(unPayIncome);
        // With no usable volume or no unpaid income the method returns at once and leaves the tip
        // as it was.
        if (usableVolD <= 0 || unPayIncomeD <= 0) {
            return;
        }
        if (redemptionVolD >= usableVolD) {
            unpayTipText.setVisibility(View.VISIBLE);
            unpayTipText.setText(String.format(getString(R.string.ifund_ft_enchash_unpay_tip), unPayIncome));
        } else {
            unpayTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_trade_sale");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below react to this screen's own
        // view ids.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.left_btn) {
            hideKeyboard();
            onBackPressed(); // 返回上一页面
        } else if (id == R.id.right_btn) {
            hideKeyboard();
            postEventMethod("redemption_help_onclick");
            showHelpTip(v); // 帮助信息
        } else if (id == R.id.ft_lcb_confirm_redemption) {
            hideKeyboard();
            // The password check comes first for every redemption path; without a password only a
            // prompt dialog is shown.
            if (isPasswordFilled()) {
                if (selectedBean != null) {
                    // An application day that differs from the maturity marks a scheduled order
                    // for a later date, and that path skips the volume field. Equal dates mean an
                    // immediate redemption of the typed volume, which is checked first.
                    if (!selectedBean.getAppDay().equals(selectedBean.getMaturity())) {
                        // If this lot already has an ordered volume while the list as a whole is
                        // not fully ordered, a notice with the ordered date is shown and nothing
                        // is sent.
                        if (FundTradeHelper.hasValue(selectedBean.getOrderConfirmVol()) && !FundTradeHelper.isFullyOrdered(beanList)) {
                            postEventMethod("sale_lcb_set_tip_done");
                            showAlreadyOrderedDialog(selectedBean.getMaturity());
                        } else {
                            postEventMethod("sale_lcb_set");
                            // Otherwise the user must confirm in a dialog, whose continue button
                            // redeems the lot's full confirmed volume.
                            showConfirmDialog();
                        }
                    } else {
                        postEventMethod("lcbredemption_confirm_onclick");
                        checkAndSubmitRedemption();
                    }
                }
            } else {
                createNoTitleDialog(getActivity(), getString(R.string.ifund_ft_input_password), getString(R.string.ifund_ft_confirm), null);
            }
        } else if (id == R.id.ft_trade_forget_pwd_text) {
            FundTradeHelper.gotoForgetPassword(getActivity());
        } else if (id == R.id.ft_lcb_redemption_passoword_clear_image) {
        	// Clearing the text goes through the password TextWatcher, which then hides the clear
        	// icon.
        	passwordEdit.setText("");
        }
    }

    private void updateTitle() {
        // Empty or null name and code leave the title bar as it is; showFundDetails overwrites
        // both from the server data later.
        if (null != fundName && !"".equals(fundName)) {
            titleBar.setTopTitleStr(fundName);
        }

        if (null != fundCode && !"".equals(fundCode)) {
            titleBar.setBottomTitleStr(fundCode);
        }
    }

    private void showHelpTip(View v) {
        Bundle bundle = new Bundle();
        // Replaces the main content with the tip page and adds it to the back stack, so Back
        // returns to this form with its input kept.
        bundle.putInt("help_tip", 5);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        TipFragment tipFragment = new TipFragment();
        tipFragment.setArguments(bundle);
        trans.replace(R.id.content, tipFragment);
        trans.addToBackStack("redemptionTip");
        trans.commit();
    }

    /**
     * 定开基全部赎回
     */
    private void submitFullRedemption() {
        if (selectedBean != null) {
            // A full scheduled order always sends the lot's whole confirmed volume, so nothing
            // typed in the volume field is used.
            submitRedemptionOrder(selectedBean, selectedBean.getConfirmVol(), "0");
        }

    }

    /**
     * 校验输入的数据，成功则发送赎回请求
     */
    private void checkAndSubmitRedemption() {
        if (selectedBean != null) {
            LcbRedemptionBean bean = selectedBean;
            String minRedemptionVol = bean.getMinRedemptionVol();
            // The minimum-volume message is built before parsing so that it can be shown in the
            // below-minimum branch.
            String minMessageText = getString(R.string.ifund_ft_redemption_at_least) + minRedemptionVol + getString(R.string.ifund_ft_part);
            double minRedemption = Double.parseDouble(minRedemptionVol);
            String redemptionText = volEdit.getText().toString();
            if ("".equals(redemptionText)) {
                createNoTitleDialog(getActivity(), getString(R.string.ifund_ft_redemption_input), getString(R.string.ifund_ft_confirm), null);
            } else {
                try {
                    double redemptionVol = Double.parseDouble(redemptionText);
                    double confirmVol = Double.parseDouble(bean.getConfirmVol());
                    String exceedMessageText = getString(R.string.ifund_ft_redemption_exceed);
                    // Example with minimum 100: confirmed 500 and input 30 gives the minimum
                    // message. Confirmed 50 and input 30 asks for a full redemption, and input 50
                    // with confirmed 50 is sent.
                    if (redemptionVol < minRedemption) { // 赎回张数 要大于 最小赎回张数
                        if (confirmVol > minRedemption) { // 且确认份额要大于 最小赎回张数
                            createNoTitleDialog(getActivity(), minMessageText, getString(R.string.ifund_ft_confirm), null);
                        } else { // 可用余额 小于 最小赎回张数
                            // When the whole holding is below the minimum, only an amount exactly
                            // equal to the confirmed volume is accepted, which is a full
                            // redemption.
                            if (redemptionVol != confirmVol) {
                                createNoTitleDialog(getActivity(), "可用余额小于最低取现金额，请全部赎回", getString(R.string.ifund_ft_confirm), null);
                            } else {
                                submitRedemptionOrder(bean, redemptionText, "0");
                            }
                        }
                    } else if (redemptionVol > confirmVol) { // 赎回张数 多于 可赎回张数
                        createNoTitleDialog(getActivity(), exceedMessageText, getString(R.string.ifund_ft_confirm), null);
                    } else { // 判断正确，发送请求
                        submitRedemptionOrder(bean, redemptionText, "0");
                    }
                } catch (NumberFormatException e) {
                    createNoTitleDialog(getActivity(), getString(R.string.ifund_ft_redemption_input_right), getString(R.string.ifund_ft_confirm), null);
                }
            }
        }
    }

    private void submitRedemptionOrder(LcbRedemptionBean bean, String vol, String largeRedemptionSelect) {
        postEventMethod("syb_enchash_comfirm_onclick");
        // The progress bar is shown before the request is built; onData or onError hides it, and a
        // build failure hides it in the catch below.
        displayProgressBarLay();
        String password = passwordEdit.getText().toString();
        JSONObject rsShareJson = new JSONObject();
        try {
            rsShareJson.put("fundCode", bean.getFundCode());
            rsShareJson.put("shareType", bean.getShareType());
            rsShareJson.put("transActionAccountId", bean.getTransactionAccountId());
            // The password is encrypted and upper-cased with the default locale before it goes
            // into the JSON body; the plain text stays in the field.
            rsShareJson.put("tradePassword", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
            rsShareJson.put("money", vol);
            rsShareJson.put("largeRedemptionSelect", largeRedemptionSelect);
            rsShareJson.put("operator", Utils.getOperatorId(getActivity()));
            String url = "";
            // Differing maturity and application dates send the order endpoint and add the
            // maturity; equal dates use the immediate redemption endpoint. Neither path contains
            // the init URL segment that onData tests for.
            if (!FundTradeHelper.isSameDate(bean.getMaturity(), bean.getAppDay())) {
                rsShareJson.put("maturity", bean.getMaturity());
                url = "/rs/trade/redemption/order/" + FundTradeHelper.getCustId(getActivity()) + "/result";
            } else {
                url = "/rs/trade/redemption/" + FundTradeHelper.getCustId(getActivity()) + "/result";
            }
            HashMap<String, String> requestParams = new HashMap<String, String>();
            // The whole share object is sent as one JSON string under the single form key
            // rsShareDTO.
            requestParams.put("rsShareDTO", rsShareJson.toString());
            url = Utils.getIfundTradeUrl(url);
            RequestParams params = new RequestParams();
            params.method = 1;
            params.params = requestParams;
            params.url = url;
            RequestManager2.request(params, this, this.getActivity(), true);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressBarLay();
        }

    }

    /**
     * Loads the redeemable lots for this customer, fund and trade account; onData sends the reply
     * to parseRedemptionList because of the URL segment.
     */
    private void requestRedemptionInit(String fundCode, String transActionAccountId) {
        displayProgressBarLay();
        RequestParams params = new RequestParams();
        // Called on view creation, after a successful scheduled order and on reconnect, so each
        // call rebuilds the list and the spinner.
        String url = "/rs/trade/financial/redemption/order/" + FundTradeHelper.getCustId(getActivity()) + "/init/" + fundCode + "/" + transActionAccountId;
        params.url = Utils.getIfundTradeUrl(url);
        params.method = 0;
        RequestManager2.request(params, this, getActivity(), true);
    }

    @Override
    public void onData(byte[] data, String url) {
        // The progress bar is hidden for both request types, before any parsing.
        hideProgressBarLay();
        if (data == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else if (data != null) {
            try {
                String responseString = new String(data, "utf-8");
                // Only the init path contains this segment, so a URL without it is taken to be a
                // submit reply.
                if (url.contains("/rs/trade/financial/redemption/")) {
                    if (isAdded()) {
                        // A null from the parser, or an empty list, leaves the views as they were;
                        // the parser has already shown any message.
                        beanList = parseRedemptionList(responseString);
                        if (isAdded() && beanList != null && beanList.size() > 0) {
                            postInitViews();
                        }
                    }
                } else {
                    handleSubmitResult(responseString);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleSubmitResult(String responseString) {
        try {
            JSONObject obj = new JSONObject(responseString);
            String message = obj.getString("message");
            String code = obj.getString("code");
            if (isAdded()) {
                // Code 0000 is treated as success. A scheduled order shows a dialog that reloads
                // the list, and an immediate redemption opens the success page with the serial
                // number taken from singleData.
                if (code.equals("0000")) {
                    if (!FundTradeHelper.isSameDate(selectedBean.getMaturity(), selectedBean.getAppDay())) {
                        showRedemptionSuccessDialog();
                    } else {
                        String appSheetSerialNo = obj.getString("singleData");
                        showSuccessPage(appSheetSerialNo);
                    }
                } else if (code.equals("2000")) {
                    if (message.contains(getString(R.string.ifund_ft_password_error))) {
                        postEventMethod("redemption_confirm_fail", selectedBean.getFundCode(), "-1000");
                        createDialog(getActivity(), getString(R.string.ifund_ft_dialog_password_error), message, getString(R.string.ifund_ft_confirm), new DialogButtonListener() {

                            @Override
                            public void onButtonClick(Context context, CustomDialog dialog, Dialog self, int type, int which) {
                                passwordEdit.setText("");
                            }
                        });
                    } else {
                        showSubmitFailDialog(message, code);
                    }
                } else {
                    showSubmitFailDialog(message, code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        }

    }

    private void showRedemptionSuccessDialog() {
        createNoTitleDialog(getActivity(), getString(R.string.ifund_lcb_redemption_redemptionsuccess_text), getString(R.string.ifund_queren_key),
                new DialogButtonListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog, Dialog self, int type, int which) {
                        // After a scheduled order the list is loaded again so that the ordered
                        // volumes and tips show the new state.
                        requestRedemptionInit(fundCode, transActionAccountId);
                    }
                });

    }

    private void showSuccessPage(String appSheetSerialNo) {
        postEventMethod("redemption_confirm_success", selectedBean.getFundCode());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        RedemptionSuccessFragment redemptionSuccess = new RedemptionSuccessFragment();

        Bundle bundle = new Bundle();
        bundle.putString("appsheetserialno", appSheetSerialNo);
        bundle.putString("process", "process_singlefunddetail_redemption");
        redemptionSuccess.setArguments(bundle);
        // Added to the back stack so that Back from the success page returns here.
        trans.addToBackStack("fundTradeLcbRedemption");
        trans.replace(R.id.content, redemptionSuccess);
        // Commits even if the activity state has already been saved, since this runs from a
        // network callback that can arrive after that point.
        trans.commitAllowingStateLoss();
    }

    private void showSubmitFailDialog(String message, String code) {
        // The server code is sent with the failure event so the failure reason can be told apart
        // in the event data.
        postEventMethod("redemption_confirm_fail", selectedBean.getFundCode(), code);
        createDialog(getActivity(), getString(R.string.ifund_ft_fundtade_fail), message, getString(R.string.ifund_ft_confirm), new DialogButtonListener() {

            @Override
            public void onButtonClick(Context context, CustomDialog dialog, Dialog self, int type, int which) {
                self.dismiss();
            }
        });
    }

    private void showAlreadyOrderedDialog(String maturity) { // 您已于4月28日预约了赎回
        // The maturity is reformatted from the compact date form to a month-and-day form and put
        // between the fixed message parts.
        createNoTitleDialog(getActivity(),
                getString(R.string.ifund_lcb_redemption_youhaveordered) + DateFormatUtil.format(maturity, "yyyymmdd", "mm月dd日")
                        + getString(R.string.ifund_lcb_redemption_outoredemption) + getString(R.string.ifund_lcb_redemption_canntredemption),
                getString(R.string.ifund_queren_key), new DialogButtonListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog, Dialog self, int type, int which) {
                        self.dismiss();
                    }
                });
    }

    @Override
    public void onError(Object error, String url) {
        // Any request failure, init or submit, only hides the progress bar and shows a toast; the
        // form keeps its input.
        hideProgressBarLay();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    private List<LcbRedemptionBean> parseRedemptionList(String results) {
        // Returns the parsed list on code 0000, which can be empty if listData is empty, and null
        // on any other code or any parse error.
        List<LcbRedemptionBean> beans = new ArrayList<LcbRedemptionBean>();
        try {
            JSONObject obj = new JSONObject(results);
            String message = obj.getString("message");
            String code = obj.getString("code");
            if (code.equals("0000")) {
                JSONArray listData = obj.getJSONArray("listData");
                int length = listData.length();
                for (int i = 0; i < length; i++) {
                    // Every field is read with optString, so a missing key becomes an empty string
                    // and not an exception; only the message, code and listData keys are required.
                    JSONObject redemption = listData.getJSONObject(i);
                    LcbRedemptionBean bean = new LcbRedemptionBean();
                    bean.setCustId(redemption.optString("custId"));
                    bean.setBankName(redemption.optString("bankName"));
                    bean.setTaAccountId(redemption.optString("taAccountId"));
                    bean.setFundCode(redemption.optString("fundCode"));
                    bean.setFundName(redemption.optString("fundName"));
                    bean.setShareType(redemption.optString("shareType"));
                    bean.setAppDay(redemption.optString("appDay"));
                    bean.setTransactionAccountId(redemption.optString("transactionAccountId"));
                    bean.setMaxRedemptionVol(redemption.optString("maxRedemptionVol"));
                    bean.setMinRedemptionVol(redemption.optString("minRedemptionVol"));
                    bean.setTransactionCfmDate(redemption.optString("transactionCfmDate"));
                    bean.setBankAccountSummary(redemption.optString("bankAccountSummary"));
                    bean.setFundSelectText(redemption.optString("fundSelectText"));
                    bean.setTransactionDate(redemption.optString("transactionDate"));
                    bean.setMaturity(redemption.optString("maturity"));
                    bean.setNowVol(redemption.optString("nowVol"));
                    bean.setConfirmFlag(redemption.optString("confirmFlag"));
                    bean.setConfirmVol(redemption.optString("confirmVol"));
                    bean.setToAccountTime(redemption.optString("toAccountTime"));
                    bean.setOrderDate(redemption.optString("orderDate"));
                    bean.setOrderConfirmVol(redemption.optString("orderConfirmVol"));
                    bean.setAllvol(redemption.optString("allvol"));
                    bean.setFixedOpen(redemption.optString("fixedOpen"));

                    beans.add(bean); // 添加到集合中
                }
            } else {
                // On a failure code the message decides the feedback: empty or "null" gives a
                // generic toast, a message containing the conversion-error text gives a dialog,
                // and anything else is shown as it is.
                if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                } else if (message.contains(getResources().getString(R.string.ifund_fund_convert_error))) {
                    showRedemptionHintDialog(message);
                } else {
                    showToast(message, false);
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
            return null;
        }

        return beans;
    }

    private void showRedemptionHintDialog(String message) {
        // The dialog body comes from a stored preference value, not from the response; the server
        // message becomes the title.
        String hint = IfundSPConfig.getValue("sp_hexin_new", "sp_key_redemption_hint");
        createDialog(getActivity(), message, hint, getString(R.string.ifund_ft_confirm), new DialogButtonListener() {

            @Override
            public void onButtonClick(Context context, CustomDialog dialog, Dialog self, int type, int which) {
                self.dismiss();
            }
        });
        
    }

    private void postInitViews() {
        // The view setup is posted to the UI handler, so it runs later on the main thread and has
        // to check again that the fragment is still attached.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    // The lot at the position given in the arguments is shown first; setupSpinner
                    // then makes it selectedBean.
                    showFundDetails(beanList.get(position));
                    setupSpinner(beanList);
                    // Focus goes to the volume field and the keyboard is opened so the user can
                    // type an amount at once.
                    volEdit.setFocusableInTouchMode(true);
                    volEdit.setFocusable(true);
                    volEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(volEdit, 2);
                }
            }
        });

    }

    private void showFundDetails(LcbRedemptionBean bean) {
        if (bean != null) {
            titleBar.setTopTitleStr(bean.getFundName());
            titleBar.setBottomTitleStr(bean.getFundCode());
            // The usable volume is the lot's confirmed volume formatted with two decimals;
            // updateUnpayTip later compares the volume field with this text.
            showConfirmVol(bean);
            String bankName = bean.getBankName(); // 610-招商银行
            bankName = formatBankName(bankName);
            bankNameText.setText(bankName);
        }
    }

    private void showConfirmVol(LcbRedemptionBean bean) {
        usableVolText.setText(Utils.formatNumPoint(Double.valueOf(bean.getConfirmVol()), "0.00"));
    }

    private String formatBankName(String bankName) {
        // Example: "ABC-1234567890" becomes the received-bank label, "ABC", then a tail-number
        // note with "7890". Text without a dash, or an account part under four characters, throws
        // and the original text is returned.
        try {
            if (!Utils.isTextNull(bankName)) {
                String[] bankStrings = bankName.split("-");
                String banks = "到账银行： " + bankStrings[0] + " ";
                String bankID = bankStrings[1];
                String codeID = "(尾号" + bankID.substring(bankID.length() - 4, bankID.length()) + ")";
                bankName = banks + codeID;
            }
        } catch (Exception e) {
            return bankName;
        }
        return bankName;
    }

    private void setupSpinner(List<LcbRedemptionBean> list) {
        final List<String> dateAndVol = new ArrayList<String>();
        // Builds one spinner label per lot, in list order, so a spinner index is also an index
        // into beanList.
        for (int i = 0; i < list.size(); i++) {
            LcbRedemptionBean bean = list.get(i);
            dateAndVol.add(formatMaturityVol(bean.getMaturity(), bean.getAllvol()));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.ifund_convert_fund_spinner_item, dateAndVol);
        spinner.setAdapter(arrayAdapter);
        // Selects the starting lot before the listener is set, so the first selection does not
        // come from a click.
        selectBean(position, dateAndVol);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is the lot index; selectBean makes it the current lot and
                // stores it in the position field.
                selectBean(position, dateAndVol);
                spinner.dissmissPop();
            }
        });
    }

    public void selectBean(int position, List<String> dateAndVol) {
        // With no list nothing changes, so selectedBean stays null and the confirm click does
        // nothing.
        if (beanList != null && beanList.size() > 0) {
            selectedBean = beanList.get(position);
            updateBeanViews(selectedBean);
            showConfirmVol(selectedBean);
            this.position = position;
            // The spinner's shown text is set by hand from the label list, since the spinner is
            // closed with dissmissPop and not through a normal selection.
            spinner.changeSelectedViewContent(dateAndVol.get(this.position));
        }
    }

    private void updateBeanViews(LcbRedemptionBean bean) {
        if (bean != null) {
            String maturity = DateFormatUtil.format(bean.getMaturity(), "yyyymmdd", "mm月dd日"); // 20130502
            // A formatter result of "--" is shown as an empty date, so the already-ordered text
            // leaves out the date.
            maturity = "--".equals(maturity) ? "" : maturity;
            String text = getString(R.string.ifund_haveorder) + maturity + getString(R.string.ifund_lcb_redemption_redemptionword) + bean.getOrderConfirmVol()
                    + getString(R.string.ifund_fen_key);
            // Equal dates mean an immediate redemption: the volume field, the all button and the
            // minimum hint are shown, the confirm label reads confirm plus redeem, and the order
            // tip is hidden.
            if (FundTradeHelper.isSameDate(bean.getMaturity(), bean.getAppDay())) {// 到账日等于申请日，显示申请数量
                volLayout.setVisibility(View.VISIBLE);
                overdueVolText.setVisibility(View.GONE);
                volEdit.setHint(getString(R.string.ifund_ft_at_least) + selectedBean.getMinRedemptionVol() + getString(R.string.ifund_ft_part));

                allButton.setVisibility(View.VISIBLE);
                // A new listener is set on each selection; it reads selectedBean when clicked, so
                // it always fills in the confirmed volume of the current lot.
                allButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        postEventMethod("syb_enchash_all_btn_onclick");
                        volEdit.setText(selectedBean.getConfirmVol());
                    }
                });
                confirmButton.setText(getString(R.string.ifund_queren_key) + getString(R.string.ifund_lcb_redemption_redemptionword));

                tipText.setVisibility(View.GONE);

                // When the lot already has an ordered volume, a line with its maturity and volume
                // is shown, in both branches.
                if (FundTradeHelper.hasValue(bean.getOrderConfirmVol())) {
                    completeMessageText.setText(text);
                    completeMessageText.setVisibility(View.VISIBLE);
                } else {
                    completeMessageText.setVisibility(View.GONE);
                }
            } else {// 到账日不等于申请日，显示到账数量
                // Different dates mean a scheduled order for the whole lot: the volume field is
                // hidden and the maturity and confirmed volume are shown as fixed text.
                volLayout.setVisibility(View.GONE);
                overdueVolText.setVisibility(View.VISIBLE);
                overdueVolText.setText(formatMaturityVol(bean.getMaturity(), bean.getConfirmVol()));
                // Passing the confirmed volume as both the requested and usable volume shows the
                // unpaid tip whenever the holding and the unpaid income are above zero.
                updateUnpayTip(bean.getConfirmVol(), bean.getConfirmVol(), unPayIncome);
                confirmButton.setText(getString(R.string.ifund_order) + getString(R.string.ifund_lcb_redemption_redemptionword));
                tipText.setVisibility(View.VISIBLE);
                // The tip text depends on whether every lot in the list is already ordered, not
                // only the current lot.
                if (FundTradeHelper.isFullyOrdered(beanList)) {
                    tipText.setText(getString(R.string.ifund_lcb_redemption_tip_text2));
                } else {
                    tipText.setText(getString(R.string.ifund_lcb_redemption_tip_text));
                }

                if (FundTradeHelper.hasValue(bean.getOrderConfirmVol())) {
                    completeMessageText.setText(text);
                    completeMessageText.setVisibility(View.VISIBLE);
                } else {
                    completeMessageText.setVisibility(View.GONE);
                }
            }
        }
    }

    private String formatMaturityVol(String mDate, String vol) {
        // A date that formats to the default placeholder string is shown as empty, so the label
        // starts with a space before the volume.
        String maturity = DateFormatUtil.format(mDate, "yyyymmdd", "mm月dd日");
        maturity = getString(R.string.ifund_default_str).equals(maturity) ? "" : maturity;
        return maturity + " " + vol + "份";
    }

    private boolean isPasswordFilled() {
        // Only checks that the field is not empty; the password itself is checked by the server.
        return passwordEdit.getText().toString().length() != 0;
    }

    private void showConfirmDialog() {
        createDialog(getActivity(), getString(R.string.ifund_lcb_redemption_title), getString(R.string.ifund_lcb_redemption_tip), getString(R.string.ifund_ft_cancel),
                getString(R.string.ifund_lcb_redemption_queren), new DialogButtonListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog, Dialog self, int type, int which) {
                        // Button index 0 is cancel and 1 is continue; continue sends the full-lot
                        // order at once, with no further check of the volume.
                        if (which == 0) {
                            postEventMethod("sale_lcb_set_tip_cancel");
                            self.dismiss();
                        } else if (which == 1) {
                            postEventMethod("sale_lcb_set_tip_goon");
                            submitFullRedemption();
                        }
                    }
                });
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the token of whatever view has focus; with nothing
        // focused the call does nothing.
        View target = getActivity().getCurrentFocus();
        if (target != null) {
            InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }

    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            // After a reconnect the list is loaded again if the fragment is still attached, so a
            // list that failed to load can appear without leaving the screen.
            requestRedemptionInit(fundCode, transActionAccountId);
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is counted; each field sends its own event, and losing focus does
        // nothing.
        if (hasFocus) {
            if (v.getId() == R.id.ft_lcb_redemption_vol_edit) {
                postEventMethod("trade_redemp_input_onclick");
            } else if (v.getId() == R.id.ft_lcb_redemption_confirm_password_edit) {
                postEventMethod("trade_redemp_password_onclick");
            }
        }

    }

    @Override
    public void onGlobalLayout() {
        // While the keyboard is open the spacer view is shown and the scroll view moves down by
        // 200 pixels. The visibility check limits this to once per keyboard opening, because this
        // callback runs on every layout pass.
        if (Utils.isSoftKeyboardShowing(getActivity())) {
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
                scrollView.smoothScrollBy(0, 200);
            }

        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up: the network listener is cleared, the window goes back to
        // hidden-keyboard and pan mode, and the layout listener is removed so it no longer runs
        // for this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDestroy();
    }

}
