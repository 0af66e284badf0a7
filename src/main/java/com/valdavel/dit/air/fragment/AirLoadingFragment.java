/*
 * Shows a loading panel with looping animations: one image pulses in scale while two others fade
 * and slide to the right, the second starting 650 ms after the first. The view is inflated once
 * and reused on later onCreateView calls, so the animations start only on first inflation. Each
 * started AnimatorSet is kept in a list and each posted Runnable in a field, so onDestroy can
 * cancel the sets and drop callbacks that have not yet run. A host activity that implements
 * LoadingListener is told when loading starts, and public methods show the panel with or without
 * its reminder text, or hide it.
 */
package com.valdavel.dit.air.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;

import java.util.ArrayList;
import java.util.List;

public class AirLoadingFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout animRoot;
    private ImageView smallAnimImage;
    private ImageView bigAnimImage;
    private ImageView airAnimImage;
    private TextView remindText;
    private View selectBgView;
    private LoadingListener listener;
    private boolean loading=false;
    private final List<AnimatorSet> runningAnims = new ArrayList<AnimatorSet>();
    private Runnable entranceRunnable;
    private Runnable bigImageRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rootView that is still set means the view was built before, so its children and
        // running animations are kept.
        if (rootView != null) {
            // Reuse the existing view, detaching it from its previous parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflating with a null parent leaves the view unattached, so the container's layout
            // params are not applied to the root.
            rootView = inflater.inflate(R.layout.air_query_loading_layout, null);
            selectBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            animRoot = (RelativeLayout) rootView.findViewById(R.id.rl_anim);
            smallAnimImage = (ImageView) rootView.findViewById(R.id.iv_anim_small);
            bigAnimImage = (ImageView) rootView.findViewById(R.id.iv_anim_big);
            airAnimImage = (ImageView) rootView.findViewById(R.id.iv_anim_air);
            remindText = (TextView) rootView.findViewById(R.id.tv_remind);
            // Runs only on first inflation, so a reused view does not stack a second set of
            // animators.
            startAnimation();
        }
        return rootView;
    }

    private void startAnimation() {
        playEntranceAnimations();
    }

    private void playEntranceAnimations() {
        // Wait for layout so that view widths are known
        animRoot.post(entranceRunnable = new Runnable() {
            @Override
            public void run() {
                startPulseAnimation();
                animateAlphaAndSlide(smallAnimImage, 1.0F);
                // Stored in a field so onDestroy can remove it if the fragment dies within the 650
                // ms delay.
                animRoot.postDelayed(bigImageRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The big image peaks at alpha 0.8, against 1.0 for the small one.
                        animateAlphaAndSlide(bigAnimImage, 0.8F);
                        ViewUtils.visible(bigAnimImage);
                    }
                }, 650L);
            }
        });
        // The listener is told that loading has started right after the animation is posted,
        // before any animation has run.
        if (listener != null) {
            listener.onLoadingStarted();
        }
    }

    /**
     * Scales airAnimImage in both axes from 1.0 to 1.1 over 1200 ms and back, forever, so one
     * grow-and-shrink cycle takes 2400 ms; the two axes play together to keep the aspect ratio.
     */
    private void startPulseAnimation() {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(airAnimImage, "scaleX", 1f, 1.1f);
        animator1.setDuration(1200L);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(airAnimImage, "scaleY", 1f, 1.1f);
        animator2.setDuration(1200L);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animSet.play(animator1).with(animator2);
        animSet.start();
        runningAnims.add(animSet);
    }

    private void animateAlphaAndSlide(ImageView image, float startAlpha) {
        // The slide stops this far short of animRoot's right edge.
        int rightGap = DensityUtils.dp2px(38.0F);
        // Distance from the image's right edge to the stop point; for example, with animRoot 1000
        // px wide, an image at left 100 px that is 200 px wide, and a rightGap of 76 px at density
        // 2, the image slides 1000 - 100 - 200 - 76 = 624 px. It reads laid-out sizes, which is
        // why callers run it from a posted Runnable.
        int width = animRoot.getWidth() - image.getLeft() - image.getWidth() - rightGap;
        AnimatorSet animSet = new AnimatorSet();
        // The set's duration is applied to both children, so the fade and the slide share one 2000
        // ms cycle.
        animSet.setDuration(2000L);
        // Alpha rises from 0 to startAlpha at the midpoint and falls back to 0, so the image is
        // invisible when RESTART snaps it back to translation 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(image, "alpha", 0f, startAlpha, 0f);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(image, "translationX", 0, width);
        animator2.setRepeatMode(ObjectAnimator.RESTART);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.play(animator).with(animator2);
        animSet.start();
        runningAnims.add(animSet);
    }

    /**
     * Makes the whole panel visible in either case; when hidden, the reminder text is INVISIBLE,
     * so it still takes its space. Does nothing before the view is built.
     */
    public void setRemindVisible(boolean isVisible) {
        if (rootView != null) {
            if (isVisible) {
                ViewUtils.visible(remindText);
            } else {
                ViewUtils.invisible(remindText);
            }
            ViewUtils.visible(rootView);
        }
    }

    /**
     * Hides the panel with GONE but does not stop its animators; only onDestroy cancels them.
     */
    public void hideLoading() {
        if (rootView != null) {
            ViewUtils.gone(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignore rapid repeated clicks
        if (ViewUtils.isFastDoubleClick()) return;
        switch (v.getId()) {

        }
    }

    /**
     * Reports the root view's visibility.
     */
    public boolean isLoadingShown() {
        return ViewUtils.isVisible(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // animRoot is null when no view was ever built, and then no callbacks were posted.
        if (animRoot != null) {
            animRoot.removeCallbacks(entranceRunnable);
            animRoot.removeCallbacks(bigImageRunnable);
        }
        // Cancels every set started by the pulse and slide methods, then clears the list so none
        // is cancelled twice.
        for (AnimatorSet animSet : runningAnims) {
            animSet.cancel();
        }
        runningAnims.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement LoadingListener, the exception is swallowed and
        // listener stays null, so no start callback is sent.
        try {
            listener = (LoadingListener) activity;
        } catch (ClassCastException e) {

        }
    }

    public interface LoadingListener {
        void onLoadingStarted();
    }
}
