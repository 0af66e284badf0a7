/*
 * A FrameLayout that inflates its own layout and toggles an animated overlay: a tappable
 * background, a pulsing light, a fading idol group and fifteen dots flying outward. Every
 * constructor ends in initIdolShowView, which inflates, binds the views and then runs initData for
 * listeners and dot distances. startAnim flips mIsShow on each call it does not refuse. While the
 * show animation runs, mIsAnimShowing blocks further toggles until the light animator's end
 * callback clears it. Tapping the text opens PersonalPageActivity with mPreGoCircleId and
 * mPreGoCircleName, which callers must set first.
 */
package com.valdavel.dit.friends.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.friends.activity.PersonalPageActivity;

public class IdolShowView extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {
    public static final String CAN_OUT_CLICK = "canOutClick";
    @BindView(R.id.view_idol_show)
    View mViewBackgroud;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.rl_idol)
    RelativeLayout mRlIdol;
    @BindView(R.id.rl_dots)
    RelativeLayout mRlDots;
    @BindView(R.id.iv_dot_1)
    ImageView mIvDot1;
    @BindView(R.id.iv_dot_2)
    ImageView mIvDot2;
    @BindView(R.id.iv_dot_3)
    ImageView mIvDot3;
    @BindView(R.id.iv_dot_4)
    ImageView mIvDot4;
    @BindView(R.id.iv_dot_5)
    ImageView mIvDot5;
    @BindView(R.id.iv_dot_6)
    ImageView mIvDot6;
    @BindView(R.id.iv_dot_7)
    ImageView mIvDot7;
    @BindView(R.id.iv_dot_8)
    ImageView mIvDot8;
    @BindView(R.id.iv_dot_9)
    ImageView mIvDot9;
    @BindView(R.id.iv_dot_10)
    ImageView mIvDot10;
    @BindView(R.id.iv_dot_11)
    ImageView mIvDot11;
    @BindView(R.id.iv_dot_12)
    ImageView mIvDot12;
    @BindView(R.id.iv_dot_13)
    ImageView mIvDot13;
    @BindView(R.id.iv_dot_14)
    ImageView mIvDot14;
    @BindView(R.id.iv_dot_15)
    ImageView mIvDot15;
    @BindView(R.id.tv_start_friend)
    TextView mTvGoFriendsCircle;

    /**
     * The state after the last accepted toggle, not whether the animation has finished.
     */
    private boolean mIsShow = false;
    /**
     * Set when showing starts and cleared only in onAnimationEnd of the light animator; while it
     * is true, startAnim ignores every call, including a hide.
     */
    private boolean mIsAnimShowing;
    private View mRootView;
    /**
     * Pixels; initData adds mDotSize, so a margin of 40 and a size of 20 give 60.
     */
    private int mDotMarginTop;
    private int mDotSize;
    /**
     * Both this and the name must be non-empty, or tapping the text does nothing.
     */
    public String mPreGoCircleId;
    public String mPreGoCircleName;

    public IdolShowView(@NonNull Context context) {
        super(context);
        initIdolShowView(context);
    }

    public IdolShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIdolShowView(context);
    }

    public IdolShowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIdolShowView(context);
    }

    public void initIdolShowView(Context context) {
        // With a root and attachToRoot set to true, inflate returns the root, so mRootView is this
        // view itself. Binding must run before initData, because the fields are null until bound.
        mRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.friends_fragmemt_idol_show_layout, this,true);
        ButterKnife.bind(this, mRootView);
        initData();
    }

    private void initData() {
        mViewBackgroud.setOnClickListener(this);
        mTvGoFriendsCircle.setOnClickListener(this);
        // Read through the application's resources rather than the passed context.
        mDotSize = LNApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.friends_idol_show_dot_item_size);
        mDotMarginTop = LNApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.friends_idol_show_dot_margin_top);
        mDotMarginTop += mDotSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_idol_show://关闭特殊界面
                // A background tap only hides the overlay; when it is hidden, the tap is ignored.
                if (mIsShow) {
                    startAnim();
                }
                break;
            case R.id.tv_start_friend://跳转到朋友圈
                // TextUtils.isEmpty is true for null or "", so both values must hold text.
                if (!TextUtils.isEmpty(mPreGoCircleId) && !TextUtils.isEmpty(mPreGoCircleName)) {
                    PersonalPageActivity.start(getContext(), mPreGoCircleId, mPreGoCircleName);
                }
                break;
        }
    }

    public boolean isShow() {
        return mIsShow;
    }

    public void switchShow() {
        startAnim();
    }

    public void startAnim() {
        // Hiding never sets this flag, so a hide can be followed at once by a show, but not the
        // other way round until the light animation ends.
        if (mIsAnimShowing) {
            return;
        }
        if (mIsShow) {
            ViewUtils.hideAnimated(getContext(), mViewBackgroud);
            setContentInvisible();
        } else {
            ViewUtils.showAnimated(getContext(), mViewBackgroud);
            setContentVisible();
        }
        // Flipped after the branch, so the branch tests the state from before this call.
        mIsShow = !mIsShow;
    }

    private void setContentVisible() {
        // Set before any animator starts, so that a tap in between cannot start a second run.
        mIsAnimShowing = true;
        startLightAnim();
        startIdolAnim();
        preStartDotAnim();
    }

    private void setContentInvisible() {
        ViewUtils.setInvisible(mIvLight);
        ViewUtils.setInvisible(mRlDots);
        ViewUtils.setInvisible(mRlIdol);
    }

    private void startIdolAnim() {
        // Starts 300 ms after the light and fades in over 2700 ms, so it reaches full opacity at
        // about the same time as the 3000 ms light animation ends.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisible(mRlIdol);
                ObjectAnimator idolAnimator = ObjectAnimator.ofFloat(mRlIdol, "alpha",
                        0f, 0.5f, 0.7f, 1f);
                idolAnimator.setDuration(2700);
                idolAnimator.start();
            }
        }, 300);
    }

    private void startLightAnim() {
        // Fades in, dims to 0.2, then returns to full over 3000 ms. This view is the listener, so
        // its onAnimationEnd reopens startAnim.
        ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(mIvLight, "alpha",
                0f, 1f, 0.2f, 1f);
        lightAnimator.setDuration(3000);
        lightAnimator.start();
        lightAnimator.addListener(this);
        ViewUtils.setVisible(mIvLight);
    }

    private void preStartDotAnim() {
        // Half the screen width plus one dot sets the horizontal reach. For a width of 1080 and a
        // dot of 20, widthSize is 560. Dot1 then moves by (int)(-560*0.1f) = -56 and dot4 by
        // (int)(560*1.2) = 672. Negative x moves left and negative y moves up.
        int widthSize = DensityUtils.getScreenWidth() / 2;
        widthSize += mDotSize;
        startDotAnim(mIvDot1, 2250, (int) (-widthSize * 0.1f), -mDotMarginTop);
        startDotAnim(mIvDot2, 2500, widthSize, -mDotMarginTop);
        startDotAnim(mIvDot3, 2300, (int) (widthSize * 1.1), (int) (-mDotMarginTop * 0.166f));
        startDotAnim(mIvDot4, 2500, (int) (widthSize * 1.2), 0);
        startDotAnim(mIvDot5, 2300, (int) (widthSize * 1.3f), (int) (-mDotMarginTop * 0.3f));
        startDotAnim(mIvDot6, 2500, (int) (widthSize * 1.2f), (int) (mDotMarginTop * 0.5f));
        startDotAnim(mIvDot7, 2500, (int) (widthSize * 1.1f), (int) (mDotMarginTop * 0.9f));
        // The only dot whose vertical travel is based on the full screen height, carrying it
        // toward the bottom edge.
        startDotAnim(mIvDot8, 2500, (int) (widthSize * 0.2f), DensityUtils.getScreenHeight() - mDotMarginTop + mDotSize);
        startDotAnim(mIvDot9, 2300, -widthSize, (int) (mDotMarginTop * 0.66f));
        startDotAnim(mIvDot10, 2600, (int) (-widthSize * 1.1f), (int) (mDotMarginTop * 0.25f));
        startDotAnim(mIvDot11, 2500, (int) (-widthSize * 1.3f), 0);
        startDotAnim(mIvDot12, 2500, -widthSize, (int) (-mDotMarginTop * 0.11f));
        startDotAnim(mIvDot13, 2500, (int) (-widthSize * 1.2f), (int) (-mDotMarginTop * 0.166f));
        startDotAnim(mIvDot14, 2500, (int) (-widthSize * 1.1f), (int) (-mDotMarginTop * 0.33f));
        startDotAnim(mIvDot15, 2200, -widthSize, (int) (-mDotMarginTop * 0.66f));

        ViewUtils.setVisible(mRlDots);
    }

    public void startDotAnim(ImageView imageView, long time, int transformX, int transoformTY) {
        // AnimatorSet passes its duration and interpolator down to the child animators, so alpha
        // and translation share one accelerating timeline.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(time);
        set.setInterpolator(new AccelerateInterpolator());

        // The eight values give seven equal keyframe spans. The two leading zeros keep the dot
        // invisible through the first span.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0f, 0.3f, 0.6f, 0.7f,0.8f,0.9f, 1f);
        ObjectAnimator translationX = null;
        ObjectAnimator translationY = null;
        // An offset of zero skips that axis entirely instead of animating from 0 to 0.
        if (transformX != 0) {
            translationX = ObjectAnimator.ofFloat(imageView, "translationX", 0, transformX);
        }
        if (transoformTY != 0) {
            translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0, transoformTY);
        }

        // The three branches chain only the translations that were created.
        if (translationX == null) {
            set.play(alpha).with(translationY);
        } else if (translationY == null) {
            set.play(alpha).with(translationX);
        } else {
            set.play(alpha).with(translationX).with(translationY);
        }
        set.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        mIsAnimShowing = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
