package com.valdavel.dit.membership.widegts;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Opens an envelope's flap: the flap folds up about its bottom edge; half way, when it stands on
 * edge, it shows its open image, which then unfolds upwards.
 */
public class ExpandAnimation extends Animation {
    private final ImageView view;
    private final int expandedRes;
    private boolean swapped;

    public ExpandAnimation(ImageView view, int expandedRes) {
        this.view = view;
        this.expandedRes = expandedRes;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (!swapped && interpolatedTime >= 0.5f) {
            swapped = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setImageResource(expandedRes);
                }
            });
        }
        float scaleY = interpolatedTime < 0.5f ? 1 - 2 * interpolatedTime : 2 * interpolatedTime - 1;
        t.getMatrix().setScale(1, scaleY, view.getWidth() / 2f, view.getHeight());
    }
}
