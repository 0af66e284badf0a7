/*
 * Fills each view field of a JrMsgAdapter.JrHolder from the given item view by resource id, and
 * sets those fields back to null on unbind. The constructor does every lookup before it returns,
 * so the holder's fields are ready once it finishes. unbind works once per binding; a second call
 * finds the target already cleared and throws.
 */
package com.valdavel.dit.finance.puhui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class JrMsgAdapter$JrHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same holder. Set to null in unbind to mark this binding as
   * cleared.
   */
  private JrMsgAdapter.JrHolder target;

  @UiThread
  public JrMsgAdapter$JrHolder_ViewBinding(JrMsgAdapter.JrHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails at bind time. The
    // quoted field name is used in that failure message.
    target.ivTop1 = Utils.findRequiredViewAsType(source, R.id.iv_top1, "field 'ivTop1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.rely1 = Utils.findRequiredViewAsType(source, R.id.rely1, "field 'rely1'", RelativeLayout.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.rely2 = Utils.findRequiredViewAsType(source, R.id.rely2, "field 'rely2'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.layAuth = Utils.findRequiredViewAsType(source, R.id.lay_auth, "field 'layAuth'", LinearLayout.class);
    target.tvAuth1 = Utils.findRequiredViewAsType(source, R.id.tv_auth1, "field 'tvAuth1'", TextView.class);
    target.tvAuth2 = Utils.findRequiredViewAsType(source, R.id.tv_auth2, "field 'tvAuth2'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JrMsgAdapter.JrHolder target = this.target;
    // Guards against a second unbind. Without it, the nulling below would run on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even if a later step throws, this binding already counts as
    // unbound.
    this.target = null;

    // Nulling every bound field drops the holder's references to the item's views.
    target.ivTop1 = null;
    target.tv1 = null;
    target.tvContent = null;
    target.tvDesc = null;
    target.iv1 = null;
    target.rely1 = null;
    target.iv2 = null;
    target.rely2 = null;
    target.tvDate = null;
    target.layAuth = null;
    target.tvAuth1 = null;
    target.tvAuth2 = null;
    target.rootView = null;
  }
}
