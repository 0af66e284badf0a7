package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.SwitchButton;
import com.valdavel.photoalbum.utils.AlbumState;

/**
 * The album's settings: automatic backup ("auto_back_up"), high-definition backup
 * ("high_definition", the original files rather than small copies) and backup over mobile data
 * ("backup_without_wifi").
 */
public class SettingActivity extends BaseActivity {
    private SwitchButton autoBackUp;
    private SwitchButton highDefinition;
    private SwitchButton mobileNetwork;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_setting);
    }

    @Override
    protected boolean initData() {
        autoBackUp = findViewById(R.id.sb_auto_back_up);
        highDefinition = findViewById(R.id.sb_high_definition);
        mobileNetwork = findViewById(R.id.sb_mobile_network);
        return false;
    }

    @Override
    protected void initView() {
        bind(autoBackUp, "auto_back_up");
        bind(highDefinition, "high_definition");
        bind(mobileNetwork, "backup_without_wifi");
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bind(SwitchButton button, final String key) {
        button.setChecked(ConfigCenter.getInstance().get(key).getBoolean());
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                ConfigCenter.getInstance().put(new ConfigBean(key, checked));
                if ("high_definition".equals(key)) {
                    AlbumState.lowQuality = !checked;
                }
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
