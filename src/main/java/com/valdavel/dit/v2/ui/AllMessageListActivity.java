package com.valdavel.dit.v2.ui;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.v2.index.IndexAdapter;
import com.valdavel.dit.v2.index.IndexDynamicAdapter;

/** All news of the home page's news module (model_id 3); a tap opens the news' link. */
public class AllMessageListActivity extends HomeModuleListActivity {
    public static void lanchePage(Context context) {
        Intent intent = new Intent(context, AllMessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "最新动态";
    }

    @Override
    protected int modelId() {
        return 3;
    }

    @Override
    protected IndexAdapter<?> createAdapter() {
        return new IndexDynamicAdapter(this);
    }
}
