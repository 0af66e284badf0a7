/*
 * Connects ThsSchoolAc's view fields to the views with matching ids, wires the chat icon, and
 * releases the fields on unbind. bind looks up each required view by id from source, casts it to
 * the field's type and stores it on target. The chat icon instead gets a debouncing click listener
 * that calls onViewClicked. unbind nulls the five fields so the target stops holding the views.
 */
package com.valdavel.dit.fund.ths.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class ThsSchoolAc$$ViewBinder<T extends ThsSchoolAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tabRecyclerView, "field 'tabRecyclerView'");
        target.tabRecyclerView = finder.castView(view, R.id.tabRecyclerView, "field 'tabRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        // The chat icon is looked up only to attach its listener and no field keeps it, which is
        // why unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_chat, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvContent = null;
        target.topBar = null;
        target.recyclerView = null;
        target.tabRecyclerView = null;
        target.tvPhone = null;
    }
}
