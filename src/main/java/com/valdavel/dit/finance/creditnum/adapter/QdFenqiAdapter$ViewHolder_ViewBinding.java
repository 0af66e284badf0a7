/*
 * Fills the three view fields of a QdFenqiAdapter row holder from its item view, and clears them
 * again in unbind. A lookup throws during construction if the id is missing or if a text or image
 * view has another type; rlFenQi is taken as a plain View with no type check. unbind may run only
 * once, and a second call throws.
 */
package com.valdavel.dit.finance.creditnum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class QdFenqiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QdFenqiAdapter.ViewHolder holder;

  @UiThread
  public QdFenqiAdapter$ViewHolder_ViewBinding(QdFenqiAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.rlFenQi = Utils.findRequiredView(source, R.id.rl_fenqi, "field 'rlFenQi'");
    holder.tvFenqiContent = Utils.findRequiredViewAsType(source, R.id.tv_fenqi_content, "field 'tvFenqiContent'", TextView.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QdFenqiAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rlFenQi = null;
    holder.tvFenqiContent = null;
    holder.ivSelect = null;
  }
}
