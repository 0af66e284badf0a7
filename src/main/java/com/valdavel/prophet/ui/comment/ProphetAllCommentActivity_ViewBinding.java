/*
 * Attaches the activity's six views and its title format string by id, finding them under the
 * window's decor view unless another root is given. unbind clears the view fields and the stored
 * target, so a second unbind throws.
 */
package com.valdavel.prophet.ui.comment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.prophet.R;

public final class ProphetAllCommentActivity_ViewBinding implements Unbinder {
  private ProphetAllCommentActivity target;

  @UiThread
  public ProphetAllCommentActivity_ViewBinding(ProphetAllCommentActivity target) {
    // The decor view is the window's root view, so every id in the activity's layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProphetAllCommentActivity_ViewBinding(ProphetAllCommentActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or a view of another type, fails with an error
    // naming the quoted field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", XRecyclerView.class);
    target.mEditComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'mEditComment'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", AppToolbar.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
    target.mLayoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'mLayoutComment'", ViewGroup.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", TextView.class);
    
    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is read once at bind time, and unbind leaves it in place because it holds no
    // view.
    target.mCommentPlaceHolder = res.getString(R.string.prophet_comment_placeholder);
  }

  @Override
  public void unbind() {
    ProphetAllCommentActivity target = this.target;
    // A null target means unbind already ran, so unbinding twice is treated as a state error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEditComment = null;
    target.mToolbar = null;
    target.mTextEmpty = null;
    target.mLayoutComment = null;
    target.mBtnSend = null;
  }
}
