package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;

/** A pager's scroller with a fixed, slower page turn (the same as FixedSpeedScroller). */
public class ViewPagerScroller extends FixedSpeedScroller {
    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
