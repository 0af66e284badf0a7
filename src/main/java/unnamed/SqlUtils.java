package unnamed;

import android.database.DatabaseUtils;

/** SQL of the module's store. */
public final class SqlUtils {
    private SqlUtils() {
    }

    /** The query of the entity's row with the key (the value escaped as an SQL string). */
    public static String getWhereClause(Class<?> entity, String key) {
        TableInfo table = TableInfo.get(entity);
        return "SELECT * FROM " + table.getTableName() + " WHERE " + TableInfo.column(table.getKey()) + " = "
                + DatabaseUtils.sqlEscapeString(key == null ? "" : key);
    }
}
