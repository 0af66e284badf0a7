/*
 * Coin view made of a background star and a coin image, inflated from gold_anim_layout. setStatus
 * swaps both images between yellow and grey. startAnim spins the coin image once and can also play
 * a sound through GoldTotalLoader. Repeated starts are rate limited through the shared
 * mLastStartTime field.
 */
package com.valdavel.dit.gold.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.gold.data.GoldTotalLoader;
import com.valdavel.dit.gold.util.GoldSpinAnimation;

import java.util.Date;

public class GoldAnimLayout extends FrameLayout {

    /**
     * Kept from the constructor; nothing in this class reads it after init.
     */
    AttributeSet attrs;
    @BindView(R.id.iv_gold_bg)
    ImageView mIvGoldBg;
    @BindView(R.id.iv_gold)
    ImageView mIvGold;
    /**
     * Wall-clock millis of the last accepted startAnim call. It starts at 0, so the first call
     * with any real current time passes the 1500 ms check.
     */
    private long mLastStartTime = 0;

    public GoldAnimLayout(Context context) {
        super(context);
        init(context, null);
    }

    public GoldAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GoldAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoldAnimLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.attrs = attrs;
        // Inflating into this, with this as the parent, must come before ButterKnife.bind, because
        // bind looks up iv_gold_bg and iv_gold among the inflated children.
        View.inflate(context, R.layout.gold_anim_layout, this);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Empty hook, called last in init once the views are bound.
     */
    public void initData() {

    }


    /**
     * true selects the yellow coin and star images, and false selects the grey pair. Both images
     * always change together.
     */
    public void setStatus(boolean isOpen) {
        if (isOpen) {
            mIvGold.setImageResource(R.mipmap.gold_icon_big_yellow);
            mIvGoldBg.setImageResource(R.mipmap.gold_bg_star_yellow);
        } else {
            mIvGold.setImageResource(R.mipmap.gold_icon_big_grey);
            mIvGoldBg.setImageResource(R.mipmap.gold_bg_star_grey);
        }
    }

    public void startAnim(boolean needVoice) {
        // Uses wall-clock time, so if the system clock moves back, the difference can be negative
        // and starts get suppressed until the clock passes the stored time.
        long currentTime = new Date().getTime();
        // ignore restarts within 1.5 s of the last start
        if (currentTime - mLastStartTime < 1500) {
            return;
        }
        mLastStartTime = currentTime;
        // Both pivot arguments are half of 140dp converted to pixels. For example, if dp2px
        // returns 420, the pivot is (210, 210).
        int width = ScreenUtils.dp2px(140);
        GoldSpinAnimation animation = new GoldSpinAnimation(0, 1800, (width) / 2, (width) / 2, 1.0f, true);
        animation.setDuration(1000);
        // mIvGold is null after the binding's unbind clears it. The timestamp has already been
        // updated at that point, so a cleared view still blocks restarts for 1.5 s.
        if (mIvGold != null) {
            mIvGold.startAnimation(animation);
            if (needVoice) {
                GoldTotalLoader.playVoice();
            }
        }
    }

}
