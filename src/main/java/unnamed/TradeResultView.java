package unnamed;

import android.text.SpannableString;

import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;

import java.util.ArrayList;

/**
 * The password pad (PayPasswordFragment) as its presenter and the trade that it confirmed see it:
 * the loading while the trade runs, its success (with the serial number or the server's text,
 * which the pad hands on to the PasswordCallback) or its failure (the pad stays for another try),
 * the title, the super-coin sub-account line, the sub-account list and the SMS step. The trade
 * callers' names (showSuccess, showError, dismiss, ...) hand on to the pad's.
 */
public interface TradeResultView {
    void setPresenter(PayPasswordPresenter presenter);

    void showLoading(String tradingHint);

    void loadSuccess();

    void showLoadSuccess(String token);

    void loadSuccessImmediately();

    void loadSuccessWithToken(String token);

    void showLoadFailure(String errorMsg);

    void showSubAccount(SpannableString text);

    void jumpToFundSelect(ArrayList<BuyFundSelectListInfoBean> beanList, int selectedIndex, AdapterItemListener listener,
                          String fromWhere, BuyFundBean bean);

    void setTitle(String name);

    void handleResult(String result, SmsRequestListener smsResultListener, String phone);

    default void showSuccess() {
        loadSuccess();
    }

    default void showSuccess(String message) {
        showLoadSuccess(message);
    }

    default void showFailure(String message) {
        showLoadFailure(message);
    }

    default void showError(String message) {
        showLoadFailure(message);
    }

    default void onTradeSuccess(String serialNo) {
        showLoadSuccess(serialNo);
    }

    /** The trade ended without success: the pad closes and the result page tells why. */
    default void onTradeFailed(String serialNo) {
        loadSuccessWithToken(serialNo);
    }

    /** The trade went through: the pad closes at once. */
    default void dismiss() {
        loadSuccessImmediately();
    }

    default void dismissDialog() {
        dismiss();
    }
}
