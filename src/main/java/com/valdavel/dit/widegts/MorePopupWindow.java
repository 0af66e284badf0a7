package com.valdavel.dit.widegts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.MsgCenterAc;
import com.valdavel.dit.common.utils.ViewUtils;

/**
 * The "more" menu of a section's home (type 1 travel, 2 finance): back to the app's home, or the
 * messages. The shadow view behind it is hidden again when the menu closes.
 */
public class MorePopupWindow extends PopupWindow {
    private final Activity activity;
    private int type;

    private MorePopupWindow(final Activity activity, int type, final View shadow) {
        super(activity);
        this.activity = activity;
        this.type = type;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFF333333);
        menu.addView(item("首页", HomeActivity.class));
        menu.addView(item("消息", MsgCenterAc.class));
        setContentView(menu);
        setWidth(activity.getResources().getDimensionPixelSize(R.dimen.popw));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.hideView(shadow);
            }
        });
    }

    public static MorePopupWindow getInstance(Activity activity, int type, View shadow) {
        return new MorePopupWindow(activity, type, shadow);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    private TextView item(String text, final Class<?> screen) {
        TextView item = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setText(text);
        item.setTextColor(0xFFFFFFFF);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.startActivity(new Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        return item;
    }
}
