package com.valdavel.dit.v2.ui;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.v2.index.IndexAdapter;
import com.valdavel.dit.v2.index.IndexPrivilegeAdapter;

/** All privileges of the home page's privilege module (model_id 1); a tap opens the privilege. */
public class PrivilegeListActivity extends HomeModuleListActivity {
    public static void lanchePage(Context context) {
        Intent intent = new Intent(context, PrivilegeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "特权好礼";
    }

    @Override
    protected int modelId() {
        return 1;
    }

    @Override
    protected IndexAdapter<?> createAdapter() {
        return new IndexPrivilegeAdapter(this);
    }
}
