package com.valdavel.dit.privilegednumber.adapter;

import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeMessageHelper;

/** The account's notice. */
public class InfoItemDelegate extends RowDelegate<PrivilegeModuleResponse.Info> {
    public InfoItemDelegate(PrivilegeMessageHelper messageHelper) {
        super(PrivilegeModuleResponse.Info.class);
    }

    @Override
    protected void bind(PrivilegeModuleResponse.Info item, RowHolder row) {
        row.show(null, item.text, null);
    }
}
