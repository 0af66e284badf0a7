package com.valdavel.basiclibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.valdavel.basiclibrary.R;

/**
 * The pull-to-refresh header of the libraries' pages: a line of text, placed by a gravity.
 * HEADER_HEIGHT and DEFAULT_HEIGHT are the header heights the pages give the refresh layout.
 */
public class CommonRefreshHeader extends LinearLayout implements RefreshHeader {
    public static final int DEFAULT_HEIGHT = 60;
    public static final int HEADER_HEIGHT = 80;

    public CommonRefreshHeader(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText(R.string.basiclibrary_pull_to_refresh);
        text.setTextColor(Color.GRAY);
        addView(text);
        setGravity(Gravity.CENTER);
    }

    /** Places the text (a Gravity value). */
    public CommonRefreshHeader setStyle(int gravity) {
        setGravity(gravity);
        return this;
    }

    public CommonRefreshHeader setContentGravity(int gravity) {
        return setStyle(gravity);
    }

    @Override
    public View getView() {
        return this;
    }
}
