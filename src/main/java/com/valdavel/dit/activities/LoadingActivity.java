package com.valdavel.dit.activities;

import android.content.Intent;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.v2.ui.BeforLoginActivity;

/**
 * The launcher: shows the splash, then opens the tab host, or the pre-login pages when nobody is
 * logged in. The home fragments also restart the app through it when they find HomeActivity gone.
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
            startActivity(new Intent(LoadingActivity.this,
                    PreferenceUtils.isLoggedIn() ? HomeActivity.class : BeforLoginActivity.class));
            finish();
        }, SPLASH_MILLIS);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
