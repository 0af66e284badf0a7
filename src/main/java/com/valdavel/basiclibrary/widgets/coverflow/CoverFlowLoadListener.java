package com.valdavel.basiclibrary.widgets.coverflow;

/**
 * Told when a cover flow's images are loaded and it is shown.
 */
public interface CoverFlowLoadListener {
    void onLoadComplete();
}
