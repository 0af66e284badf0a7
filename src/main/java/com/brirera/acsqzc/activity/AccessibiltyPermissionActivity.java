package com.brirera.acsqzc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brirera.acsqzc.R;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.util.AccessibilityHelper;
import app.seeding.core.util.AppConfig;

/**
 * Explains the permissions of the coupon reminder and opens the system pages that grant them: the
 * accessibility settings, then the window over other apps with its guide.
 */
public class AccessibiltyPermissionActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeding_accessibility_permission);
        ((TextView) findViewById(R.id.tv_content)).setText("开启“" + AppConfig.appName + "”的无障碍服务和悬浮窗，购物时自动为您查找优惠券");
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (!AccessibilityHelper.getInstance().isServiceEnabled()) {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
            startActivity(new Intent(this, SeedingAutoOpenActivity.class));
            finish();
        }
    }
}
