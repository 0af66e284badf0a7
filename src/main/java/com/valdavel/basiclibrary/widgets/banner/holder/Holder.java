package com.valdavel.basiclibrary.widgets.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: its view, and filling it with the page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
