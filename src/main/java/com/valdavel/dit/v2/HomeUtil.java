package com.valdavel.dit.v2;

import android.content.Context;
import android.text.TextUtils;

import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.index.activity.PrivilegeActivity;
import com.valdavel.dit.prefs.PreferenceUtils;

/**
 * The home page's click router: an entry's click type tells where it goes (1 its web page, 2 the
 * app's route in its link, any other its privilege's own page), and the "more" menu's red points
 * (shown until the entry is opened). Other click types open the privileges' page.
 */
public final class HomeUtil {
    public static final int CLICK_WEB = 1;
    public static final int CLICK_ROUTE = 2;
    static final String KEY_RED_POINT = "home_red_point_";

    private HomeUtil() {
    }

    /** Opens an entrance of the home page by its click type, address and title. */
    public static void jumpMainEntrance(Context context, int clickType, String url, String title) {
        if (clickType == CLICK_WEB && !TextUtils.isEmpty(url)) {
            WebViewActivity.start(context, url, title);
        } else if (clickType == CLICK_ROUTE && !TextUtils.isEmpty(url)) {
            Router.navigate(url);
        }
    }

    /** Opens a privilege: its page or route by its click type, else the privilege's own page. */
    public static void jumpPrivilegeClickType(Context context, Privilege privilege) {
        if ((privilege.getClickType() == CLICK_WEB || privilege.getClickType() == CLICK_ROUTE)
                && !TextUtils.isEmpty(privilege.getLink())) {
            jumpMainEntrance(context, privilege.getClickType(), privilege.getLink(), privilege.getTitle());
        } else {
            PrivilegeActivity.start(context);
        }
    }

    public static boolean hasRedPoint(int entry) {
        return PreferenceUtils.getBoolean(KEY_RED_POINT + entry, true);
    }

    public static void setRedPoint(int entry, boolean show) {
        PreferenceUtils.put(KEY_RED_POINT + entry, show);
    }
}
