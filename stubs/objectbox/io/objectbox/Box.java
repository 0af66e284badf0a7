/* Stand-in for ObjectBox's Box (see io.objectbox.BoxStore): the stored entities of one class. */
package io.objectbox;

import io.objectbox.annotation.Id;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final Class<T> entityClass;
    private final Field idField;
    private final Map<Long, T> rows = new TreeMap<>();
    private long lastId;

    public Box(Class<T> entityClass) {
        this.entityClass = entityClass;
        Field id = null;
        for (Field f : entityClass.getDeclaredFields()) {
            if (f.isAnnotationPresent(Id.class)) {
                id = f;
            }
        }
        if (id == null) {
            throw new IllegalArgumentException(entityClass.getName() + " has no @Id field");
        }
        id.setAccessible(true);
        idField = id;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    /** Stores the entity: a new one (id 0) gets the next id, an existing id is replaced. */
    public synchronized long put(T entity) {
        try {
            long id = idField.getLong(entity);
            if (id == 0) {
                id = ++lastId;
                idField.setLong(entity, id);
            } else {
                lastId = Math.max(lastId, id);
            }
            rows.put(id, entity);
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) {
            put(entity);
        }
    }

    public synchronized T get(long id) {
        return rows.get(id);
    }

    /** The entities with the given ids that are stored. */
    public synchronized List<T> get(Iterable<Long> ids) {
        List<T> found = new ArrayList<>();
        for (Long id : ids) {
            T entity = id == null ? null : rows.get(id);
            if (entity != null) {
                found.add(entity);
            }
        }
        return found;
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(rows.values());
    }

    public synchronized long count() {
        return rows.size();
    }

    public synchronized void remove(long id) {
        rows.remove(id);
    }

    public synchronized void remove(T entity) {
        try {
            rows.remove(idField.getLong(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) {
            remove(entity);
        }
    }

    public synchronized void removeAll() {
        rows.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
