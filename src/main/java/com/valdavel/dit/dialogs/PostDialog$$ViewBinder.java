/*
 * Wires PostDialog to its inflated layout. It looks up the required list view and stores it in the
 * dialog's listView field. It also attaches a debouncing listener to the close button that
 * forwards clicks to the dialog's click method.
 */
package com.valdavel.dit.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;

public class PostDialog$$ViewBinder<T extends PostDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.dialog_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.dialog_bt_close, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.click(
            v
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears only the list field; the close button keeps its listener.
    target.listView = null;
  }
}
