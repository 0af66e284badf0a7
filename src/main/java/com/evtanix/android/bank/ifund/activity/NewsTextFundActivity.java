/*
 * Opens one news article. It reads the url, title, toutiao and operation extras from the launching
 * intent and hands them, as arguments under the same keys, to a NewsTextPageFragment placed in
 * R.id.content.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.NewsTextPageFragment;

import unnamed.ActivityInitHelper;

public class NewsTextFundActivity extends BaseActivity {
    /** 新闻页面默认标题 */
    private static final String NEWS_PAGE_DEFAULT_TEXT = "爱基金资讯正文";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.init(that);
        setContentView(R.layout.ifund_activity_home);

        Intent intent = getIntent();
        String newsContent = intent.getStringExtra("url");
        String titleStr = intent.getStringExtra("title");
        boolean isNewsTitleModle = intent.getBooleanExtra("toutiao", false);
        String operation = intent.getStringExtra("operation");
        // A null or empty title falls back to the default heading, so the fragment always receives
        // a non-empty title. The url and operation strings pass through as given, even when null,
        // and toutiao defaults to false.
        gotoNewsTextFundFragment(newsContent, (titleStr == null || "".equals(titleStr)) ? NEWS_PAGE_DEFAULT_TEXT : titleStr, isNewsTitleModle, operation);

    }

    private void gotoNewsTextFundFragment(String newsContent, String text, boolean isNewsTitleModle, String operation) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        NewsTextPageFragment fragment = new NewsTextPageFragment();
        Bundle bundle = new Bundle();
        // The argument keys match the intent extras read in onCreate. url and title are stored
        // with putSerializable, while operation uses putString and the flag uses putBoolean.
        bundle.putSerializable("url", newsContent);
        bundle.putSerializable("title", text);
        bundle.putBoolean("toutiao", isNewsTitleModle);
        bundle.putString("operation", operation);
        fragment.setArguments(bundle);
        // replace() removes any fragment already in R.id.content, and onCreate calls this
        // method every time it runs.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
}
