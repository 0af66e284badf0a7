package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;

/** The waiting animation: a dot that pulses between two shades, frame by frame. */
public final class LoadingAnimationUtil {
    static final int FRAME_MS = 150;
    static final int[] SHADES = {0xFFE93030, 0xFFF08A8A, 0xFFF7C4C4, 0xFFF08A8A};

    private LoadingAnimationUtil() {
    }

    public static AnimationDrawable getLoadingAnimation(Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        for (int shade : SHADES) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(shade);
            dot.setSize(size, size);
            animation.addFrame(dot, FRAME_MS);
        }
        animation.setOneShot(false);
        return animation;
    }
}
