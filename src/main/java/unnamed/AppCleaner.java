package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The module's local store: an SQLite database by name ("financing") whose tables follow the
 * entity classes (TableInfo): each entity's table is made when it is first used, a row is found by
 * its key, and rows are read back into entities. Values go into SQL as parameters; where clauses
 * that callers build are taken as they are. The message rows (the message center) have their own
 * status updates. clean()/clear()/release() close the open databases.
 */
public class AppCleaner {
    static final int VERSION = 1;
    private static final Map<String, AppCleaner> OPEN = new HashMap<String, AppCleaner>();
    private final SQLiteDatabase db;
    private final Context app;
    private final Set<String> checked = new HashSet<String>();

    private AppCleaner(Context context, String name) {
        app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        db = new SQLiteOpenHelper(app, name, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** The store of the name (opened once for the app). */
    public static synchronized AppCleaner create(Context context, String name) {
        AppCleaner store = OPEN.get(name);
        if (store == null || !store.db.isOpen() || store.app != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            store = new AppCleaner(context, name);
            OPEN.put(name, store);
        }
        return store;
    }

    public static AppCleaner getInstance(Context context, String name) { return create(context, name); }
    public static AppCleaner getDatabase(Context context, String name) { return create(context, name); }

    /** Closes the open stores (they open again when next asked for). */
    public static synchronized void clean() {
        for (AppCleaner store : OPEN.values()) {
            store.db.close();
        }
        OPEN.clear();
    }

    public static void clear() { clean(); }
    public static void release() { clean(); }

    // ---- tables ----

    private TableInfo table(Class<?> entity) {
        TableInfo table = TableInfo.get(entity);
        if (checked.add(table.getTableName())) {
            if (!isTableExist(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getTableName() + " (");
                for (int i = 0; i < table.getFields().size(); i++) {
                    Field field = table.getFields().get(i);
                    sql.append(i == 0 ? "" : ", ").append(TableInfo.column(field)).append(' ')
                            .append(TableInfo.columnType(field.getType()));
                    if (field == table.getKey()) {
                        sql.append(" PRIMARY KEY");
                    }
                }
                db.execSQL(sql.append(')').toString());
            } else {
                List<String> missing = new ArrayList<String>();
                for (Field field : table.getFields()) {
                    if (!isColumnExist(table.getTableName(), TableInfo.column(field))) {
                        missing.add(TableInfo.column(field));
                    }
                }
                addColumns(table.getTableName(), missing);
            }
        }
        return table;
    }

    public boolean isTableExist(TableInfo table) {
        return tableExists(table.getTableName());
    }

    private boolean tableExists(String name) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {name});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public boolean isColumnExist(String tableName, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /** Adds text columns to the table. */
    public void addColumns(String tableName, List<String> columns) {
        for (String column : columns) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " TEXT");
        }
    }

    // ---- rows ----

    private static ContentValues values(TableInfo table, Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : table.getFields()) {
            try {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(TableInfo.column(field));
                } else if (value instanceof Boolean) {
                    values.put(TableInfo.column(field), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(TableInfo.column(field), value.toString());
                } else {
                    values.put(TableInfo.column(field), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static <T> T read(TableInfo table, Cursor cursor, Class<T> entity) {
        try {
            java.lang.reflect.Constructor<T> constructor = entity.getDeclaredConstructor();
            constructor.setAccessible(true);
            T row = constructor.newInstance();
            for (Field field : table.getFields()) {
                int index = cursor.getColumnIndex(TableInfo.column(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(row, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(row, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(row, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(row, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(row, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(row, cursor.getInt(index) != 0);
                }
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't read " + entity.getName(), e);
        }
    }

    private <T> List<T> query(Class<T> entity, String sql, String[] args) {
        TableInfo table = table(entity);
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                rows.add(read(table, cursor, entity));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Adds the row (replacing a row of the same key). */
    public void save(Object entity) {
        TableInfo table = table(entity.getClass());
        db.insertWithOnConflict(table.getTableName(), null, values(table, entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insert(Object entity) { save(entity); }

    /** Writes the row of the entity's key. */
    public void update(Object entity) {
        TableInfo table = table(entity.getClass());
        try {
            Object key = table.getKey().get(entity);
            db.update(table.getTableName(), values(table, entity), TableInfo.column(table.getKey()) + " = ?",
                    new String[] {String.valueOf(key)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entity) {
        return findWhere(entity, null, null, null, null);
    }

    public <T> List<T> findAll(Class<T> entity, String orderBy) {
        return findWhere(entity, null, orderBy, null, null);
    }

    public <T> List<T> findAll(Class<T> entity, String where, String orderBy) {
        return findWhere(entity, where, orderBy, null, null);
    }

    public <T> List<T> findAll(Class<T> entity, String where, String orderBy, String order, String limit) {
        return findWhere(entity, where, orderBy, order, limit);
    }

    public <T> List<T> findAllOrderBy(Class<T> entity, String where) {
        return findWhere(entity, where, null, null, null);
    }

    public <T> List<T> findWhere(Class<T> entity, String where) {
        return findWhere(entity, where, null, null, null);
    }

    public <T> List<T> findWhere(Class<T> entity, String where, String orderBy) {
        return findWhere(entity, where, orderBy, null, null);
    }

    /** The rows that fit the where clause (all for an empty one), in the order, at most limit. */
    public <T> List<T> findWhere(Class<T> entity, String where, String orderBy, String order, String limit) {
        TableInfo table = table(entity);
        StringBuilder sql = new StringBuilder("SELECT * FROM " + table.getTableName());
        if (!TextUtils.isEmpty(where)) {
            sql.append(" WHERE ").append(where);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
            if (!TextUtils.isEmpty(order)) {
                sql.append(' ').append(order);
            }
        }
        if (!TextUtils.isEmpty(limit)) {
            sql.append(" LIMIT ").append(Integer.parseInt(limit.trim()));
        }
        return query(entity, sql.toString(), null);
    }

    public <T> List<T> findBySql(Class<T> entity, String sql) {
        return query(entity, sql, null);
    }

    /** The row with the key, or null. */
    public <T> T findById(Object key, Class<T> entity) {
        TableInfo table = table(entity);
        List<T> rows = query(entity, "SELECT * FROM " + table.getTableName() + " WHERE "
                + TableInfo.column(table.getKey()) + " = ?", new String[] {String.valueOf(key)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T findByKey(Object key, Class<T> entity) { return findById(key, entity); }

    public void deleteById(Class<?> entity, Object key) {
        TableInfo table = table(entity);
        db.delete(table.getTableName(), TableInfo.column(table.getKey()) + " = ?", new String[] {String.valueOf(key)});
    }

    public void delete(Class<?> entity, Object key) { deleteById(entity, key); }

    /** Deletes the rows that fit the where clause (all for a null one). */
    public void deleteByWhere(Class<?> entity, String where) {
        db.delete(table(entity).getTableName(), TextUtils.isEmpty(where) ? null : where, null);
    }

    public void deleteByCondition(Class<?> entity, String where) { deleteByWhere(entity, where); }

    // ---- messages (status "1" read; public messages belong to everyone) ----

    /** The message center's table (of fundtrade.obj.MessageBean), made by its first save. */
    static final String MESSAGE_TABLE = "com.evtanix.android.fundtrade.obj.MessageBean".replace('.', '_');

    private String messages() {
        return MESSAGE_TABLE;
    }

    private boolean hasMessages() {
        return tableExists(MESSAGE_TABLE);
    }

    /** Unread messages of the type for the customer (and the public ones). */
    public int countUnread(String typeName, String custId, Context context) {
        if (!hasMessages()) {
            return 0;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + messages()
                        + " WHERE typename = ? AND (status IS NULL OR status != '1') AND (custId = ? OR ispublic = '1')",
                new String[] {String.valueOf(typeName), String.valueOf(custId)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Sets the status of the type's messages whose seq is in the comma list. */
    public void updateReadStatus(String typeName, String seqs, Class<?> entity, String status) {
        if (TextUtils.isEmpty(seqs)) {
            return;
        }
        for (String seq : seqs.split(",")) {
            ContentValues values = new ContentValues();
            values.put("status", status);
            db.update(table(entity).getTableName(), values, "typename = ? AND seq = ?", new String[] {typeName, seq.trim()});
        }
    }

    public void updateStatusById(String seq, Class<?> entity, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update(table(entity).getTableName(), values, "seq = ?", new String[] {seq});
    }

    /** Sets the status of the type's messages of the customer (and the public ones), within the filter. */
    public void updateMessageStatusByType(String typeName, String status, Context context, String custId, String filter) {
        if (!hasMessages()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        String where = "typename = ? AND (custId = ? OR ispublic = '1')" + (TextUtils.isEmpty(filter) ? "" : " AND " + filter);
        db.update(messages(), values, where, new String[] {String.valueOf(typeName), String.valueOf(custId)});
    }

    /** Marks messages whose "expire" time has passed as expired (status "2"). */
    public void updateOverTime() {
        if (!hasMessages()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", "2");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date());
        db.update(messages(), values, "expire IS NOT NULL AND expire != '' AND expire < ?", new String[] {now});
    }
}
