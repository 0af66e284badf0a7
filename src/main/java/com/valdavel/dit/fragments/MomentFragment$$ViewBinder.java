/*
 * Wires MomentFragment's three layout views to its fields. bind looks up each required view by
 * resource id, casts it to the field's type and assigns it. unbind sets the same three fields back
 * to null.
 */
package com.valdavel.dit.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class MomentFragment$$ViewBinder<T extends MomentFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // xRecyclerView
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
    // tv_show
    view = finder.findRequiredView(source, R.id.tv_show, "field 'tv_show'");
    target.tv_show = finder.castView(view, R.id.tv_show, "field 'tv_show'");
    // dis_def_photo
    view = finder.findRequiredView(source, R.id.dis_def_photo, "field 'ivDefault'");
    target.ivDefault = finder.castView(view, R.id.dis_def_photo, "field 'ivDefault'");
  }

  @Override public void unbind(T target) {
    target.xRecyclerView = null;
    target.tv_show = null;
    target.ivDefault = null;
  }
}
