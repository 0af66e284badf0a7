/*
 * Banner holder contract: one method builds a view from a context, the other fills it with
 * position data.
 */
package com.valdavel.dit.widegts.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 封装了ViewHolder
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
