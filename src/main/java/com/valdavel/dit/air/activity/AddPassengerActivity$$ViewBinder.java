/*
 * Binds the add-passenger screen's views and clicks. bind looks up each required view by id in
 * source, casts it into the matching field of target, and attaches a debouncing click listener to
 * five views that forwards every click to target.onClick, where the view id picks the action.
 * unbind clears the eight fields again. Because the activity reads these fields (for example
 * mAirTopbar in onCreate), bind must run before the activity touches any of them.
 */
package com.valdavel.dit.air.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

/**
 * Typed on any AddPassengerActivity subclass, so the same binder fills the fields that the
 * activity declares with package access.
 */
public class AddPassengerActivity$$ViewBinder<T extends AddPassengerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, and castView reports the field name if the view has the wrong type.
        target.mAirTopbar = finder.castView(finder.findRequiredView(source, R.id.air_topbar, "field 'mAirTopbar'"), R.id.air_topbar, "field 'mAirTopbar'");
        target.mEtName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'mEtName'"), R.id.et_name, "field 'mEtName'");
        target.mTlCertType = finder.castView(finder.findRequiredView(source, R.id.tv_cert_type, "field 'mTlCertType'"), R.id.tv_cert_type, "field 'mTlCertType'");
        target.mEtCertNo = finder.castView(finder.findRequiredView(source, R.id.et_cert_no, "field 'mEtCertNo'"), R.id.et_cert_no, "field 'mEtCertNo'");
        // One local is reused for every view that also gets a listener, so the view found for the
        // field is the same one that receives the click handler.
        View view;
        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday' and method 'onClick'");
        target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
        // doClick, and the activity adds its own fast-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mEtPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'mEtPhone'"), R.id.tv_phone, "field 'mEtPhone'");
        target.mRlBirthday = finder.castView(finder.findRequiredView(source, R.id.rl_birthday, "field 'mRlBirthday'"), R.id.rl_birthday, "field 'mRlBirthday'");
        view = finder.findRequiredView(source, R.id.rl_delete, "field 'mRlDelete' and method 'onClick'");
        target.mRlDelete = finder.castView(view, R.id.rl_delete, "field 'mRlDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This view only needs a listener, so it has no field to fill, and unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.rl_cert_type, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_expense, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared; the click listeners set in bind stay on the views.
        target.mAirTopbar = null;
        target.mEtName = null;
        target.mTlCertType = null;
        target.mEtCertNo = null;
        target.mTvBirthday = null;
        target.mEtPhone = null;
        target.mRlBirthday = null;
        target.mRlDelete = null;
    }
}
