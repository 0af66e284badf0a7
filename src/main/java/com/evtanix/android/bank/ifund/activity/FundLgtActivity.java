/*
 * Hosts a FundLgtContent view and passes lifecycle events to it: onCreate hands it the intent and
 * the activity, onResume and onPause map to onForeground and onBackground, and onDestroy calls
 * onRemove before super. The back key always finishes the activity.
 */
package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.lungutang.FundLgtContent;

import unnamed.ActivityInitHelper;
import unnamed.DynamicLoadHelper;
import unnamed.ViewHelper;

public class FundLgtActivity extends BaseActivity {
    private FundLgtContent mLgtContent;
    private FrameLayout mTitleBarContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft-input mode is set before super.onCreate, and only when dynamic loading is on.
        if (DynamicLoadHelper.isDynamicLoading()) {
            that.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        ActivityInitHelper.init(that);
        setContentView(R.layout.ifund_fund_comment_layout);
        mLgtContent = (FundLgtContent) findViewById(R.id.fund_lgt_content);
        mTitleBarContainer = (FrameLayout) findViewById(R.id.title_bar_container);
        mLgtContent.parseRuntimeParam(getIntent());
        mLgtContent.setActivity(that);
        ViewHelper.adjust(findViewById(android.R.id.content));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 调整标题栏透明
        TitleBar.adapterTitleBar(1, that, mTitleBarContainer);
        mLgtContent.onForeground();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLgtContent.onBackground();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Content is removed before super.onDestroy runs.
        mLgtContent.onRemove();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes this screen at once instead of going to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
