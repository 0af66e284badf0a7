/* Stand-in for SmartRefreshLayout's spinner styles (see SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
