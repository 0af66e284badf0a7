package com.valdavel.dit.membership.widegts;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A ripple over a view: the image spreads from the view's centre to its full size and fades out,
 * then is taken away and the listener told.
 */
public class RippleAnimation {
    private final ViewGroup container;
    private final ImageView ripple;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private OnEndListener onEndListener;

    private RippleAnimation(View view, int imageRes) {
        container = (ViewGroup) view;
        ripple = new ImageView(view.getContext());
        ripple.setImageResource(imageRes);
        ripple.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public static RippleAnimation create(View view, int imageRes) {
        return new RippleAnimation(view, imageRes);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void start() {
        container.addView(ripple, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                ripple.setScaleX(f);
                ripple.setScaleY(f);
                ripple.setAlpha(1 - f);
            }
        });
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(ripple);
                if (onEndListener != null) {
                    onEndListener.onEnd();
                }
            }
        });
        animator.start();
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public interface OnEndListener {
        void onEnd();
    }
}
