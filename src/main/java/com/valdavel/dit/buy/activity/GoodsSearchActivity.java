package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.dit.base.SimplePageActivity;

/**
 * The shop's search, opened from the home's search box (or a category, whose goods it looks for);
 * the first commit does not hold its content.
 */
public class GoodsSearchActivity extends SimplePageActivity {
    static final String EXTRA_KEYWORD = "keyword";

    /** From the search box (the view, where it was opened from and what is searched are not kept). */
    public static void launch(BaseActivity activity, View view, int from, int type) {
        activity.startActivity(new Intent(activity, GoodsSearchActivity.class));
    }

    public static void start(Context context, String keyword) {
        context.startActivity(new Intent(context, GoodsSearchActivity.class).putExtra(EXTRA_KEYWORD, keyword));
    }

    @Override
    protected String pageTitle() {
        return "搜索商品";
    }

    @Override
    protected String pageText() {
        return getIntent().getStringExtra(EXTRA_KEYWORD);
    }
}
