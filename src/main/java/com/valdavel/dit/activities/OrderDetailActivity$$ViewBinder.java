package com.valdavel.dit.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.ui.OrderDetailRelativeLayout;

/**
 * Binds each field of OrderDetailActivity by view id. Every id must exist in the layout, because
 * findRequiredView fails otherwise. The quoted descriptions are used only in those failure
 * messages.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'click'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // Back, pay and delete all route to click(View); DebouncingOnClickListener drops repeat taps
    // that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.orderdetail_lay = finder.castView(finder.findRequiredView(source, R.id.orderdetail_lay, "field 'orderdetail_lay'"), R.id.orderdetail_lay, "field 'orderdetail_lay'");
    target.order_num = finder.castView(finder.findRequiredView(source, R.id.order_num, "field 'order_num'"), R.id.order_num, "field 'order_num'");
    target.order_type = finder.castView(finder.findRequiredView(source, R.id.order_type, "field 'order_type'"), R.id.order_type, "field 'order_type'");
    target.order_money = finder.castView(finder.findRequiredView(source, R.id.order_money, "field 'order_money'"), R.id.order_money, "field 'order_money'");
    target.order_status = finder.castView(finder.findRequiredView(source, R.id.order_status, "field 'order_status'"), R.id.order_status, "field 'order_status'");
    target.order_cashBack = finder.castView(finder.findRequiredView(source, R.id.order_cashBack, "field 'order_cashBack'"), R.id.order_cashBack, "field 'order_cashBack'");
    target.order_phonenum = finder.castView(finder.findRequiredView(source, R.id.order_phonenum, "field 'order_phonenum'"), R.id.order_phonenum, "field 'order_phonenum'");
    target.order_time = finder.castView(finder.findRequiredView(source, R.id.order_time, "field 'order_time'"), R.id.order_time, "field 'order_time'");
    target.good_detail = finder.castView(finder.findRequiredView(source, R.id.good_detail, "field 'good_detail'"), R.id.good_detail, "field 'good_detail'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'click'");
    target.btn_pay = finder.castView(view, R.id.btn_pay, "field 'btn_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_backcashdesc = finder.castView(finder.findRequiredView(source, R.id.tv_backcashdesc, "field 'tv_backcashdesc'"), R.id.tv_backcashdesc, "field 'tv_backcashdesc'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'click'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.orderWuliu = finder.castView(finder.findRequiredView(source, R.id.order_wuliu, "field 'orderWuliu'"), R.id.order_wuliu, "field 'orderWuliu'");
    target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
  }

  /**
   * Clears every field bound above, so the activity keeps no view references after unbind. Each
   * field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.orderdetail_lay = null;
    target.order_num = null;
    target.order_type = null;
    target.order_money = null;
    target.order_status = null;
    target.order_cashBack = null;
    target.order_phonenum = null;
    target.order_time = null;
    target.good_detail = null;
    target.btn_pay = null;
    target.tv_backcashdesc = null;
    target.btn_delete = null;
    target.orderWuliu = null;
    target.rootView = null;
  }
}
