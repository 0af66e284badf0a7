/*
 * Connects BeforLoginActivity's annotated fields and click handler to the views of its inflated
 * layout. bind looks up each id in source, casts the view to the field's type and stores it on the
 * target, and unbind later clears those same six fields.
 */
package com.valdavel.dit.v2.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class BeforLoginActivity$$ViewBinder<T extends BeforLoginActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so the
    // layout must contain all six ids.
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'vpPager'");
    target.vpPager = finder.castView(view, R.id.vp_pager, "field 'vpPager'");
    view = finder.findRequiredView(source, R.id.ci_indicator, "field 'ciIndicator'");
    target.ciIndicator = finder.castView(view, R.id.ci_indicator, "field 'ciIndicator'");
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'apply' and method 'onViewClicked'");
    target.apply = finder.castView(view, R.id.tv_apply, "field 'apply'");
    // The three text views share one handler, onViewClicked, which tells them apart by view id,
    // and each listener is debounced by DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'login' and method 'onViewClicked'");
    target.login = finder.castView(view, R.id.tv_login, "field 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_understand, "field 'mTvUnderstand' and method 'onViewClicked'");
    target.mTvUnderstand = finder.castView(view, R.id.tv_understand, "field 'mTvUnderstand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
    target.mLlRoot = finder.castView(view, R.id.ll_root, "field 'mLlRoot'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.vpPager = null;
    target.ciIndicator = null;
    target.apply = null;
    target.login = null;
    target.mTvUnderstand = null;
    target.mLlRoot = null;
  }
}
