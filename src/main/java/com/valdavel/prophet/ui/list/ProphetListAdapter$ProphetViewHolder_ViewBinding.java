/*
 * Looks up nine views inside a prophet row's item view and stores each in the matching
 * ProphetViewHolder field. unbind sets all nine to null again. Every lookup uses
 * findRequiredViewAsType, so a row layout that lacks one of these ids, or holds a view of another
 * type there, fails during binding instead of leaving a null field.
 */
package com.valdavel.prophet.ui.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public class ProphetListAdapter$ProphetViewHolder_ViewBinding implements Unbinder {
  private ProphetListAdapter.ProphetViewHolder holder;

  @UiThread
  public ProphetListAdapter$ProphetViewHolder_ViewBinding(ProphetListAdapter.ProphetViewHolder
      holder, View source) {
    this.holder = holder;

    holder.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
    holder.mTextPerson = Utils.findRequiredViewAsType(source, R.id.text_person, "field 'mTextPerson'", TextView.class);
    holder.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    holder.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    holder.mTextTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'mTextTag'", TextView.class);
    holder.mTextBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'mTextBottom'", TextView.class);
    holder.mBtnStatus = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'mBtnStatus'", TextView.class);
    // Bound as a plain ViewGroup, so any container type in the layout is accepted.
    holder.mLayoutStatus = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'mLayoutStatus'", ViewGroup.class);
    holder.mTextJoinStatusTips = Utils.findRequiredViewAsType(source, R.id.text_join_status_tips, "field 'mTextJoinStatusTips'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProphetListAdapter.ProphetViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so a repeated unbind hits the check above
    // and throws.
    this.holder = null;

    target.mTextStatus = null;
    target.mTextPerson = null;
    target.mImg = null;
    target.mTextTitle = null;
    target.mTextTag = null;
    target.mTextBottom = null;
    target.mBtnStatus = null;
    target.mLayoutStatus = null;
    target.mTextJoinStatusTips = null;
  }
}
