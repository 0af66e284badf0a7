package com.evtanix.android.bank.util.dialog.contentview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.bank.R;

/** The content of the dialog that picks the bank card a cancelled Syb payment goes back to. */
public class RevokeSelectSybBankListView extends LinearLayout {
    private ListView mListView;

    public RevokeSelectSybBankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = findViewById(R.id.ifund_revoke_bank_list);
    }

    public ListView getListView() {
        return mListView;
    }
}
