package unnamed;

/** The regular-investment page hears the payment picked and the password typed for it. */
public interface BuyPageListener {
    void onPasswordConfirmed(Integer paymentIndex, String password, TradeResultView resultView, DtBuyResultListener listener);
}
