/*
 * Connects the nine views of a forecast home row to a ProphetViewHolder and releases them again.
 * The constructor resolves each id under source into its holder field, from the status text
 * through the join-tips text. unbind reverses this by nulling every field.
 */
package com.valdavel.prophet.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public class HomeListAdapter$ProphetViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.ProphetViewHolder target;

  @UiThread
  public HomeListAdapter$ProphetViewHolder_ViewBinding(HomeListAdapter.ProphetViewHolder target, View source) {
    this.target = target;

    // Any missing id or mismatched view type makes a lookup throw, so the prophet row layout must
    // supply all nine ids, including a ViewGroup for layout_status.
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
    target.mTextPerson = Utils.findRequiredViewAsType(source, R.id.text_person, "field 'mTextPerson'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'mTextTag'", TextView.class);
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'mTextBottom'", TextView.class);
    target.mBtnStatus = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'mBtnStatus'", TextView.class);
    target.mLayoutStatus = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'mLayoutStatus'", ViewGroup.class);
    target.mTextJoinStatusTips = Utils.findRequiredViewAsType(source, R.id.text_join_status_tips, "field 'mTextJoinStatusTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.ProphetViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the reference is cleared
    // before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its view references once the binding ends.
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
