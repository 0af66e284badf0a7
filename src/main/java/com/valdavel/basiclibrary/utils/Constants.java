package com.valdavel.basiclibrary.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.Membership;

/**
 * Constants of the libraries, and the names of the membership levels.
 */
public final class Constants {
    /** Where shared images are stored. */
    public static final String DIR_STORE_PREF = Environment.getExternalStorageDirectory().getPath() + "/valdavel/share/";

    private Constants() {
    }

    /** The name of the membership level ("V2") from the membership data; the level itself when unknown. */
    public static String getMembershipName(String membershipNo) {
        if (MbGlobalData.memberships != null) {
            for (Membership membership : MbGlobalData.memberships) {
                if (membership != null && TextUtils.equals(membership.getNo(), membershipNo)
                        && !TextUtils.isEmpty(membership.getName())) {
                    return membership.getName();
                }
            }
        }
        return membershipNo == null ? "" : membershipNo;
    }
}
