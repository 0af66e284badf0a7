package unnamed;

/**
 * The password pad's callback: the password typed (with the view that shows the trade's result),
 * the trade's end, an error, a forgotten password, or the pad closed. Callers name these in several
 * ways; each name hands on to the next one, so the one a caller overrides is called.
 */
public abstract class PasswordCallback {
    public void onPasswordInput(String password, TradeResultView resultView) {
        onPasswordConfirmed(password, resultView);
    }

    public void onPasswordConfirmed(String password, TradeResultView resultView) {
        onPasswordEntered(password, resultView);
    }

    public void onPasswordEntered(String password, TradeResultView resultView) {
        onSuccess(password, resultView);
    }

    public void onSuccess(String password, TradeResultView resultView) {
    }

    /** The trade ended well (with the serial number or the server's text). */
    public void onTradeSuccess(String message) {
        onTradeFinished(message);
    }

    public void onTradeFinished(String message) {
        onSuccess(message);
    }

    public void onSuccess(String message) {
        onShowResult(message);
    }

    public void onShowResult(String message) {
        onFinish(message);
    }

    public void onFinish(String message) {
    }

    public void onFailure(String message) {
        onError();
    }

    public void onTradeError() {
        onError();
    }

    public void onPasswordError() {
        onError();
    }

    public void onError() {
    }

    public void onForgetPassword() {
        onResetPassword();
    }

    public void onResetPassword() {
    }

    public void onCancel() {
        onQuit();
    }

    public void onDismiss() {
        onQuit();
    }

    public void onQuit() {
    }
}
