package com.valdavel.framework.component.adapter.listener;

/**
 * Told which item was clicked.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item);
}
