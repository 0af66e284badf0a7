package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of an entity class in the module's store (AppCleaner): its name, its key (the field
 * marked FieldKey, else "id", "seq" or "typename", else the one named by ColumnName) and a column for
 * every instance field (named by FieldKey or ColumnName when they give one).
 */
public class TableInfo {
    static final String[] KEYS = {"id", "seq", "typename"};
    private final Class<?> entity;
    private final String tableName;
    private final List<Field> fields = new ArrayList<Field>();
    private Field key;

    private TableInfo(Class<?> entity) {
        this.entity = entity;
        this.tableName = entity.getName().replace('.', '_');
        for (Class<?> c = entity; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || !isSimple(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        for (Field field : fields) {
            if (key == null && field.isAnnotationPresent(FieldKey.class)) {
                key = field;
            }
        }
        for (String name : KEYS) {
            for (Field field : fields) {
                if (key == null && field.getName().equals(name)) {
                    key = field;
                }
            }
        }
        for (Field field : fields) {
            if (key == null && field.isAnnotationPresent(ColumnName.class)) {
                key = field;
            }
        }
    }

    /** The column of the field. */
    public static String column(Field field) {
        FieldKey fieldKey = field.getAnnotation(FieldKey.class);
        if (fieldKey != null && fieldKey.key().length() > 0) {
            return fieldKey.key();
        }
        ColumnName columnName = field.getAnnotation(ColumnName.class);
        return columnName != null ? columnName.name() : field.getName();
    }

    public static TableInfo get(Class<?> entity) {
        return new TableInfo(entity);
    }

    static boolean isSimple(Class<?> type) {
        return type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
    }

    public String getTableName() {
        return tableName;
    }

    public Class<?> getEntity() {
        return entity;
    }

    public List<Field> getFields() {
        return fields;
    }

    /** The key field, or null when the entity has none of KEYS. */
    public Field getKey() {
        return key;
    }

    /** The SQL type of a field's column. */
    static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
