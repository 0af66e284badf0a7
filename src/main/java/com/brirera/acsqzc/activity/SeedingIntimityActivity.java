/*
 * Chooses between two layouts by the "independent_app" flag in SettingsStore, using
 * activity_seeding_intimity1 when the flag is true, and then calls the base class's
 * setLightStatusBar(false).
 */
package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.util.SettingsStore;

import android.os.Bundle;

import com.brirera.acsqzc.R;

/**
 * 隐私协议界面
 */
public class SeedingIntimityActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SettingsStore.getInstance().getBoolean("independent_app")){
            setContentView(R.layout.activity_seeding_intimity1);
        }else{
            setContentView(R.layout.activity_seeding_intimity);
        }
        setLightStatusBar(false);
    }
}
