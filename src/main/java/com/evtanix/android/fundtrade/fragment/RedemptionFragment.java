/*
 * Runs a fund redemption screen: it loads the holding's redemption data with a GET keyed by fund
 * code and transaction account, shows the amount input and the payout choices, checks each typed
 * amount, and submits the order after a password dialog. The payout choice is held in
 * redemptionType and mirrored by a RedemptionStrategyHolder, whose current RedemptionStrategy
 * subclass both checks amounts and posts the order to its own endpoint. selectPaymentType is the
 * only writer of redemptionType: it swaps the strategy, re-checks the amount and toggles the
 * payout containers, so it must run only after redemptionModel has loaded. A legal checkAmount
 * writes the formatted amount into the shared FundBean, and submitOrder later sends that value
 * with the password and handler captured from the dialog callback. The init request and every
 * order request share requestTag, so onDestroy can cancel them all.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.weight.togglebutton.ToggleButton;
import com.evtanix.android.bank.widget.NumInputBox;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.obj.FundBean;
import com.evtanix.android.fundtrade.obj.RedemptionModel;
import com.evtanix.android.fundtrade.obj.StockFundBean;
import com.evtanix.android.fundtrade.obj.SuperCoinFundBean;
import com.evtanix.android.fundtrade.view.DataErrorLayout;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.AdapterItemListener;
import unnamed.ColorSpanStyle;
import unnamed.ConfigUtil;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.IntroduceView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.NumberUtils;
import unnamed.PasswordCallback;
import unnamed.PasswordEncryptor;
import unnamed.RequestManager2;
import unnamed.ResumeEventCallback;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;

/**
 * 赎回页面
 */

@SuppressWarnings("deprecation")
public class RedemptionFragment extends BaseFragment implements
        IntroduceView, ConnectionChangeReceiver.NetWorkConnectListener, ToggleButton.OnToggleChanged,
        NumInputBox.NumInputListener {

    /**
     * Format pattern whose %s receives fundCode in openWarningUrl; the path is first expanded by
     * Utils.getIfundHangqingUrl, and only then is the fund code filled in.
     */
    private String fundDetailUrlFormat = "/mobile/%s/newcpxq.html#jyfy";
    private TitleBar titleBar;
    private TextView explainView = null;
    private TextView warningView = null;
    private NumInputBox amountInputBox = null;
    /**
     * Last text reported by NumInputBox. It is null until the first input, in which case the parse
     * in onInputChanged throws and the amount counts as -1, which is illegal. It is checked again
     * whenever the payment type changes or the protocol checkbox is ticked.
     */
    private String inputAmountText;
    private TextView allAmountView = null;
    /**
     * Password string handed over by the password dialog callback. Each strategy's
     * buildRequestParams reads it, so it must be set before doRedemption runs.
     */
    private String tradePassword = null;
    private Button confirmButton = null;
    private View rootView = null;

    private View protocolTouchArea;

    private RelativeLayout quickRedemptionLayout = null;
    private RelativeLayout quickProtocolLayout = null;
    private CheckBox protocolCheckBox = null;
    private TextView protocolContentView = null;
    private ToggleButton quickRedemptionToggle = null;

    private RelativeLayout bankContainer;
    private TextView bankNameView;
    private TextView bankArriveTimeView;
    private TextView bankTOneView;
    private ImageView bankMorePaymentView;
    private RelativeLayout sybPaymentContainer;
    private TextView sybArriveTimeView;
    private RelativeLayout superCoinPaymentContainer;
    private TextView superCoinArriveTimeView;

    private TextView hintOneView;
    private TextView hintTwoView;
    private DataErrorLayout networkErrorLayout;
    private FrameLayout contentLayout;

    /**
     * Parsed result of the init request. It is null until the first response arrives and is
     * replaced on every reload. Most view updates and every strategy read their FundBean from
     * here, so methods that dereference it must run after loading.
     */
    private RedemptionModel redemptionModel = null;
    private String fundCode = null;
    private String fundName = null;
    private String transActionAccountId = null;
    /**
     * Read from the arguments and only forwarded to the success page in openSuccessPage.
     */
    private String process = null;
    /**
     * 赎回类型
     */
    private int redemptionType = -1;
    /**
     * Holds the active strategy. It is created once in initArguments and re-pointed only by
     * selectPaymentType.
     */
    private RedemptionStrategyHolder strategyHolder;
    /**
     * Limit text used only in the quick strategy's over-limit message. It comes from the stored
     * config and falls back to a string resource when empty.
     */
    private String redemptionLimitText;
    /**
     * Rebuilt by buildPaymentList each time the selector opens. Positions in this list are the
     * positions the selector reports to paymentItemClickListener.
     */
    private ArrayList<BuyFundSelectListInfoBean> paymentOptionList;
    /**
     * Result view supplied together with the password. Every strategy's response callbacks and
     * handleOrderResult report success or error through it.
     */
    private TradeResultView resultHandler;
    /**
     * True only when both the stored config flag and the fund's own quick flag equal 1, as set in
     * updatePaymentOptions. It stays false when that method never runs.
     */
    private boolean quickFlag = false;
    /**
     * Tag set on the init request and on every order request, so RequestManager2.cancelAll in
     * onDestroy reaches all of them.
     */
    private final Object requestTag = new Object();

    /**
     * Resolves the real host activity: in proxy mode getActivity returns a
     * DLFragmentActivityProxy, and DynamicLoadHelper supplies the target activity instead. A host
     * that is not FundTradeActivity gets FundTradeHelper.postMessage with 8. The connection
     * receiver registered here is unregistered in onDestroy, so the pair spans the whole fragment
     * lifetime.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (DynamicLoadHelper.isProxyMode()) {
            activity = (Activity) DynamicLoadHelper.getTargetActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.postMessage(Integer.valueOf(8), activity);
        }
        registerConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is kept from an earlier creation, for example after coming back from the
        // help tip or the success page on the back stack, the same tree is returned. Only the
        // keyboard, which onDestroyView tore down, is rebuilt, and neither arguments nor data are
        // reloaded.
        if (!Utils.isRootViewNULL(rootView)) {
            initKeyboard();
            return rootView;
        }
        // First creation runs in a fixed order. Arguments come before checkParams and the page
        // name because both read fundCode. Views come before the keyboard because initKeyboard
        // needs amountInputBox and confirmButton. The data load comes last because its callback
        // fills those views.
        rootView = inflater.inflate(R.layout.ifund_ft_redemption_layout, container, false);
        initArguments();
        checkParams();
        updatePageName();
        initViews();
        initKeyboard();
        loadRedemptionData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the keyboard that initKeyboard attached; onCreateView attaches it again if the
        // kept rootView is shown again.
        super.onDestroyView();
        if (amountInputBox != null) {
            amountInputBox.destroyKeyboardView();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling by requestTag drops pending init and order requests, so their callbacks do
        // not run against a destroyed fragment.
        super.onDestroy();
        unregisterConnectionChangeReceiver();
        RequestManager2.getInstance().cancelAll(requestTag);
    }

    /**
     * 网络连接错误中重试按钮的回调函数
     */
    @Override
    public void onRequestData() {
        // isAdded keeps a retry tap from starting a load while the fragment is detached, when
        // getActivity can be null.
        if(isAdded()) {
            loadRedemptionData();
        }
    }

    /**
     * 网络发生变化的回调，重新获取数据
     */
    @Override
    public void onNetworkConnected() {
        // Same guard for a network event that arrives while the fragment is detached.
        if(isAdded()) {
            loadRedemptionData();
        }
    }

    /**
     * Nothing happens on disconnect; the page keeps its current content until a reconnect reloads
     * it.
     */
    @Override
    public void onNetWorkDisConnected() {
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // Missing arguments leave fundCode and transActionAccountId null, which checkParams turns
        // into the error dialog.
        if (bundle != null) {
            fundCode = bundle.getString("code");
            fundName = bundle.getString("name");
            transActionAccountId = bundle.getString("transActionAccountId");
            process = bundle.getString("process");
        }
        strategyHolder = new RedemptionStrategyHolder();
        // Read from the stored config file first; an empty value falls back to the
        // ifund_fifty_thousand resource.
        redemptionLimitText = IfundSPConfig.getString("sp_hexin_new", "sp_key_rdemption_limit");
        if (TextUtils.isEmpty(redemptionLimitText)) {
            redemptionLimitText = getString(R.string.ifund_fifty_thousand);
        }
    }

    private void checkParams() {
        // Either id missing shows a dialog whose confirm button leaves the page. onCreateView
        // still goes on to build the views and start the load.
        if (Utils.isTextNull(fundCode)
                || Utils.isTextNull(transActionAccountId)) {
            showErrorDialog(getString(R.string.ifund_ft_error_detail_error_tips));
        }
    }

    private void updatePageName() {
        // Prefix for every tracked action name built with Utils.jointActionName, so it must be set
        // before any click can post an event.
        pageName = "trade_sell_nmfund_" + fundCode;
    }

    private void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        progressBarLay = rootView.findViewById(R.id.center_lay);

        warningView = (TextView) rootView.findViewById(R.id.redemption_warning);

        amountInputBox = (NumInputBox) rootView.findViewById(R.id.ft_redemption_vol_num_input_box);
        allAmountView = (TextView) rootView.findViewById(R.id.ft_redemption_all_tv);
        confirmButton = (Button) rootView.findViewById(R.id.ft_confirm_redemption);
        explainView = (TextView) rootView.findViewById(R.id.redemption_explain);
        // 快速赎回
        quickRedemptionLayout = (RelativeLayout) rootView.findViewById(R.id.quick_redemption);
        quickProtocolLayout = (RelativeLayout) rootView.findViewById(R.id.quick_redemption_protocol);
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.protocol_checkbox);
        protocolContentView = (TextView) rootView.findViewById(R.id.protocol_content);

        quickRedemptionToggle = (ToggleButton) rootView.findViewById(R.id.quick_redemption_button);
        protocolTouchArea = rootView.findViewById(R.id.protocol_touch_area);
        // 支付方式容器
        bankContainer = (RelativeLayout) rootView.findViewById(R.id.bank_container);
        bankNameView = (TextView) rootView.findViewById(R.id.bank_name);
        bankArriveTimeView = (TextView) rootView.findViewById(R.id.bank_arrive_time);
        bankTOneView = (TextView) rootView.findViewById(R.id.bank_t_one);
        bankMorePaymentView = (ImageView) rootView.findViewById(R.id.bank_more_payment);

        sybPaymentContainer = (RelativeLayout) rootView.findViewById(R.id.syb_payment_container);
        sybArriveTimeView = (TextView) rootView.findViewById(R.id.syb_arrive_time);

        superCoinPaymentContainer = (RelativeLayout) rootView.findViewById(R.id.super_coin_payment_container);
        superCoinArriveTimeView = (TextView) rootView.findViewById(R.id.super_coin_arrive_time);

        hintOneView = (TextView) rootView.findViewById(R.id.redemption_hint_1);
        hintTwoView = (TextView) rootView.findViewById(R.id.redemption_hint_2);

        networkErrorLayout = (DataErrorLayout) rootView.findViewById(R.id.ft_redemption_layout_network_error);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.ft_redemption_layout_content);

        // The title uses the argument name until showContent replaces it with the server's name
        // and code. The code line is filled only when a name was passed.
        titleBar.setTopTitleStr(fundName);
        if (!Utils.isEmpty(fundName)) {
            titleBar.setBottomTitleStr(fundCode);
            updateWarningVisibility(fundName);
        }
        // Every listener is this fragment, so all taps go through onClick, which dispatches on the
        // view id.
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);
        confirmButton.setOnClickListener(this);
        explainView.setOnClickListener(this);
        protocolContentView.setOnClickListener(this);
        protocolTouchArea.setOnClickListener(this);

        // 更改支付方式
        bankContainer.setOnClickListener(this);
        sybPaymentContainer.setOnClickListener(this);
        superCoinPaymentContainer.setOnClickListener(this);

        networkErrorLayout.setDataErrorOnClickInterface(this);
        allAmountView.setOnClickListener(this);
        // 快速赎回开关
        quickRedemptionToggle.setToggleOn();
        quickRedemptionToggle.setOnToggleChanged(this);
    }

    private void initKeyboard() {
        // Returns early when called before initViews has found the views.
        if (amountInputBox == null || confirmButton == null) {
            return;
        }
        amountInputBox.initKeyboardDocker(getActivity());
        // Links the input box to the confirm button and reports typed text back through
        // onInputChanged.
        amountInputBox.setNextStepTv(confirmButton);
        amountInputBox.setNumInputBoxListener(this);
    }

    /**
     * Checks the current text against the selected strategy and switches the input box between
     * legal and illegal. Text that does not parse, null included, becomes -1, and -1, zero and
     * negative values are illegal with no message. A positive amount goes to
     * strategyHolder.checkAmount; a NumberFormatException thrown while it parses the fund's limit
     * texts is handled the same way. Otherwise the returned message is shown as an error unless
     * Utils.isEmpty accepts it, and only in that case is the input marked legal.
     */
    @Override
    public void onInputChanged(String number) {
        inputAmountText = number;
        double amount;
        try {
            amount = Double.parseDouble(inputAmountText);
        } catch (Exception e) {
            e.printStackTrace();
            amount = -1;
        }
        if (amount > 0) {
            String message;
            try {
                message = strategyHolder.checkAmount(amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                amountInputBox.inputIllegal();
                amountInputBox.clearErrorMessage();
                return;
            }
            if (!Utils.isEmpty(message)) {
                amountInputBox.inputIllegal();
                amountInputBox.setErrorMessage(message);
            } else {
                amountInputBox.inputLegal();
                amountInputBox.clearErrorMessage();
            }
        } else {
            amountInputBox.inputIllegal();
            amountInputBox.clearErrorMessage();
        }
    }

    /**
     * Clearing the box changes no state; inputAmountText keeps its last value until the next
     * onInputChanged.
     */
    @Override
    public void onClear() {
    }

    /**
     * Maps the switch to quick when on and to plain bank when off. selectPaymentType returns at
     * once for an unchanged type, so its own setToggleOn and setToggleOff calls cannot start a
     * loop even if they notify this listener.
     */
    @Override
    public void onQuickToggleChanged(boolean on) {
        if (on) {
            selectPaymentType(RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION);
        } else {
            selectPaymentType(RedemptionStrategy.PAYMENT_TYPE_BANK);
        }
    }

    @Override
    public void onClick(final View view) {
        // super.onClick runs first for every click, before the id dispatch below.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.right_btn) {
            postEvent(Utils.jointActionName(pageName, ".help"));
            showHelpTip();
        } else if (id == R.id.ft_confirm_redemption) {
            // The tap is tracked before the password dialog opens. The order itself is sent only
            // from the dialog's onPasswordInput callback.
            postOkEvent();
            startPasswordVerify();
        } else if (id == R.id.redemption_explain) {
            postEvent(Utils.jointActionName(pageName, ".desrate"));
            openWarningUrl();
        } else if (id == R.id.protocol_content) {
            postEvent(Utils.jointActionName(pageName, ".agreement"));
            openProtocol();
        } else if (id == R.id.protocol_touch_area) {
            // Each tap on the touch area flips the checkbox. Checking it runs the amount check
            // again, and unchecking it marks the input illegal.
            boolean isChecked = protocolCheckBox.isChecked();
            if (!isChecked) {
                isChecked = true;
                protocolCheckBox.setChecked(isChecked);
                onInputChanged(inputAmountText);
            } else {
                isChecked = false;
                protocolCheckBox.setChecked(isChecked);
                amountInputBox.inputIllegal();
            }
        } else if (id == R.id.bank_container || id == R.id.syb_payment_container || id == R.id.super_coin_payment_container) {
            // All three containers open the same selector; which one is visible depends on the
            // current type.
            postEvent(Utils.jointActionName(pageName, ".unfold"));
            showPaymentSelector();
        } else if (id == R.id.ft_redemption_all_tv) {
            postEvent(Utils.jointActionName(pageName, ".all"));
            // Fills the box with the fund's total usable volume text and moves the cursor to its
            // end. It reads redemptionModel, so it relies on the data having loaded.
            if (amountInputBox.getEditText() != null) {
                EditText et = amountInputBox.getEditText();
                et.setText(redemptionModel.getFundBean().getTotalUsableVolText());
                et.setSelection(et.getText().toString().length());
            }
        }
    }

    /**
     * Tracks the confirm tap with a suffix for each type. Quick and plain bank share .ok.bank and
     * differ only by the isfast parameter, 1 for quick and 0 for bank, while super coin and SYB
     * send no parameters. While redemptionType is still -1, the default branch leaves an empty
     * suffix and null parameters.
     */
    private void postOkEvent() {
        Map<String, String> dynamicParams = null;
        String actionSuffix = "";
        switch (redemptionType) {
            case RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION:
                dynamicParams = new HashMap<String, String>();
                dynamicParams.put("isfast", "1");
                actionSuffix = ".ok.bank";
                break;
            case RedemptionStrategy.PAYMENT_TYPE_SUPER_COIN: {
                actionSuffix = ".ok.super";
            }
            break;
            case RedemptionStrategy.PAYMENT_TYPE_SYB: {
                actionSuffix = ".ok.syb";
            }
            break;
            case RedemptionStrategy.PAYMENT_TYPE_BANK: {
                dynamicParams = new HashMap<String, String>();
                dynamicParams.put("isfast", "0");
                actionSuffix = ".ok.bank";
            }
            break;
            default:
                break;
        }
        ActionTracker.trackEvent(
                getContext(),
                Utils.jointActionName(pageName, actionSuffix),
                null,
                null,
                null,
                null,
                dynamicParams);
    }

    /**
     * Tracks a finished order. Quick and bank both map to .order.bank. The serial number is passed
     * as the last argument, after the result page name, which is trade_result_ plus the fund code.
     */
    private void postResultEvent(String appsheetserialno) {
        String actionSuffix;
        switch (redemptionType) {
            case RedemptionStrategy.PAYMENT_TYPE_SUPER_COIN:
                actionSuffix = ".order.super";
                break;
            case RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION:
            case RedemptionStrategy.PAYMENT_TYPE_BANK:
                actionSuffix = ".order.bank";
                break;
            case RedemptionStrategy.PAYMENT_TYPE_SYB:
                actionSuffix = ".order.syb";
                break;
            default:
                actionSuffix = "";
                break;
        }
        postEvent(Utils.jointActionName(pageName, actionSuffix), "1", "trade_result_" + fundCode, appsheetserialno);
    }

    /**
     * Opens the password dialog and wires its outcomes to this page. onPasswordInput must store
     * the password and handler before it calls doRedemption, because buildRequestParams reads
     * tradePassword and the strategy callbacks report through resultHandler. onTradeSuccess tracks
     * the order and opens the success page. Quit, reset and error only post tracking events.
     */
    private void startPasswordVerify() {
        WebViewLauncher.showPasswordDialog(getActivity(), new PasswordCallback() {
            @Override
            public void onPasswordInput(String passwordRsa, TradeResultView handler) {
                tradePassword = passwordRsa;
                resultHandler = handler;
                doRedemption();
            }

            @Override
            public void onTradeSuccess(String appSheetSerialNo) {
                postResultEvent(appSheetSerialNo);
                openSuccessPage(appSheetSerialNo);
            }

            @Override
            public void onQuit() {
                postEvent(Utils.jointActionName(pageName, ".quit"));
            }

            @Override
            public void onResetPassword() {
                postEvent(Utils.jointActionName(pageName, ".resetpwd"), "resetpwd_identity");
            }

            @Override
            public void onError() {
                postEvent(Utils.jointActionName(pageName, ".error"));
            }
        }, new ResumeEventCallback() {

            @Override
            public void onResumeEvent(boolean isSendEvent) {
                // Forwards the dialog's flag to setIsSendResumeEvent for this page.
                super.onResumeEvent(isSendEvent);
                setIsSendResumeEvent(isSendEvent);
            }
        });
    }

    /**
     * The warning view is shown only when the fund name contains the ifund_break_even text; an
     * empty or null name hides it.
     */
    private void updateWarningVisibility(String name) {
        if (!Utils.isEmpty(name) && name.contains(getString(R.string.ifund_break_even))) {
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }
    }

    private void openProtocol() {
        // Opens the quick-redemption protocol page in a web view titled with
        // ifund_quick_redemption_protocol2.
        WebViewLauncher.openWebPage((Activity) getActivity(), getString(R.string.ifund_quick_redemption_protocol2),
                "https://fund.example/public/help/protocolT1.html");
    }

    /**
     * Replaces the activity's content container with a TipFragment given help_tip 2 and adds the
     * step to the back stack. Back therefore returns here, and onCreateView reuses the kept
     * rootView.
     */
    private void showHelpTip() {
        Bundle bundle = new Bundle();
        bundle.putInt("help_tip", 2);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        TipFragment tipFragment = new TipFragment();
        tipFragment.setArguments(bundle);
        ft.replace(R.id.content, tipFragment);
        ft.addToBackStack("redemptionTip");
        ft.commit();
    }

    private void openWarningUrl() {
        String linkUrl = String.format(Utils.getIfundHangqingUrl(fundDetailUrlFormat), fundCode);
        WebViewLauncher.openWebPage((Activity) getActivity(), getString(R.string.ifund_ft_trade_warning), linkUrl);
    }

    /**
     * Sends the order through whichever strategy selectPaymentType installed; with none installed,
     * the holder sends nothing.
     */
    private void doRedemption() {
        strategyHolder.submitOrder();
    }

    // === 请求并解析赎回页面的初始信息
    private void loadRedemptionData() {
        // The loading dialog shown here is dismissed first in both the response and the error
        // callbacks.
        showLoadingDialog();
        // The path carries the user id, fund code and transaction account id; Utils.appendKeys
        // then adds its keys to the URL.
        String url = Utils.getIfundTradeUrl("/rs/trade/shareRedemptionByOneTzero/" + FundTradeHelper.getUserId(getActivity()) +
                "/init/" + fundCode + "/" + transActionAccountId);
        url = Utils.appendKeys(url, getContext(), true);
        // 0: GET
        StringRequest request = new StringRequest(0, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        // A null model or an empty code shows the generic response-error toast
                        // over the error layout, and nothing else is read.
                        redemptionModel = RedemptionModel.parseJsonObject(response);
                        if (redemptionModel == null || Utils.isEmpty(redemptionModel.getCode())) {
                            showToast(getString(R.string.ifund_ft_response_error_tip), false);
                            showErrorLayout();
                            return;
                        }
                        // When super coin is switched off in config, the list is cleared before
                        // anything uses it. Neither the default choice nor the selector then
                        // treats super coin as usable.
                        if (ConfigUtil.isSuperCoinClosed()) {
                            redemptionModel.setSuperCoinList(null);
                        }
                        // Only code 0000 leads to content. Even a 0000 reply also needs a
                        // FundBean, because every later step dereferences it.
                        if (TextUtils.equals("0000", redemptionModel.getCode())) {
                            if (redemptionModel.getFundBean() == null) {
                                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                                showErrorLayout();
                                return;
                            }
                            showContent();
                        } else {
                            // Other codes fall into three outcomes. A missing or empty message
                            // gives the generic toast over the error layout. A message containing
                            // ifund_fund_convert_error opens the blocking dialog that leaves the
                            // page. Any other message is toasted over the error layout, where the
                            // retry button can reload.
                            if (redemptionModel.getMessage() == null || Utils.isEmpty(redemptionModel.getMessage().toLowerCase(Locale.getDefault()))) {
                                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                                showErrorLayout();
                            } else {
                                if (redemptionModel.getMessage().
                                        contains(getResources().getString(R.string.ifund_fund_convert_error))) {
                                    showErrorDialog(redemptionModel.getMessage());
                                } else {
                                    showErrorLayout();
                                    showToast(redemptionModel.getMessage(), false);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures use the request-error text, which differs from the
                // response-error text used for bad bodies.
                dismissLoadingDialog();
                showToast(getString(R.string.ifund_ft_request_error_tip), false);
                showErrorLayout();
            }
        });
        request.setTag(requestTag);
        RequestManager2.getInstance().add(request);
    }

    private void showErrorDialog(String message) {
        // The dialog's body comes from the stored config and its title from the caller.
        String hint = IfundSPConfig.getString("sp_hexin_new",
                "sp_key_redemption_hint");
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(message)
                .setContentText(hint)
                .setPositiveButton(getString(R.string.ifund_ft_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This button is the only way out of the dialog, since cancel and outside
                        // touches are turned off; it closes the dialog and leaves the page.
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
                .show();
    }

    private void showLoadingDialog() {
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
    }

    private void dismissLoadingDialog() {
        dismissTradeProcessDialog();
    }

    /**
     * Only writer of redemptionType. An unchanged type returns at once. Otherwise the strategy is
     * replaced before onInputChanged checks the current text again, so that check runs under the
     * new type's rules, and then only the matching payout container is shown. It needs
     * redemptionModel, because it passes getFundBean to the holder and the bank and quick branches
     * read arrival times from it.
     */
    private void selectPaymentType(int method) {
        if (redemptionType == method) {
            return;
        }
        redemptionType = method;
        strategyHolder.select(redemptionType, redemptionModel.getFundBean());
        onInputChanged(inputAmountText);
        switch (redemptionType) {
            // SYB and super coin hide the bank container and both quick rows; their arrival texts
            // are filled in showContent, not here.
            case RedemptionStrategy.PAYMENT_TYPE_SYB:
                quickRedemptionLayout.setVisibility(View.GONE);
                bankContainer.setVisibility(View.GONE);
                sybPaymentContainer.setVisibility(View.VISIBLE);
                superCoinPaymentContainer.setVisibility(View.GONE);
                quickProtocolLayout.setVisibility(View.GONE);
                break;
            // Bank keeps the quick switch row visible when quickFlag allows a switch back to
            // quick. It hides the T-one view and shows the ordinary to-account time.
            case RedemptionStrategy.PAYMENT_TYPE_BANK:
                bankContainer.setVisibility(View.VISIBLE);
                sybPaymentContainer.setVisibility(View.GONE);
                superCoinPaymentContainer.setVisibility(View.GONE);
                if (quickFlag) {
                    quickRedemptionLayout.setVisibility(View.VISIBLE);
                    quickProtocolLayout.setVisibility(View.GONE);
                } else {
                    quickRedemptionLayout.setVisibility(View.GONE);
                    quickProtocolLayout.setVisibility(View.GONE);
                }
                bankArriveTimeView.setText(String.format(getString(R.string.ifund_fund_predict),
                        formatTime(redemptionModel.getFundBean().getToAccountTime())));
                bankTOneView.setVisibility(View.GONE);
                // setToggleOff keeps the switch in step when bank was chosen from the selector
                // rather than by the switch.
                quickRedemptionToggle.setToggleOff();
                break;
            case RedemptionStrategy.PAYMENT_TYPE_SUPER_COIN:
                quickRedemptionLayout.setVisibility(View.GONE);
                bankContainer.setVisibility(View.GONE);
                sybPaymentContainer.setVisibility(View.GONE);
                superCoinPaymentContainer.setVisibility(View.VISIBLE);
                quickProtocolLayout.setVisibility(View.GONE);
                break;
            // Quick shares the bank container but also shows the protocol row and the T-one view,
            // and its arrival time comes from getQuickTime.
            case RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION:
                bankContainer.setVisibility(View.VISIBLE);
                sybPaymentContainer.setVisibility(View.GONE);
                superCoinPaymentContainer.setVisibility(View.GONE);

                quickRedemptionLayout.setVisibility(View.VISIBLE);
                quickProtocolLayout.setVisibility(View.VISIBLE);
                bankArriveTimeView.setText(String.format(getString(R.string.ifund_fund_predict),
                        formatTime(redemptionModel.getFundBean().getQuickTime())));
                bankTOneView.setVisibility(View.VISIBLE);
                quickRedemptionToggle.setToggleOn();
                break;
            default:
                break;
        }
    }

    // == 网络请求错误布局和页面内容布局切换
    private void showErrorLayout() {
        // Swaps between the error layout and the content; after either call exactly one of the two
        // is visible.
        contentLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        // Title and warning switch to the server's name and code, replacing the argument values
        // shown during loading.
        titleBar.setTopTitleStr(redemptionModel.getFundBean().getFundName());
        titleBar.setBottomTitleStr(redemptionModel.getFundBean().getFundCode());
        updateWarningVisibility(redemptionModel.getFundBean().getFundName());

        String bankName = redemptionModel.getFundBean().getFundSelectText();
        String bankNameShow = trimFundSelectText(bankName);
        // Display text of 13 characters or fewer, or empty text, gets the 15 text size, and longer
        // text the 13 size. For instance, A (尾号4567) has 10 characters and gets size 15.
        if (Utils.isEmpty(bankNameShow) || bankNameShow.length() <= 13) {
            bankNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ifund_text_size_15));
        } else {
            bankNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ifund_text_size_13));
        }
        bankNameView.setText(trimFundSelectText(bankName));
        // updateHint runs before the payout choice is made, so on first load quickFlag is still
        // false and the arrival time it writes is the to-account time. selectPaymentType then
        // overwrites that view for bank or quick.
        updateHint(redemptionModel.getFundBean());

        // Choosing a payment type is only possible when this switch reads "1". Otherwise
        // updatePaymentOptions never runs and bank redemption is selected directly.
        // quickFlag also stays false, and the super-coin and SYB arrival times are left empty.
        if (!"1".equals(IfundSPConfig.getString("sp_hexin_new", "sp_key_money_to_fund_switch"))) {
            bankMorePaymentView.setVisibility(View.GONE);
            selectPaymentType(RedemptionStrategy.PAYMENT_TYPE_BANK);
        } else {
            // When switching is allowed, the SYB and super coin arrival times are filled before
            // the default type is chosen. Whichever container selectPaymentType shows already has
            // its text.
            sybArriveTimeView.setText(String.format(getString(R.string.ifund_fund_predict),
                    formatTime(redemptionModel.getFundBean().getToMoneyTime())));
            superCoinArriveTimeView.setText(String.format(getString(R.string.ifund_fund_predict),
                    formatTime(redemptionModel.getFundBean().getTodePositTime())));
            updatePaymentOptions();
            updateHintTexts();
        }
    }

    /**
     * Builds the two bottom hints from the fund's app day, converted from yyyyMMdd to yyyy年M月d日.
     * The limit of 15:00 today is built by formatting today's date with that fixed time and
     * parsing it back. Before the limit, the first hint uses
     * ifund_trade_bottom_before_thirteen_clock; otherwise it uses the after variant.
     */
    private void updateHintTexts() {
        Date limitTime = DateFormatUtil.parseDate(DateFormatUtil.formatDate(new Date(), "yyyy-MM-dd 15:00"), "yyyy-MM-dd HH:mm");
        String appDay = DateFormatUtil.convertFormat(redemptionModel.getFundBean().getAppDay(),
                "yyyyMMdd", "yyyy年M月d日");
        if (DateFormatUtil.isBefore(DateFormatUtil.getCurrentDate(), limitTime)) {
            hintOneView.setText(
                    String.format(
                            getString(R.string.ifund_redemption_bottom_hint_1),
                            getString(R.string.ifund_trade_bottom_before_thirteen_clock), appDay));
        } else {
            hintOneView.setText(
                    String.format(
                            getString(R.string.ifund_redemption_bottom_hint_1),
                            getString(R.string.ifund_trade_bottom_after_thirteen_clock), appDay));
        }
        // The same conversion is run again to feed the second hint.
        String appDayText = DateFormatUtil.convertFormat(redemptionModel.getFundBean().getAppDay(), "yyyyMMdd",
                "yyyy年M月d日");
        hintTwoView.setText(String.format(getString(R.string.ifund_redemption_bottom_hint_2), appDayText));
    }

    /**
     * Sets quickFlag and picks the default type; it is called only from showContent. Super coin
     * wins when the model calls it usable and its list is non-empty. Otherwise quick is chosen
     * when quickFlag is true, and plain bank when it is not.
     */
    private void updatePaymentOptions() {
        final boolean set = IfundSPConfig.getInt("sp_hexin_new",
                "sp_key_is_support_quick_redemption") == 1;
        final boolean quickRedemption = redemptionModel.getFundBean().getQuickFlag() == 1;
        quickFlag = set && quickRedemption;
        if (redemptionModel.isSuperCoinUsable()
                && redemptionModel.getSuperCoinList() != null
                && redemptionModel.getSuperCoinList().size() != 0
                && redemptionModel.getFundBean() != null) {
            selectPaymentType(RedemptionStrategy.PAYMENT_TYPE_SUPER_COIN);
        } else {
            if (quickFlag) {
                selectPaymentType(RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION);
            } else {
                selectPaymentType(RedemptionStrategy.PAYMENT_TYPE_BANK);
            }
        }
    }

    /**
     * Shortens a dash-separated account text to its second-last part plus a tail of the last part.
     * For B-A-12345678 the parts are B, A and 12345678: the name becomes A plus a space, and
     * substring(3, 7) of the serial keeps 4567, giving A (尾号4567). Fewer than two parts, or a
     * serial under five characters, throws; the empty catch swallows it and the input comes back
     * unchanged. Text that Utils.isTextNull rejects is also returned as it is.
     */
    private String trimFundSelectText(String bankName) {
        if (!Utils.isTextNull(bankName)) {
            try {
                String[] temp = bankName.split("-");
                String tempFundName = temp[temp.length - 2] + " ";
                String tempFundSerial = temp[temp.length - 1];
                tempFundSerial = "(" + "尾号"
                        + tempFundSerial.substring(tempFundSerial.length() - 5, tempFundSerial.length() - 1) + ")";
                bankName = tempFundName + tempFundSerial;
            } catch (Exception e) {
            }
        }
        return bankName;
    }

    /**
     * 更新输入框提示
     */
    private void updateHint(FundBean fundBean) {
        // The hint shows the minimum and the usable amount. A minimum that parses above zero is
        // passed through Utils.formatDoublePointNumStr with 2; otherwise the raw text is used. The
        // arrival time is refreshed only when the fund has a to-account time.
        if (fundBean != null) {
            String usable = fundBean.getTotalUsableVolText();
            double d = NumberUtils.parseDouble(fundBean.getMinRedemptionVolText());
            String minRedemptionVolText = fundBean.getMinRedemptionVolText();
            if (d > 0) {
                minRedemptionVolText = Utils.formatDoublePointNumStr(d, 2);
            }
            String hint = String.format(getString(R.string.ifund_redemption_hint), minRedemptionVolText, usable);
            amountInputBox.setHint(hint);
            if (!TextUtils.isEmpty(fundBean.getToAccountTime())) {
                updateArriveTime();
            }
        }
    }

    /**
     * 更新到账时间
     */
    private void updateArriveTime() {
        // Picks the quick time when quickFlag is set and the to-account time otherwise.
        if (quickFlag) {
            bankArriveTimeView.setText(String.format(getString(R.string.ifund_fund_predict),
                    formatTime(redemptionModel.getFundBean().getQuickTime())));
        } else {
            bankArriveTimeView.setText(String.format(getString(R.string.ifund_fund_predict),
                    formatTime(redemptionModel.getFundBean().getToAccountTime())));
        }
    }

    /**
     * Converts server times from the dotted yyyy.MM.dd HH:mm form to yyyy-MM-dd HH:mm for every
     * arrival-time text on the page.
     */
    private String formatTime(String time) {
        return DateFormatUtil.convertFormat(time, 
                "yyyy.MM.dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    /**
     * Replaces the content container with the success fragment and passes it the fund code, serial
     * number, process and current type. commitAllowingStateLoss lets the commit go through even if
     * the activity state was already saved when the trade result arrived.
     */
    private void openSuccessPage(String appsheetserialno) {

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        RedemptionSuccessFragment redeptionSuccessFragment = new RedemptionSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fundcode", fundCode);
        bundle.putString("appsheetserialno", appsheetserialno);
        bundle.putString("process", process);
        bundle.putInt("redemptionType", redemptionType);
        redeptionSuccessFragment.setArguments(bundle);

        ft.addToBackStack("fundTradeRedemption");
        ft.replace(R.id.content, redeptionSuccessFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps a tapped row back to its type through paymentOptionList. Bank and quick count as the
     * same type here, so tapping the combined bank row while in either keeps the current type. A
     * real change is tracked and then applied.
     */
    private AdapterItemListener paymentItemClickListener = new AdapterItemListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BuyFundSelectListInfoBean bean = paymentOptionList.get(position);
            int newType = bean.getPaymentType();
            if (!isSamePaymentType(redemptionType, newType)) {
                postEvent(Utils.jointActionName(pageName, ".sredeemto"));
                selectPaymentType(newType);
            }
        }
    };

    /**
     * Builds the selector rows afresh each time. When super coin is usable with a non-empty list,
     * it goes first, before bank or quick and then SYB. Otherwise the order is bank or quick, SYB,
     * then super coin.
     */
    private void buildPaymentList() {
        paymentOptionList = new ArrayList<>();
        if (redemptionModel.isSuperCoinUsable()
                && redemptionModel.getSuperCoinList() != null
                && redemptionModel.getSuperCoinList().size() != 0
                && redemptionModel.getFundBean() != null) {
            addSuperCoinOption(paymentOptionList);
            addQuickOption(paymentOptionList);
            addSybOption(paymentOptionList);
        } else {
            addQuickOption(paymentOptionList);
            addSybOption(paymentOptionList);
            addSuperCoinOption(paymentOptionList);
        }
    }

    private void showPaymentSelector() {
        buildPaymentList();
        // Index of the current type's row, with bank and quick matching the same row. It is -1
        // when no row matches, including before any type is set.
        int currentTypeIndex = findPaymentIndex(redemptionType);
        WebViewLauncher.showPaymentSelectDialog(getActivity(), paymentOptionList,
                currentTypeIndex, paymentItemClickListener, "redemption_process", new ResumeEventCallback() {
                    @Override
                    public void onResumeEvent(boolean isSendEvent) {
                        super.onResumeEvent(isSendEvent);
                        setIsSendResumeEvent(isSendEvent);
                    }
                });
    }

    /**
     * One row covers both bank and quick. It carries QUICK with the quick time when quickFlag is
     * true, and BANK with the to-account time otherwise. Its top line is the shortened account
     * text.
     */
    private void addQuickOption(ArrayList<BuyFundSelectListInfoBean> paymentOptionList) {
        BuyFundSelectListInfoBean quickInfo = new BuyFundSelectListInfoBean();
        quickInfo.setTopMessage(trimFundSelectText(redemptionModel.getFundBean().getFundSelectText()));
        if (quickFlag) {
            quickInfo.setPaymentType(RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION);
            String message = String.format(getString(R.string.ifund_fund_predict),
                    formatTime(redemptionModel.getFundBean().getQuickTime()));
            quickInfo.setBottomMessage(message);
        } else {
            quickInfo.setPaymentType(RedemptionStrategy.PAYMENT_TYPE_BANK);
            String message = String.format(getString(R.string.ifund_fund_predict),
                    formatTime(redemptionModel.getFundBean().getToAccountTime()));
            quickInfo.setBottomMessage(message);
        }
        paymentOptionList.add(quickInfo);
    }

    private void addSybOption(ArrayList<BuyFundSelectListInfoBean> paymentOptionList) {
        BuyFundSelectListInfoBean sybInfo = new BuyFundSelectListInfoBean();
        sybInfo.setPaymentType(RedemptionStrategy.PAYMENT_TYPE_SYB);
        // SYB with no list, an empty list or no FundBean becomes a disabled row. A list whose
        // first element is null adds no row at all.
        if (redemptionModel.getSybList() == null
                || redemptionModel.getSybList().size() == 0
                || redemptionModel.getFundBean() == null) {
            sybInfo.setTopMessage(getResources().getString(R.string.ifund_buy_fund_shouyibao_text));
            sybInfo.setBottomMessage(getString(R.string.ifund_redemption_no_syb));
            sybInfo.setCanUse(false);
            paymentOptionList.add(sybInfo);
        } else {
            StockFundBean stockFundBean = redemptionModel.getSybList().get(0);
            if (stockFundBean != null) {
                sybInfo.setTopMessage(getResources().getString(R.string.ifund_buy_fund_shouyibao_text));
                String message = String.format(getString(R.string.ifund_fund_predict),
                        formatTime(redemptionModel.getFundBean().getToMoneyTime()));
                sybInfo.setBottomMessage(message);
                sybInfo.setCanUse(true);
                paymentOptionList.add(sybInfo);
            }
        }
    }

    private void addSuperCoinOption(ArrayList<BuyFundSelectListInfoBean> paymentOptionList) {
        BuyFundSelectListInfoBean superCoinInfo = new BuyFundSelectListInfoBean();
        superCoinInfo.setPaymentType(RedemptionStrategy.PAYMENT_TYPE_SUPER_COIN);
        // Three outcomes. No list, an empty list or no FundBean gives a disabled row. A usable
        // super coin with a non-null first fund gives an enabled row with a highlighted time. A
        // list the model marks unusable gives a disabled maintenance row, and a usable model whose
        // first fund is null adds nothing.
        if (redemptionModel.getSuperCoinList() == null ||
                redemptionModel.getSuperCoinList().size() == 0
                || redemptionModel.getFundBean() == null) {
            superCoinInfo.setTopMessage(getResources().getString(R.string.ifund_super_coin_str));
            superCoinInfo.setBottomMessage(getString(R.string.ifund_ft_redemption_super_coin_cannot));
            superCoinInfo.setCanUse(false);
            paymentOptionList.add(superCoinInfo);
        } else {
            if (redemptionModel.isSuperCoinUsable()) {
                SuperCoinFundBean superCoinFundBean = redemptionModel.getSuperCoinList().get(0);
                if (superCoinFundBean != null) {
                    superCoinInfo.setTagMessage2(getResources().getString(R.string.ifund_redemption_super_coin_prompt));
                    superCoinInfo.setTopMessage(getResources().getString(R.string.ifund_super_coin_str));
                    String message = String.format(getString(R.string.ifund_fund_predict),
                            formatTime(redemptionModel.getFundBean().getTodePositTime()));
                    ColorSpanStyle colorSpanStyle = new ColorSpanStyle(
                            getResources().getColor(R.color.ifund_color_fe5d4e));
                    superCoinInfo.setBottomMessage(message);
                    superCoinInfo.setBottomMessageForegroundColorSpan(colorSpanStyle);
                    // 高亮到账时间部分
                    superCoinInfo.setBottomMessageStart(message.length() - 19
                            > 0 ? message.length() - 19 : 0);
                    superCoinInfo.setBottomMessageEnd(message.length() - 2
                            > 0 ? message.length() - 2 : message.length());
                    superCoinInfo.setCanUse(true);
                    paymentOptionList.add(superCoinInfo);
                }
            } else if (!redemptionModel.isSuperCoinUsable()) {
                superCoinInfo.setTopMessage(getResources().getString(R.string.ifund_super_coin_str));
                superCoinInfo.setBottomMessage(getString(R.string.ifund_super_coin_is_in_maintenance));
                superCoinInfo.setCanUse(false);
                paymentOptionList.add(superCoinInfo);
            }
        }
    }

    /**
     * Linear scan of paymentOptionList, so buildPaymentList must run first; bank and quick match
     * each other through isSamePaymentType.
     */
    private int findPaymentIndex(int type) {
        for (int i = 0; i < paymentOptionList.size(); i++) {
            BuyFundSelectListInfoBean info = paymentOptionList.get(i);
            if (isSamePaymentType(info.getPaymentType(), type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Folds BANK into QUICK_REDEMPTION on both sides, so those two compare equal while SYB and
     * super coin match only themselves. For example, (1, 5) gives true and (0, 1) gives false.
     */
    private boolean isSamePaymentType(int type1, int type2) {
        if (type1 == RedemptionStrategy.PAYMENT_TYPE_BANK) {
            type1 = RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION;
        }
        if (type2 == RedemptionStrategy.PAYMENT_TYPE_BANK) {
            type2 = RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION;
        }
        return type1 == type2;
    }

    /**
     * message is read before code, and getString throws JSONException when a key is missing. That
     * case, like any body that is not JSON, is logged and reported to resultHandler as an error.
     * Results that arrive while the fragment is not added are dropped.
     */
    private void handleOrderResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            String code = jsonObject.getString("code");
            if (isAdded()) {
                if ("0000".equals(code)) {
                    // On code 0000 the singleData text goes to showSuccess; any other code shows
                    // the server message through showError.
                    String singleData = jsonObject.getString("singleData");
                    resultHandler.showSuccess(singleData);
                } else {
                    resultHandler.showError(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
            }
        }
    }

    /**
     * implement this interface for the different strategies of redemption
     */
    abstract class RedemptionStrategy {
        /**
         * Numeric type ids used by redemptionType, the selector rows, the tracking switches and
         * the success page arguments.
         */
        public static final int PAYMENT_TYPE_SYB = 0;
        public static final int PAYMENT_TYPE_BANK = 1;
        public static final int PAYMENT_TYPE_SUPER_COIN = 2;
        public static final int PAYMENT_TYPE_QUICK_REDEMPTION = 5;

        /**
         * The FundBean passed in by RedemptionStrategyHolder.select. checkAmount writes the legal
         * amount into it, and submitOrder reads it back.
         */
        protected FundBean fundBean;

        public RedemptionStrategy(FundBean fundBean) {
            this.fundBean = fundBean;
        }

        /**
         * @param amount the amount the user want to redeem
         * @return error message, if the amount is legal error message will return "null"
         * otherwise will return the legal Strings stands for the error reason
         */
        public abstract String checkAmount(double amount);

        /**
         * Posts the order. Responses go to resultHandler, so resultHandler must be set first.
         */
        public abstract void submitOrder();

        /**
         * Builds the form fields that the request's getParams returns when Volley builds the
         * request body.
         */
        protected abstract HashMap<String, String> buildRequestParams();
    }

    /**
     * choose the corresponding strategy (SYB, SUPER_COIN, BANK, QUICK_REDEMPTION) to do some things
     * for example:
     * 1、checkAmount
     * 2、submitOrder
     */
    class RedemptionStrategyHolder {
        private RedemptionStrategy strategy = null;

        /**
         * Clears the old strategy first, so an unknown type leaves none. In that case checkAmount
         * returns the text "null" and submitOrder does nothing.
         */
        public void select(int strategyType, FundBean fundBean) {
            strategy = null;
            switch (strategyType) {
                case RedemptionStrategy.PAYMENT_TYPE_SYB:
                    strategy = new SybRedemptionStrategy(fundBean);
                    break;
                case RedemptionStrategy.PAYMENT_TYPE_SUPER_COIN:
                    strategy = new SuperCoinRedemptionStrategy(fundBean);
                    break;
                case RedemptionStrategy.PAYMENT_TYPE_BANK:
                    strategy = new BankRedemptionStrategy(fundBean);
                    break;
                case RedemptionStrategy.PAYMENT_TYPE_QUICK_REDEMPTION:
                    strategy = new QuickRedemptionStrategy(fundBean);
                    break;
                default:
                    break;
            }
        }

        public void submitOrder() {
            if (strategy != null) {
                strategy.submitOrder();
            }
        }

        public String checkAmount(double amount) {
            if (strategy != null) {
                return strategy.checkAmount(amount);
            }
            return "null";
        }
    }

    class BankRedemptionStrategy extends RedemptionStrategy {
        public BankRedemptionStrategy(FundBean fundBean) {
            super(fundBean);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void submitOrder() {
            // A missing FundBean is reported to resultHandler at once, and no request is sent.
            if (fundBean == null) {
                resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                return;
            }
            // POST to the user's redemption endpoint; the body fields come from getParams below.
            String ifundTradeUrl = Utils.getIfundTradeUrl("/rs/trade/redemption/" + FundTradeHelper.getUserId(getActivity())
                    + "/result");
            // 1: POST
            StringRequest request = new StringRequest(1, ifundTradeUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty body counts as a response error; any other body is parsed by
                    // handleOrderResult.
                    if (Utils.isEmpty(response)) {
                        resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                    } else {
                        handleOrderResult(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    resultHandler.showError(getString(R.string.ifund_ft_request_error_tip));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body, so the password and money
                    // are read at send time. Utils.putKeys then adds its keys to the same map.
                    HashMap<String, String> paramsMap = buildRequestParams();
                    Utils.putKeys(paramsMap, getContext());
                    return paramsMap;
                }
            };
            request.setTag(requestTag);
            RequestManager2.getInstance().add(request);
        }

        /**
         * Checks the requested volume against the minimum and the usable volume. Below the
         * minimum, a holding above the minimum must redeem at least the minimum; otherwise only
         * the whole holding is allowed, and a zero holding reports already redeemed. At or above
         * the minimum, more than usable is refused, and so is a remainder below a minimum balance
         * other than -1, unless everything is redeemed. A legal amount is written to fundBean with
         * two decimals and the text "null" is returned.
         */
        @SuppressWarnings("deprecation")
        @Override
        public String checkAmount(double capital) {
            String redemptionLimit = redemptionModel.getFundBean().getMinRedemptionVolText();
            // Both texts must parse as numbers, because Double.parseDouble throws on null or
            // non-numeric text. onInputChanged catches a NumberFormatException from it and marks
            // the input illegal.
            double fundLimit = Double.parseDouble(redemptionLimit);
            String usable = redemptionModel.getFundBean().getTotalUsableVolText();
            double worth = Double.parseDouble(usable);

            String message;
            // With minimum 10 and usable 8, entering 8 is legal while 5 gets the min warning. With
            // minimum 10 and usable 100, entering 5 asks for at least 10.
            if (capital < fundLimit) {
                if (worth > fundLimit) {
                    message = getString(R.string.ifund_ft_redemption_at_least) + redemptionLimit
                            + getString(R.string.ifund_ft_part);
                } else {
                    if (capital != worth) {
                        message = getString(R.string.ifund_min_warning);
                    } else {
                        if (worth == 0) {
                            message = getString(R.string.ifund_is_redemptioned);
                        } else {
                            message = "null";
                            fundBean.setMoney(Utils.formatDoublePointNumStr(capital, 2));
                        }
                    }
                }
            } else {
                if (capital > worth) {
                    message = getString(R.string.ifund_over_account_balance_warning);
                } else {
                    // With usable 100, minimum balance 10 and amount 95, the remainder 5 is below
                    // 10 and is refused. 100 passes because it empties the holding, and 90 leaves
                    // exactly 10, which also passes.
                    double minAccountBalance = redemptionModel.getFundBean().getMinAccountBalance();
                    if (minAccountBalance != -1 && (worth - capital) < minAccountBalance
                            && worth != capital) {
                        message = getString(R.string.ifund_redemption_min_limit);
                    } else {
                        message = "null";
                        fundBean.setMoney(Utils.formatDoublePointNumStr(capital, 2));
                    }
                }
            }
            return message;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected HashMap<String, String> buildRequestParams() {
            // Packs the fields into one JSON text under rsShareDTO. The password goes through
            // PasswordEncryptor.encrypt and is upper-cased. An exception from any step is printed,
            // and the map comes back empty.
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("fundCode", fundBean.getFundCode());
                jsonObject.put("shareType", fundBean.getShareType());
                jsonObject.put("transActionAccountId", fundBean.getTransActionAccountId());
                jsonObject.put("tradePassword", PasswordEncryptor.encrypt(tradePassword).toUpperCase(Locale.getDefault()));
                jsonObject.put("money", fundBean.getMoney());
                jsonObject.put("largeRedemptionSelect", "0");
                jsonObject.put("operator", Utils.getOperatorId(getActivity()));
                paramsMap.put("rsShareDTO", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return paramsMap;
        }

    }

    class SuperCoinRedemptionStrategy extends RedemptionStrategy {

        public SuperCoinRedemptionStrategy(FundBean fundBean) {
            super(fundBean);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void submitOrder() {
            // Needs the FundBean and a non-null first super coin fund, which buildRequestParams
            // uses as the target fund. A null list or a null first element is reported without a
            // request.
            if (fundBean == null || redemptionModel.getSuperCoinList() == null
                    || redemptionModel.getSuperCoinList().get(0) == null) {
                resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                return;
            }
            // Super coin posts to the stocktomoney path under rs/tz, while SYB uses the one under
            // rs/trade; both parse replies through handleOrderResult.
            String ifundTradeUrl = Utils.getIfundTradeUrl("/rs/tz/trade/stocktomoney/" +
                    FundTradeHelper.getUserId(getActivity())
                    + "/result");
            // 1: POST
            StringRequest request = new StringRequest(1, ifundTradeUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (Utils.isEmpty(response)) {
                        resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                    } else {
                        handleOrderResult(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    resultHandler.showError(getString(R.string.ifund_ft_request_error_tip));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> paramsMap = buildRequestParams();
                    Utils.putKeys(paramsMap, getContext());
                    return paramsMap;
                }
            };
            request.setTag(requestTag);
            RequestManager2.getInstance().add(request);
        }

        /**
         * Same rules and outcomes as the bank check: the minimum, the usable volume and the
         * minimum remaining balance, with the legal amount written to fundBean.
         */
        @SuppressWarnings("deprecation")
        @Override
        public String checkAmount(double amount) {
            String redemptionLimit = redemptionModel.getFundBean().getMinRedemptionVolText();
            double fundLimit = Double.parseDouble(redemptionLimit);
            String usable = redemptionModel.getFundBean().getTotalUsableVolText();
            double worth = Double.parseDouble(usable);

            String message;
            if (amount < fundLimit) {
                if (worth > fundLimit) {
                    message = getString(R.string.ifund_ft_redemption_at_least) + redemptionLimit
                            + getString(R.string.ifund_ft_part);
                } else {
                    if (amount != worth) {
                        message = getString(R.string.ifund_min_warning);
                    } else {
                        if (worth == 0) {
                            message = getString(R.string.ifund_is_redemptioned);
                        } else {
                            message = "null";
                            fundBean.setMoney(Utils.formatDoublePointNumStr(amount, 2));
                        }
                    }
                }
            } else {
                if (amount > worth) {
                    message = getString(R.string.ifund_over_account_balance_warning);
                } else {
                    double minAccountBalance = redemptionModel.getFundBean().getMinAccountBalance();
                    if (minAccountBalance != -1 && (worth - amount) < minAccountBalance
                            && worth != amount) {
                        message = getString(R.string.ifund_redemption_min_limit);
                    } else {
                        message = "null";
                        fundBean.setMoney(Utils.formatDoublePointNumStr(amount, 2));
                    }
                }
            }
            return message;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected HashMap<String, String> buildRequestParams() {
            HashMap<String, String> paramsMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            // The target fund is the first super coin entry, and the source fund's share type,
            // code and account come from fundBean. The JSON goes under rsTransDTO rather than
            // rsShareDTO.
            SuperCoinFundBean superCoinFundBean = redemptionModel.getSuperCoinList().get(0);
            try {
                jsonObject.put("fundName", superCoinFundBean.getFundName());
                jsonObject.put("codeOfTargetFund", superCoinFundBean.getFundCode());
                jsonObject.put("targetShareType", superCoinFundBean.getShareType());
                jsonObject.put("fundType", superCoinFundBean.getFundType());

                jsonObject.put("supportShareType", fundBean.getShareType());
                jsonObject.put("fundCode", fundBean.getFundCode());
                jsonObject.put("transactionAccountId", fundBean.getTransActionAccountId());
                jsonObject.put("tradePassword", PasswordEncryptor.encrypt(tradePassword).toUpperCase(Locale.getDefault()));
                jsonObject.put("money", fundBean.getMoney());
                jsonObject.put("operator", FundTradeHelper.getUserId(getActivity()));
                jsonObject.put("largeRedemptionFlag", "0");
                jsonObject.put("operator", Utils.getOperatorId(getActivity()));
                jsonObject.put("taCode", superCoinFundBean.getTaCode());
                paramsMap.put("rsTransDTO", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return paramsMap;
        }

    }


    class SybRedemptionStrategy extends RedemptionStrategy {

        public SybRedemptionStrategy(FundBean fundBean) {
            super(fundBean);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void submitOrder() {
            // Needs a FundBean and a non-null first SYB fund; a null list or a null first element
            // is reported without a request.
            if (fundBean == null || redemptionModel.getSybList() == null
                    || redemptionModel.getSybList().get(0) == null) {
                resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                return;
            }

            String ifundTradeUrl = Utils.getIfundTradeUrl("/rs/trade/stocktomoney/" +
                    FundTradeHelper.getUserId(getActivity()) + "/result");
            // 1: POST
            StringRequest request = new StringRequest(1, ifundTradeUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (Utils.isEmpty(response)) {
                        resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                    } else {
                        handleOrderResult(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    resultHandler.showError(getString(R.string.ifund_ft_request_error_tip));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> paramsMap = buildRequestParams();
                    Utils.putKeys(paramsMap, getContext());
                    return paramsMap;
                }
            };
            request.setTag(requestTag);
            RequestManager2.getInstance().add(request);
        }

        /**
         * Applies the same rules as the bank check; for SYB only the endpoint and the request body
         * differ.
         */
        @SuppressWarnings("deprecation")
        @Override
        public String checkAmount(double amount) {
            String redemptionLimit = redemptionModel.getFundBean().getMinRedemptionVolText();
            double fundLimit = Double.parseDouble(redemptionLimit);
            String usable = redemptionModel.getFundBean().getTotalUsableVolText();
            double worth = Double.parseDouble(usable);

            String message;
            if (amount < fundLimit) {
                if (worth > fundLimit) {
                    message = getString(R.string.ifund_ft_redemption_at_least) + redemptionLimit
                            + getString(R.string.ifund_ft_part);
                } else {
                    if (amount != worth) {
                        message = getString(R.string.ifund_min_warning);
                    } else {
                        if (worth == 0) {
                            message = getString(R.string.ifund_is_redemptioned);
                        } else {
                            message = "null";
                            fundBean.setMoney(Utils.formatDoublePointNumStr(amount, 2));
                        }
                    }
                }
            } else {
                if (amount > worth) {
                    message = getString(R.string.ifund_over_account_balance_warning);
                } else {
                    double minAccountBalance = redemptionModel.getFundBean().getMinAccountBalance();
                    if (minAccountBalance != -1 && (worth - amount) < minAccountBalance
                            && worth != amount) {
                        message = getString(R.string.ifund_redemption_min_limit);
                    } else {
                        message = "null";
                        fundBean.setMoney(Utils.formatDoublePointNumStr(amount, 2));
                    }
                }
            }
            return message;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected HashMap<String, String> buildRequestParams() {
            HashMap<String, String> paramsMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            // The first SYB entry is the target fund. Its name, code, share type, fund type and TA
            // code go into rsTransDTO alongside the source fund's fields.
            StockFundBean stockFundBean = redemptionModel.getSybList().get(0);
            try {
                jsonObject.put("fundName", stockFundBean.getFundName());
                jsonObject.put("codeOfTargetFund", stockFundBean.getFundCode());
                jsonObject.put("targetShareType", stockFundBean.getShareType());
                jsonObject.put("fundType", stockFundBean.getFundType());
                jsonObject.put("taCode", stockFundBean.getTaCode());

                jsonObject.put("supportShareType", fundBean.getShareType());
                jsonObject.put("fundCode", fundBean.getFundCode());
                jsonObject.put("transactionAccountId", fundBean.getTransActionAccountId());
                jsonObject.put("tradePassword", PasswordEncryptor.encrypt(tradePassword).toUpperCase(Locale.getDefault()));
                jsonObject.put("money", fundBean.getMoney());
                jsonObject.put("largeRedemptionFlag", "0");
                jsonObject.put("operator", Utils.getOperatorId(getActivity()));
                paramsMap.put("rsTransDTO", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return paramsMap;
        }

    }

    class QuickRedemptionStrategy extends RedemptionStrategy {

        public QuickRedemptionStrategy(FundBean fundBean) {
            super(fundBean);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void submitOrder() {
            // Quick posts to the redemptionquick path and otherwise follows the bank flow.
            if (fundBean == null) {
                resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                return;
            }

            String ifundTradeUrl = Utils.getIfundTradeUrl("/rs/trade/redemptionquick/"
                    + FundTradeHelper.getUserId(getActivity()) + "/result");
            // 1: POST
            StringRequest request = new StringRequest(1, ifundTradeUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (Utils.isEmpty(response)) {
                        resultHandler.showError(getString(R.string.ifund_ft_response_error_tip));
                    } else {
                        handleOrderResult(response);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    resultHandler.showError(getString(R.string.ifund_ft_request_error_tip));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> paramsMap = buildRequestParams();
                    Utils.putKeys(paramsMap, getContext());
                    return paramsMap;
                }
            };
            request.setTag(requestTag);
            RequestManager2.getInstance().add(request);
        }

        /**
         * Checks run in this order: over the usable volume first, then above the fund's quick
         * limit, then the minimum and minimum-balance rules shared with bank. A legal amount is
         * written to fundBean and the text "null" is returned.
         */
        @SuppressWarnings("deprecation")
        @Override
        public String checkAmount(double payment) {
            double usable = Double.parseDouble(redemptionModel.getFundBean().getTotalUsableVolText());

            String message;
            if (payment > usable) {
                message = getString(R.string.ifund_over_account_balance_warning);
            } else {
                double maxLimit = fundBean.getQuickAmountLimit();
                if (payment > maxLimit) {
                    // The limit text is cut at its last 0000. For 50000 the index is 1, so the
                    // text becomes 5 followed by the ifund_wan string; text without 0000 is used
                    // whole. With usable 1000, quick limit 500 and payment 600, the message is
                    // formatted with that text and with 500.0 from String.valueOf.
                    int maxNum = redemptionLimitText.lastIndexOf("0000");
                    String limitText = redemptionLimitText;
                    if (maxNum != -1) {
                        limitText = redemptionLimitText.substring(0, maxNum) + getResources().getString(R.string.ifund_wan);
                    }
                    message = String.format(getString(R.string.ifund_ft_redemption_exceed5), limitText, String
                            .valueOf(maxLimit));
                } else {
                    String minAmountString = redemptionModel.getFundBean().getMinRedemptionVolText();
                    double minAmount = Double.parseDouble(minAmountString);
                    if (payment < minAmount) {
                        if (usable > minAmount) {
                            message = getString(R.string.ifund_ft_redemption_at_least)
                                    + redemptionModel.getFundBean().getMinRedemptionVolText()
                                    + getString(R.string.ifund_ft_part);
                        } else if (payment != usable) {
                            message = getString(R.string.ifund_min_warning);
                        } else if (usable == 0) {
                            message = getString(R.string.ifund_is_redemptioned);
                        } else {
                            fundBean.setMoney(Utils.formatDoublePointNumStr(payment, 2));
                            message = "null";
                        }
                    } else if (payment > redemptionModel.getFundBean().getQuickAmountLimit()) {
                        message = getString(R.string.ifund_ft_redemption_exceed2);
                    } else {
                        double minAccountBalance = redemptionModel.getFundBean().getMinAccountBalance();
                        if (minAccountBalance != -1 && (usable - payment) < minAccountBalance
                                && usable != payment) {
                            message = getString(R.string.ifund_redemption_min_limit);
                        } else {
                            fundBean.setMoney(Utils.formatDoublePointNumStr(payment, 2));
                            message = "null";
                        }
                    }
                }
            }
            return message;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected HashMap<String, String> buildRequestParams() {
            HashMap<String, String> paramsMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fundCode", fundBean.getFundCode());
                jsonObject.put("shareType", fundBean.getShareType());
                jsonObject.put("transActionAccountId", fundBean.getTransActionAccountId());
                jsonObject.put("tradePassword", PasswordEncryptor.encrypt(tradePassword).toUpperCase(Locale.getDefault()));
                jsonObject.put("money", fundBean.getMoney());
                jsonObject.put("largeRedemptionSelect", "0");
                jsonObject.put("operator", Utils.getOperatorId(getActivity()));
                // Same fields as the bank body plus quickFlag, sent as the fund's flag in text
                // form, so 1 becomes "1".
                jsonObject.put("quickFlag", String.valueOf(fundBean.getQuickFlag()));
                paramsMap.put("rsShareDTO", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return paramsMap;
        }

    }
}
