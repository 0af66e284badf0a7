/*
 * Shows a loading view with looping plane animations while the host waits. onCreateView inflates
 * the layout once and queues the animations to start after layout, telling the host through
 * LoadingCallback. Each started AnimatorSet is recorded so onDestroy can cancel it, and the
 * dismissed flag stops queued starts after destruction. setTipVisible and hide let the host show
 * or hide the view and its tip.
 */
package com.valdavel.djdplane.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.djdplane.R;

public class AirLoadingFragment extends Fragment implements View.OnClickListener {

    private View selectBgView;
    private RelativeLayout animContainer;
    private ImageView smallPlane;
    private ImageView bigPlane;
    private ImageView airPlane;
    private TextView tipText;
    private LoadingCallback callback;
    private View rootView;
    private boolean dismissed = false;
    /**
     * Every set started here repeats forever, so each must be cancelled in onDestroy.
     */
    private final List<AnimatorSet> runningAnimators = new ArrayList<AnimatorSet>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.djd_query_loading_layout, null);
            selectBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            animContainer = (RelativeLayout) rootView.findViewById(R.id.rl_anim);
            smallPlane = (ImageView) rootView.findViewById(R.id.iv_anim_small);
            bigPlane = (ImageView) rootView.findViewById(R.id.iv_anim_big);
            airPlane = (ImageView) rootView.findViewById(R.id.iv_anim_air);
            tipText = (TextView) rootView.findViewById(R.id.tv_remind);
            initAnimations();
        }
        return rootView;
    }

    private void initAnimations() {
        startAnimations();
    }

    private void startAnimations() {
        // Posting to animContainer defers the start until after layout, when the getWidth and
        // getLeft values used by startFadeAnimation hold real sizes rather than zero.
        animContainer.post(new Runnable() {
            @Override
            public void run() {
                if (dismissed) {
                    return;
                }
                startScaleAnimation();
                startFadeAnimation(smallPlane, 1.0f);
                // The big plane follows 650 ms later with a peak alpha of 0.8, so the two
                // crossings are staggered.
                animContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dismissed) {
                            return;
                        }
                        startFadeAnimation(bigPlane, 0.8f);
                        ViewUtils.showView(bigPlane);
                    }
                }, 650);
            }
        });
        // The host is notified immediately, before the posted animations actually run; callback is
        // null when the host does not implement LoadingCallback.
        if (callback != null) {
            callback.onLoadingStarted();
        }
    }

    private void startScaleAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(airPlane, "scaleX", 1.0F, 1.1F);
        // With REVERSE and infinite repeats the plane grows from 1.0 to 1.1 in 1200 ms and shrinks
        // back in the next 1200 ms, a 2400 ms pulse. X and Y run together, so it scales evenly.
        scaleX.setDuration(1200);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(airPlane, "scaleY", 1.0F, 1.1F);
        scaleY.setDuration(1200);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setInterpolator(new LinearInterpolator());

        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
        runningAnimators.add(animatorSet);
    }

    private void startFadeAnimation(ImageView imageView, float alpha) {

        int dx = DensityUtils.dp2px(38);
        // The slide stops with the image's right edge 38 dp short of the container's right edge.
        // For example, a 1000 px container, left 100, width 200 and 38 dp = 114 px at 3x density
        // give an offset of 586.
        int offset = animContainer.getWidth() - imageView.getLeft() - imageView.getWidth() - dx;
        AnimatorSet animatorSet = new AnimatorSet();
        // Each 2000 ms cycle fades the image up to the given alpha and out again while it slides.
        // RESTART then jumps it back to its start.
        animatorSet.setDuration(2000);

        ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "alpha", 0.0F, alpha, 0.0F);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator move = ObjectAnimator.ofFloat(imageView, "translationX", 0, offset);
        move.setRepeatMode(ValueAnimator.RESTART);
        move.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.play(anim).with(move);
        animatorSet.start();
        runningAnimators.add(animatorSet);
    }

    public void setTipVisible(boolean visible) {
        if (rootView == null) {
            return;
        }
        if (visible) {
            ViewUtils.showView(tipText);
        } else {
            ViewUtils.makeGone(tipText);
        }
        // The root view is shown in both cases; only the tip text changes.
        ViewUtils.showView(rootView);
    }

    public void hide() {
        if (rootView != null) {
            ViewUtils.hideView(rootView);
        }
    }

    public interface LoadingCallback {
        void onLoadingStarted();
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        v.getId();
    }

    public boolean isShowing() {
        return ViewUtils.isFastClick() || ViewUtils.isVisibleView(rootView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting dismissed makes any runnable still queued on animContainer return without
        // starting new sets.
        dismissed = true;
        for (AnimatorSet set : runningAnimators) {
            set.cancel();
        }
        runningAnimators.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is swallowed, leaving callback null, so onLoadingStarted is skipped.
            callback = (LoadingCallback) activity;
        } catch (ClassCastException e) {
        }
    }
}
