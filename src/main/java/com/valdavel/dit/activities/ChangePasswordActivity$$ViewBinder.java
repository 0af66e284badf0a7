/*
 * Binds the change-password screen's views to the fields of ChangePasswordActivity and wires its
 * cancel and save controls to its click method. bind looks up each view by resource id, assigns it
 * to the matching field, and attaches debounced click listeners. unbind clears the same fields, so
 * they are null after unbinding.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.valdavel.dit.activities.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.personal_et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.personal_et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.personal_et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.personal_et_confirm_pwd, "field 'etConfirmPwd'");
    target.etConfirmPwd = finder.castView(view, R.id.personal_et_confirm_pwd, "field 'etConfirmPwd'");
    // The cancel view is both stored in tvCancel and given a listener; the description names both
    // uses, so a lookup failure can report them.
    view = finder.findRequiredView(source, R.id.personal_tv_cancel, "field 'tvCancel' and method 'click'");
    target.tvCancel = finder.castView(view, R.id.personal_tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    // The save view is only given a click listener and never stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.personal_tv_save, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned; llContent is included even though it has no listener.
   */
  @Override public void unbind(T target) {
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.tvCancel = null;
    target.llContent = null;
  }
}
