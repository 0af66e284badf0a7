package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.fragment.BuyFundConfirmFragment;
import com.evtanix.android.fundtrade.fragment.BuyRiskBaseFragment;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.obj.FundRiskBaseBean;
import com.evtanix.android.fundtrade.obj.FundTradeAccInfo;
import com.evtanix.android.fundtrade.obj.ParamOpenFundAccBean;
import com.evtanix.android.fundtrade.obj.ShouYiBaoInfo;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fund buy page's presenter (FundBuySelectFragment): the buy data of the fund for the
 * logged-in customer (GET /rs/trade/buyinit/{custId}/{fundCode}: the fund, the bank cards, the Syb
 * accounts, the super-coin sub-accounts, the rates), the amount's checks (the fund's minimum, the
 * card's limit, the money of the Syb account or sub-account), the fee, and the payment: a bank card
 * (1) or Syb (2) goes on to the confirmation page of the trade screen; the super-coin wallet (3)
 * pays with the password on the pad and then the quick buy page; a sub-account short of money
 * offers its top-up.
 */
public class SelectTypeCache {
    /** The buy page's parameters from a page that opens it ("selectType": the payment to start with). */
    public static HashMap<String, String> params = new HashMap<String, String>();

    static final int PAY_BANK = 1;
    static final int PAY_SYB = 2;
    static final int PAY_SUPER_COIN = PayPasswordPresenterImpl.PAY_TYPE_SUPER_COIN;

    private final DataErrorClickInterface view;
    private final Context context;
    private final BuyRiskBaseFragment fragment;
    private final Object requestTag = new Object();
    private String fundCode;
    private String selectAccountId;
    private int payType = PAY_BANK;
    private int paymentIndex;
    private int subAccountIndex;
    private double presetFee;
    private String buyMoney = "0";
    private BuyFundBean buyFundBean;
    private BuyRisk risk;

    /** The buy data's risk levels (the fund's and the customer's), for the risk check. */
    static class BuyRisk extends FundRiskBaseBean {
        @Override
        public int describeContents() {
            return 0;
        }
    }

    public SelectTypeCache(DataErrorClickInterface view, Context context, BuyRiskBaseFragment fragment) {
        this.view = view;
        this.context = context;
        this.fragment = fragment;
    }

    public void initArguments(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        fundCode = arguments.getString("code");
        selectAccountId = arguments.getString("select_bank_transactionaccountid");
        presetFee = arguments.getDouble("totalFee", 0);
        String selectType = arguments.getString("selecttype");
        if ("3".equals(selectType) || arguments.getInt("payment_type", 0) == PAY_SUPER_COIN) {
            payType = PAY_SUPER_COIN;
        } else if ("2".equals(selectType)) {
            payType = PAY_SYB;
        }
    }

    public String getPageName() {
        return "trade_buy_fund_" + fundCode;
    }

    public void requestData() {
        String url = Utils.getIfundTradeUrl(String.format("/rs/trade/buyinit/%s/%s",
                FundTradeHelper.getCustId(context), fundCode));
        VolleyUtils.get().tag(requestTag).url(Utils.appendKeys(url, context, true)).build().execute(new JsonCallback() {
            @Override
            public void onBefore() {
                fragment.displayProgressBarLay();
            }

            @Override
            public void onAfter() {
                fragment.hideProgressBarLay();
            }

            @Override
            public void onSuccess(Object result) {
                JSONObject response = (JSONObject) result;
                if (!"0000".equals(response.optString("code"))) {
                    showDataErrorDialog(context, response.optString("message"));
                    return;
                }
                JSONObject data = response.optJSONObject("singleData");
                buyFundBean = BuyFundBean.jsonToBean(data);
                risk = new BuyRisk();
                risk.parserBaseData(data);
                view.onBuyFundDataLoaded(buyFundBean);
            }

            @Override
            public void onError(Exception e) {
                view.showDataErrorLayout();
            }
        });
    }

    public void initViewState() {
        view.setExperienceVisibility(View.GONE);
        view.setTradeFeeText("0.00元");
    }

    ParamOpenFundAccBean fund() {
        return buyFundBean.getParamOpenFundAccBean().get(0);
    }

    public void initFundInfo() {
        view.setBottomTitle(fund().getFundCode());
        if ("1".equals(fund().getMoneyToStockFlag())) {
            view.setupProtocolPopup(buyFundBean);
        }
    }

    /** The card asked for (or the first), unless a Syb or super-coin payment was asked for and is possible. */
    public void initPaymentInfo() {
        List<FundTradeAccInfo> cards = buyFundBean.getFundTradeAccInfos();
        paymentIndex = 0;
        for (int i = 0; cards != null && i < cards.size(); i++) {
            if (!TextUtils.isEmpty(selectAccountId) && selectAccountId.equals(cards.get(i).getTransActionAccountId())) {
                paymentIndex = i;
            }
        }
        if (payType == PAY_SYB && (buyFundBean.getShouYiBaoInfos() == null || buyFundBean.getShouYiBaoInfos().isEmpty())) {
            payType = PAY_BANK;
        }
        if (payType == PAY_SUPER_COIN && !hasSubAccounts()) {
            payType = PAY_BANK;
        }
        if (payType == PAY_SYB) {
            paymentIndex = 0;
        }
        view.setPaymentText(paymentText());
    }

    boolean hasSubAccounts() {
        return buyFundBean.getSuperCoinAccounts() != null && !buyFundBean.getSuperCoinAccounts().isEmpty();
    }

    String paymentText() {
        if (payType == PAY_SUPER_COIN) {
            RealTimeAccount account = buyFundBean.getSuperCoinAccounts().get(subAccountIndex);
            return "超级宝 " + account.getSubAccountName() + "（可用" + account.getAvailableAmount() + "元）";
        }
        if (payType == PAY_SYB) {
            ShouYiBaoInfo syb = buyFundBean.getShouYiBaoInfos().get(paymentIndex);
            return "收益宝 " + syb.getBankName() + Utils.formatBankAccount(syb.getBankAccount());
        }
        List<FundTradeAccInfo> cards = buyFundBean.getFundTradeAccInfos();
        if (cards == null || cards.isEmpty()) {
            return "";
        }
        FundTradeAccInfo card = cards.get(paymentIndex);
        return card.getBankName() + Utils.formatBankAccount(card.getBankAccount());
    }

    /** The fee of the amount at the discounted rate, and the buy's dates. */
    public void refreshTradeInfo() {
        if (buyFundBean == null) {
            return;
        }
        view.setTradeFeeText(fee(buyMoney) + "元");
        ParamOpenFundAccBean fund = fund();
        String open = DateFormatUtil.formatDate(fund.getAppkday(), "yyyyMMdd", "M月d日");
        String confirm = DateFormatUtil.formatDate(fund.getConfirmDay(), "yyyyMMdd", "M月d日");
        if (!Utils.isTextNull(open) && !Utils.isTextNull(confirm)) {
            view.showTradeInfo(new SpannableString[] {new SpannableString("按" + open + "净值确认份额"),
                    new SpannableString(confirm + "确认份额，可查看收益")});
        }
    }

    /** The fee: the amount times the rate (percent), two decimals. */
    String fee(String money) {
        if (!Utils.isNumerical(money) || !Utils.isNumerical(discountRate())) {
            return "0.00";
        }
        return new BigDecimal(money).multiply(new BigDecimal(discountRate())).divide(new BigDecimal(100))
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    String discountRate() {
        return payType == PAY_SUPER_COIN && !Utils.isTextNull(buyFundBean.getMoneyToStockFeeRatioTzero())
                ? buyFundBean.getMoneyToStockFeeRatioTzero() : buyFundBean.getFundRatio();
    }

    public void initRateInfo() {
        view.setTradeRates(Utils.appendPercentStr(buyFundBean.getOrgRatio()), Utils.appendPercentStr(discountRate()));
    }

    public void initDiscountInfo() {
        AppConfig.buyExtraInfo = buyFundBean.getIncomeRation();
    }

    public void initInputInfo() {
        view.setInputHint("最低买入" + Utils.replaceTextIfNull(fund().getMinAddBuy(), "0") + "元");
        if (presetFee > 0) {
            view.setInputText(new BigDecimal(presetFee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
    }

    /** The wallet's introduction is offered while the user has no sub-account and the fund can be paid from it. */
    public void initExperienceInfo() {
        view.setExperienceVisibility(!hasSubAccounts() && !Utils.isTextNull(buyFundBean.getTzeroFundCode())
                ? View.VISIBLE : View.GONE);
    }

    public void onDataLoaded(DataErrorClickInterface loadedView) {
        loadedView.onPresenterReady(this);
    }

    public void showDataErrorDialog(Context context, String message) {
        if (fragment.isAdded()) {
            fragment.dealWithDataError(message);
        }
    }

    /** Why the amount can't be bought (null when it can): the fund's minimum, the card's limit, the money of the account paying. */
    public String checkInputMoney(String money) {
        if (buyFundBean == null || !Utils.isNumerical(money)) {
            return null;
        }
        BigDecimal amount = new BigDecimal(money);
        String min = fund().getMinAddBuy();
        if (Utils.isNumerical(min) && amount.compareTo(new BigDecimal(min)) < 0) {
            return "最低购买" + min + "元";
        }
        String max = limit();
        if (Utils.isNumerical(max) && amount.compareTo(new BigDecimal(max)) > 0) {
            return payType == PAY_BANK ? "超过银行卡单笔限额" + max + "元" : "超过可用余额" + max + "元";
        }
        return null;
    }

    String limit() {
        if (payType == PAY_SYB) {
            return buyFundBean.getShouYiBaoInfos().get(paymentIndex).getAvailablevol();
        }
        if (payType == PAY_BANK && buyFundBean.getFundTradeAccInfos() != null && !buyFundBean.getFundTradeAccInfos().isEmpty()) {
            return buyFundBean.getFundTradeAccInfos().get(paymentIndex).getOne_limit();
        }
        return null;
    }

    public void setBuyMoney(String money) {
        buyMoney = money;
    }

    public void clearBuyMoney() {
        buyMoney = "0";
    }

    public void onTitleLeftClick() {
        view.onCloseRequested();
    }

    /** The fund's announcements. */
    public void onTitleRightClick() {
        if (buyFundBean != null) {
            view.showFundReport(fundCode, buyFundBean);
        }
    }

    public void openFixedIncomeProtocol() {
        WebViewLauncher.openWebPage(context, null, Utils.getIfundHangqingUrl("/public/protocol/min/fixedIncome.html"));
    }

    /** The amount is checked, the fixed-income protocol accepted, then the risk check (which goes on to proceedBuy). */
    public void onNextStepClick(boolean protocolChecked) {
        if (buyFundBean == null || !Utils.isNumerical(buyMoney) || new BigDecimal(buyMoney).signum() <= 0) {
            return;
        }
        if ("1".equals(fund().getMoneyToStockFlag()) && !protocolChecked) {
            ToastUtil.showToast(context, "请先阅读并同意协议");
            return;
        }
        if (checkInputMoney(buyMoney) != null) {
            return;
        }
        fragment.checkRisk(risk);
    }

    /** After the risk check: the payment's step. */
    public void proceedBuy() {
        buyFundBean.setdTotalFee(Double.parseDouble(buyMoney));
        if (payType == PAY_SUPER_COIN) {
            buyFundBean.setPosition(subAccountIndex);
            RealTimeAccount account = buyFundBean.getSuperCoinAccounts().get(subAccountIndex);
            if (new BigDecimal(buyMoney).compareTo(amountOf(account)) > 0) {
                view.startSuperCoinPayment(subAccountList(), subAccountIndex, subAccountListener(), buyFundBean);
                return;
            }
            view.startPaymentWithPassword(superCoinPayCallback(), PAY_SUPER_COIN, subAccountList(), paymentText(), buyFundBean);
            return;
        }
        if (payType == PAY_SYB) {
            buyFundBean.setPosition(paymentIndex);
        } else {
            buyFundBean.setSelectedBankPosition(paymentIndex);
        }
        Bundle args = new Bundle();
        args.putString("process", "process_buyfundselectfragment_buyfundconfirmfragment");
        args.putParcelable("fundbean", buyFundBean);
        BuyFundConfirmFragment confirm = new BuyFundConfirmFragment();
        confirm.setArguments(args);
        fragment.getFragmentManager().beginTransaction()
                .replace(com.evtanix.android.bank.R.id.content, confirm)
                .addToBackStack("process_buyfundselectfragment_buyfundconfirmfragment").commitAllowingStateLoss();
    }

    static BigDecimal amountOf(RealTimeAccount account) {
        return Utils.isNumerical(account.getAvailableAmount()) ? new BigDecimal(account.getAvailableAmount()) : BigDecimal.ZERO;
    }

    /** The pad's password goes to the quick buy page, which buys with it from the sub-account. */
    PasswordCallback superCoinPayCallback() {
        return new PasswordCallback() {
            private String password;

            @Override
            public void onPasswordInput(String typed, TradeResultView resultView) {
                password = typed;
                resultView.dismiss();
            }

            @Override
            public void onFinish(String message) {
                if (context instanceof FragmentActivity) {
                    WebViewLauncher.gotoBuySuccess((FragmentActivity) context, buyFundBean, buyFundBean.getPosition(), password);
                }
            }
        };
    }

    /** The sub-accounts as the pay popup lists them (one short of money for the amount can't pay). */
    ArrayList<BuyFundSelectListInfoBean> subAccountList() {
        ArrayList<BuyFundSelectListInfoBean> list = new ArrayList<BuyFundSelectListInfoBean>();
        BigDecimal amount = Utils.isNumerical(buyMoney) ? new BigDecimal(buyMoney) : BigDecimal.ZERO;
        for (RealTimeAccount account : buyFundBean.getSuperCoinAccounts()) {
            BuyFundSelectListInfoBean bean = new BuyFundSelectListInfoBean();
            bean.setPaymentType(PAY_SUPER_COIN);
            bean.setTopMessage(account.getSubAccountName() + " " + account.getBankName() + Utils.formatBankAccount(account.getBankAccount()));
            bean.setBottomMessage("可用余额" + account.getAvailableAmount() + "元");
            bean.setCanUse(amountOf(account).compareTo(amount) >= 0);
            list.add(bean);
        }
        return list;
    }

    AdapterItemListener subAccountListener() {
        return new AdapterItemListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                subAccountIndex = position;
                payType = PAY_SUPER_COIN;
                view.setPaymentText(paymentText());
                initRateInfo();
                refreshTradeInfo();
            }
        };
    }

    /** The payments: the cards, the Syb accounts and the wallet. */
    public void onPaymentClick() {
        if (buyFundBean == null) {
            return;
        }
        final ArrayList<BuyFundSelectListInfoBean> payments = new ArrayList<BuyFundSelectListInfoBean>();
        final List<int[]> choices = new ArrayList<int[]>();
        int selected = 0;
        List<FundTradeAccInfo> cards = buyFundBean.getFundTradeAccInfos();
        for (int i = 0; cards != null && i < cards.size(); i++) {
            BuyFundSelectListInfoBean bean = new BuyFundSelectListInfoBean();
            bean.setPaymentType(PAY_BANK);
            bean.setCanUse(true);
            bean.setTopMessage(cards.get(i).getBankName() + Utils.formatBankAccount(cards.get(i).getBankAccount()));
            bean.setBottomMessage(Utils.getLimitInfo(cards.get(i).getOne_limit(), cards.get(i).getDay_limit(), context));
            if (payType == PAY_BANK && i == paymentIndex) {
                selected = payments.size();
            }
            payments.add(bean);
            choices.add(new int[] {PAY_BANK, i});
        }
        List<ShouYiBaoInfo> sybs = buyFundBean.getShouYiBaoInfos();
        for (int i = 0; sybs != null && i < sybs.size(); i++) {
            BuyFundSelectListInfoBean bean = new BuyFundSelectListInfoBean();
            bean.setPaymentType(PAY_SYB);
            bean.setCanUse(true);
            bean.setTopMessage("收益宝 " + sybs.get(i).getBankName() + Utils.formatBankAccount(sybs.get(i).getBankAccount()));
            bean.setBottomMessage("可用余额" + sybs.get(i).getAvailablevol() + "元");
            if (payType == PAY_SYB && i == paymentIndex) {
                selected = payments.size();
            }
            payments.add(bean);
            choices.add(new int[] {PAY_SYB, i});
        }
        if (hasSubAccounts()) {
            BuyFundSelectListInfoBean bean = new BuyFundSelectListInfoBean();
            bean.setPaymentType(PAY_SUPER_COIN);
            bean.setCanUse(true);
            bean.setTopMessage("超级宝");
            bean.setBottomMessage("买入费率" + Utils.appendPercentStr(buyFundBean.getMoneyToStockFeeRatioTzero()));
            if (payType == PAY_SUPER_COIN) {
                selected = payments.size();
            }
            payments.add(bean);
            choices.add(new int[] {PAY_SUPER_COIN, 0});
        }
        view.startPaymentProcess(payments, selected, new AdapterItemListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                int[] choice = choices.get(position);
                if (choice[0] == PAY_SUPER_COIN && buyFundBean.getSuperCoinAccounts().size() > 1) {
                    view.startSuperCoinPayment(subAccountList(), subAccountIndex, subAccountListener(), buyFundBean);
                    return;
                }
                payType = choice[0];
                paymentIndex = choice[1];
                view.setPaymentText(paymentText());
                initRateInfo();
                refreshTradeInfo();
            }
        });
    }

    /** The wallet's introduction (for a user without it). */
    public void onExperienceClick() {
        if (context instanceof Activity && buyFundBean != null) {
            JumpProtocolUtil.gotoSuperCoinHomePage((Activity) context, buyFundBean.getTzeroFundCode());
        }
    }

    public void onDestroy() {
        VolleyUtils.getInstance().cancel(requestTag);
    }
}
