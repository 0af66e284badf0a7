/*
 * Hosts a ViewPager of progress pages with matching tabs and is opened through launch, which
 * passes a "source" int. initView forwards that source to the first page's fragment in a Bundle
 * and shows a tappable tip only when the stored member_ship_no config equals "V0". It logs an
 * analytics event whenever a page is selected. Views are bound by ProgressActivity_ViewBinding,
 * which also routes clicks on the back frame to onViewClicked.
 */
package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.storage.ConfigCenter;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.photoalbum.ui.adapter.ProgressPagerAdapter;
import com.valdavel.photoalbum.utils.ActivityUtils;
import com.valdavel.photoalbum.utils.MediaBeanConverter;

import java.util.HashMap;

public class ProgressActivity extends BaseActivity {
    @BindView(R.id.vp_content)
    ViewPager mViewPager;
    @BindView(R.id.tb_title)
    TabLayout mTabLayout;
    @BindView(R.id.tv_pause)
    TextView mTvPause;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.v0_tips)
    TextView mTvV0Tips;
    @BindView(R.id.fl_back)
    FrameLayout mFlBackParent;
    @Override
    protected void onCreateView() {

        setContentView(com.valdavel.photoalbum.R.layout.photoalbum_activity_progress);
    }

    @Override
    protected boolean initData() {

        return false;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the activity is started without the extra rather than through launch.
        int source = getIntent().getIntExtra("source", 0);
        // The member_ship_no row compared here is the one PhotoLoginActivity stores at login from
        // the user's membership number.
        if ("V0".equals(ConfigCenter.getInstance().getConfig("member_ship_no").getValue())) {
            mTvV0Tips.setVisibility(View.VISIBLE);
            mTvV0Tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.launchTarget(ProgressActivity.this);
                }
            });
        } else {
            mTvV0Tips.setVisibility(View.GONE);
        }
        ProgressPagerAdapter adapter = new ProgressPagerAdapter(this, getSupportFragmentManager());
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        // Only the first page receives the source value, set before the adapter is attached to the
        // pager.
        adapter.getItem(0).setArguments(bundle);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        MediaBeanConverter.setTabPadding(mTabLayout, 42, 42);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 logs the back-up tab event and any other position the download tab
                // event.
                if (position == 0) {
                    Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_progress_back_up_tab");
                } else {
                    Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_progress_download_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.fl_back)
    public void onViewClicked(View v) {
        // A click that comes too soon after the previous one is ignored.
        if (ViewUtils.isFastClick()) {

            return;
        }
        // The listener sits on the fl_back frame, so the frame's first child is checked in its
        // place. finish runs only when that child is iv_back.
        if (v instanceof FrameLayout) {
            if (((FrameLayout) v).getChildCount() > 0) {
                v = ((FrameLayout) v).getChildAt(0);
            }
        }
        if (v.getId() == com.valdavel.photoalbum.R.id.iv_back) {
            finish();
        }
    }

    /**
     * Static entry point. The source extra is read back in initView and handed to the first page.
     */
    public static void launch(Context context, int source) {
        Intent intent = new Intent(context, ProgressActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }
}
