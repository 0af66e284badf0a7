/*
 * Stores media beans in a box, filtered by the current user id, and hands them out as lists sorted
 * by time, as counts, or as single matches. It is a lazily created single instance. Before saving,
 * an upsert stamps the user id and copies the id of any row with the same fileId and user, so the
 * put updates that row rather than duplicating it. Removal either deletes the given beans or
 * empties the whole box.
 */
package com.valdavel.photoalbum.database;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.db.BaseDao;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean_;
import com.valdavel.basiclibrary.utils.LogUtils;

import java.util.List;

public class MediaBeanDao extends BaseDao<MediaBean> {

    private final String TAG = getClass().getCanonicalName();

    private static class InstanceHolder {
        private static final MediaBeanDao instance = new MediaBeanDao();
    }

    private MediaBeanDao() {
        box = BaseApplication.getBoxStore().boxFor(MediaBean.class);
    }

    public static MediaBeanDao getInstance() {
        return InstanceHolder.instance;
    }

    public List<MediaBean> queryByFileId(String fileId) {
        return box.query().
                equal(MediaBean_.fileId, fileId).equal(MediaBean_.userId, String.valueOf(BaseApplication.userId)).build().find();
    }

    /**
     * These queries return their results ordered by time, oldest first.
     */
    public List<MediaBean> queryByUserId() {
        return box.query().equal(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .order(MediaBean_.time).build().find();
    }

    public List<MediaBean> queryByFileType(int fileType) {
        return box.query().equal(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .equal(MediaBean_.fileType, fileType).
                order(MediaBean_.time).build().find();
    }

    public List<MediaBean> queryByFileState(int fileState) {
        return box.query().equal(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .equal(MediaBean_.fileState, fileState).
                        order(MediaBean_.time).build().find();
    }

    /**
     * Returns the oldest matching bean, or null when none match.
     */
    public MediaBean queryByFileTypeFirst(int fileType) {
        return box.query().equal(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .equal(MediaBean_.fileType, fileType).
                        order(MediaBean_.time).build().findFirst();
    }

    /**
     * The query's long count is narrowed to int.
     */
    public int queryByFileTypeCount(int fileType) {
        return (int) box.query().equal(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .equal(MediaBean_.fileType, fileType)
                .build().count();
    }

    @Override
    public void putOrUpdateItem(MediaBean item) {
        item.setUserId(String.valueOf(BaseApplication.userId));
        try {
            // If the lookup throws, for example when more than one row matches, the error is only
            // logged and the item is put with its current id.
            MediaBean beenR = box.query().equal(MediaBean_.fileId, item.getFileId())
                    .equal(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                    .build().findUnique();
            if (beenR != null) {
                // Copying the existing id makes the put overwrite that row instead of inserting a
                // second one.
                item.setId(beenR.getId());
            }
        } catch (Exception e) {
            LogUtils.e("MediaBeanDao", "查询出错 ，错误原因：" + e.getMessage());
            e.printStackTrace();
        }
        box.put(item);
    }

    @Override
    public void putOrUpdateItems(List<MediaBean> mediaBeans) {
        // Nothing is saved when the user id is 0 or the list is null or empty.
        if (BaseApplication.userId == 0 || mediaBeans == null || mediaBeans.size() <= 0) {
            return;
        }
        try {
            for (MediaBean mediaBean : mediaBeans) {
                mediaBean.setUserId(String.valueOf(BaseApplication.userId));
                MediaBean beenR = box.query()
                        .equal(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                        .equal(MediaBean_.fileId, mediaBean.getFileId()).build().findUnique();
                if (beenR != null) {
                    mediaBean.setId(beenR.getId());
                }
            }
            // Each bean now carries the user id and, where a row already exists, its id, so the
            // base class put updates those rows; any exception in the loop skips the whole save.
            super.putOrUpdateItems(mediaBeans);
        } catch (Exception e) {
            LogUtils.e(TAG, "查询出错 ，错误原因：" + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Deletes exactly the given beans, without the user filter the queries apply.
     */
    public void removes(List<MediaBean> mediaBeans) {
        box.remove(mediaBeans);
    }

    @Override
    public void clearAll() {
        box.removeAll();
    }
}
