package com.valdavel.dit.v2.ui;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** Edits which modules the home page shows and their order. */
public class ModuleEditActivity extends SimplePageActivity {
    public static void lanchePage(Context context) {
        Intent intent = new Intent(context, ModuleEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "编辑栏目";
    }
}
