/*
 * Connects the message-receive setting screen to its layout. bind finds the radio group and its
 * three radio buttons by id and assigns them to the activity's fields. It also makes clicks on the
 * back area call the activity's OnClick method through a debouncing listener that drops rapid
 * repeated clicks. If any of these ids is missing from the layout, findRequiredView fails.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class GroupMsgReceiveSettingActivity$$ViewBinder<T extends GroupMsgReceiveSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_choice, "field 'rg_choice'");
    target.rg_choice = finder.castView(view, R.id.rg_choice, "field 'rg_choice'");
    view = finder.findRequiredView(source, R.id.rb_no_receive, "field 'rb_no_receive'");
    target.rb_no_receive = finder.castView(view, R.id.rb_no_receive, "field 'rb_no_receive'");
    view = finder.findRequiredView(source, R.id.rb_accept, "field 'rb_accept'");
    target.rb_accept = finder.castView(view, R.id.rb_accept, "field 'rb_accept'");
    view = finder.findRequiredView(source, R.id.rb_no_disturb, "field 'rb_no_disturb'");
    target.rb_no_disturb = finder.castView(view, R.id.rb_no_disturb, "field 'rb_no_disturb'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  /**
   * Clears the four view fields; the back listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.rg_choice = null;
    target.rb_no_receive = null;
    target.rb_accept = null;
    target.rb_no_disturb = null;
  }
}
