/*
 * Runs the screen where a user enters a fund purchase amount, chooses a payment method and opens
 * protocol documents before buying. The SelectTypeCache built in onCreate takes the fragment
 * arguments, requests the data and calls back into this fragment through the overridden view
 * methods to fill titles, rates, fees, payment text and the input box. Dialogs for password,
 * payment, recharge and reports open through WebViewLauncher, each with a fresh resume callback.
 * Two static flags let other screens ask any instance to close or reload on its next onResume.
 * onCreate must run before onCreateView, which must assign the views before the listeners and
 * keyboard setup use them.
 */
package com.evtanix.android.bank.fund.fundbuy.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.PopupWindowUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.DigitKeyboardEditText;
import com.evtanix.android.bank.widget.NumInputBox;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.BuyRiskBaseFragment;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.view.DataErrorLayout;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AdapterItemListener;
import unnamed.DataErrorClickInterface;
import unnamed.FontUtil;
import unnamed.FundTradeHelper;
import unnamed.IntroduceView;
import unnamed.PasswordCallback;
import unnamed.RechargeTurnInCallback;
import unnamed.ResumeEventCallback;
import unnamed.SelectTypeCache;
import unnamed.WebViewLauncher;

public class FundBuySelectFragment extends BuyRiskBaseFragment implements DataErrorClickInterface, View.OnClickListener, NumInputBox.NumInputListener, IntroduceView {

    /**
     * Static, so they are shared by every instance; onResume checks the finish flag first and
     * resets a flag only when it acts on it, so if both are set the refresh flag stays true after
     * the activity finishes.
     */
    public static boolean shouldRefreshOnResume = false;
    public static boolean shouldFinishOnResume = false;
    private DigitKeyboardEditText keyboardEditText = null;
    private TextView tradeRateNotDiscount = null;
    private TextView tradeRateDiscount = null;
    private Button nextStepButton = null;
    private TextView paymentText = null;
    private CheckBox fixedIncomeCheck;
    private LinearLayout tradeInfoLayout;
    private LinearLayout fixedIncomeProtocolContainer;
    private TextView protocolBtn;
    private TextView tradeFeeText;
    private NumInputBox inputBox;
    private PopupWindow protocolPopupWindow;
    private DataErrorLayout dataErrorLayout;
    private RelativeLayout experienceLayout;
    private SelectTypeCache presenter;
    private TitleBar titleBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache is built and given the arguments before initPageData, because the page name is
        // read from it there.
        presenter = new SelectTypeCache(this, getContext(), this);
        presenter.initArguments(getArguments());
        // When the hosting activity plugin is not a FundTradeActivity, the trade module is
        // initialised from here with the value 8.
        if (!(Utils.getActivityPlugin(getActivity()) instanceof FundTradeActivity)) {
            FundTradeHelper.initTradeModule(Integer.valueOf(8), getActivity());
        }
        initPageData();
    }

    private void initPageData() {
        pageName = presenter.getPageName();
        // Resets the shared extra-info string each time the fragment is created, so a previous
        // purchase's value is not carried over.
        AppConfig.buyExtraInfo = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every onCreateView and balanced by the unregister in onDestroyView.
        registerConnectionChangeReceiver();
        // A surviving root view, for example when the fragment comes back from the back stack, is
        // reused as is; only the keyboard docker is rebound to the current activity and no data is
        // requested again.
        if (!Utils.isRootViewNULL(mRootView)) {
            refreshKeyboardDocker();
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_ft_buy_select_layout, container, false);
        // initViews must come before bindListeners and initKeyboardInput, which dereference the
        // fields it assigns.
        initViews();
        bindListeners();
        FontUtil.setNumberTypeface(tradeRateNotDiscount);
        presenter.requestData();
        presenter.initViewState();
        initKeyboardInput();
        initTitleBarListeners();
        refreshKeyboardDocker();
        return mRootView;
    }

    private void refreshKeyboardDocker() {
        // inputBox is null until initViews has run.
        if (inputBox != null) {
            inputBox.initKeyboardDocker(getActivity());
        }
    }

    private void bindListeners() {
        nextStepButton.setOnClickListener(this);
        protocolBtn.setOnClickListener(this);
        dataErrorLayout.setDataErrorOnClickInterface(this);
        inputBox.setNumInputBoxListener(this);
        paymentText.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
    }

    public void initViews() {
        tradeFeeText = (TextView) mRootView.findViewById(R.id.trade_fee_tx);
        nextStepButton = (Button) mRootView.findViewById(R.id.ft_buy_next_step);
        tradeRateDiscount = (TextView) mRootView.findViewById(R.id.trade_rate_discount);
        tradeRateNotDiscount = (TextView) mRootView.findViewById(R.id.trade_rate_not_discount);
        tradeInfoLayout = (LinearLayout) mRootView.findViewById(R.id.trade_info_layout);
        fixedIncomeProtocolContainer = (LinearLayout) mRootView.findViewById(R.id.fixed_income_protocol_container);
        protocolBtn = (TextView) mRootView.findViewById(R.id.protocol_btn);
        fixedIncomeCheck = (CheckBox) mRootView.findViewById(R.id.fixed_income_check);
        inputBox = (NumInputBox) mRootView.findViewById(R.id.input_box);
        dataErrorLayout = (DataErrorLayout) mRootView.findViewById(R.id.data_error);
        paymentText = (TextView) mRootView.findViewById(R.id.payment);
        experienceLayout = (RelativeLayout) getChildView(R.id.experience_layout);
        titleBar = (TitleBar) getChildView(R.id.title_bar);
    }


    private void initTitleBarListeners() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onTitleLeftClick();
            }
        });

        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onTitleRightClick();
            }
        });
    }

    private void initKeyboardInput() {
        // The edit text is kept so that onClear, isKeyboardShowing and handleKeyDown can reach it;
        // the next-step button is handed to the box as well.
        keyboardEditText = inputBox.getEditText();
        inputBox.setNextStepTv(nextStepButton);
    }

    @Override
    public void proceedBuy() {
        presenter.proceedBuy();
    }

    public void closePage() {
        Utils.hideSoftInput(getActivity());
        // The entry count is read from this fragment's manager, while the pop goes to the
        // activity's support manager; with no entries the whole activity is finished instead.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count != 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        closePage();
        // Always reports the back press as consumed, so the host does not run its own back
        // handling after closePage.
        return true;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetWorkDisConnected() {
        // Losing the network only shows the error layout; onNetworkConnected does nothing, so the
        // layout stays visible.
        showDataErrorLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id; the fixed-income and risk protocol ids belong to the popup
        // content and receive this listener in setupProtocolPopup.
        if (id == R.id.ft_buy_next_step) {
            //确定点击确认购买
            presenter.onNextStepClick(fixedIncomeCheck.isChecked());

        } else if (id == R.id.password_cancel_image) {
            //取消密码
            onClear();
        } else if (id == R.id.fixed_income_protocol) {
            // The popup is dismissed before a document opens, so it is not left showing behind the
            // new page.
            dismissProtocolPopup();
            presenter.openFixedIncomeProtocol();
        } else if (id == R.id.risk_protocol) {
            dismissProtocolPopup();
            showRiskProtocol();
        } else if (id == R.id.protocol_btn) {
            showProtocolPopup();
        } else if (id == R.id.payment) {
            presenter.onPaymentClick();
        } else if (id == R.id.experience_layout) {
            presenter.onExperienceClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldFinishOnResume) {
            shouldFinishOnResume = false;
            getActivity().finish();
        } else if (shouldRefreshOnResume) {
            shouldRefreshOnResume = false;
            presenter.requestData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inputBox.destroyKeyboardView();
        unregisterConnectionChangeReceiver();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPresenterReady(SelectTypeCache selectTypeCache) {

    }

    @Override
    public void onBuyFundDataLoaded(BuyFundBean data) {
        // Requires a non-empty account list with a non-null first element and a non-empty
        // trade-account list; data itself is not null-checked. Only then is the title taken from
        // the first element's fund name and the init steps run, with onDataLoaded last. Otherwise
        // an error dialog is shown.
        if (data.getParamOpenFundAccBean() != null && !data.getParamOpenFundAccBean().isEmpty() && data.getParamOpenFundAccBean().get(0) != null && data.getFundTradeAccInfos() != null && data.getFundTradeAccInfos().size() != 0) {
            String fundName = data.getParamOpenFundAccBean().get(0).getFundName();
            setTopTitle(fundName);
            presenter.initFundInfo();
            presenter.initPaymentInfo();
            presenter.refreshTradeInfo();
            presenter.initRateInfo();
            presenter.initDiscountInfo();
            presenter.initInputInfo();
            presenter.initExperienceInfo();
            presenter.onDataLoaded(this);
        } else {
            presenter.showDataErrorDialog(getContext(), getString(R.string.ifund_buy_fund_date_error));
        }
    }

    public void setTopTitle(String title) {
        titleBar.setTopTitleStr(title);
    }

    @Override
    public void onCloseRequested() {
        onBackPressed();
    }

    @Override
    public void showDataErrorLayout() {
        if (dataErrorLayout != null && dataErrorLayout.getVisibility() != View.VISIBLE) {
            dataErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setInputHint(String hint) {
        inputBox.setHint(hint);
    }

    @Override
    public void setInputText(String money) {
        inputBox.setText(money);
    }

    @Override
    public void setTradeFeeText(String s) {
        // The text is coloured in two parts: every character but the last gets the first colour
        // and the last character gets the second. For "123", "12" is in the first colour and "3"
        // in the second; for "0" the first span is empty. The string must hold at least one
        // character, since an empty one gives a start index of -1, which setSpan rejects with an
        // exception.
        SpannableString string = new SpannableString(s);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_fe5d4e)),
                0, s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_333333)),
                s.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tradeFeeText.setText(string);
    }

    @Override
    public void showTradeInfo(SpannableString[] strings) {

        // The spans are laid out into tradeInfoLayout by the shared utility, with the activity as
        // context.
        Utils.fillTradeMessage(strings, tradeInfoLayout, getActivity());
    }

    @Override
    public void setTradeRates(String tradeRateNotDiscountStr, String tradeRateDiscountStr) {
        tradeRateNotDiscount.setText(tradeRateNotDiscountStr);
        tradeRateDiscount.setText(tradeRateDiscountStr);
    }

    @Override
    public void openPasswordInput(PasswordCallback callback) {
        // Each dialog gets its own callback from createResumeCallback, which passes the
        // resume-event flag back to this fragment.
        WebViewLauncher.showPasswordDialog(getActivity(), callback, createResumeCallback());
    }

    @Override
    public void startPaymentWithPassword(PasswordCallback callback, int payType, ArrayList<BuyFundSelectListInfoBean> suggestList, String buyName, BuyFundBean mBuyFundBean) {
        WebViewLauncher.showPayPasswordDialog(getActivity(), callback, payType, suggestList, buyName, false, null, mBuyFundBean, createResumeCallback());
    }

    @Override
    public void startPaymentProcess(ArrayList<BuyFundSelectListInfoBean> suggestList, int payType, AdapterItemListener callback) {
        WebViewLauncher.showPaymentSelectDialog(getActivity(), suggestList, payType, callback, "payment_process", createResumeCallback());
    }

    @Override
    public void startSuperCoinPayment(ArrayList<BuyFundSelectListInfoBean> suggestList, int payType, AdapterItemListener callback, BuyFundBean mBuyFundBean) {
        WebViewLauncher.showSuperCoinDialog(getActivity(), suggestList, payType, callback, "use_super_coin", mBuyFundBean, createResumeCallback());
    }

    @Override
    public void showFundReport(String payCount, BuyFundBean mBuyFundBean) {
        // The fund name comes from the first account element, the same element onBuyFundDataLoaded
        // checked before the init steps ran.
        WebViewLauncher.showFundReport(payCount, mBuyFundBean.getParamOpenFundAccBean().get(0).getFundName(), getContext(), getString(R.string.ifund_report_display_title2_str));
    }

    public void showRiskProtocol() {
        // getContext() is cast to Activity here, so the fragment must be attached to an activity
        // when this runs.
        WebViewLauncher.openWebPage((Activity) getContext(), getString(R.string.ifund_risk_protocol), Utils.getIfundHangqingUrl("/public/protocol/min/gsRisk.html"));
    }

    public void showProtocolPopup() {
        if (protocolPopupWindow != null) {
            // The popup is shown only if setupProtocolPopup has built it; otherwise the protocol
            // button does nothing. Showing is posted to the UI handler so that it runs after the
            // current message completes.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    protocolPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    @Override
    public void setupProtocolPopup(BuyFundBean mBuyFundBean) {
        fixedIncomeProtocolContainer.setVisibility(View.VISIBLE);
        // The popup is built only once, so its fund name comes from the bean of the first call;
        // later calls only make the container visible again.
        if (protocolPopupWindow == null) {
            protocolPopupWindow = PopupWindowUtils.getFixedProtocolPopupWindow(getContext());
            View contentView = protocolPopupWindow.getContentView();
            // This local protocolBtn shadows the field and refers to the link inside the popup,
            // not to the button on the page.
            TextView protocolBtn = (TextView) contentView.findViewById(R.id.fixed_income_protocol);
            TextView riskProtocol = (TextView) contentView.findViewById(R.id.risk_protocol);
            protocolBtn.setText(String.format(getString(R.string.ifund_protocol_replace), mBuyFundBean.getParamOpenFundAccBean().get(0).getFundName()));
            protocolBtn.setOnClickListener(this);
            riskProtocol.setOnClickListener(this);
        }

    }

    @Override
    public void setBottomTitle(String bottomTitle) {
        titleBar.setBottomTitleStr(bottomTitle);
    }

    @Override
    public void setPaymentText(String s) {
        paymentText.setText(s);
    }

    @Override
    public void setExperienceVisibility(int visibility) {
        experienceLayout.setVisibility(visibility);
    }

    @Override
    public void startRecharge(String promptMsg, RechargeTurnInCallback callback) {
        WebViewLauncher.showRechargeDialog(getActivity(), promptMsg, callback);
    }

    public ResumeEventCallback createResumeCallback() {
        return new ResumeEventCallback() {
            @Override
            public void onResumeEvent(boolean isSendResumeEvent) {
                // Base handling runs first, then the flag is stored on this fragment through
                // setIsSendResumeEvent.
                super.onResumeEvent(isSendResumeEvent);
                setIsSendResumeEvent(isSendResumeEvent);
            }
        };
    }

    @Override
    public NumInputBox getInputBox() {
        return inputBox;
    }

    @Override
    public void onRequestData() {
        // Skips the request when the fragment is not attached, so a late callback does not reload
        // a detached page.
        if (isAdded())
            presenter.requestData();

    }

    @Override
    public void onInputChanged(String s) {
        // Stays "0" for empty input. An error message that appears within the minimum-amount text
        // also leaves it at "0", while any other error keeps the typed amount. In every case the
        // amount is passed on and the trade info refreshed.
        String money = "0";
        if (!TextUtils.isEmpty(s)) {
            String message = presenter.checkInputMoney(s);
            if (!TextUtils.isEmpty(message)) {
                inputBox.inputIllegal();
                inputBox.setErrorMessage(message);
                //未达到起购金额 交易价格也置为0
                if (getResources().getString(R.string.ifund_ft_buy_at_least2).contains(message)) {
                    money = "0";
                } else {
                    money = s;
                }
            } else {
                //输入正常
                inputBox.inputLegal();
                inputBox.clearErrorMessage();
                money = s;

            }
        }
        presenter.setBuyMoney(money);
        presenter.refreshTradeInfo();
    }

    @Override
    public void onClear() {
        // Clears the text, the stored amount and the fee display; the fee is set to "0" because
        // setTradeFeeText needs at least one character.
        keyboardEditText.setText("");
        presenter.clearBuyMoney();
        setTradeFeeText("0");
    }

    private void dismissProtocolPopup() {
        if (protocolPopupWindow != null) {
            protocolPopupWindow.dismiss();
        }
    }

    /**
     * 判断当前软键盘是否显示
     *
     * @return 软键盘是否显示
     */
    public boolean isKeyboardShowing() {
        // Returns false before initKeyboardInput has assigned the edit text.
        return keyboardEditText != null ? keyboardEditText.isKeyboardShowing() : false;
    }

    /**
     * 处理按键事件
     *
     * @param keyCode 按键
     * @param event   键盘事件
     * @return true 代表自己已处理
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // There is no null check, so this needs onCreateView to have run; before that
        // keyboardEditText is null and the call throws.
        return keyboardEditText.onKeyDown(keyCode, event);
    }

}
