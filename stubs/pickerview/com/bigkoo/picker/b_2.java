package com.bigkoo.picker;

import android.content.Context;

/**
 * Stand-in for Android-PickerView's OptionsPickerView under the other short name that the code
 * calls (typed by its first column's items): the picker of d, shown by d().
 */
public class b_2<T> extends d {
    public b_2(Context context) {
        super(context);
    }

    /** Shows the picker. */
    public void d() {
        a();
    }
}
