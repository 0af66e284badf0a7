package com.valdavel.dit.privilegednumber.adapter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.privilegednumber.data.PrivilegeModuleItem;

/** A privilege's dialog view: its name, its text, a close mark and its button. */
public class PrivilegeUpgradeView extends FrameLayout {
    public interface PrivilegeUpgradeCallback {
        void onClose();

        void onButtonClick(String text, String deeplink);
    }

    private PrivilegeUpgradeCallback callback;

    public PrivilegeUpgradeView(Context context, final PrivilegeModuleItem.PrivilegeInfo item, long accountId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_privilege_upgrade, this, true);
        ((TextView) findViewById(R.id.tv_privilege_title)).setText(item.name);
        ((TextView) findViewById(R.id.tv_privilege_desc)).setText(item.desc);
        TextView button = findViewById(R.id.tv_privilege_action);
        button.setText(item.button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onButtonClick(item.button, item.deeplink);
                }
            }
        });
        findViewById(R.id.tv_privilege_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    public void setCallback(PrivilegeUpgradeCallback callback) {
        this.callback = callback;
    }
}
