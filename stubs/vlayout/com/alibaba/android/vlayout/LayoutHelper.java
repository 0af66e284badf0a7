/*
 * Stand-in for the vlayout library (com.alibaba.android.vlayout, not served here): how one
 * sub-adapter's items are laid out in the VirtualLayoutManager. This stand-in lays every part out
 * as a vertical list.
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
