/*
 * Connects the select-fund dialog to the views of its inflated layout. It stores the confirm
 * label, the list and the rely container on the fragment. Clicks on tv_sure and rootView both go
 * to the fragment's single onViewClicked, which tells them apart by view id. unbind nulls the
 * three stored fields but leaves both click listeners on their views.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ThsSelectDialogFragment$$ViewBinder<T extends ThsSelectDialogFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the click listener. The text names both uses so a
        // missing tv_sure yields a readable error from findRequiredView.
        view = (View)finder.findRequiredView(source, R.id.tv_sure, "field \'tvSure\' and method \'onViewClicked\'");
        target.tvSure = (TextView)finder.castView(view, R.id.tv_sure, "field \'tvSure\'");
        // DebouncingOnClickListener filters rapid repeat clicks before they reach the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'"), R.id.recyclerView, "field \'recyclerView\'");
        target.rely = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rely, "field \'rely\'"), R.id.rely, "field \'rely\'");
        // rootView is only a click source and is never stored, so unbind has nothing to clear for
        // it.
        view = (View)finder.findRequiredView(source, R.id.rootView, "method \'onViewClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }


    @Override
    public void unbind(T target) {
        target.tvSure = null;
        target.recyclerView = null;
        target.rely = null;
    }

}
