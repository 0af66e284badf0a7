/*
 * Binds nine views of ThsMyPositionActivity by required id, casts every one except the plain View
 * field to its declared type, and nulls all nine on unbind.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class ThsMyPositionActivity$$ViewBinder<T extends ThsMyPositionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.tv_not_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_not_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'");
    target.scrollableLayout = finder.castView(view, R.id.scrollableLayout, "field 'scrollableLayout'");
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
    target.mTvLevel = finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
    // Field names and ids differ here: tv1 fills mTvTotalIncome and tv3 fills mTvTotalValue, so
    // renaming either id in the layout breaks this binding.
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTvTotalIncome'");
    target.mTvTotalIncome = finder.castView(view, R.id.tv1, "field 'mTvTotalIncome'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'mTvTotalValue'");
    target.mTvTotalValue = finder.castView(view, R.id.tv3, "field 'mTvTotalValue'");
    // viewBg is declared as View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.view, "field 'viewBg'");
    target.viewBg = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the activity's hold on the views; touching any of them afterwards
    // dereferences null.
    target.viewPager = null;
    target.tabs = null;
    target.tvLogin = null;
    target.scrollableLayout = null;
    target.topBar = null;
    target.mTvLevel = null;
    target.mTvTotalIncome = null;
    target.mTvTotalValue = null;
    target.viewBg = null;
  }
}
