/*
 * Binds ResetPwdSetNewActivity's views for ButterKnife. bind fills the number label, password
 * field, eye icon and submit button fields, then routes clicks on the eye, submit and back views
 * to the activity's single onClick, which branches on the view id. unbind clears those four field
 * references.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ResetPwdSetNewActivity$$ViewBinder<T extends ResetPwdSetNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
    target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'mEtId'");
    target.mEtId = finder.castView(view, R.id.et_id, "field 'mEtId'");
    // The eye and submit views are both a field and a click target, so one lookup feeds both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.iv_eye, "field 'mIvEye' and method 'onClick'");
    target.mIvEye = finder.castView(view, R.id.iv_eye, "field 'mIvEye'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'onClick'");
    target.mBtSubmit = finder.castView(view, R.id.bt_submit, "field 'mBtSubmit'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back view is only a click target, so no field is set here and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTvNumber = null;
    target.mEtId = null;
    target.mIvEye = null;
    target.mBtSubmit = null;
  }
}
