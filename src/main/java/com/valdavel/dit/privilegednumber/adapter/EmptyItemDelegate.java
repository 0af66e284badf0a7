package com.valdavel.dit.privilegednumber.adapter;

import com.valdavel.dit.R;
import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;

/** Shown when the account has no modules and no messages. */
public class EmptyItemDelegate extends RowDelegate<PrivilegeModuleResponse.Empty> {
    public EmptyItemDelegate() {
        super(PrivilegeModuleResponse.Empty.class);
    }

    @Override
    protected void bind(PrivilegeModuleResponse.Empty item, RowHolder row) {
        row.show(null, row.itemView.getContext().getString(R.string.privilege_number_empty), null);
    }
}
