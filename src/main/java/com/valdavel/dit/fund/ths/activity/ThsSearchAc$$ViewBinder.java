/*
 * Connects ThsSearchAc's view fields to views by id and routes clicks on the clear icon and the
 * cancel text to the target. bind finds each required view, casts it to the field's type and
 * assigns it. The two clickable views share one onViewClicked(View) handler, which tells them
 * apart by the view passed in. unbind nulls all five fields so the activity no longer references
 * the views.
 */
package com.valdavel.dit.fund.ths.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ThsSearchAc$$ViewBinder<T extends ThsSearchAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        // A single lookup serves both the field and the listener, so the same view object is
        // stored and made clickable.
        view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onViewClicked'");
        target.ivSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field named xRecyclerView is bound to the view whose id is recyclerView.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'xRecyclerView'");
        target.xRecyclerView = finder.castView(view, R.id.recyclerView, "field 'xRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_noData, "field 'tvNoData'");
        target.tvNoData = finder.castView(view, R.id.tv_noData, "field 'tvNoData'");
    }

    @Override
    public void unbind(T target) {
        target.etSearch = null;
        target.ivSearchClear = null;
        target.tvCancel = null;
        target.xRecyclerView = null;
        target.tvNoData = null;
    }
}
