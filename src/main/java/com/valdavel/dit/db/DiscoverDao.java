package com.valdavel.dit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.beans.Discover;

import java.util.ArrayList;
import java.util.List;

/**
 * The table discover of beans.Discover (its xUtils columns, the key created): the user's moments
 * being sent, a row kept until the server has the moment, with the pictures' keys uploaded and
 * the path of the one that failed.
 */
public final class DiscoverDao {
    private static final String[] COLUMNS = {"created", "topicId", "topicName", "userId", "content", "picJson",
            "failedImgPath", "successImgKey"};
    private static SQLiteOpenHelper helper;
    /** The app the helper was opened for (a new app, as a new test's, opens its own file). */
    private static android.content.Context opened;

    private DiscoverDao() {
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null || opened != LNApplication.getAppContext()) {
            opened = LNApplication.getAppContext();
            helper = new SQLiteOpenHelper(opened, "discover.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE discover (created INTEGER PRIMARY KEY, topicId TEXT, topicName TEXT,"
                            + " userId TEXT, content TEXT, picJson TEXT, failedImgPath TEXT, successImgKey TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static void saveOrUpdate(Discover discover) {
        ContentValues values = new ContentValues();
        values.put("created", discover.getCreated());
        values.put("topicId", discover.getTopicId());
        values.put("topicName", discover.getTopicName());
        values.put("userId", discover.getUserId());
        values.put("content", discover.getContent());
        values.put("picJson", discover.getPicJson());
        values.put("failedImgPath", discover.getFailedImgPath());
        values.put("successImgKey", discover.getSuccessImgKey());
        db().insertWithOnConflict("discover", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(long created) {
        db().delete("discover", "created = ?", new String[]{String.valueOf(created)});
    }

    /** The user's rows, oldest first. */
    public static List<Discover> findAll(String userId) {
        List<Discover> rows = new ArrayList<>();
        try (Cursor c = db().query("discover", COLUMNS, "userId = ?", new String[]{userId}, null, null, "created")) {
            while (c.moveToNext()) {
                Discover d = new Discover();
                d.setCreated(c.getLong(0));
                d.setTopicId(c.getString(1));
                d.setTopicName(c.getString(2));
                d.setUserId(c.getString(3));
                d.setContent(c.getString(4));
                d.setPicJson(c.getString(5));
                d.setFailedImgPath(c.getString(6));
                d.setSuccessImgKey(c.getString(7));
                rows.add(d);
            }
        }
        return rows;
    }
}
