package com.valdavel.dit.membership.activity;

import android.widget.FrameLayout;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.dit.R;
import com.valdavel.dit.membership.fragment.MbSimpleIndexFragment;

/** The membership intro (MbSimpleIndexFragment) on a screen of its own. */
public class MbSimpleIndexAc extends BaseActivity {
    @Override
    protected void onCreateView() {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fl_content);
        setContentView(content);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MbSimpleIndexFragment()).commit();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
