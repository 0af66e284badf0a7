/*
 * Connects RegularAc's three view fields to layout views by ID. For each field, findRequiredView
 * looks up the ID in source and fails, naming the quoted field, if the layout lacks that view.
 * castView then converts the view to the field's type.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class RegularAc$$ViewBinder<T extends RegularAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
        target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
        view = finder.findRequiredView(source, R.id.rely_question, "field 'relyQuestion'");
        target.relyQuestion = finder.castView(view, R.id.rely_question, "field 'relyQuestion'");
    }

    /**
     * Clearing all three fields here is why RegularAc.finishRefresh checks xRecyclerView for null
     * before using it.
     */
    @Override
    public void unbind(T target) {
        target.topBar = null;
        target.xRecyclerView = null;
        target.relyQuestion = null;
    }
}
