/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal; not served here). It has
 * no picking screen: a multiple pick keeps the photos already selected and adds the newest images
 * of the device's media store, up to the maximum, then hands them to the callback.
 */
package cn.finalteam.galleryfinal;

import android.database.Cursor;
import android.provider.MediaStore;

import com.valdavel.basiclibrary.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public final class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private GalleryFinal() {
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<PhotoInfo> result = new ArrayList<>();
        for (String path : config.selected) {
            result.add(new PhotoInfo(path));
        }
        try (Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && result.size() < config.maxSize) {
                String path = cursor.getString(0);
                if (path != null && !config.selected.contains(path)) {
                    result.add(new PhotoInfo(path));
                }
            }
        } catch (RuntimeException e) {
            callback.onHanlderFailure(requestCode, String.valueOf(e.getMessage()));
            return;
        }
        callback.onHanlderSuccess(requestCode, result);
    }
}
