package com.valdavel.basiclibrary.db;

import java.util.List;

import io.objectbox.Box;

/**
 * Base of the object-store DAOs: the entity's box, and storing and clearing its entities.
 */
public abstract class BaseDao<T> {
    protected Box<T> box;

    /** Stores the entity, replacing the stored one with its id. */
    public void putOrUpdateItem(T item) {
        box.put(item);
    }

    public void putOrUpdateItems(List<T> items) {
        box.put(items);
    }

    public void clearAll() {
        box.removeAll();
    }
}
