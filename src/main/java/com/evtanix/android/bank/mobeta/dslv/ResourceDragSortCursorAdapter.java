package com.evtanix.android.bank.mobeta.dslv;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * See {@code DragSortCursorAdapter} for
 * more details. In addition to that behavior,
 * this class provides inflaters for the
 * views returned by {@code newView} and
 * {@code newDropDownView}.
 *
 * @see DragSortCursorAdapter
 */
abstract public class ResourceDragSortCursorAdapter extends DragSortCursorAdapter {
  private int layoutResId;
  private int dropDownLayoutResId;
  private LayoutInflater inflater;

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Passing false uses parent only for layout params. The list attaches the returned view
    // itself.
    if (inflater == null) inflater = LayoutInflater.from(context);
    return inflater.inflate(layoutResId, parent, false);
  }

  @Override
  public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
    if (inflater == null) inflater = LayoutInflater.from(context);
    return inflater.inflate(dropDownLayoutResId, parent, false);
  }
}
