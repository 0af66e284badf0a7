package com.valdavel.dit.base;

import android.widget.TextView;

import com.valdavel.dit.R;

/**
 * A screen on the plain page layout: a title bar (its back arrow closes the screen) over the
 * page's content frame (fl_content). The screens that the code opens but whose content the first
 * commit does not hold show their title on it.
 */
public abstract class SimplePageActivity extends BaseActivity {
    /** The title shown in the bar. */
    protected abstract String pageTitle();

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText(pageTitle());
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
