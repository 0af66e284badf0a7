package com.valdavel.dit.privilegednumber.adapter;

import android.view.View;

import com.valdavel.dit.privilegednumber.data.PrivilegeModuleItem;

/** A privilege of a module; a tap hands its data to onItemClick. */
public abstract class ItemClickListener extends RowDelegate<PrivilegeModuleItem.PrivilegeInfo> {
    public ItemClickListener() {
        super(PrivilegeModuleItem.PrivilegeInfo.class);
    }

    public abstract void onItemClick(Object data);

    @Override
    protected void bind(final PrivilegeModuleItem.PrivilegeInfo item, RowHolder row) {
        row.show(item.name, null, null);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }
}
