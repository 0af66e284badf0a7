package com.valdavel.dit.privilegednumber.adapter;

import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.privilegednumber.data.PrivilegeAccountInfo;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeMessageHelper;

/** The account: its name, its fans and the follow button. */
public class AccountItemDelegate extends RowDelegate<PrivilegeAccountInfo> {
    private final PrivilegeMessageHelper messageHelper;

    public AccountItemDelegate(PrivilegeMessageHelper messageHelper) {
        super(PrivilegeAccountInfo.class);
        this.messageHelper = messageHelper;
    }

    @Override
    protected void bind(final PrivilegeAccountInfo item, RowHolder row) {
        row.show(item.name, row.itemView.getContext().getString(R.string.privilege_number_fans, item.fans),
                row.itemView.getContext().getString(item.attention ? R.string.privilege_number_followed
                        : R.string.privilege_number_follow));
        row.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHelper.toggleAttention(item);
            }
        });
    }
}
