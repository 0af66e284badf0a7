/*
 * Plays and hides a full-screen overlay made of a tap-catching background, a light image, a
 * central figure and fifteen dots that drift outward. toggleAnimation flips between shown and
 * hidden: outClickable records which state is on screen, and animating blocks toggles until the
 * light animation ends. Showing fades the background in and starts the light at once, the figure
 * after 300 ms, and each dot along its own path. Hiding fades the background out and hides the
 * rest at once. In onAttach the host activity becomes the start-button listener and, if it
 * implements OnAnimEndListener, the receiver of the show's end.
 */
package com.valdavel.dit.friends.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;

public class IdoleShowFragment extends Fragment implements Animator.AnimatorListener, View.OnClickListener {

    /**
     * Kept across view recreation so onCreateView can reuse the already bound views instead of
     * inflating again.
     */
    private View rootView;
    /**
     * True while the overlay is shown. A background tap acts only then, and toggleAnimation uses
     * this flag to choose between hiding and showing.
     */
    private boolean outClickable;
    private IdoleShowListener listener;
    private OnAnimEndListener animEndListener;
    /**
     * Set when a show starts and cleared only by the light animator's end; a hide never sets it.
     */
    private boolean animating;
    public static final String CAN_OUT_CLICK = "canOutClick";
    /**
     * Pixel sizes set in setupViews; dotOffsetY is the top-margin dimension plus one dot size, and
     * it scales the vertical dot paths.
     */
    private int dotSize, dotOffsetY;


    @BindView(R.id.view_idol_show)
    View mViewBackgroud;
    @BindView(R.id.rl_idol)
    RelativeLayout mRlIdol;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.rl_dots)
    RelativeLayout mRlDots;
    @BindView(R.id.tv_start_friend)
    TextView mTvGoFriendsCircle;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from its old parent first, because a view can have only one
        // parent and adding it to the new container would otherwise fail.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Binding and listener setup happen only on this first inflation; reuse skips them.
            rootView = inflater.inflate(R.layout.friends_fragmemt_idol_show_layout, null);
            ButterKnife.bind(this, rootView);
            setupViews();
        }
        return rootView;
    }

    private void setupViews() {
        mViewBackgroud.setOnClickListener(this);
        mTvGoFriendsCircle.setOnClickListener(this);

        dotSize = LNApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.friends_idol_show_dot_item_size);
        dotOffsetY = LNApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.friends_idol_show_dot_margin_top) + dotSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_friend:
                if (listener != null) {
                    listener.onStartFriend();
                }
                break;

            // Because isOutClickable is true only while shown, a background tap can hide the
            // overlay but never show it.
            case R.id.view_idol_show:
                if (isOutClickable())
                toggleAnimation();
                break;
            default:
                break;



        }
    }


    public boolean isOutClickable() {
        return outClickable;
    }

    /**
     * Same as startAnim: both just call toggleAnimation, so either one shows or hides depending on
     * the current state.
     */
    public void toggle() {
        toggleAnimation();
    }

    /** Shows the overlay with its animation, as the order detail's star hand-off calls it. */
    public void startAnim() {
        toggleAnimation();
    }

    public void toggleAnimation() {
        // Toggles during the show's light animation are dropped. A hide never sets animating, so a
        // show may follow a hide at once.
        if (animating) return;
        if (outClickable) {
            ViewUtils.animateOut(getContext(), mViewBackgroud);
            hideAnimations();
        } else {
            ViewUtils.animateIn(getContext(), mViewBackgroud);
            showAnimations();
        }
        // Flipped as soon as the animations are started, not when they finish; the next toggle
        // reads this value.
        outClickable = !outClickable;
    }

    private void showAnimations() {
        // Set before any animator starts, so a tap during the show is dropped until
        // onAnimationEnd.
        animating = true;

        animateLight();

        animateIdol();

        animateDots();
    }

    private void hideAnimations() {
        ViewUtils.hide(mIvLight);
        ViewUtils.hide(mRlDots);
        ViewUtils.hide(mRlIdol);
    }

    private void animateIdol() {
        // The figure starts 300 ms after the light and fades in over 2700 ms, so both finish at
        // about the 3000 ms mark.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.show(mRlIdol);
                ObjectAnimator idolAnim = ObjectAnimator.ofFloat(mRlIdol, "alpha", 0.0f , 0.5f, 0.7f, 1.0f);
                idolAnim.setDuration(2700);
                idolAnim.start();
            }
        }, 300);

    }

    private void animateLight() {
        // The light fades in, dips to 0.2 and returns to full over 3000 ms.
        ObjectAnimator lightAnim = ObjectAnimator.ofFloat(mIvLight, "alpha", 0.0f ,1.0f, 0.2f, 1.0f);
        lightAnim.setDuration(3000);
        lightAnim.start();
        // Added after start(), so onAnimationStart is not received; onAnimationEnd still arrives,
        // clears animating and notifies animEndListener.
        lightAnim.addListener(this);

        ViewUtils.show(mIvLight);
    }

    private void animateDots() {
        // The horizontal unit is dot 1's right edge plus one dot size, read from the laid-out
        // view. For example, a right edge of 200px and a dotSize of 20px give 220px, so dot 3
        // moves 242px right and dot 9 moves 220px left.
        int tempOffsetX = mIvDot1.getRight() + dotSize;

        // Offsets are measured from each dot's layout position: negative X moves left and negative
        // Y moves up.
        animateDot(mIvDot1, 2250, (int) (-tempOffsetX * 0.1f), -dotOffsetY);

        animateDot(mIvDot2, 2500, tempOffsetX, -dotOffsetY);

        animateDot(mIvDot3, 2300, (int) (tempOffsetX * 1.1), (int) (-dotOffsetY * 0.166f));

        animateDot(mIvDot4, 2500, (int) (tempOffsetX * 1.2), 0);

        animateDot(mIvDot5, 2300, (int) (tempOffsetX * 1.3f), (int) (-dotOffsetY * 0.3f));

        animateDot(mIvDot6, 2500, (int) (tempOffsetX * 1.2f), (int) (dotOffsetY * 0.5f));

        animateDot(mIvDot7, 2500, (int) (tempOffsetX * 1.1f), (int) (dotOffsetY * 0.9f));

        // Dot 8 is the only path tied to screen height. With a 1920px screen, a dotOffsetY of 60
        // and a dotSize of 20, it moves down by 1880px.
        animateDot(mIvDot8, 2500, (int) (tempOffsetX * 0.2f), (DensityUtils.getScreenHeight() - dotOffsetY + dotSize));

        animateDot(mIvDot9, 2300, -tempOffsetX, (int) (dotOffsetY * 0.66f));

        animateDot(mIvDot10, 2600, (int) (-tempOffsetX * 1.1f), (int) (dotOffsetY * 0.25f));

        animateDot(mIvDot11, 2500, (int) (-tempOffsetX * 1.3f), 0);

        animateDot(mIvDot12, 2500, -tempOffsetX, (int) (-dotOffsetY * 0.11f));

        animateDot(mIvDot13, 2500, (int) (-tempOffsetX * 1.2f), (int) (-dotOffsetY * 0.166f));

        animateDot(mIvDot14, 2500, (int) (-tempOffsetX * 1.1f), (int) (-dotOffsetY * 0.33f));

        animateDot(mIvDot15, 2200, -tempOffsetX, (int) (-dotOffsetY * 0.66f));

        ViewUtils.show(mRlDots);
    }

    /**
     * Fades a dot in while moving it from its layout position by toX and toY, sharing one duration
     * and an accelerating interpolator. An axis with offset 0 gets no animator, and the branches
     * add only the animators that were built. Every call in this class passes at least one
     * non-zero offset.
     */
    public void animateDot(ImageView dotView, long duration, int toX, int toY) {
        AnimatorSet dotSet = new AnimatorSet();
        dotSet.setDuration(duration);
        dotSet.setInterpolator(new AccelerateInterpolator());

        // With eight keyframes, the dot stays invisible for the first seventh of the run (about
        // 357 ms of 2500 ms) and then climbs to full.
        ObjectAnimator dotAlphaAnim = ObjectAnimator.ofFloat(
                dotView, "alpha",
                0.0f, 0.0f, 0.3f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f);

        ObjectAnimator dotXiAnim = null, dotYiAnim = null;
        if (toX != 0) dotXiAnim = ObjectAnimator.ofFloat(dotView, "translationX", 0.0f, toX);
        if (toY != 0) dotYiAnim = ObjectAnimator.ofFloat(dotView, "translationY", 0.0f, toY);
        if (dotXiAnim == null) {
            dotSet.play(dotAlphaAnim).with(dotYiAnim);
        } else if (dotYiAnim == null) {
            dotSet.play(dotAlphaAnim).with(dotXiAnim);
        } else {
            dotSet.play(dotAlphaAnim).with(dotXiAnim).with(dotYiAnim);
        }
        dotSet.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is caught and leaves listener null, so the start button then does nothing.
        // OnAnimEndListener is optional and is checked with instanceof instead.
        try {
            listener = (IdoleShowListener) activity;
        } catch (ClassCastException e) {
        }
        if (activity instanceof OnAnimEndListener) {
            animEndListener = (OnAnimEndListener) activity;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the light animator reports here, at 3000 ms. By then the figure and every dot (the
        // longest runs 2600 ms) have also finished.
        animating = false;
        if (animEndListener != null) {
            animEndListener.onAnimEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    //----------------------------interfaces------------------------------------
    public interface IdoleShowListener {
        /**
         * Called when the start button in the overlay is tapped.
         */
        void onStartFriend();
    }

    /** Told when the show's animation has ended. */
    public interface OnAnimEndListener {
        void onAnimEnd();
    }
}
