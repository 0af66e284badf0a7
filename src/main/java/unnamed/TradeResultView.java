package unnamed;

/**
 * Where the password pad shows how the trade it confirmed ended: success (with the server's text),
 * failure or error, or, for a top-up, the loading result; then it is dismissed.
 */
public interface TradeResultView {
    void showSuccess();

    void showSuccess(String message);

    void showFailure(String message);

    void showError(String message);

    void onTradeSuccess(String serialNo);

    void onTradeFailed(String serialNo);

    void showLoadSuccess(String serialNo);

    void loadSuccessWithToken(String serialNo);

    void showLoadFailure(String message);

    void dismiss();

    void dismissDialog();
}
