/*
 * Connects LoginActivity's annotated fields and its click handler to the views found in source
 * through ButterKnife's Finder. bind looks up each required id and casts it into the matching
 * field. For eight ids it also installs a DebouncingOnClickListener, and each of those forwards to
 * target.getSecurityCode(v), which then branches on the view id. unbind clears the seven view
 * fields again.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.ui.LoginRelativeLayout;

/**
 * The type parameter lets the same binder serve LoginActivity or any subclass of it, since only
 * the fields and method declared on LoginActivity are touched.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is absent from source. The text
        // names both the field and the click method that depend on the view.
        view = (View) finder.findRequiredView(source, R.id.rely_login, "field 'rely_login' and method 'getSecurityCode'");
        target.rely_login = (RelativeLayout) finder.castView(view, R.id.rely_login, "field 'rely_login'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login, "field 'login' and method 'getSecurityCode'");
        target.login = (Button) finder.castView(view, R.id.login, "field 'login'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
        // These three views are bound as fields only and get no listener, because
        // getSecurityCode's @OnClick list doesn't include their ids.
        target.cardcode = (LoginRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.cardcode, "field 'cardcode'"), R.id.cardcode, "field 'cardcode'");
        target.psw = (LoginRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.psw, "field 'psw'"), R.id.psw, "field 'psw'");
        target.securityCode = (LoginRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.securityCode, "field 'securityCode'"), R.id.securityCode, "field 'securityCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voice' and method 'getSecurityCode'");
        target.tv_voice = (TextView) finder.castView(view, R.id.tv_voice, "field 'tv_voice'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'getSecurityCode'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
        // From here on the ids carry only a click binding and no field, so the found view is not
        // stored on the target.
        view = (View) finder.findRequiredView(source, R.id.iv_backgroud, "method 'getSecurityCode'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_understand, "method 'getSecurityCode'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_apply, "method 'getSecurityCode'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_reset_pwd, "method 'getSecurityCode'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSecurityCode(v);
            }
        });
    }

    /**
     * Only the seven fields are nulled. The click listeners stay on the views and still hold the
     * target reference.
     */
    @Override
    public void unbind(T target) {
        target.rely_login = null;
        target.login = null;
        target.cardcode = null;
        target.psw = null;
        target.securityCode = null;
        target.tv_voice = null;
        target.mIvBack = null;
    }
}
