package com.valdavel.photoalbum;

import android.content.Context;
import android.os.Environment;

import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.MediaScanner;

import java.io.File;

/**
 * Adds media that another module hands the album: it joins the known items, is stored, and is
 * backed up.
 */
public final class AlbumMediaHelper {
    /** The album's folder on the device (downloads, and pictures fetched for the album). */
    public static final String downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MagicPhoto").getPath() + "/";

    private AlbumMediaHelper() {
    }

    public static void saveMediaBean(Context context, MediaBean mediaBean) {
        mediaBean.setFileSize(new File(mediaBean.getFilePath()).length());
        mediaBean.setThumbPath(MediaScanner.thumbPath(mediaBean.getFileId()));
        if (mediaBean.getFileState() == 0) {
            mediaBean.setFileState(51);
            mediaBean.setThumbState(51);
        }
        AlbumState.mediaIndex.put(mediaBean.getFileId(), mediaBean);
        MediaBeanDao.getInstance().putOrUpdateItem(mediaBean);
        BackupManager.backup(context, mediaBean);
    }
}
