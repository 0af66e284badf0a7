package com.valdavel.photoalbum.database;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.db.BaseDao;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean_;
import com.valdavel.basiclibrary.utils.LogUtils;

import java.util.List;

/**
 * Media rows, each stamped with and filtered by the current BaseApplication.userId, one row per
 * fileId and user.
 */
public class MediaBeanDao extends BaseDao<MediaBean> {

    private final String TAG = getClass().getCanonicalName();

    private static class InstanceHolder {
        private static final MediaBeanDao instance = new MediaBeanDao();
    }

    private MediaBeanDao() {
        box = BaseApplication.getBoxStore().e(MediaBean.class);
    }

    public static MediaBeanDao getInstance() {
        return InstanceHolder.instance;
    }

    public List<MediaBean> queryByFileId(String fileId) {
        return box.j().
                a(MediaBean_.fileId, fileId).a(MediaBean_.userId, String.valueOf(BaseApplication.userId)).b().e();
    }

    public List<MediaBean> queryByUserId() {
        return box.j().a(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .b(MediaBean_.time).b().e();
    }

    public List<MediaBean> queryByFileType(int fileType) {
        return box.j().a(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .a(MediaBean_.fileType, fileType).
                b(MediaBean_.time).b().e();
    }

    public List<MediaBean> queryByFileState(int fileState) {
        return box.j().a(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .a(MediaBean_.fileState, fileState).
                        b(MediaBean_.time).b().e();
    }

    public MediaBean queryByFileTypeFirst(int fileType) {
        return box.j().a(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .a(MediaBean_.fileType, fileType).
                        b(MediaBean_.time).b().c();
    }

    public int queryByFileTypeCount(int fileType) {
        return (int) box.j().a(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                .a(MediaBean_.fileType, fileType)
                .b().i();
    }

    @Override
    public void putOrUpdateItem(MediaBean item) {
        // The user is stamped before the lookup, so the row is stored under the current user.
        item.setUserId(String.valueOf(BaseApplication.userId));
        try {
            MediaBean beenR = box.j().a(MediaBean_.fileId, item.getFileId())
                    .a(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                    .b().d();
            // Reusing the existing row's id keeps one record per fileId and user.
            if (beenR != null) {
                item.setId(beenR.getId());
            }
        } catch (Exception e) {
            LogUtils.e("MediaBeanDao", "查询出错 ，错误原因：" + e.getMessage());
            e.printStackTrace();
        }
        box.b(item);
    }

    @Override
    public void putOrUpdateItems(List<MediaBean> mediaBeans) {
        // Nothing is written when userId is 0 or the list is null or empty. The single-item method
        // has no such check.
        if (BaseApplication.userId == 0 || mediaBeans == null || mediaBeans.size() <= 0) {
            return;
        }
        try {
            for (MediaBean mediaBean : mediaBeans) {
                mediaBean.setUserId(String.valueOf(BaseApplication.userId));
                MediaBean beenR = box.j()
                        .a(MediaBean_.userId, String.valueOf(BaseApplication.userId))
                        .a(MediaBean_.fileId, mediaBean.getFileId()).b().d();
                if (beenR != null) {
                    mediaBean.setId(beenR.getId());
                }
            }
            super.putOrUpdateItems(mediaBeans);
        } catch (Exception e) {
            LogUtils.e(TAG, "查询出错 ，错误原因：" + e.getMessage());
            e.printStackTrace();
        }

    }


    public void removes(List<MediaBean> mediaBeans) {
        box.c(mediaBeans);
    }

    @Override
    public void clearAll() {
        box.h();
    }
}
