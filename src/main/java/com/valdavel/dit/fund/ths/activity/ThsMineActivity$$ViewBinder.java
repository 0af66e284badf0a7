/*
 * Looks up ThsMineActivity's three tappable rows and its header layout in the given source, stores
 * them in the activity's fields, and sends taps on each row to the activity's single onClick;
 * unbind clears the same four fields. findRequiredView fails when an id is absent and names the
 * quoted field in its error.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ThsMineActivity$$ViewBinder<T extends ThsMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_my_position, "field 'mMyPosition' and method 'onClick'");
    target.mMyPosition = view;
    // DebouncingOnClickListener drops further taps until the current one has been handled, so a
    // quick double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_trans_records, "field 'mTransRecords' and method 'onClick'");
    target.mTransRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_optional, "field 'mMyOptional' and method 'onClick'");
    target.mMyOptional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_position_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.ll_my_position_head, "field 'mHead'");
  }

  @Override
  public void unbind(T target) {
    target.mMyPosition = null;
    target.mTransRecords = null;
    target.mMyOptional = null;
    target.mHead = null;
  }
}
