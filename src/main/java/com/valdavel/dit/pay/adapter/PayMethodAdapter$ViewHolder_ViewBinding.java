/*
 * Fills PayMethodAdapter.ViewHolder's logo, name, select and row view fields by id. It also sends
 * clicks on the rl_pay row to the holder's onClick. The row view is also kept in rlPayView, so
 * unbind can still detach the click listener after it has cleared the holder's fields.
 */
package com.valdavel.dit.pay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class PayMethodAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayMethodAdapter.ViewHolder holder;

  private View rlPayView;

  @UiThread
  public PayMethodAdapter$ViewHolder_ViewBinding(final PayMethodAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivLogo'", ImageView.class);
    holder.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // The description names both the field and the method, because this one view serves as both.
    View view = Utils.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'onClick'");
    holder.rlPay = view;
    rlPayView = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener before reaching holder.onClick,
    // which then applies its own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMethodAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because holder is set to null first.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivLogo = null;
    holder.tvPayName = null;
    holder.ivSelect = null;
    holder.rlPay = null;

    // The listener is removed through the kept reference, because holder.rlPay has just been set
    // to null.
    rlPayView.setOnClickListener(null);
    rlPayView = null;
  }
}
