package unnamed;

import android.text.SpannableString;

import com.evtanix.android.bank.widget.NumInputBox;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;

import java.util.ArrayList;

/**
 * Asks for a screen's data again from its error view (the same as IntroduceView); the fund buy
 * page (FundBuySelectFragment) is also its presenter's (SelectTypeCache) view: the buy data, the
 * amount's hint, fee and rates, the payment, and the steps the buy opens (password pad, payment
 * and sub-account lists, the wallet's top-up).
 */
public interface DataErrorClickInterface extends IntroduceView {
    void onPresenterReady(SelectTypeCache presenter);

    void onBuyFundDataLoaded(BuyFundBean data);

    void onCloseRequested();

    void showDataErrorLayout();

    void setInputHint(String hint);

    void setInputText(String money);

    void setTradeFeeText(String fee);

    void showTradeInfo(SpannableString[] strings);

    void setTradeRates(String undiscounted, String discounted);

    void openPasswordInput(PasswordCallback callback);

    void startPaymentWithPassword(PasswordCallback callback, int payType, ArrayList<BuyFundSelectListInfoBean> subAccounts,
                                  String payName, BuyFundBean bean);

    void startPaymentProcess(ArrayList<BuyFundSelectListInfoBean> payments, int payType, AdapterItemListener listener);

    void startSuperCoinPayment(ArrayList<BuyFundSelectListInfoBean> subAccounts, int selected, AdapterItemListener listener,
                               BuyFundBean bean);

    void showFundReport(String payCount, BuyFundBean bean);

    void setupProtocolPopup(BuyFundBean bean);

    void setBottomTitle(String bottomTitle);

    void setPaymentText(String text);

    void setExperienceVisibility(int visibility);

    void startRecharge(String promptMsg, RechargeTurnInCallback callback);

    NumInputBox getInputBox();
}
