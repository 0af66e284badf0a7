package com.valdavel.basiclibrary.dbBeans;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * An item that the image preview shows: what to show and where its thumbnail is on the screen.
 */
public interface IThumbViewInfo extends Parcelable {
    Rect getBounds();

    String getShowPath();
}
