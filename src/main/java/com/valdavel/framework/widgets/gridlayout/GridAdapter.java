package com.valdavel.framework.widgets.gridlayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * The cells of a SimpleGridLayout.
 */
public abstract class GridAdapter {
    public abstract View getView(int position, ViewGroup parent);

    public abstract int getCount();
}
