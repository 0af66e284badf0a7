/*
 * Binds the views of a PlaneTicketFragment layout to the fragment's fields, and clears them again.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it. Seven clickable views also get a debouncing listener that forwards to target.onClick,
 * where the fragment switches on the view id. unbind nulls the same 23 fields, so the fragment
 * keeps no view references once its layout is gone.
 */
package com.valdavel.dit.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class PlaneTicketFragment$$ViewBinder<T extends PlaneTicketFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvisv_lv, "field 'lvisvLv'");
    target.lvisvLv = finder.castView(view, R.id.lvisv_lv, "field 'lvisvLv'");
    view = finder.findRequiredView(source, R.id.et_contact_number, "field 'etContactNumber'");
    target.etContactNumber = finder.castView(view, R.id.et_contact_number, "field 'etContactNumber'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.lvisv_ticket, "field 'lvisv_ticket'");
    target.lvisv_ticket = finder.castView(view, R.id.lvisv_ticket, "field 'lvisv_ticket'");
    // viewAlphaAnim is declared as a plain View, so it is assigned directly without a castView
    // call.
    view = finder.findRequiredView(source, R.id.view_alpha_anim, "field 'viewAlphaAnim' and method 'onClick'");
    target.viewAlphaAnim = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on these views does not run
    // onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All seven clickable views share the fragment's one onClick, which tells them apart by
          // view.getId().
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_view, "field 'llDetailView' and method 'onClick'");
    target.llDetailView = finder.castView(view, R.id.ll_detail_view, "field 'llDetailView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_frame, "field 'flFrame'");
    target.flFrame = finder.castView(view, R.id.fl_frame, "field 'flFrame'");
    view = finder.findRequiredView(source, R.id.tv_totel_money, "field 'tvTotelMoney'");
    target.tvTotelMoney = finder.castView(view, R.id.tv_totel_money, "field 'tvTotelMoney'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail' and method 'onClick'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onClick'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.rl_passenger, "field 'rlPassenger' and method 'onClick'");
    target.rlPassenger = finder.castView(view, R.id.rl_passenger, "field 'rlPassenger'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_contact_number, "field 'llContactNumber' and method 'onClick'");
    target.llContactNumber = finder.castView(view, R.id.ll_contact_number, "field 'llContactNumber'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.lvisv_detail, "field 'lvisvDetail'");
    target.lvisvDetail = finder.castView(view, R.id.lvisv_detail, "field 'lvisvDetail'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.ll_youjidizhi, "field 'llYoujidizhi' and method 'onClick'");
    target.llYoujidizhi = finder.castView(view, R.id.ll_youjidizhi, "field 'llYoujidizhi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The field name listCheak differs from its id lvisv_cheakitem; the description string follows
    // the field.
    view = finder.findRequiredView(source, R.id.lvisv_cheakitem, "field 'listCheak'");
    target.listCheak = finder.castView(view, R.id.lvisv_cheakitem, "field 'listCheak'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findRequiredView(source, R.id.et_fapiao_taitou, "field 'etFPTaitou'");
    target.etFPTaitou = finder.castView(view, R.id.et_fapiao_taitou, "field 'etFPTaitou'");
    // emptyView is also a plain View and needs no cast.
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override
  public void unbind(T target) {
    target.lvisvLv = null;
    target.etContactNumber = null;
    target.llMain = null;
    target.lvisv_ticket = null;
    target.viewAlphaAnim = null;
    target.llDetailView = null;
    target.flFrame = null;
    target.tvTotelMoney = null;
    target.tvDetail = null;
    target.llDetail = null;
    target.tvOrder = null;
    target.llBottom = null;
    target.rlPassenger = null;
    target.llContactNumber = null;
    target.lvisvDetail = null;
    target.sv = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.llYoujidizhi = null;
    target.listCheak = null;
    target.tv_empty = null;
    target.etFPTaitou = null;
    target.emptyView = null;
  }
}
