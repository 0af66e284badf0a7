/*
 * Binds the six digit text views of the countdown widget to its fields by resource id, searching
 * the widget's own view tree, and clears those fields on unbind. The stored target links the
 * constructor to unbind, which can succeed only once.
 */
package com.valdavel.prophet.widgets;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public final class ProphetCountDownLayout_ViewBinding implements Unbinder {
  private ProphetCountDownLayout target;

  @UiThread
  public ProphetCountDownLayout_ViewBinding(ProphetCountDownLayout target) {
    // The widget serves as both the target and the view tree searched, so the digit views must
    // already be inflated into it.
    this(target, target);
  }

  @UiThread
  public ProphetCountDownLayout_ViewBinding(ProphetCountDownLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, naming the quoted
    // field in the error.
    target.mTextHour1 = Utils.findRequiredViewAsType(source, R.id.text_hour_1, "field 'mTextHour1'", TextView.class);
    target.mTextHour2 = Utils.findRequiredViewAsType(source, R.id.text_hour_2, "field 'mTextHour2'", TextView.class);
    target.mTextMinute1 = Utils.findRequiredViewAsType(source, R.id.text_minute_1, "field 'mTextMinute1'", TextView.class);
    target.mTextMinute2 = Utils.findRequiredViewAsType(source, R.id.text_minute_2, "field 'mTextMinute2'", TextView.class);
    target.mTextSecond1 = Utils.findRequiredViewAsType(source, R.id.text_second_1, "field 'mTextSecond1'", TextView.class);
    target.mTextSecond2 = Utils.findRequiredViewAsType(source, R.id.text_second_2, "field 'mTextSecond2'", TextView.class);
  }

  @Override
  public void unbind() {
    ProphetCountDownLayout target = this.target;
    // A repeated unbind finds the target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextHour1 = null;
    target.mTextHour2 = null;
    target.mTextMinute1 = null;
    target.mTextMinute2 = null;
    target.mTextSecond1 = null;
    target.mTextSecond2 = null;
  }
}
