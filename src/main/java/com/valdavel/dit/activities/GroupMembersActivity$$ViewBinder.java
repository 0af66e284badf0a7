/*
 * Connects the member list screen to its layout. bind finds the member RecyclerView and the search
 * EditText by id and stores them in the activity's fields. It also makes clicks on the back area
 * call the activity's click method through a DebouncingOnClickListener, which drops rapid repeated
 * clicks.
 */
package com.valdavel.dit.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class GroupMembersActivity$$ViewBinder<T extends GroupMembersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source, so the layout must contain all
    // three views.
    view = finder.findRequiredView(source, R.id.group_rv_members, "field 'rv'");
    target.rv = finder.castView(view, R.id.group_rv_members, "field 'rv'");
    view = finder.findRequiredView(source, R.id.group_et_search, "field 'et'");
    target.et = finder.castView(view, R.id.group_et_search, "field 'et'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  /**
   * Clears only the two view fields; the back listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.rv = null;
    target.et = null;
  }
}
