package com.valdavel.dit.v2.ui;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** All news of the home page's news module. */
public class AllMessageListActivity extends SimplePageActivity {
    public static void lanchePage(Context context) {
        Intent intent = new Intent(context, AllMessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "最新动态";
    }
}
