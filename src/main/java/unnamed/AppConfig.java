package unnamed;

/**
 * The trade screens' shared settings and hand-overs: the kinds of regular-investment tips, and flags
 * and values one screen leaves for the next (a refresh is due, the risk level just assessed, ...).
 */
public final class AppConfig {
    /** The tip page's kinds of trade (TipFragment, under TRADE_TYPE_KEY). */
    public static final int DT_PLAN_TYPE = 0;
    public static final int DT_TYPE_A = 1;
    public static final int DT_TYPE_B = 2;
    public static final int PAUSE_TYPE_A = 3;
    public static final int PAUSE_TYPE_B = 4;
    public static final int PAUSE_TYPE_C = 5;
    public static final String TRADE_TYPE_KEY = "trade_type";
    public static final String KEY_TIP_TYPE = "trade_type";
    public static final int VALUE_TIP_TYPE = DT_PLAN_TYPE;

    public static boolean needRefresh = true;
    public static boolean autoRefresh;
    public static boolean fundValueNeedsRefresh;
    public static boolean loginDialogShown;
    public static boolean needShowRiskMatched;
    public static boolean overRiskConfirmed;
    public static boolean fromMyAccount;
    public static String saveMoneyInfo = "";
    public static String riskLevel = "";
    public static String productRiskRate = "";
    public static String fundRiskLevel = "";
    public static String buyExtraInfo = "";
    public static String gestureAction = "";

    private AppConfig() {
    }
}
