package com.brirera.acsqzc.activity;

import a.a.a.a.BaseActivity2;
import a.a.a.n.SettingsStore;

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
