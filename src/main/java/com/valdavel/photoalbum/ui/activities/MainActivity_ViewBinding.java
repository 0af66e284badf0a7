/*
 * Binds MainActivity's views and click handling under ButterKnife's Unbinder contract. The
 * constructor looks up each view by resource id under a root view, writes it into the activity's
 * fields, and wires the four FrameLayout wrappers to the activity's onViewClicked through
 * debouncing listeners. Those four clicked views are also kept here so unbind can detach their
 * listeners later. unbind nulls the activity's view fields and the held views, and a second call
 * throws instead of repeating the work.
 */
package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.ViewPagerSlide;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; null here marks the bindings as already
     * released.
     */
    private MainActivity activity;
    /**
     * This and the next three fields keep each view that was given a click listener, so unbind can
     * remove the listener without another lookup.
     */
    private View moreParentView;
    private View cancelParentView;
    private View allParentView;
    private View backParentView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity activity) {
        // Uses the window's decor view as the search root, so every id must be found somewhere in
        // the activity's whole window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.activity = target;
        // The description string names the field in the error raised when the view is missing or
        // has another type.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPagerSlide.class);
        target.mRlStateSelectTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_state_select_title_bar, "field 'mRlStateSelectTitleBar'", RelativeLayout.class);
        target.mIvCloseBtn = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCloseBtn'", ImageView.class);
        target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvSelectAll'", TextView.class);
        target.mTvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvSelectCount'", TextView.class);
        View view;
        // Each clickable wrapper is looked up as a plain View first, so one reference serves for
        // the field cast, the saved copy and the listener.
        view = Utils.findRequiredView(source, R.id.fl_more_parent, "field 'mFlMoreParent' and method 'onViewClicked'");
        target.mFlMoreParent = Utils.castView(view, R.id.fl_more_parent, "field 'mFlMoreParent'", FrameLayout.class);
        moreParentView = view;
        // The debouncing listener ignores rapid repeat clicks, then forwards the clicked
        // FrameLayout itself, so onViewClicked receives the wrapper, not its child.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_cancel_parent, "field 'mFlCancelParent' and method 'onViewClicked'");
        target.mFlCancelParent = Utils.castView(view, R.id.fl_cancel_parent, "field 'mFlCancelParent'", FrameLayout.class);
        cancelParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_all_parent, "field 'mFlAllParent' and method 'onViewClicked'");
        target.mFlAllParent = Utils.castView(view, R.id.fl_all_parent, "field 'mFlAllParent'", FrameLayout.class);
        allParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_back_parent, "field 'mFlBackParent' and method 'onViewClicked'");
        target.mFlBackParent = Utils.castView(view, R.id.fl_back_parent, "field 'mFlBackParent'", FrameLayout.class);
        backParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.activity;
        // A second unbind finds the reference already null and throws instead of touching the
        // views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Nulling the fields drops the activity's references to these views; code that reads them
        // after unbind gets null.
        target.mIvBack = null;
        target.mIvMore = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mRlStateSelectTitleBar = null;
        target.mIvCloseBtn = null;
        target.mTvSelectAll = null;
        target.mTvSelectCount = null;
        target.mFlMoreParent = null;
        target.mFlCancelParent = null;
        target.mFlAllParent = null;
        target.mFlBackParent = null;

        // Listeners are removed before the references are dropped so the views stop calling back
        // into the activity.
        moreParentView.setOnClickListener(null);
        moreParentView = null;
        cancelParentView.setOnClickListener(null);
        cancelParentView = null;
        allParentView.setOnClickListener(null);
        allParentView = null;
        backParentView.setOnClickListener(null);
        backParentView = null;
    }
}
