/*
 * Binds GroupVerifyActivity's message field and send view by id, and routes taps on the send and
 * back views to its onclick. Unbind clears the two view fields. All three ids are required, so
 * bind fails if the layout is missing any of them.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class GroupVerifyActivity$$ViewBinder<T extends GroupVerifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.etContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
        // One lookup supplies both the tv_send field and its listener. The debouncing listener
        // drops a tap that follows the previous one too closely.
        view = (View) finder.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onclick'");
        target.tv_send = (TextView) finder.castView(view, R.id.tv_send, "field 'tv_send'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_back, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etContent = null;
        target.tv_send = null;
    }
}
