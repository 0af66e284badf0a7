package com.valdavel.dit.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.index.activity.PrivilegeActivity;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.train.ui.QueryEntryActivity;

/**
 * The home page's click router: an entry's click type tells where it goes (1 its web page, 2 the
 * app's route in its link, or a banner's product when it has no link; a privilege of type 7 the
 * train), and the "more" menu's red points (shown until the entry is opened). A privilege of
 * another click type opens the privileges' list.
 */
public final class HomeUtil {
    public static final int CLICK_WEB = 1;
    public static final int CLICK_ROUTE = 2;
    public static final int CLICK_TRAIN = 7;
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

    /** Opens a banner's entrance, or the product of an app banner that has no link, as the goods banners do. */
    public static void jumpBanner(Context context, BannerBean banner) {
        if (banner.getClickType() == CLICK_ROUTE && TextUtils.isEmpty(banner.getLink())
                && !TextUtils.isEmpty(banner.getPid())) {
            GoodsDetailActivity.start(context, banner.getPid());
        } else {
            jumpMainEntrance(context, banner.getClickType(), banner.getLink(), banner.getTitle());
        }
    }

    /** Opens a privilege: its page or route by its click type, the train's first screen, else the privileges' list. */
    public static void jumpPrivilegeClickType(Context context, Privilege privilege) {
        if ((privilege.getClickType() == CLICK_WEB || privilege.getClickType() == CLICK_ROUTE)
                && !TextUtils.isEmpty(privilege.getLink())) {
            jumpMainEntrance(context, privilege.getClickType(), privilege.getLink(), privilege.getTitle());
        } else if (privilege.getClickType() == CLICK_TRAIN) {
            context.startActivity(new Intent(context, QueryEntryActivity.class));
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
