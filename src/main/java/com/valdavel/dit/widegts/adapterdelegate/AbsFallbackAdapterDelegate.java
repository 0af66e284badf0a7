/*
 * Adapter delegate whose view-type check accepts every item and position; subclasses cannot change
 * that.
 */
package com.valdavel.dit.widegts.adapterdelegate;

import android.support.annotation.NonNull;

public abstract class AbsFallbackAdapterDelegate<T> extends AdapterDelegate<T> {

    @Override protected final boolean isForViewType(@NonNull Object items, int position) {
        return true;
    }
}
