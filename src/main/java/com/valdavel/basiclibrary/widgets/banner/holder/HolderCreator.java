package com.valdavel.basiclibrary.widgets.banner.holder;

/**
 * Makes the holder (a Holder) of one banner page.
 */
public interface HolderCreator {
    Object createHolder();
}
