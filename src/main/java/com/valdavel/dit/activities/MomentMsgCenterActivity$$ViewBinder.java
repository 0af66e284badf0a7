/*
 * Binds MomentMsgCenterActivity's list, back, title, more and empty views by id, and routes taps
 * on the back view to its OnClick. Unbind nulls all five fields. Every lookup is required, so bind
 * fails if the layout is missing any of these ids.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class MomentMsgCenterActivity$$ViewBinder<T extends MomentMsgCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.xRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'"), R.id.xRecyclerView, "field 'xRecyclerView'");
        // One lookup supplies both the llBack field and its debounced listener, which drops a tap
        // that follows the previous one too closely.
        view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'OnClick'");
        target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.llMore = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_more, "field 'llMore'"), R.id.ll_more, "field 'llMore'");
        // The empty view is kept as a plain View, so it needs no cast.
        target.empty_view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    }

    @Override
    public void unbind(T target) {
        target.xRecyclerView = null;
        target.llBack = null;
        target.tvTitle = null;
        target.llMore = null;
        target.empty_view = null;
    }
}
