package unnamed;

import android.view.View;

/** Told a row of a list was tapped or long-pressed. */
public interface OnItemActionListener {
    void onItemLongClick(View view, int position, long id);

    void onItemClick(View view, int position, long id);
}
