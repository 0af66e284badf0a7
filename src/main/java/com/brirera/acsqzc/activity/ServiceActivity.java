/*
 * Shows a static service screen, choosing between two layouts by the "independent_app" boolean in
 * SettingsStore and using dark status bar text.
 */
package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.util.SettingsStore;

import android.os.Bundle;

import com.brirera.acsqzc.R;

public class ServiceActivity extends BaseActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SettingsStore.getInstance().getBoolean("independent_app") ?
                R.layout.activity_seeding_service1 : R.layout.activity_seeding_service);
        setStatusBarTextWhite(false);
    }
}
