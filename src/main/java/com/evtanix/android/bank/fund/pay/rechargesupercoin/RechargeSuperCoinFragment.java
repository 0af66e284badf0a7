/*
 * Runs a top-up step in which the shortfall of a chosen sub-account is paid in from its bank card
 * before a fund purchase. onCreate reads the purchase bean and selected index from the arguments,
 * computes the amount to move in, and copies the card's name, number and limits. onCreateView
 * fills the screen, leaves confirm clickable only while no error hint shows, and queries turn-in
 * info. Confirm opens the pay password screen with a callback: after a password is entered,
 * queryDetailAndSubmit sends the order and reports back through the result view that screen
 * supplied; on trade success, the detail's confirm flag picks between the buy-success screen and
 * SMS confirmation. orderId, payCallback, turnInBean and detailBean are filled by earlier
 * callbacks and read by later ones.
 */
package com.evtanix.android.bank.fund.pay.rechargesupercoin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.ParamOpenFundAccBean;
import com.evtanix.android.fundtrade.obj.SuperCoinDetailBean;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean;

import java.math.BigDecimal;

import unnamed.ActionTracker;
import unnamed.DataCallback;
import unnamed.PasswordCallback;
import unnamed.RealTimeAccount;
import unnamed.ResumeEventCallback;
import unnamed.SuperCoinManager;
import unnamed.ToastUtil;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;

public class RechargeSuperCoinFragment extends BaseFragment implements View.OnClickListener {

    private String bankName;
    private String bankAccount;
    /**
     * Limit strings are taken raw from the sub-account and checked with Utils.isNumerical before
     * any parsing.
     */
    private String singleLimit;
    private String dayLimit;
    /**
     * Amount to move in: the total fee rounded to two places minus the sub-account's available
     * amount, kept as a BigDecimal string.
     */
    private String buyMoney;
    private TextView errorMessageView;
    /**
     * Index into fundBean.getSuperCoinAccounts() for the account chosen on the previous screen.
     */
    private int selectedPosition;
    private RealTimeAccount subAccount;
    private ImageView closeIcon;
    private ImageView backIcon;
    private TextView buyMoneyView;
    private TextView bankInfoView;
    private TextView bankLimitView;
    private TextView sureRechargeView;
    private BuyFundBean fundBean;
    /**
     * onCreate joins the first fund code onto this; every tracked action name starts with it.
     */
    private String actionPrefix = "trade_buy_fund_";
    /**
     * Set by onPasswordInput just before queryDetailAndSubmit, which sends it.
     */
    private String orderId;
    /**
     * Result view of the password screen, supplied in onPasswordInput; queryDetailAndSubmit
     * reports success or failure to it.
     */
    private TradeResultView payCallback;
    /**
     * Null until queryTurnIn succeeds; passed to queryDetail as it stands.
     */
    private SuperCoinTurnInBean turnInBean;
    /**
     * Set when queryDetail succeeds and read by onTradeSuccess for the confirm flag and sheet
     * number.
     */
    private SuperCoinDetailBean detailBean;
    private ResumeEventCallback buriedPointListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // 如果传递的 bundle 就是null 就没法继续了
        if (bundle == null) {
            // Only a toast is shown; fundBean stays null, so requestTurnInInfo returns without
            // querying.
            ToastUtil.showToast(getContext(), getString(R.string.ifund_intent_bundle_error));
        } else {
            fundBean = (BuyFundBean) BundleUtil.getParcelable(bundle, "fund_buy_bean");
            selectedPosition = BundleUtil.getInt(bundle, "selected_position");
            buriedPointListener = (ResumeEventCallback) BundleUtil.getParcelable(bundle, "pay_buried_point_listener");
            subAccount = (RealTimeAccount) fundBean.getSuperCoinAccounts().get(selectedPosition);

            if (subAccount == null) {
                ToastUtil.showToast(getContext(), getString(R.string.ifund_super_coin_sub_account_error));
            } else {
                // Example: a total fee of 100.1 becomes 100.10; with 30.5 available, buyMoney is
                // "69.60".
                BigDecimal totalFee = new BigDecimal(fundBean.getdTotalFee()).setScale(2, BigDecimal.ROUND_HALF_UP);
                buyMoney = totalFee.subtract(new BigDecimal(subAccount.getAvailableAmount())).toString();   // 需要转入的金额
                bankName = subAccount.getBankName();
                bankAccount = subAccount.getBankAccount();
                singleLimit = subAccount.getSingleLimit();
                dayLimit = subAccount.getDayLimit();
                actionPrefix = Utils.jointStrUnSyc(actionPrefix, ((ParamOpenFundAccBean) fundBean.getParamOpenFundAccBean().get(0)).getFundCode());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root view is returned as is, without filling data or querying turn-in info
        // again.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_super_coin_pay_pop_recharge_layout, container, false);
        initViews();
        bindClickListeners();
        fillData();
        // Must follow fillData, because updateLimitHint inside it is what can make the error view
        // visible.
        updateSureButtonState();
        requestTurnInInfo();
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        if (v == sureRechargeView) {
            onSureRecharge();
        } else if (v == closeIcon || v == backIcon) {
            onBackPressed();
        }
    }

    private void initViews() {
        buyMoneyView = (TextView) mRootView.findViewById(R.id.buy_money_tv);
        errorMessageView = (TextView) mRootView.findViewById(R.id.error_message_layout);
        bankInfoView = (TextView) mRootView.findViewById(R.id.bank_info);
        bankLimitView = (TextView) mRootView.findViewById(R.id.bank_limit_info);
        sureRechargeView = (TextView) mRootView.findViewById(R.id.sure_recharge_tv);
        closeIcon = (ImageView) getChildView(R.id.act_pay_pop_iv_close);
        backIcon = (ImageView) getChildView(R.id.act_pay_pop_iv_back);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private void requestTurnInInfo() {
        if (fundBean == null) {
            return;
        }
        // The wait dialog is dismissed on either result, but only while the fragment is still
        // added.
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
        SuperCoinManager.getInstance(getContext()).queryTurnIn(fundBean.getTzeroFundCode(), new DataCallback<SuperCoinTurnInBean>() {
            @Override
            public void onSuccess(SuperCoinTurnInBean bean) {
                if (isAdded()) {
                    dismissTradeProcessDialog();
                }
                // Stored even if the fragment is no longer added.
                turnInBean = bean;
            }

            @Override
            public void onFailure(String msg) {
                if (isAdded()) {
                    dismissTradeProcessDialog();
                    dealWithDataError(msg);
                }
            }
        });
    }

    private void updateSureButtonState() {
        // Only INVISIBLE counts as no error, so the VISIBLE set by updateLimitHint makes confirm
        // unclickable with a grey background.
        if (errorMessageView.getVisibility() == View.INVISIBLE) {   // 如果没显示错误信息
            sureRechargeView.setClickable(true);
            sureRechargeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_fe5d4e_selector));
        } else {   // 如果显示错误信息
            sureRechargeView.setClickable(false);
            sureRechargeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_d6d6d6_selector_normal));
        }
    }

    private void bindClickListeners() {
        closeIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        sureRechargeView.setOnClickListener(this);
    }

    private void fillData() {
        String bankDescription = Utils.jointStrUnSyc(bankName, Utils.formatBankAccount(bankAccount));
        bankInfoView.setText(bankDescription);
        buyMoneyView.setText(buyMoney);
        // Shows the account number until updateLimitHint replaces it with the formatted limits,
        // which happens only when singleLimit is numeric.
        bankLimitView.setText(bankAccount);
        updateLimitHint();
        updateBackButtons();
    }

    private void updateLimitHint() {
        // A missing or non-numeric single limit shows the limit error and leaves bankLimitView
        // unchanged.
        if (TextUtils.isEmpty(singleLimit) || !Utils.isNumerical(singleLimit)) {
            errorMessageView.setText(getString(R.string.ifund_limit_info_error));
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            // 如果 转入金额 大于单笔限额
            if (Double.valueOf(singleLimit) < Double.valueOf(buyMoney)) {
                errorMessageView.setText(getString(R.string.ifund_over_bank_limit_modify_buy_money));
                errorMessageView.setVisibility(View.VISIBLE);
            }
            bankLimitView.setText(formatLimitText(singleLimit, dayLimit));
        }
    }

    private void updateBackButtons() {
        // Posted so the back-stack count is read once the view is attached; with an entry to
        // return to, only the back arrow shows.
        closeIcon.post(new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    closeIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                } else {
                    closeIcon.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onSureRecharge() {
        ActionTracker.trackAction(getContext(), Utils.jointActionName(actionPrefix, ".charge.confirm"));
        WebViewLauncher.gotoPayPassword(getActivity(), new PasswordCallback() {
            @Override
            public void onPasswordInput(String orderId, TradeResultView tradeResultView) {  // 二次确认输入交易密码后
                super.onPasswordInput(orderId, tradeResultView);
                // Kept so queryDetailAndSubmit can report its result to the password screen.
                payCallback = tradeResultView;

                RechargeSuperCoinFragment.this.orderId = orderId;
                queryDetailAndSubmit();
            }

            @Override
            public void onTradeSuccess(String callbackDesc) {  // 成功结果回调时，跳转到成功界面前
                super.onTradeSuccess(callbackDesc);
                ActionTracker.trackResultAction(getContext(), Utils.jointActionName(actionPrefix, ".charge.order"), "1",
                        "trade_result_charge_super_" + fundBean.getTzeroFundCode(), callbackDesc);

                // A confirm flag of "1" means no SMS step is needed, so the pop activity closes
                // and the success screen opens.
                if ("1".equals(detailBean.getConfirmFlag())) {   // 如果已短信确认，直接跳到成功页面
                    // 销毁此 POP_ACTIVITY
                    getActivity().finish();
                    Utils.finishPayPopActivityTransition(getActivity());

                    // 跳转到 success_fragment
                    WebViewLauncher.gotoBuySuccess(getActivity(), fundBean, selectedPosition, orderId);
                    buriedPointListener.onSendResumeEvent(true);

                } else {   // 如果短信确认，跳到 #sms/ 下面
                    WebViewLauncher.gotoSmsConfirm(getActivity(), detailBean.getAppSheetNoId(), "0", fundBean.getTzeroFundCode(),
                            3, buriedPointListener, detailBean);
                }
            }

            @Override
            public void onForgetPassword() {  // 点击找回交易密码
                super.onForgetPassword();
                ActionTracker.trackTargetAction(getContext(), Utils.jointActionName(actionPrefix, ".resetpwd"), "resetpwd_identity");
            }

            @Override
            public void onTradeError() {  // 交易遇到：警告/失败/错误
                super.onTradeError();
                ActionTracker.trackAction(getContext(), Utils.jointActionName(actionPrefix, ".charge.error"));
            }
        }, "pay_go_to_fund_buy_simple", "recharge_super_coin_to_pay_password_fragment", new ResumeEventCallback() {
            @Override
            public void onSendResumeEvent(boolean isLoginAction) {
                super.onSendResumeEvent(isLoginAction);
                setIsSendResumeEvent(isLoginAction);
            }
        });
    }

    private void queryDetailAndSubmit() {
        // Sends the order with buyMoney from onCreate and turnInBean, which is still null if
        // queryTurnIn has not succeeded.
        SuperCoinManager.getInstance(getContext()).queryDetail(orderId, buyMoney, turnInBean, subAccount.getAccountId(), new DataCallback<SuperCoinDetailBean>() {
            @Override
            public void onSuccess(SuperCoinDetailBean bean) {
                detailBean = bean;
                // Either way the sheet number becomes the password screen's token;
                // loadSuccessWithToken also asks that view to finish its animation at once.
                if ("1".equals(bean.getConfirmFlag())) {   // 如果已短信确认，直接跳到成功页面
                    payCallback.showLoadSuccess(bean.getAppSheetNoId());
                } else {    // 跳到 web 的 #sms/ 页面
                    payCallback.loadSuccessWithToken(bean.getAppSheetNoId());
                }
                // A static flag, so the fund-select screen reloads the next time it resumes.
                FundBuySelectFragment.shouldRefreshOnResume = true;
            }

            @Override
            public void onFailure(String msg) {
                // The server message is shown on the password screen, which reopens its form for
                // another try.
                payCallback.showLoadFailure(msg);
            }
        });
    }

    /**
     * Returns "--" unless both limits are numeric. Each limit below 10000 is printed as given,
     * otherwise through Utils.formatFeeAddWan with two decimals. Example: "5000" and "50000" give
     * the two prefix resources, then "5000", then the formatted 50000.
     */
    private String formatLimitText(String perMaxBancs, String singleDayMaxBancs) {
        String ret = "--";
        if (Utils.isNumerical(perMaxBancs) && Utils.isNumerical(singleDayMaxBancs)) {
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.ifund_pay)).append(getContext().getString(R.string.ifund_single_tradeN));
            if (Float.valueOf(perMaxBancs) < 10000) {
                builder.append(perMaxBancs).append(getContext().getString(R.string.ifund_single_day2));
            } else {
                builder.append(Utils.formatFeeAddWan(Float.valueOf(perMaxBancs), 2)).append(getContext().getString(R.string.ifund_single_day));
            }
            if (Float.valueOf(singleDayMaxBancs) < 10000) {
                builder.append(singleDayMaxBancs).append(getContext().getString(R.string.ifund_wan));
            } else {
                builder.append(Utils.formatFeeAddWan(Float.valueOf(singleDayMaxBancs), 2));
            }
            ret = builder.toString();
        }
        return ret;
    }
}
