package com.valdavel.dit.activities;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;

/**
 * Picks how long a group member is muted: the choice goes back to the member's page as
 * "forbidtime", in minutes.
 */
public class ForbidSpeakTimeActivity extends SimplePageActivity {
    static final String[] NAMES = {"10分钟", "1小时", "12小时", "1天"};
    static final int[] MINUTES = {10, 60, 12 * 60, 24 * 60};

    @Override
    protected String pageTitle() {
        return "禁言时长";
    }

    @Override
    protected void initView() {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < NAMES.length; i++) {
            final int minutes = MINUTES[i];
            TextView item = new TextView(this);
            item.setText(NAMES[i]);
            item.setTextSize(16);
            item.setPadding(40, 36, 40, 36);
            item.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("forbidtime", minutes));
                finish();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((FrameLayout) findViewById(R.id.fl_content)).addView(list);
    }
}
