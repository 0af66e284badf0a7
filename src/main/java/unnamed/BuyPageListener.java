package unnamed;

/**
 * The regular-investment buy page as its payment page sees it: the payment picked, the plan
 * confirmed with the password for the payment (the result goes to the listener, and to the
 * payment page's pad), the account chosen, and the pay step.
 */
public interface BuyPageListener {
    /** A payment of the list was picked (its type and place). */
    default void onPaymentSelected(int type, Integer index) {
        onAccountSelected(type, index == null ? 0 : index);
    }

    void onAccountSelected(int type, int index);

    /** The plan is set up with the payment of the list and the password typed on the payment page. */
    default void onPasswordConfirmed(Integer paymentIndex, String password, TradeResultView resultView, DtBuyResultListener listener) {
        onPlanSubmit(paymentIndex == null ? 0 : paymentIndex, password, resultView, listener);
    }

    void onPlanSubmit(int index, String password, TradeResultView resultView, DtBuyResultListener resultListener);

    /** The pay step (the password pad, or first the payment list). */
    void startPay();
}
