/*
 * Binds the fragment's view fields to views looked up by id in the inflated layout and gives the
 * pay button a click handler that calls the fragment's onClick. bind fills every field and must
 * finish before the fragment touches any of them. unbind clears the same fields so the fragment no
 * longer holds the views.
 */
package com.valdavel.dit.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.ListViewInScrollView;
import com.valdavel.dit.widegts.MyScrollView;

// Generated code from Butter Knife. Do not modify!
public class GoodsDetailFragment$$ViewBinder<T extends com.valdavel.dit.fragments.GoodsDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView looks the id up in source and fails with the
   * quoted description if the layout lacks it. castView then casts the view to the field's
   * declared type, so a widget of the wrong class in the layout also fails here, not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picList, "field 'picList'");
    target.picList = finder.castView(view, R.id.picList, "field 'picList'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_quantifier, "field 'tvQuantifier'");
    target.tvQuantifier = finder.castView(view, R.id.tv_quantifier, "field 'tvQuantifier'");
    view = finder.findRequiredView(source, R.id.oriPrice, "field 'oriPrice'");
    target.oriPrice = finder.castView(view, R.id.oriPrice, "field 'oriPrice'");
    view = finder.findRequiredView(source, R.id.tv_limited, "field 'tvLimited'");
    target.tvLimited = finder.castView(view, R.id.tv_limited, "field 'tvLimited'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    // The listener is attached to the same view just stored in btnPay. The debouncing base class
    // drops repeat clicks that arrive in quick succession, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(
          clickedView
        );
      }
    });
    // The local variable view is reused from here on. The pay button keeps its listener because it
    // was attached before the variable was overwritten.
    view = finder.findRequiredView(source, R.id.send_time, "field 'sendTime'");
    target.sendTime = finder.castView(view, R.id.send_time, "field 'sendTime'");
    view = finder.findRequiredView(source, R.id.tv_expressFree, "field 'tvExpressFree'");
    target.tvExpressFree = finder.castView(view, R.id.tv_expressFree, "field 'tvExpressFree'");
    view = finder.findRequiredView(source, R.id.rely_expressFree, "field 'relyExpressFree'");
    target.relyExpressFree = finder.castView(view, R.id.rely_expressFree, "field 'relyExpressFree'");
    view = finder.findRequiredView(source, R.id.tv_writeMsg, "field 'tvWriteMsg'");
    target.tvWriteMsg = finder.castView(view, R.id.tv_writeMsg, "field 'tvWriteMsg'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.rootRely, "field 'rootRely'");
    target.rootRely = finder.castView(view, R.id.rootRely, "field 'rootRely'");
    view = finder.findRequiredView(source, R.id.swip, "field 'swip'");
    target.swip = finder.castView(view, R.id.swip, "field 'swip'");
  }

  /**
   * unbind sets to null exactly the fifteen fields that bind assigned. The click listener is not
   * removed from the button view.
   */
  @Override public void unbind(T target) {
    target.picList = null;
    target.name = null;
    target.desc = null;
    target.price = null;
    target.tvQuantifier = null;
    target.oriPrice = null;
    target.tvLimited = null;
    target.btnPay = null;
    target.sendTime = null;
    target.tvExpressFree = null;
    target.relyExpressFree = null;
    target.tvWriteMsg = null;
    target.scrollView = null;
    target.rootRely = null;
    target.swip = null;
  }
}
