package com.valdavel.dit.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.valdavel.dit.prefs.PreferenceUtils;

/** The one-time offer of password-free paying for small amounts, made once for each user. */
public final class PrivilegeDialogUtil {
    static final String KEY_SHOWN = "pwd_free_offer_shown_";

    private PrivilegeDialogUtil() {
    }

    public static boolean hasShown(Context context) {
        return PreferenceUtils.getBoolean(KEY_SHOWN + PreferenceUtils.getUserId());
    }

    /** Offers it; "立即开通" calls the listener. Either way it is not offered again. */
    public static void showDialog(Context context, DialogInterface.OnClickListener onOpen) {
        PreferenceUtils.put(KEY_SHOWN + PreferenceUtils.getUserId(), true);
        new AlertDialog.Builder(context)
                .setTitle("小额免密支付")
                .setMessage("开通后，200元以内的订单无需输入支付密码")
                .setNegativeButton("暂不开通", null)
                .setPositiveButton("立即开通", onOpen)
                .show();
    }
}
