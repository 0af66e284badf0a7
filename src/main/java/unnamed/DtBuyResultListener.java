package unnamed;

/** Told the order of a regular-investment plan once it is set up (onResult hands it to setSuccessBean). */
public interface DtBuyResultListener {
    void setSuccessBean(DtOrderInfo orderInfo);

    default void onResult(DtOrderInfo orderInfo) {
        setSuccessBean(orderInfo);
    }
}
