package com.valdavel.dit.activities;

import android.content.Intent;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

/**
 * The launcher: shows the splash, then opens the tab host. The home fragments also restart the app
 * through it when they find HomeActivity gone.
 */
public class LoadingActivity extends BaseActivity {
    static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreateView() {
        isSetStatusBar = false;
        setContentView(R.layout.activity_loading);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
        postDelay(() -> {
            startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
            finish();
        }, SPLASH_MILLIS);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
