package com.valdavel.dit.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.valdavel.basiclibrary.bean.index.Privilege;

import java.util.List;

/** Tells that a privilege is not open yet, with the privileges of the list that are open. */
public final class PrivilegeDialogUtil {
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
}
