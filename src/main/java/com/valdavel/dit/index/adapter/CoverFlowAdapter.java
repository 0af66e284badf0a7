package com.valdavel.dit.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/** The loaded images of a cover flow, in the order of its items. */
public class CoverFlowAdapter extends com.valdavel.basiclibrary.widgets.coverflow.CoverFlowAdapter {
    private final List<Bitmap> bitmaps;

    public CoverFlowAdapter(Context context, List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @Override
    public Bitmap getImage(int position) {
        return bitmaps.get(position);
    }
}
