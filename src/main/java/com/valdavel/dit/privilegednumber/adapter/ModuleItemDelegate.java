package com.valdavel.dit.privilegednumber.adapter;

import com.valdavel.dit.privilegednumber.data.PrivilegeModuleItem;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeMessageHelper;

/** A module's title; its privileges follow it in the list. */
public class ModuleItemDelegate extends RowDelegate<PrivilegeModuleItem> {
    public ModuleItemDelegate(PrivilegeMessageHelper messageHelper, long accountId) {
        super(PrivilegeModuleItem.class);
    }

    @Override
    protected void bind(PrivilegeModuleItem item, RowHolder row) {
        row.show(item.title, null, null);
    }
}
