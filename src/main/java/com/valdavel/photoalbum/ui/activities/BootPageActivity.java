/*
 * Welcome screen that leads into MainActivity. initView counts the device's media total up from
 * zero over three seconds, loops an inflated banner through the ad area, and uses a Timer to
 * enable the start button after the same three seconds. Tapping start saves the auto-backup switch
 * and a first-start flag to ConfigCenter, opens MainActivity and finishes. The agreement text
 * opens a web page, and the back control finishes. onDestroy cancels the banner animator and the
 * timer.
 */
package com.valdavel.photoalbum.ui.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.componentservice.routerproxy.proxy.RouterFragmentFactory;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.SwitchButton;
import com.valdavel.photoalbum.utils.MediaScanner;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导页
 */

@Route(name = "云相册启动页", path = "/photoAlbum/bootPage")
public class BootPageActivity extends BaseActivity {

    @BindView(R.id.bt_start_up)
    Button mBtnStartUp;
    @BindView(R.id.sb_auto_back_up)
    SwitchButton mSbAutoBackUp;
    @BindView(R.id.tv_desc)
    TextView mTvAgreement;
    @BindView(R.id.iv_back)
    ImageView mTVBack;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;
    @BindView(R.id.fl_back)
    FrameLayout mFlBackParent;
    /**
     * Kept as a field so onDestroy can stop its endless repeat.
     */
    ValueAnimator animator;
    /**
     * Fires once, 3000 ms after initView. It is cancelled in onDestroy so a pending task cannot
     * reach the button afterwards.
     */
    private Timer mEnableTimer;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_boot_page);
    }

    @Override
    protected boolean initData() {
        return false;
    }


    @Override
    public void initView() {
        // Counts from 0 to MediaScanner.getMediaCount(this) over 3000 ms. With 120 items the label
        // runs from "0张" to "120张".
        animateCount(mTvTotalNum, 0, MediaScanner.getMediaCount(this), 3 * 1000);
        View view = LayoutInflater.from(this).inflate(R.layout.photoalbum_item_banner, null, false);
        mRlAd.addView(view);
        // A negative scrollY pushes the content down, so the banner starts 250dp below its resting
        // place.
        mRlAd.scrollTo(0, -DensityUtils.dp2px(250f));
        // Sweeps scrollY linearly from -250dp to +250dp over 7000 ms, carrying the banner from
        // below the area to above it.
        animator = ValueAnimator.ofInt(-DensityUtils.dp2px(250f),DensityUtils.dp2px(250f));
        animator.setDuration(7000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRlAd.scrollTo(0,(int)animation.getAnimatedValue());
            }
        });
        animator.start();
        // -1 equals ValueAnimator.INFINITE. In the default RESTART mode, each cycle jumps back to
        // -250dp.
        animator.setRepeatCount(-1);

        //3秒后启用开始按钮
        mEnableTimer = new Timer();
        // A TimerTask runs on the Timer's own background thread, so the button change is posted
        // with runOnUiThread.
        mEnableTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnStartUp.setEnabled(true);
                        mBtnStartUp.setText("开启黑卡相册管家");
                    }
                });
            }
        }, 3000);

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, BootPageActivity.class);
        context.startActivity(starter);
    }

    @OnClick({R.id.bt_start_up, R.id.tv_desc,R.id.fl_back})
    public void onViewClicked(View view) {
        int id;
        // A FrameLayout click is resolved to its first child's id. The fl_back wrapper reaches the
        // iv_back branch only when its first child has that id. An empty wrapper keeps its own id
        // and matches no branch.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = ((FrameLayout) view);
            id = frameLayout.getChildCount() > 0 ? frameLayout.getChildAt(0).getId() : view.getId();
        } else {
            id = view.getId();
        }
        if (id == R.id.bt_start_up) {
            //开启黑卡相册管家
            Analytics.onEvent(new HashMap(), "com.valdavel.dit.YXC_bootpage_enter");
            // Stores the switch state under "auto_back_up" before leaving, so the choice made here
            // outlives finish().
            ConfigCenter.getInstance().save(new ConfigBean("auto_back_up", mSbAutoBackUp.isChecked()));
            MainActivity.start2(this);
            ConfigCenter.getInstance().save(new ConfigBean("first_start_magic_photo", true));
            finish();
        } else if (id == R.id.tv_desc) {
            //协议
            RouterFragmentFactory.openWebPage("https://static.album.example/protocol/cloud-album-protocol.html", "黑卡相册管家用户协议", 1);

            Analytics.onEvent(new HashMap(), "com.valdavel.dit.YXC_bootpage_protrol");
        } else if (id == R.id.iv_back) {
            //返回
            finish();

            Analytics.onEvent(new HashMap(), "com.valdavel.dit.YXC_bootpage_back");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(animator != null){
            animator.cancel();
            animator = null;
        }
        if(mEnableTimer != null){
            mEnableTimer.cancel();
            mEnableTimer = null;
        }
    }

    /**
     * The animator is local and not stored, so onDestroy does not cancel it; it runs for the full
     * duration it is given.
     */
    private static void animateCount(final TextView tv, int current, int total, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(current, total);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv.setText(animation.getAnimatedValue().toString() + "张");
            }
        });
        animator.start();
    }
}
