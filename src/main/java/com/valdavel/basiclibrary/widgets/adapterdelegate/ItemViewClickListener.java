package com.valdavel.basiclibrary.widgets.adapterdelegate;

import android.view.View;

/**
 * Told which item of a delegate was clicked, and in which view.
 */
public interface ItemViewClickListener<T> {
    void onItemViewClick(View view, T item, int position);
}
