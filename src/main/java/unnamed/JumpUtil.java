package unnamed;

import android.app.Activity;
import android.content.Context;

import com.evtanix.android.bank.manager.LoginDialogInfo;

/**
 * Where the fixed-income list leads: its web pages (my reservations), the holdings page (through
 * the login dialog when not logged in), buying a product on sale and reserving one on pre-sale.
 * The page name tells the analytics where the jump started; the seat names the product.
 */
public final class JumpUtil {
    private JumpUtil() {
    }

    /** A web page with its title (the page's own title when none is given). */
    public static void openWebPage(Activity activity, String title, String action, String pageName, String url) {
        ActionTracker.trackEvent(activity, pageName + ".web", url);
        WebViewLauncher.openWebPage(activity, title, url, null, null, action == null ? pageName : action, title == null);
    }

    /** The holdings page (fixed income among them). */
    public static void openPositionPage(Activity activity, String title, String action, String pageName) {
        LoginDialogInfo.dealWithLogin_FundValueDetailFragment(activity, "fundvalue", pageName + ".position");
    }

    /** Buys a product on sale. */
    public static void gotoBuy(Context context, String code, String actionName, String toActionName, String loginAction,
                               String seat) {
        ActionTracker.trackEvent(context, actionName, seat);
        FundTradeHelper.gotoBuy(context, code, actionName, toActionName, loginAction);
    }

    /** Reserves a product on pre-sale (its minimum and open start day). */
    public static void gotoReserve(Context context, String code, String accountType, String process, String minBuy,
                                   String openStartDay, String pageName, String seat) {
        FundTradeHelper.startSubscribe(context, code, accountType, process, minBuy, openStartDay, pageName, seat);
    }
}
