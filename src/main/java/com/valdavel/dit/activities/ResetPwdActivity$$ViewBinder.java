/*
 * Wires ResetPwdActivity to its layout for ButterKnife. bind looks up the id input field and
 * attaches click handlers on the back and submit views, and both handlers forward to the
 * activity's onClick. unbind clears the field reference.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ResetPwdActivity$$ViewBinder<T extends ResetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this view, so a
    // renamed id breaks binding as soon as bind runs.
    view = finder.findRequiredView(source, R.id.et_id, "field 'mEtId'");
    target.mEtId = finder.castView(view, R.id.et_id, "field 'mEtId'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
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
    target.mEtId = null;
  }
}
