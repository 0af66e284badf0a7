/*
 * Links ChoiceDialog's three button fields to views in the content view passed as source and sends
 * each button's clicks to the dialog's click method. Every lookup throws if its id is missing, and
 * unbind clears the three fields again.
 */
package com.valdavel.dit.widegts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class ChoiceDialog$$ViewBinder<T extends ChoiceDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method for the error thrown when btn1 is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'click'");
    target.btn1 = finder.castView(view, R.id.btn1, "field 'btn1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'click'");
    target.btn2 = finder.castView(view, R.id.btn2, "field 'btn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'click'");
    target.btn3 = finder.castView(view, R.id.btn3, "field 'btn3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the fields only; the listeners set in bind remain on the buttons.
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
  }
}
