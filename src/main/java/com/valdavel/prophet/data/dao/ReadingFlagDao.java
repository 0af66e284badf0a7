/*
 * Records which information items have been read, as ReadingFlagEntity rows in an ObjectBox box.
 * One lazily created instance is shared by every caller.
 */
package com.valdavel.prophet.data.dao;

import android.content.Context;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.dbBeans.ReadingFlagEntity;
import com.valdavel.basiclibrary.dbBeans.ReadingFlagEntity_;

import io.objectbox.Box;

import java.util.List;

public final class ReadingFlagDao {
    private static volatile ReadingFlagDao sInstance;

    /**
     * Double-checked locking on a volatile field builds the instance only once. A context passed
     * on any later call is ignored.
     */
    public static ReadingFlagDao getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ReadingFlagDao.class) {
                if (sInstance == null) {
                    sInstance = new ReadingFlagDao(context);
                }
            }
        }
        return sInstance;
    }

    private final Box<ReadingFlagEntity> mBox;

    /**
     * The context must be the BaseApplication itself; any other Context type fails the cast with
     * ClassCastException.
     */
    private ReadingFlagDao(Context context) {
        mBox = ((BaseApplication) context).boxStore().boxFor(ReadingFlagEntity.class);
    }

    /**
     * Checks contains first so that a given informationId gets at most one stored row from this
     * method.
     */
    public void put(long informationId) {
        if (!contains(informationId)) {
            mBox.put(ReadingFlagEntity.valueOf(informationId));
        }
    }

    public boolean contains(long informationId) {
        // query for an entity with the given information id
        return mBox.query()
                .equal(ReadingFlagEntity_.informationId, informationId)
                .build()
                .findFirst() != null;
    }

    public List<ReadingFlagEntity> contains(Iterable<Long> informationIds) {
        return mBox.get(informationIds);
    }
}
