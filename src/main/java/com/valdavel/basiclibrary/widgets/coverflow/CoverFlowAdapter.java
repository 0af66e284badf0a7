package com.valdavel.basiclibrary.widgets.coverflow;

import android.graphics.Bitmap;

/**
 * The images of a CoverFlowView.
 */
public abstract class CoverFlowAdapter {
    public abstract int getCount();

    public abstract Bitmap getImage(int position);
}
