package com.valdavel.photoalbum.utils;

import android.content.Context;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.photoalbum.ui.activities.MemberBenefitsActivity;

/**
 * The album's way to the membership levels: more space (member center), a longer recycle bin
 * (retention extension), and the tip on the transfers page all open the levels' benefits.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void openMemberCenter(Context context) {
        MemberBenefitsActivity.start(context, AmountFormatter2.toInt(ConfigCenter.getInstance().get("member_ship_no").getValue()));
    }

    public static void openRetentionExtension(Context context) {
        openMemberCenter(context);
    }

    public static void launchTarget(Context context) {
        openMemberCenter(context);
    }
}
