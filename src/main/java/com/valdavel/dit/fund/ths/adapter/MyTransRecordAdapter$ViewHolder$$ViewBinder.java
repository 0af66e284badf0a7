/*
 * Wires a MyTransRecordAdapter.ViewHolder to the seven views of one transaction-record row, and
 * later releases them. The holder's constructor calls ButterKnife.bind, which runs bind. bind
 * looks up each view by its resource id inside source and stores it in the matching holder field.
 * unbind clears the same fields.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class MyTransRecordAdapter$ViewHolder$$ViewBinder<T extends MyTransRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, with the quoted field text in its message. The row
    // container is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.rl_trans_records, "field 'transRecordView'");
    target.transRecordView = view;
    view = finder.findRequiredView(source, R.id.tv_operate, "field 'tvOperateName'");
    // castView converts the view to the field's TextView type. The id and field text are repeated
    // for its error message.
    target.tvOperateName = finder.castView(view, R.id.tv_operate, "field 'tvOperateName'");
    view = finder.findRequiredView(source, R.id.tv_operate_time, "field 'tvOperateTime'");
    target.tvOperateTime = finder.castView(view, R.id.tv_operate_time, "field 'tvOperateTime'");
    view = finder.findRequiredView(source, R.id.tv_fund_name, "field 'tvFundName'");
    target.tvFundName = finder.castView(view, R.id.tv_fund_name, "field 'tvFundName'");
    view = finder.findRequiredView(source, R.id.tv_fund_code, "field 'tvFundCode'");
    target.tvFundCode = finder.castView(view, R.id.tv_fund_code, "field 'tvFundCode'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_operate_tips, "field 'tvOperateTips'");
    target.tvOperateTips = finder.castView(view, R.id.tv_operate_tips, "field 'tvOperateTips'");
  }

  /**
   * Nulling every field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.transRecordView = null;
    target.tvOperateName = null;
    target.tvOperateTime = null;
    target.tvFundName = null;
    target.tvFundCode = null;
    target.tvAmount = null;
    target.tvOperateTips = null;
  }
}
