/*
 * Wires the views of the passenger-selection screen into its activity. bind looks up each required
 * view by id, casts it and assigns it to the matching field of the target. It routes clicks on the
 * add row and the confirm button to the target's single onClick, which tells them apart by view
 * id. unbind sets the three view fields back to null.
 */
package com.valdavel.dit.air.activity;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class SelectPassengerActivity$$ViewBinder<T extends com.valdavel.dit.air.activity.SelectPassengerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mAirTopbar = (TopbarLayout) finder.castView((android.view.View)finder.findRequiredView(source, R.id.air_topbar, "field 'mAirTopbar'"), R.id.air_topbar, "field 'mAirTopbar'");
        android.view.View view;
        // One lookup serves both the field and the click listener, so the description names both
        // uses for the error raised when the view is missing.
        view = (android.view.View)finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onClick'");
        target.mRlAdd = (RelativeLayout) finder.castView(view, R.id.rl_add, "field 'mRlAdd'");
        // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        target.mRcyAir = (XRecyclerView) finder.castView((android.view.View)finder.findRequiredView(source, R.id.rcy_air, "field 'mRcyAir'"), R.id.rcy_air, "field 'mRcyAir'");
        ((android.view.View) finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mAirTopbar = null;
        target.mRlAdd = null;
        target.mRcyAir = null;
    }
}
