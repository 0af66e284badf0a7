package movie.coolsoft.com.manmlib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import movie.coolsoft.com.manmlib.Config;

/**
 * The movie module's store, content://com.coolsoft.movie_provider/{city_info, danmu,
 * cancel_channel}, one table each (the columns of DataBaseTables). Created when the app starts,
 * it also starts the module (Config) with the app's context.
 */
public class MovieProvider extends ContentProvider {
    public static final String AUTHORITY = "com.coolsoft.movie_provider";
    static final String[] TABLES = {"city_info", "danmu", "cancel_channel"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private Helper helper;

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "movie.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE city_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id TEXT, city_name TEXT,"
                    + " pinyin TEXT, ishot INTEGER, first_letter TEXT)");
            db.execSQL("CREATE TABLE danmu (_id INTEGER PRIMARY KEY AUTOINCREMENT, movie_id TEXT, comment TEXT,"
                    + " type INTEGER, upgrade_time INTEGER)");
            db.execSQL("CREATE TABLE cancel_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " cancel_channel_id TEXT UNIQUE, cancel_tag INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        Config.getInstance().init(getContext());
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.coolsoft." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
