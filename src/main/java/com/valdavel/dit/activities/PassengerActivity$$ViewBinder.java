/*
 * Binds PassengerActivity's back view, save view and list from its layout, each as a required view
 * cast to the field's type. The back and save views each get one listener that calls both onClick
 * and OnClick on the target, in that order. unbind clears all three fields but leaves those
 * listeners on the views.
 */
package com.valdavel.dit.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class PassengerActivity$$ViewBinder<T extends com.valdavel.dit.activities.PassengerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack', method 'onClick', and method 'OnClick'");
    target.llBack = finder.<LinearLayout>castView(view, R.id.ll_back, "field 'llBack'");
    // There is one listener per view, and both annotated handlers share it, so onClick always runs
    // before OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_save, "field 'llSave', method 'onClick', and method 'OnClick'");
    target.llSave = finder.<LinearLayout>castView(view, R.id.ll_save, "field 'llSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.OnClick(v);
      }
    });
    // The list is bound without any listener; row clicks are wired through the adapter instead.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.<ListView>castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.llSave = null;
    target.lv = null;
  }
}
