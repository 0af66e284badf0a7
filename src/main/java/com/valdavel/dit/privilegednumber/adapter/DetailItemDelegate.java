package com.valdavel.dit.privilegednumber.adapter;

import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeDataHelper;

/** The account's business scope; a tap asks the listener for the detail page. */
public class DetailItemDelegate extends RowDelegate<PrivilegeModuleResponse.Detail> {
    private PrivilegeActionListener listener;
    private PrivilegeDataHelper dataHelper;

    public DetailItemDelegate() {
        super(PrivilegeModuleResponse.Detail.class);
    }

    public void setup(PrivilegeActionListener listener, PrivilegeDataHelper dataHelper, long accountId) {
        this.listener = listener;
        this.dataHelper = dataHelper;
    }

    @Override
    protected void bind(PrivilegeModuleResponse.Detail item, RowHolder row) {
        row.show(null, dataHelper.scopeText(item.account), row.itemView.getContext().getString(R.string.privilege_number_detail));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClick();
            }
        });
    }
}
