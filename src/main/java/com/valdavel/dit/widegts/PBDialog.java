package com.valdavel.dit.widegts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valdavel.dit.beans.ShieidDay;
import com.valdavel.dit.fragments.MomentFragment;

import java.util.List;

/** The block-time picker of a moment: one of the server's block times, then "确定". */
public final class PBDialog {
    public interface onItemCheaked {
        void onCheak();
    }

    private PBDialog() {
    }

    public static void show(Context context, DialogInterface.OnClickListener onPick, final onItemCheaked onConfirm) {
        List<ShieidDay> days = MomentFragment.shieldDays;
        int count = days == null ? 0 : days.size();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = days.get(i).getShieldId();
        }
        new AlertDialog.Builder(context)
                .setTitle("屏蔽")
                .setSingleChoiceItems(items, 0, onPick)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", count == 0 ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.onCheak();
                    }
                })
                .show();
    }
}
