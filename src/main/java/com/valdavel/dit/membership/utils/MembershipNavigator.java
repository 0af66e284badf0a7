package com.valdavel.dit.membership.utils;

import android.content.Context;

import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.membership.activity.MbGroupUpAc;
import com.valdavel.dit.v2.HomeUtil;

/** Where the membership pages lead: the upgrade page, a membership's page, a privilege's link. */
public final class MembershipNavigator {
    private MembershipNavigator() {
    }

    public static void openUpgrade(Context context) {
        MbGroupUpAc.start(context);
    }

    public static void openMembership(Context context, int membershipId) {
        MbGroupUpAc.start(context, membershipId);
    }

    /** A web address opens in the app's web page, an app route on its screen. */
    public static void openLink(Context context, String link) {
        Router.navigate(link);
    }

    /** A privilege's content by its click type, as the home's entrances: a web page or an app route. */
    public static void handleClickType(Context context, int clickType, String content) {
        HomeUtil.jumpMainEntrance(context, clickType, content, null);
    }
}
