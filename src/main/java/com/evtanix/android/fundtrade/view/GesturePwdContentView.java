package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The gesture page's pad (a GesturePwdDrawl over the page's content area) for one password: the
 * page puts it into its layout, resets it with a new password, and lets it go with the page.
 */
public class GesturePwdContentView extends FrameLayout {
    private GesturePwdDrawl drawl;

    public GesturePwdContentView(Context context, String password, GesturePwdDrawl.GestureCallback callback) {
        super(context);
        drawl = new GesturePwdDrawl(context, password, callback);
        addView(drawl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the pad in the parent (in place of what it showed). */
    public void setParentView(ViewGroup parent) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.removeAllViews();
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts over with the password ("" to draw a new one). */
    public void resetGesturePwdContentView(String password) {
        if (drawl != null) {
            drawl.setPassword(password);
        }
    }

    /** The pad goes (the page's view is destroyed). */
    public void recycleRes() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        drawl = null;
    }

    GesturePwdDrawl getDrawl() {
        return drawl;
    }
}
