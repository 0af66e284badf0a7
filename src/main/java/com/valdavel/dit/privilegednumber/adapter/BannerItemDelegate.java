package com.valdavel.dit.privilegednumber.adapter;

import android.view.View;

import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeMessageHelper;

/** The upgrade banner: its button asks the listener to upgrade. */
public class BannerItemDelegate extends RowDelegate<PrivilegeModuleResponse.Banner> {
    private PrivilegeActionListener actionListener;

    public BannerItemDelegate(PrivilegeMessageHelper messageHelper) {
        super(PrivilegeModuleResponse.Banner.class);
    }

    public void setActionListener(PrivilegeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void bind(PrivilegeModuleResponse.Banner item, RowHolder row) {
        row.show(item.text, null, item.button);
        row.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onUpgradeClick();
                }
            }
        });
    }
}
