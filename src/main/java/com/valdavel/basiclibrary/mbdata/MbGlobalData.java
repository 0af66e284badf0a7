package com.valdavel.basiclibrary.mbdata;

import android.text.TextUtils;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.mbdata.been.MbUserInfo;
import com.valdavel.basiclibrary.mbdata.been.Membership;
import com.valdavel.basiclibrary.utils.AmountFormatter2;

import java.util.List;

/**
 * The membership data that the membership pages fetch once and share: the user's membership info,
 * the levels and the memberships. The current one is the one whose level is the session's
 * "member_ship_no".
 */
public final class MbGlobalData {
    public static MbUserInfo info;
    public static List<Membership> levels;
    public static List<Membership> memberships;

    private MbGlobalData() {
    }

    private static Membership find(List<Membership> list) {
        String no = ConfigCenter.getInstance().get("member_ship_no").getValue();
        if (list != null) {
            for (Membership membership : list) {
                if (membership != null && TextUtils.equals(no, membership.getNo())) {
                    return membership;
                }
            }
        }
        return null;
    }

    public static Membership getCurrentMembershipFromList() {
        return find(memberships);
    }

    /**
     * The background image URL of the current level ("" when unknown); the page shows it at the
     * given width, the image itself is the level's.
     */
    public static String getCurrentLevelBackGroundImage(int width) {
        Membership level = find(levels);
        return level == null ? "" : AmountFormatter2.getImageUrl(level.getBackgroundImage());
    }
}
