/*
 * A pager page that hides the logo of its card layout in initView and, when the down control is
 * tapped, posts an MbEvent carrying 1 on the shared EventBus, which the hosting pager reads as the
 * index of the next page.
 */
package com.valdavel.dit.membership.fragment;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.dit.R;
import com.valdavel.dit.membership.event.MbEvent;
import com.valdavel.dit.v2.widegts.HomeCardLayout;

public class MbIndexFragment1 extends BaseFragment {
    @BindView(R.id.iv1)
    HomeCardLayout layout;

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mb_index1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        layout.setLogoGone();
    }

    @OnClick(R.id.iv_down)
    public void onViewClicked() {
        EventBus.post(new MbEvent(1),MbEvent.class);
    }
}
