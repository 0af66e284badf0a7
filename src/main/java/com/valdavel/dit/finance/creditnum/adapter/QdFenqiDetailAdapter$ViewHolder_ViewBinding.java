/*
 * Fills the four text fields of a QdFenqiDetailAdapter row holder from its item view and clears
 * them again in unbind. tvAmount comes from id tv_repay_amount, so this field name and its id
 * differ. Each lookup throws during construction if the id is missing or the view is not a
 * TextView. A second unbind throws.
 */
package com.valdavel.dit.finance.creditnum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class QdFenqiDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QdFenqiDetailAdapter.ViewHolder holder;

  @UiThread
  public QdFenqiDetailAdapter$ViewHolder_ViewBinding(QdFenqiDetailAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvQi = Utils.findRequiredViewAsType(source, R.id.tv_qi, "field 'tvQi'", TextView.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_repay_amount, "field 'tvAmount'", TextView.class);
    holder.tvAmountOld = Utils.findRequiredViewAsType(source, R.id.tv_repay_amount_old, "field 'tvAmountOld'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QdFenqiDetailAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvQi = null;
    holder.tvDate = null;
    holder.tvAmount = null;
    holder.tvAmountOld = null;
  }
}
