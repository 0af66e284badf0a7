/*
 * Fills the three text views and the divider view of a ThsAreaIncomeAdapter.AreaHolder from source
 * when the holder's constructor calls ButterKnife.bind. unbind nulls the same four fields.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class ThsAreaIncomeAdapter$AreaHolder$$ViewBinder<T extends ThsAreaIncomeAdapter.AreaHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_yied, "field 'tvYied'");
    target.tvYied = finder.castView(view, R.id.tv_yied, "field 'tvYied'");
    view = finder.findRequiredView(source, R.id.tv_avgYied, "field 'tvAvgYied'");
    target.tvAvgYied = finder.castView(view, R.id.tv_avgYied, "field 'tvAvgYied'");
    // The divider stays a plain View, so it needs no castView step, but a missing id still fails
    // the lookup.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvYied = null;
    target.tvAvgYied = null;
    target.line = null;
  }
}
