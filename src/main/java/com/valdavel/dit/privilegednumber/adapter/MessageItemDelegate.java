package com.valdavel.dit.privilegednumber.adapter;

import android.view.View;

import com.valdavel.basiclibrary.widgets.adapterdelegate.ItemViewClickListener;
import com.valdavel.dit.privilegednumber.data.PrivilegeMessage;

/** A message of the account; a tap is told to the listener. */
public class MessageItemDelegate extends RowDelegate<PrivilegeMessage> {
    private ItemViewClickListener<PrivilegeMessage> listener;

    public MessageItemDelegate() {
        super(PrivilegeMessage.class);
    }

    public void setOnItemViewClickListener(ItemViewClickListener<PrivilegeMessage> listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(final PrivilegeMessage item, final RowHolder row) {
        row.show(item.title, item.time, null);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemViewClick(v, item, row.getAdapterPosition());
                }
            }
        });
    }
}
