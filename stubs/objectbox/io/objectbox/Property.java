/* Stand-in for ObjectBox's Property (see io.objectbox.BoxStore): names one field of an entity. */
package io.objectbox;

import java.lang.reflect.Field;

public class Property<ENTITY> {
    public final Class<ENTITY> entityClass;
    public final String name;
    private Field field;

    public Property(Class<ENTITY> entityClass, String name) {
        this.entityClass = entityClass;
        this.name = name;
    }

    /** The value of this field in an entity. */
    public Object valueOf(Object entity) {
        try {
            if (field == null) {
                Field f = entityClass.getDeclaredField(name);
                f.setAccessible(true);
                field = f;
            }
            return field.get(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no property " + name + " in " + entityClass.getName(), e);
        }
    }
}
