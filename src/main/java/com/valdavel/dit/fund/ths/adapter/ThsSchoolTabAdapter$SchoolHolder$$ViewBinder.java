/*
 * Looks up the tv, iv and rootView views of a SchoolHolder row by resource id and stores them in
 * the holder's fields; unbind sets the same three fields back to null.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class ThsSchoolTabAdapter$SchoolHolder$$ViewBinder<T extends ThsSchoolTabAdapter.SchoolHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the row layout, and the quoted text names
    // the field in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.iv = null;
    target.rootView = null;
  }
}
