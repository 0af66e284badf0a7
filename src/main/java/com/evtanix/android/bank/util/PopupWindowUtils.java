package com.evtanix.android.bank.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtanix.android.bank.R;

/**
 * The module's popups, each with the views its callers look up: a hint box (hint_image over
 * hint_text) and the same box for progress, a sheet of two choices and cancel (top_btn_one,
 * top_btn_two, bottom_btn), and a fixed-income fund's agreements (fixed_income_protocol,
 * risk_protocol). The caller fills them in and shows them.
 */
public final class PopupWindowUtils {
    private PopupWindowUtils() {
    }

    /** A hint in the middle of the screen; a tap outside closes it. */
    public static PopupWindow getHintPopupWindow(Context context) {
        return popup(context, R.layout.ifund_popup_hint, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** A progress box: it stays until the caller closes it. */
    public static PopupWindow getLoadPopupWindow(Context context) {
        return popup(context, R.layout.ifund_popup_hint, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    /** Two choices and cancel over the whole screen; a tap beside the sheet closes it. */
    public static PopupWindow getChoisePopupWindow(Context context) {
        return closingOnBackdrop(popup(context, R.layout.ifund_popup_choice, ViewGroup.LayoutParams.MATCH_PARENT, true));
    }

    public static PopupWindow getFixedProtocolPopupWindow(Context context) {
        return closingOnBackdrop(popup(context, R.layout.ifund_popup_fixed_protocol, ViewGroup.LayoutParams.MATCH_PARENT, true));
    }

    private static PopupWindow popup(Context context, int layout, int size, boolean closable) {
        View content = LayoutInflater.from(context).inflate(layout, null);
        PopupWindow popup = new PopupWindow(content, size, size, closable);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(closable);
        return popup;
    }

    private static PopupWindow closingOnBackdrop(final PopupWindow popup) {
        popup.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        return popup;
    }
}
