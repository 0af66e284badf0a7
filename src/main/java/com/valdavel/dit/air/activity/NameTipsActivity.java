/*
 * Shows a tips layout that closes when its ll_content area is tapped, sliding out toward the
 * bottom.
 */
package com.valdavel.dit.air.activity;

import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

public class NameTipsActivity extends BaseActivity {
    @Override
    protected void onCreateView() {
        setContentView(R.layout.air_activity_name_tips);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from the tap handler, swaps in this exit animation. It
        // is applied right after super.finish so that it replaces the default transition.
        overridePendingTransition(R.anim.activity_static,R.anim.slide_out_bottom);
    }

    @OnClick(R.id.ll_content)
    public void onClick() {
        finish();
    }
}
