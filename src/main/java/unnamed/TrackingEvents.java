package unnamed;

/** Analytics event names of the holdings detail page. */
public final class TrackingEvents {
    public static final String YSDS_CLICK = "p_dingkaizhai_chicangxiangqing.ysds";
    public static final String OPEN_DEADLINE_CLICK = "p_dingkaizhai_chicangxiangqing.kfq";

    private TrackingEvents() {
    }
}
