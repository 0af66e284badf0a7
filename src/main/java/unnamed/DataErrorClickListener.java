package unnamed;

/**
 * Asks for a screen's data again from its error view (the same as IntroduceView); the super-coin
 * introduction also hears from its presenter which bottom to show.
 */
public interface DataErrorClickListener extends IntroduceView {
    /** A logged-in user: the turn-in button, enabled when the wallet takes money now. */
    void showBuyView(boolean enable);

    /** Nobody logged in: the login button. */
    void showLoginView();

    void showNetworkError();
}
