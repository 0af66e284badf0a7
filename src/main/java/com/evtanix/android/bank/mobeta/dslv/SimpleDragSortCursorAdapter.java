package com.evtanix.android.bank.mobeta.dslv;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds Cursor columns to TextViews and ImageViews found by view id.
 * Whenever a Cursor is swapped in, the column names are transformed
 * into the corresponding indices into the new Cursor.
 * <p>
 * See {@code DragSortCursorAdapter} for
 * more details about the customizable behavior of this class.
 *
 * @see DragSortCursorAdapter
 */
public class SimpleDragSortCursorAdapter extends ResourceDragSortCursorAdapter {
  /**
   * cursorIndices[i] is the column of the current Cursor bound to viewIds[i]. It is null while
   * there is no Cursor.
   */
  protected int[] cursorIndices;
  protected int[] viewIds;
  private int stringConversionColumn;
  private CursorToStringConverter cursorToStringConverter;
  private ViewBinder viewBinder;
  String[] columnNames;

  /**
   * Binds every view id with its corresponding cursor column.
   * <p>
   * If a {@code ViewBinder} is set and returns true, binding has occured.
   * Otherwise the column value is read as a String (null becomes an empty
   * string) and set on a {@code TextView} or {@code ImageView}. For any other
   * view type an {@code IllegalStateException} is thrown.
   */
  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    final ViewBinder binder = viewBinder;
    int count = viewIds.length;

    int[] cISaved = cursorIndices;
    int[] vISaved = viewIds;

    for (int i = 0; i < count; i++) {
      View v = view.findViewById(vISaved[i]);
      // View ids missing from this row layout are skipped without error.
      if (v != null) {
        boolean bound = false;
        if (binder != null) {
          bound = binder.setViewValue(v, cursor, cISaved[i]);
        }

        if (!bound) {
          // Only reached when no binder handled the view. A null column value becomes "" so the
          // setters never receive null.
          String text = cursor.getString(cISaved[i]);
          if (text == null) {
            text = "";
          }

          if (v instanceof TextView) {
            setTextFromValue((TextView) v, text);
          } else if (v instanceof ImageView) {
            setImageFromValue((ImageView) v, text);
          } else {
            throw new IllegalStateException(v.getClass().getName()
                    + " is not a "
                    + " view that can be bounds by this SimpleCursorAdapter");
          }
        }
      }
    }
  }

  /**
   * Called by bindView() to set the image for an ImageView but only if
   * there is no existing ViewBinder or if the existing ViewBinder cannot
   * handle binding to an ImageView.
   * <p>
   * By default, the value will be treated as an image resource. If the
   * value cannot be used as an image resource, the value is used as an
   * image Uri.
   *
   * @param v     ImageView to receive an image
   * @param value String representing an image resource id or an image Uri
   */
  public void setImageFromValue(ImageView v, String value) {
    try {
      // A value that parses as an int is used as a resource id. Anything else goes to setImageURI
      // as a Uri.
      v.setImageResource(Integer.parseInt(value));
    } catch (NumberFormatException nfe) {
      v.setImageURI(Uri.parse(value));
    }
  }

  /**
   * Called by bindView() to set the text for a TextView but only if
   * there is no existing ViewBinder or if the existing ViewBinder cannot
   * handle binding to an TextView.
   *
   * @param v    TextView that should receive the text
   * @param text the text to be set for the TextView
   */
  public void setTextFromValue(TextView v, String text) {
    v.setText(text);
  }

  /**
   * Returns the value of the {@code CursorToStringConverter} if one is set,
   * else the string value of the string conversion column if it is set,
   * else the result of the super method.
   *
   * @param cursor the cursor helding values
   */

  @Override
  public CharSequence convertToString(Cursor cursor) {

    // Precedence: the converter first, then the conversion column when it is 0 or more, otherwise
    // the superclass result.
    return cursorToStringConverter != null ? cursorToStringConverter.convert(cursor)
        : stringConversionColumn > -1 ? cursor.getString(stringConversionColumn)
            : super.convertToString(cursor);
  }

  /**
   * @param cursor      the cursor helding values
   * @param columnNames the names of the field
   */

  private void updateColumnIndices(Cursor cursor, String[] columnNames) {

    if (cursor != null) {

      int count = columnNames.length;

      // The array is reused when the column count matches, and reallocated otherwise.
      if (cursorIndices == null || cursorIndices.length != count) {
        cursorIndices = new int[count];
      }

      for (int i = 0; i < count; i++) {
        // Throws IllegalArgumentException if any name is not a column of the new Cursor.
        cursorIndices[i] = cursor.getColumnIndexOrThrow(columnNames[i]);
      }
    } else {
      // A null Cursor clears the indices. bindView needs them, so binding must not run without a
      // Cursor.
      cursorIndices = null;
    }
  }

  @Override
  public Cursor swapCursor(Cursor cursor) {
    // Indices are updated before the swap so that any rebinding caused by the swap reads the new
    // Cursor's columns.
    updateColumnIndices(cursor, columnNames);
    return super.swapCursor(cursor);
  }

  /**
   * Binds values from the Cursor to views in place of the
   * default binding of this adapter.
   */
  public interface ViewBinder {
    /**
     * Binds the Cursor column defined by the specified index to the specified
     * view.
     * <p>
     * When binding is handled by this ViewBinder, this method must return true.
     * If this method returns false, the adapter binds the view on its own.
     *
     * @param view             the view to bind the data to
     * @param cursor           the cursor to get the data from
     * @param columnIndex      the column at which the data can be found in the cursor
     * @return true if the data was bound to the view, false otherwise
     */
    boolean setViewValue(View view, Cursor cursor, int columnIndex);
  }

  /**
   * Converts the value in the Cursor to a String. It is used
   * by {@code convertToString(Cursor)}.
   */
  public interface CursorToStringConverter {
    /**
     * Returns a String representation of the Cursor's current value.
     *
     * @param cursor the cursor to get the string value from
     * @return a CharSequence representing the value
     */
    CharSequence convert(Cursor cursor);
  }
}
