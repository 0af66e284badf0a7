package com.valdavel.basiclibrary.widgets.coverflow;

/**
 * Told which card of a cover flow was tapped.
 */
public interface CoverFlowItemClickListener<T> {
    void onItemClick(CorverFlowItem<T> item, int position);
}
