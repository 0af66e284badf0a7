/*
 * Stand-in for the ObjectBox database (io.objectbox). The served objectbox-java needs a native
 * library that isn't served for every machine this app is built on; this keeps the entities of one
 * process in memory, one Box per entity class, with the members that the app calls: put, get,
 * remove and equal / order queries. Entities mark their long id field with @Id.
 */
package io.objectbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.computeIfAbsent(entityClass, Box::new);
    }

    public void close() {
        boxes.clear();
    }
}
