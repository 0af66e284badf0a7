/*
 * Sets secondHeader's top margin once, just before the first draw, then removes itself from
 * firstHeader's observer so it does not run again.
 */
package movie.coolsoft.com.manmlib.abc;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout.LayoutParams;

class TopMarginPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private ThirdLoginActivity activity;
	private int topMargin;

	TopMarginPreDrawListener(ThirdLoginActivity activity, int topMargin) {
		this.activity = activity;
		this.topMargin = topMargin;
	}

	@Override
	public boolean onPreDraw() {
		LayoutParams lParams = (LayoutParams) activity.secondHeader
				.getLayoutParams();
		lParams.topMargin = topMargin;
		activity.secondHeader.setLayoutParams(lParams);
		activity.firstHeader.getViewTreeObserver()
				.removeOnPreDrawListener(this);
		// Returning false cancels this frame, so the view is drawn again with the new margin.
		return false;
	}
}
