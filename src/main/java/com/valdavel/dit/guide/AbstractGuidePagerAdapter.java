/*
 * Common PagerAdapter type that MultiPageGuide accepts for its guide pages.
 */
package com.valdavel.dit.guide;

import android.support.v4.view.PagerAdapter;

public abstract class AbstractGuidePagerAdapter extends PagerAdapter {
}
