/*
 * Wires the select-certificate screen's views to its activity. bind looks up the top bar and nine
 * checkboxes by resource id from the given source and stores them in the activity's
 * package-private fields. It then attaches a click listener to each of nine rows, and each
 * listener forwards the clicked view to the activity's onClick. unbind later clears those ten
 * fields. Every lookup must find its id in the inflated layout, so bind can only succeed once the
 * content view containing all nineteen ids exists.
 */
package com.valdavel.dit.air.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class SelectCertActivity$$ViewBinder<T extends SelectCertActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with an error naming the quoted field or method if its id
     * is absent. A layout missing any one of the nineteen ids (top bar, nine checkboxes, nine
     * rows) therefore stops binding at that point.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A reused holder for the row lookups below. It is overwritten before each listener is
        // attached, so nothing depends on its previous value.
        View view;
        // castView converts the found view to the field's declared type and reports the quoted
        // field name if the view under this id is of another class.
        target.mAirTopbar = finder.castView((View) finder.findRequiredView(source, R.id.air_topbar, "field 'mAirTopbar'"), R.id.air_topbar, "field 'mAirTopbar'");
        target.mCb1 = finder.castView((View) finder.findRequiredView(source, R.id.cb_1, "field 'mCb1'"), R.id.cb_1, "field 'mCb1'");
        target.mCb2 = finder.castView((View) finder.findRequiredView(source, R.id.cb_2, "field 'mCb2'"), R.id.cb_2, "field 'mCb2'");
        target.mCb3 = finder.castView((View) finder.findRequiredView(source, R.id.cb_3, "field 'mCb3'"), R.id.cb_3, "field 'mCb3'");
        target.mCb4 = finder.castView((View) finder.findRequiredView(source, R.id.cb_4, "field 'mCb4'"), R.id.cb_4, "field 'mCb4'");
        target.mCb5 = finder.castView((View) finder.findRequiredView(source, R.id.cb_5, "field 'mCb5'"), R.id.cb_5, "field 'mCb5'");
        target.mCb6 = finder.castView((View) finder.findRequiredView(source, R.id.cb_6, "field 'mCb6'"), R.id.cb_6, "field 'mCb6'");
        target.mCb7 = finder.castView((View) finder.findRequiredView(source, R.id.cb_7, "field 'mCb7'"), R.id.cb_7, "field 'mCb7'");
        target.mCb8 = finder.castView((View) finder.findRequiredView(source, R.id.cb_8, "field 'mCb8'"), R.id.cb_8, "field 'mCb8'");
        target.mCb9 = finder.castView((View) finder.findRequiredView(source, R.id.cb_9, "field 'mCb9'"), R.id.cb_9, "field 'mCb9'");
        // All nine rows share one handler. The activity's onClick tells them apart by view id, so
        // the row's id alone decides which result is returned.
        view = finder.findRequiredView(source, R.id.rl_1, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // This runs inside ButterKnife's debouncing wrapper, which drops clicks arriving in
            // quick succession, so a double tap reaches onClick once.
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_2, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_3, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_4, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_5, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_6, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_7, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_8, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_9, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the ten field references are nulled. The row click listeners set in bind stay on their
     * views, and their closures still refer to the target.
     */
    @Override
    public void unbind(T target) {
        target.mAirTopbar = null;
        target.mCb1 = null;
        target.mCb2 = null;
        target.mCb3 = null;
        target.mCb4 = null;
        target.mCb5 = null;
        target.mCb6 = null;
        target.mCb7 = null;
        target.mCb8 = null;
        target.mCb9 = null;
    }
}
