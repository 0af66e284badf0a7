package unnamed;

import android.content.Context;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.BankFinancingApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The analytics of user actions ("page.action" names): each goes to the analytics with what the
 * caller adds (target page, seat, extra info...). The many names of the callers all record the same
 * way; the last page name is kept for the next page's "from".
 */
public final class ActionTracker {
    private static String sPreviousPage;
    private static String sPageStartTime;

    private ActionTracker() {
    }

    /** Records the action with the caller's details (nulls left out). */
    public static void trackEvent(Context context, String action, Object... details) {
        JSONObject json = new JSONObject();
        try {
            if (sPreviousPage != null) {
                json.put("from", sPreviousPage);
            }
            if (sPageStartTime != null) {
                json.put("start", sPageStartTime);
            }
            JSONArray extra = new JSONArray();
            for (Object detail : details) {
                if (detail != null) {
                    extra.put(detail instanceof java.util.Map ? new JSONObject((java.util.Map<?, ?>) detail) : detail);
                }
            }
            if (extra.length() > 0) {
                json.put("details", extra);
            }
        } catch (Exception e) {
            // A detail that can't be put in JSON is left out.
        }
        AnalyticsHelper.postEvent(context != null ? context : BankFinancingApplication.getContext(), action, json);
    }

    public static void trackEvent(String action) { trackEvent(null, action); }

    /** Records a page shown and keeps its name as the previous page. */
    public static void trackPage(Context context, String page, Object... details) {
        trackEvent(context, page, details);
        sPreviousPage = page;
    }

    public static void trackPage(String page) { trackPage(null, page); }
    public static void trackPageShow(Context c, String page, Object... d) { trackPage(c, page, d); }
    public static void postPageEvent(Context c, String page, Object... d) { trackPage(c, page, d); }
    public static void recordPageExit(String page) { trackEvent(null, page + ".exit"); }

    /** The time (seconds) a page or session started, sent with its next events. */
    public static void setPageStartTime(String seconds) {
        sPageStartTime = seconds;
    }

    public static void setPageOpenTime(String s) { setPageStartTime(s); }
    public static void trackPageTime(String s) { setPageStartTime(s); }
    public static void recordSessionStart(String s) { setPageStartTime(s); }

    public static String getPreviousPage() {
        return sPreviousPage;
    }

    public static void onActionClick(Context c, String a) { trackEvent(c, a); }
    public static void onActionClickTo(Context c, String a, String to) { trackEvent(c, a, to); }
    public static void onActionClickWithValue(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void onEvent(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void onEvent(String a) { trackEvent(null, a); }
    public static void onEventWithSeat(Context c, String a, String seat) { trackEvent(c, a, seat); }
    public static void postAction(Context c, String a, String to) { trackEvent(c, a, to); }
    public static void postEvent(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void postEvent(String a) { trackEvent(null, a); }
    public static void postEventWithTarget(Context c, String a, String to) { trackEvent(c, a, to); }
    public static void record(Context c, String a) { trackEvent(c, a); }
    public static void track(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void track(String a) { trackEvent(null, a); }
    public static void trackAction(Context c, String a) { trackEvent(c, a); }
    public static void trackAction(String a) { trackEvent(null, a); }
    public static void trackClick(Context c, String a, String to) { trackEvent(c, a, to); }
    public static void trackClick(String a) { trackEvent(null, a); }
    public static void trackEventTo(Context c, String a, String to) { trackEvent(c, a, to); }
    public static void trackEventWithExtra(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void trackEventWithTarget(Context c, String a, String to) { trackEvent(c, a, to); }
    public static void trackExpose(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void trackJson(Context c, String json) { trackEvent(c, "json", json); }
    public static void trackResultAction(Context c, String a, String result, String to, String desc) { trackEvent(c, a, result, to, desc); }
    public static void trackTargetAction(Context c, String a, String to) { trackEvent(c, a, to); }
    public static void postAnalysisEvent(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void postActionEvent(String a) { trackEvent(null, a); }
    public static void onEventWithTarget(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void sendEvent(Context c, String a, Object... d) { trackEvent(c, a, d); }
    public static void trackJumpEvent(Context c, String a, String to) { trackEvent(c, a, to); }

    public static void onPageFinish(String page) { recordPageExit(page); }
    public static void onPageExit(String page) { recordPageExit(page); }
}
