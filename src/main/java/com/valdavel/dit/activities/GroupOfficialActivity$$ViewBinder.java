/*
 * Binds GroupOfficialActivity's list view and empty-data view by id, and routes taps on the back
 * and apply views to its onClick. Unbind clears the two view fields. Each lookup uses
 * findRequiredView, so bind fails at once if the layout lacks any of these four ids.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class GroupOfficialActivity$$ViewBinder<T extends GroupOfficialActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.xRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'"), R.id.xRecyclerView, "field 'xRecyclerView'");
        target.llCenter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_null_data, "field 'llCenter'"), R.id.ll_null_data, "field 'llCenter'");
        // Both listeners debounce, so a second tap that comes right after the first is dropped
        // instead of calling onClick twice.
        view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_group_apply, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to their views.
        target.xRecyclerView = null;
        target.llCenter = null;
    }
}
