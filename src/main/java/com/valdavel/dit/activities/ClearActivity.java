package com.valdavel.dit.activities;

import android.content.Intent;

import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.prefs.PreferenceUtils;

/**
 * Forced logout: opened when the server refuses the session (codes 1002, 1006, 1013, 1014, 1018).
 * It ends the session (the login flag and token), closes every open screen and starts the app
 * again from the launcher, which then asks for the login.
 */
public class ClearActivity extends BaseActivity {
    @Override
    protected void onCreateView() {
        isSetStatusBar = false;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
        PreferenceUtils.setLoggedIn(false);
        PreferenceUtils.setToken("");
        AppManager.finishAll();
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
