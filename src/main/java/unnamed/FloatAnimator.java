package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/** A float that runs through the given values over a time (ValueAnimator), telling each frame. */
public final class FloatAnimator {
    private final ValueAnimator animator;

    /** Hears each frame; the value is getAnimatedValue(). */
    public interface UpdateListener {
        void onUpdate(FloatAnimator animation);
    }

    private FloatAnimator(float[] values) {
        animator = ValueAnimator.ofFloat(values);
    }

    public static FloatAnimator create(float[] values) {
        return new FloatAnimator(values);
    }

    public FloatAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onUpdate(FloatAnimator.this);
            }
        });
    }

    public float getAnimatedValue() {
        return (Float) animator.getAnimatedValue();
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
