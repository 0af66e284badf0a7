/*
 * Looks up the identity form's views inside a source view and stores them in the target fragment's
 * fields, then routes clicks on eleven of them to the fragment's single onViewClicked method. The
 * four text inputs get no listener. Each clickable view is also kept in a field here, because
 * unbind needs it to remove the listener after the fragment's fields are cleared. The constructor
 * must run before unbind, and unbind can run only once: a second call throws.
 */
package com.valdavel.dit.finance.puhui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class IdentityFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a null value means the bindings are
   * already cleared.
   */
  private IdentityFragment target;

  /**
   * These view fields exist only so unbind can detach the click listener. The fragment's own field
   * for the same view is nulled first.
   */
  private View viewTvCode;

  private View viewTvMark1;

  private View viewIvMark1;

  private View viewIvPhoto1;

  private View viewTvMark2;

  private View viewIvMark2;

  private View viewIvPhoto2;

  private View viewTvMark3;

  private View viewIvMark3;

  private View viewIvPhoto3;

  private View viewTvBtn;

  /**
   * Every lookup is required, so a layout without one of these ids, or with a view of another
   * type, fails here with the quoted field name in the message.
   */
  @UiThread
  public IdentityFragment_ViewBinding(final IdentityFragment target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The lookup and the cast are separate steps so that the same View reference can fill the
    // fragment field and also be kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still waiting
    // to be handled, so a quick double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call the same method, so the fragment has to tell the views apart
        // by the id of the clicked view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mark1, "field 'tvMark1' and method 'onViewClicked'");
    target.tvMark1 = Utils.castView(view, R.id.tv_mark1, "field 'tvMark1'", TextView.class);
    viewTvMark1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark1, "field 'ivMark1' and method 'onViewClicked'");
    target.ivMark1 = Utils.castView(view, R.id.iv_mark1, "field 'ivMark1'", ImageView.class);
    viewIvMark1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three photo slots follow the same pattern as the mark views. Each one gets its own
    // listener instance, and each of those instances holds the target.
    view = Utils.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1' and method 'onViewClicked'");
    target.ivPhoto1 = Utils.castView(view, R.id.iv_photo1, "field 'ivPhoto1'", ImageView.class);
    viewIvPhoto1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mark2, "field 'tvMark2' and method 'onViewClicked'");
    target.tvMark2 = Utils.castView(view, R.id.tv_mark2, "field 'tvMark2'", TextView.class);
    viewTvMark2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark2, "field 'ivMark2' and method 'onViewClicked'");
    target.ivMark2 = Utils.castView(view, R.id.iv_mark2, "field 'ivMark2'", ImageView.class);
    viewIvMark2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2' and method 'onViewClicked'");
    target.ivPhoto2 = Utils.castView(view, R.id.iv_photo2, "field 'ivPhoto2'", ImageView.class);
    viewIvPhoto2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mark3, "field 'tvMark3' and method 'onViewClicked'");
    target.tvMark3 = Utils.castView(view, R.id.tv_mark3, "field 'tvMark3'", TextView.class);
    viewTvMark3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark3, "field 'ivMark3' and method 'onViewClicked'");
    target.ivMark3 = Utils.castView(view, R.id.iv_mark3, "field 'ivMark3'", ImageView.class);
    viewIvMark3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3' and method 'onViewClicked'");
    target.ivPhoto3 = Utils.castView(view, R.id.iv_photo3, "field 'ivPhoto3'", ImageView.class);
    viewIvPhoto3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit view is bound last. The order of lookups doesn't matter, but a missing id stops
    // every binding that would come after it.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    viewTvBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the fragment's view fields and detaches every listener, so neither the fragment nor the
   * views keep references to each other after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    IdentityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a repeated call reaches the throw above
    // instead of touching fields that are already null.
    this.target = null;

    target.etName = null;
    target.etId = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvCode = null;
    target.tvMark1 = null;
    target.ivMark1 = null;
    target.ivPhoto1 = null;
    target.tvMark2 = null;
    target.ivMark2 = null;
    target.ivPhoto2 = null;
    target.tvMark3 = null;
    target.ivMark3 = null;
    target.ivPhoto3 = null;
    target.tvBtn = null;

    // Without removing the listener, each view would keep its anonymous listener, and through it
    // the fragment, alive.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvMark1.setOnClickListener(null);
    viewTvMark1 = null;
    viewIvMark1.setOnClickListener(null);
    viewIvMark1 = null;
    viewIvPhoto1.setOnClickListener(null);
    viewIvPhoto1 = null;
    viewTvMark2.setOnClickListener(null);
    viewTvMark2 = null;
    viewIvMark2.setOnClickListener(null);
    viewIvMark2 = null;
    viewIvPhoto2.setOnClickListener(null);
    viewIvPhoto2 = null;
    viewTvMark3.setOnClickListener(null);
    viewTvMark3 = null;
    viewIvMark3.setOnClickListener(null);
    viewIvMark3 = null;
    viewIvPhoto3.setOnClickListener(null);
    viewIvPhoto3 = null;
    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;
  }
}
