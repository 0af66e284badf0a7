package com.valdavel.dit.privilegednumber.adapter;

import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;

/** The gap between sections. */
public class SpacerItemDelegate extends RowDelegate<PrivilegeModuleResponse.Spacer> {
    public SpacerItemDelegate() {
        super(PrivilegeModuleResponse.Spacer.class);
    }

    @Override
    protected void bind(PrivilegeModuleResponse.Spacer item, RowHolder row) {
        row.show(null, null, null);
    }
}
