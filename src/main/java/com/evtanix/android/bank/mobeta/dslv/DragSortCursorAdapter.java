package com.evtanix.android.bank.mobeta.dslv;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * CursorAdapter that supports drag-sorting and removing items of a
 * DragSortListView without touching the backing Cursor.
 * <p>
 * Subclass this and implement the abstract methods as in a CursorAdapter.
 * <p>
 * Dropped and removed items are tracked by a map from list positions to
 * Cursor positions, which is cleared whenever the Cursor is swapped or changed.
 */
abstract public class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragSortListener {
  /**
   * Maps a list position to the Cursor position shown there. Positions with no entry map to
   * themselves, so an empty map means the original order.
   */
  private SparseIntArray positionMap;
  /**
   * Cursor positions hidden by remove(). Each one is stored once and lowers getCount() by one.
   */
  private ArrayList<Integer> removedPositions;

  @Override
  public Cursor swapCursor(Cursor c) {
    Cursor migrated = super.swapCursor(c);

    // Old mappings refer to rows of the previous Cursor, so they are dropped with it.
    clearMappings();

    return migrated;
  }

  @Override
  public void changeCursor(Cursor c) {
    super.changeCursor(c);

    clearMappings();
  }

  /**
   * Forgets all reordered and removed positions.
   */
  private void clearMappings() {
    positionMap.clear();
    removedPositions.clear();
  }

  @Override
  public Object getItem(int position) {
    // Every list-position lookup goes through the map, defaulting to identity.
    return super.getItem(positionMap.get(position, position));
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(positionMap.get(position, position));
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return super.getDropDownView(positionMap.get(position, position), convertView, parent);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return super.getView(positionMap.get(position, position), convertView, parent);
  }

  /**
   * @see DragSortListView.DragSortListener
   */
  @Override
  public void drop(int from, int to) {

    // Dropping in place changes nothing and avoids a needless refresh.
    if (from == to) {
      return;
    }

    // convert to/from positions to Cursor positions
    int mfrom = positionMap.get(from, from);

    // shift positions between from and to
    if (from > to) {
      // Example drop(3, 1): position 3 takes 2's value and 2 takes 1's. Then 1 gets the old value
      // of 3, giving 1->3, 2->1, 3->2.
      for (int i = from; i > to; --i) {
        positionMap.put(i, positionMap.get(i - 1, i - 1));
      }
    } else {
      for (int i = from; i < to; ++i) {
        positionMap.put(i, positionMap.get(i + 1, i + 1));
      }
    }

    // write the "to" mapping
    positionMap.put(to, mfrom);

    // optimize (remove entries that map identity)
    removeIdentityMappings();

    notifyDataSetChanged();
  }

  /**
   * Hides the item at the given position. The backing Cursor is
   * left unchanged.
   */
  @Override
  public void remove(int position) {
    int mposition = positionMap.get(position, position);
    if (!removedPositions.contains(mposition)) {
      removedPositions.add(mposition);
    }

    // The count already excludes this item when it was newly added above, so last is the new
    // count.
    int last = getCount();

    // shift positions below down
    for (int i = position; i < last; ++i) {
      // Each position from the removed one onward takes its successor's Cursor position.
      positionMap.put(i, positionMap.get(i + 1, i + 1));
    }

    // remove the last mapping, since it is no longer meaningful
    positionMap.delete(last);

    // optimize (remove entries that map identity)
    removeIdentityMappings();

    notifyDataSetChanged();
  }

  /**
   * @see DragSortListView.DragSortListener
   */
  @Override
  public void drag(int from, int to) {
    // no-op
  }

  /**
   * Scans {@code positionMap} for keys that map
   * themselves, and removes them.
   */
  private void removeIdentityMappings() {
    ArrayList<Integer> removeQueue = new ArrayList<>();
    final int size = positionMap.size();
    for (int i = 0; i < size; ++i) {
      // Keys are collected first because deleting while indexing by i would shift later entries.
      if (positionMap.keyAt(i) == positionMap.valueAt(i)) {
        removeQueue.add(positionMap.keyAt(i));
      }
    }
    final int qsize = removeQueue.size();
    for (int i = 0; i < qsize; ++i) {
      positionMap.delete(removeQueue.get(i));
    }
  }

  /**
   * @return Cursor count minus the number of items
   * removed by {@code DragSortCursorAdapter.remove}
   * since it was last {@code swapCursor}ed or
   * {@code changeCursor}ed.
   */
  @Override
  public int getCount() {
    // Example: a Cursor of 10 rows with 2 removed gives 8.
    return super.getCount() - removedPositions.size();
  }

  protected DragSortCursorAdapter() {
    // Starts with no Cursor. Rows appear only after swapCursor or changeCursor.
    super(null, null);

    positionMap = new SparseIntArray();

    removedPositions = new ArrayList<Integer>();
  }
}
