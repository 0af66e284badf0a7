package com.valdavel.photoalbum.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.ui.fragments.PhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's photos and videos, from the media store. A scan keeps the items already known (with
 * their backup states, by file id), adds the new ones, stores them and tells the listeners. The
 * thumbnails go to one folder, named by file id.
 */
public class MediaScanner {
    /** Told when a scan has the device's media list (possibly on a worker thread). */
    public interface MediaScanListener {
        void onMediaListLoaded(List<MediaBean> mediaList);
    }

    private static final List<MediaScanListener> LISTENERS = new CopyOnWriteArrayList<>();
    /** Paths whose thumbnails this scanner has made. */
    private static final Set<String> SCANNED = Collections.synchronizedSet(new HashSet<String>());
    private static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED, "datetaken", "latitude", "longitude"};

    public static void addListener(MediaScanListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void setListener(MediaScanListener listener) {
        addListener(listener);
    }

    public static void removeListener(MediaScanListener listener) {
        LISTENERS.remove(listener);
    }

    /** The number of photos and videos on the device. */
    public static int getMediaCount(Context context) {
        return count(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + count(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private static int count(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /** Scans in the background and makes the missing thumbnails of the photos found. */
    public void startScan(final Context context) {
        ThreadManager.getCompressExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (MediaBean bean : scanMedia(context)) {
                    PhotoFragment.compressThumb(bean);
                }
            }
        });
    }

    /** The device's media, newest first, merged with the known items; stored and told. */
    public static synchronized List<MediaBean> scanMedia(Context context) {
        List<MediaBean> result = new ArrayList<>();
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result);
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, result);
        Collections.sort(result);
        MediaBeanDao.getInstance().putOrUpdateItems(result);
        for (MediaScanListener listener : LISTENERS) {
            listener.onMediaListLoaded(result);
        }
        return result;
    }

    private static void query(Context context, Uri uri, List<MediaBean> result) {
        try (Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null, null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                String fileId = HashUtils.hash(path);
                MediaBean bean = AlbumState.mediaIndex.get(fileId);
                if (bean == null) {
                    bean = new MediaBean();
                    bean.setFileId(fileId);
                    bean.setFileState(51);
                    bean.setThumbState(51);
                    AlbumState.mediaIndex.put(fileId, bean);
                }
                String mime = cursor.getString(2);
                long taken = cursor.isNull(4) ? 0 : cursor.getLong(4);
                bean.setFilePath(path);
                bean.setFileName(new File(path).getName());
                bean.setFileSize(cursor.getLong(1));
                bean.setTime(taken != 0 ? taken : cursor.getLong(3) * 1000);
                bean.setLat(cursor.isNull(5) ? 0 : cursor.getDouble(5));
                bean.setLng(cursor.isNull(6) ? 0 : cursor.getDouble(6));
                bean.setFileType(fileType(path, mime));
                bean.setThumbPath(thumbPath(fileId));
                bean.setThumbName(HashUtils.getFileName(bean.getThumbPath()));
                result.add(bean);
            }
        }
    }

    /** 34 video, 17 animation (GIF), 51 screenshot, 68 photo. */
    static int fileType(String path, String mime) {
        if ((mime != null && mime.startsWith("video")) || FileTypeUtils.isVideo(path)) {
            return 34;
        }
        if ("image/gif".equals(mime) || FileTypeUtils.isGif(path)) {
            return 17;
        }
        return path.toLowerCase().contains("screenshot") ? 51 : 68;
    }

    /** Where the item of that file id keeps its thumbnail. */
    public static String thumbPath(String fileId) {
        Context context = BaseApplication.getAppContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(new File(dir, "album_thumb"), fileId + "_thumb.jpg").getPath();
    }

    public static boolean isScanned(String path) {
        return SCANNED.contains(path);
    }

    /** Makes the item's thumbnail: from the video, the photo, or the server's thumbnail. */
    public static void createThumbnail(MediaBean media) {
        if (TextUtils.isEmpty(media.getThumbPath())) {
            media.setThumbPath(thumbPath(media.getFileId()));
        }
        String file = media.getRealPath();
        if (file != null && file.equals(media.getFilePath())) {
            if (media.isVideo()) {
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(file, MediaStore.Images.Thumbnails.MINI_KIND);
                if (frame != null && ThumbnailCompressor.write(frame, media.getThumbPath())) {
                    SCANNED.add(file);
                }
            } else if (new ThumbnailCompressor().compress(file, media.getThumbPath())) {
                SCANNED.add(file);
            }
        } else if (!TextUtils.isEmpty(media.getThumbnailUrl())) {
            BackupManager.fetch(media.getThumbnailUrl(), new File(media.getThumbPath()));
        }
    }

    public static void createVideoThumbnail(MediaBean media) {
        createThumbnail(media);
    }
}
