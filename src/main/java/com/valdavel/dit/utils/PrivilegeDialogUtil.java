package com.valdavel.dit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.List;

/**
 * The privileges' dialogs: a privilege that is not open yet, with the open ones of the list; and the
 * one-time offer of password-free paying for small amounts, made once for each user.
 */
public final class PrivilegeDialogUtil {
    static final String KEY_SHOWN = "pwd_free_offer_shown_";

    private PrivilegeDialogUtil() {
    }

    public static void show(Context context, List<Privilege> privileges) {
        StringBuilder open = new StringBuilder();
        for (Privilege privilege : privileges) {
            if (privilege.isShow()) {
                open.append(open.length() == 0 ? "" : "、").append(privilege.getModel_title());
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("权益未开通")
                .setMessage(open.length() == 0 ? "您还没有开通的权益" : "您已开通的权益：" + open)
                .setPositiveButton("知道了", null)
                .show();
    }

    public static boolean hasShown(Context context) {
        return PreferenceUtils.getBoolean(KEY_SHOWN + PreferenceUtils.getUserId());
    }

    /** Offers password-free paying; "立即开通" calls the listener. Either way it is not offered again. */
    public static void showDialog(Context context, DialogInterface.OnClickListener onOpen) {
        PreferenceUtils.put(KEY_SHOWN + PreferenceUtils.getUserId(), true);
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("小额免密支付")
                .setMessage("开通后，200元以内的订单无需输入支付密码")
                .setNegativeButton("暂不开通", null)
                .setPositiveButton("立即开通", onOpen)
                .show();
    }
}
