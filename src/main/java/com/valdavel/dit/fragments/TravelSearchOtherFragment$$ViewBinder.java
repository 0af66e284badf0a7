/*
 * Wires TravelSearchOtherFragment's pager and indicator fields. bind finds each required view by
 * id, casts it to the field's type and assigns it, and unbind nulls both fields.
 */
package com.valdavel.dit.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class TravelSearchOtherFragment$$ViewBinder<T extends TravelSearchOtherFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vp_privilege
    view = finder.findRequiredView(source, R.id.vp_privilege, "field 'mVpPrivilege'");
    target.mVpPrivilege = finder.castView(view, R.id.vp_privilege, "field 'mVpPrivilege'");
    // ci_indicator
    view = finder.findRequiredView(source, R.id.ci_indicator, "field 'mCiIndicator'");
    target.mCiIndicator = finder.castView(view, R.id.ci_indicator, "field 'mCiIndicator'");
  }

  @Override public void unbind(T target) {
    target.mVpPrivilege = null;
    target.mCiIndicator = null;
  }
}
