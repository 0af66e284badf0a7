package com.valdavel.dit.privilegednumber;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.privilegednumber.data.PrivilegeAccountInfo;

/** A privileged number's detail: its name over its business scope. */
public class PrivilegedNumberDetail extends SimplePageActivity {
    public static void start(Context context, PrivilegeAccountInfo info, long accountId, String businessScope) {
        context.startActivity(new Intent(context, PrivilegedNumberDetail.class).putExtra("name", info.name)
                .putExtra("accountId", accountId).putExtra("businessScope", businessScope));
    }

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected String pageText() {
        return getIntent().getStringExtra("businessScope");
    }
}
