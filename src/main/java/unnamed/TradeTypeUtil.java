package unnamed;

/** What a trade record's business code says about the money's direction. */
public final class TradeTypeUtil {
    /** Redemption ("024") and switching out ("036") take money out of the holding. */
    static final String REDEEM = "024";
    static final String SWITCH_OUT = "036";

    private TradeTypeUtil() {
    }

    public static boolean isTransferOut(String businessCode) {
        return REDEEM.equals(businessCode) || SWITCH_OUT.equals(businessCode);
    }
}
