package unnamed;

/** Keys of the trade server's buy answers and of the trade screens' arguments. */
public final class AppConstants {
    public static final String KEY_MIN_BUY = "minBuy";
    public static final String KEY_MAX_BUY = "maxBuy";
    public static final String KEY_BUY_TYPE = "buyType";
    public static final String KEY_ACC_INFO_LIST = "accInfoList";
    public static final String KEY_FUND_RISK_LEVEL = "fundRiskLevel";
    public static final String KEY_FUND_STATUS = "fundStatus";
    public static final String KEY_PARAM_OPEN_FUND_ACC = "paramOpenFundAcc";

    private AppConstants() {
    }
}
