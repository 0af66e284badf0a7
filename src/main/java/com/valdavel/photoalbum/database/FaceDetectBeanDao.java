/*
 * Stores face detection records in a box and scopes every read and write to the current user id. A
 * lazily created single instance holds the box. Upserts look up an existing row by fileId and user
 * and copy its id onto the incoming item, so the put overwrites that row instead of adding a
 * second one.
 */
package com.valdavel.photoalbum.database;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.db.BaseDao;
import com.valdavel.basiclibrary.dbBeans.FaceDetectBean;
import com.valdavel.basiclibrary.dbBeans.FaceDetectBean_;
import com.valdavel.basiclibrary.utils.LogUtils;

import java.util.List;

public class FaceDetectBeanDao extends BaseDao<FaceDetectBean> {
    private final String TAG=getClass().getCanonicalName();

    /**
     * The holder class delays creating the single instance until getInstance first loads it, and
     * JVM class initialization runs that creation once.
     */
    private static class InstanceHolder{
        private static final FaceDetectBeanDao instance=new FaceDetectBeanDao();
    }

    private FaceDetectBeanDao() {
        box= BaseApplication.getBoxStore().boxFor(FaceDetectBean.class);
    }

    public static FaceDetectBeanDao getInstance(){
        return InstanceHolder.instance;
    }

    @Override
    public void putOrUpdateItem(FaceDetectBean item) {
        item.setUserId(String.valueOf(BaseApplication.userId));
        try {
            FaceDetectBean faceDetectBean = box.query().equal(FaceDetectBean_.fileId, item.getFileId())
                    .equal(FaceDetectBean_.userId, String.valueOf(BaseApplication.userId))
                    .build().findUnique();
            // Reusing the found row's id makes box.put overwrite it instead of inserting a
            // duplicate for the same fileId and user.
            if (faceDetectBean != null) {
                item.setId(faceDetectBean.getId());
            }
        } catch (Exception e) {
            // A failed lookup is only logged; the item is still put with whatever id it already
            // had.
            LogUtils.e("FaceDetectBeanDao", "查询出错 ，错误原因：" + e.getMessage());
            e.printStackTrace();
        }
        box.put(item);
    }

    @Override
    public void putOrUpdateItems(List<FaceDetectBean> mediaBeans) {
        // Nothing is saved when the user id is 0 or the list is null or empty.
        if (BaseApplication.userId==0||mediaBeans==null||mediaBeans.size()<=0){
            return;
        }
        try {
            for (FaceDetectBean mediaBean : mediaBeans) {
                mediaBean.setUserId(String.valueOf(BaseApplication.userId));
                FaceDetectBean beenR = box.query()
                        .equal(FaceDetectBean_.userId, String.valueOf(BaseApplication.userId))
                        .equal(FaceDetectBean_.fileId, mediaBean.getFileId()).build().findUnique();
                if (beenR != null) {
                    mediaBean.setId(beenR.getId());
                }
            }
            super.putOrUpdateItems(mediaBeans);
        } catch (Exception e) {
            LogUtils.e("FaceDetectBeanDao", "查询出错 ，错误原因：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Each query matches only rows whose userId equals the current user id as a string.
     */
    public List<FaceDetectBean> queryByFaceId(String faceId) {
        return box.query().equal(FaceDetectBean_.faceId, faceId).equal(FaceDetectBean_.userId, String.valueOf(BaseApplication.userId)).build().find();
    }

    public List<FaceDetectBean> queryAll() {
        return box.query().equal(FaceDetectBean_.userId, String.valueOf(BaseApplication.userId))
                .build().find();
    }

    public List<FaceDetectBean> queryByFileId(String fileId) {
        return box.query().
                equal(FaceDetectBean_.fileId, fileId).equal(FaceDetectBean_.userId, String.valueOf(BaseApplication.userId)).build().find();
    }
}
