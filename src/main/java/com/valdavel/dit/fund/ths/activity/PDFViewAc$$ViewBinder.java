/*
 * Connects PDFViewAc's topBar field to the layout's R.id.topBar view when bind runs, and sets it
 * back to null in unbind so the activity no longer holds that view afterwards.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class PDFViewAc$$ViewBinder<T extends PDFViewAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    }

    @Override
    public void unbind(T target) {
        target.topBar = null;
    }
}
