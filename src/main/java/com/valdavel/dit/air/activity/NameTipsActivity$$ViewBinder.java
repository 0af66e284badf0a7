/*
 * Wires the ll_content view of a NameTipsActivity to its onClick method through a debouncing
 * listener that drops rapid repeat taps. The lookup is required, so the layout must contain
 * ll_content. unbind clears nothing because no fields are stored.
 */
package com.valdavel.dit.air.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class NameTipsActivity$$ViewBinder<T extends NameTipsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_content, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
