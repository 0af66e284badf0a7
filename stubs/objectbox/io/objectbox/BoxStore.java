/*
 * Stand-in for the ObjectBox database (io.objectbox). The served objectbox-java needs a native
 * library that isn't served for every machine this app is built on; this keeps the entities of one
 * process in memory, one Box per entity class, with the members that the app calls: put, get,
 * remove and equal / order queries. Entities mark their long id field with @Id. The short names
 * that the app's obfuscated calls use (e, and those of Box, QueryBuilder and Query) are the same
 * operations.
 */
package io.objectbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.computeIfAbsent(entityClass, a_2::new);
    }

    /** boxFor. */
    public <T> a_2<T> e(Class<T> entityClass) {
        return (a_2<T>) boxFor(entityClass);
    }

    public void close() {
        boxes.clear();
    }
}
