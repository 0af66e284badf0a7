package com.valdavel.photoalbum;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.ServerSetting;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.event.DownloadEvent;
import com.valdavel.photoalbum.event.DownloadItemChangeEvent;
import com.valdavel.photoalbum.event.DownloadProcessEvent;
import com.valdavel.photoalbum.event.UploadEvent;
import com.valdavel.photoalbum.event.UploadProcessEvent;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.MediaScanner;
import com.valdavel.photoalbum.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The album's transfers, one at a time each way, on worker threads (a backup waits for the upload
 * manager's answer on the main thread). A backup sends the file (a
 * video's thumbnail in low quality) to the storage service with the upload token; the service
 * records it in the album. A download fetches the file into the download folder and continues a
 * partial file after a pause. The states and byte counts are kept in AlbumState and told over
 * Rx2Bus; a pause raises the items' cancel flags, a resume clears them.
 */
public final class BackupManager {
    /** The main thread. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Where downloads go. */
    public static final String downloadDir = AlbumMediaHelper.downloadDir;

    private static final AtomicBoolean uploading = new AtomicBoolean();
    private static final AtomicBoolean downloading = new AtomicBoolean();
    private static UploadManager uploadManager;

    private BackupManager() {
    }

    /** Backs up the items not yet backed up nor under way, after those under way. */
    public static void backup(Context context, MediaBean... items) {
        List<MediaBean> todo = new ArrayList<>();
        for (MediaBean item : items) {
            if (!item.backedUp() && !AlbumState.uploadTasks.containsKey(item.getFileId())) {
                todo.add(item);
            }
        }
        startBackup(context, todo.toArray(new MediaBean[0]));
    }

    /** The selection of the photo list, backed up. */
    public static void deleteMedia(Context context, MediaBean[] items) {
        backup(context, items);
    }

    /** Backs up the items (again after a pause or a failure). */
    public static void startBackup(Context context, MediaBean[] items) {
        for (MediaBean item : items) {
            item.setCancelUpload(false);
            item.setState(68);
            AlbumState.waitingList.remove(item);
            AlbumState.pausedQueue.remove(item);
            synchronized (AlbumState.uploadTasks) {
                if (!AlbumState.uploadTasks.containsKey(item.getFileId())) {
                    AlbumState.uploadTasks.put(item.getFileId(), item);
                    AlbumState.totalSize += item.getFileSize();
                    AlbumState.remainingSize += item.getFileSize();
                }
            }
        }
        if (AlbumState.uploadTasks.isEmpty()) {
            return;
        }
        AlbumState.uploadState = 1;
        Rx2Bus.getInstance().post(new UploadEvent());
        if (uploading.compareAndSet(false, true)) {
            ThreadManager.getUploadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    uploadAll();
                }
            });
        }
    }

    /** Downloads the cloud items not yet on the device nor under way. */
    public static void download(MediaBean[] items) {
        for (MediaBean item : items) {
            if (item.getFileState() != 102 && !AlbumState.downloadTasks.containsKey(item.getFileId())) {
                AlbumState.downloadTasks.put(item.getFileId(), item);
                AlbumState.pendingKeys.add(item.getFileId());
                AlbumState.totalBytes += item.getFileSize();
            }
        }
        startBackup(items);
    }

    /** Continues the downloads of the items (after a pause or a network change). */
    public static void startBackup(MediaBean[] items) {
        for (MediaBean item : items) {
            if (AlbumState.downloadTasks.containsKey(item.getFileId())) {
                item.setCancelDownload(false);
                item.setFileState(119);
            }
        }
        if (AlbumState.downloadTasks.isEmpty()) {
            return;
        }
        AlbumState.downloadState = 1;
        Rx2Bus.getInstance().post(new DownloadEvent(null));
        if (downloading.compareAndSet(false, true)) {
            ThreadManager.getDownloadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    downloadAll();
                }
            });
        }
    }

    // ---- backups ----

    static synchronized UploadManager uploadManager() {
        if (AlbumSyncManager.uploadManager != null) {
            return AlbumSyncManager.uploadManager;
        }
        if (uploadManager == null) {
            uploadManager = new UploadManager(new Configuration.Builder().zone(FixedZone.zone0).urlConverter(ServerSetting::url).build());
        }
        return uploadManager;
    }

    private static void uploadAll() {
        try {
            while (AlbumState.uploadState == 1) {
                MediaBean next = nextUpload();
                if (next == null) {
                    break;
                }
                upload(next);
            }
        } finally {
            uploading.set(false);
            synchronized (AlbumState.uploadTasks) {
                if (AlbumState.uploadTasks.isEmpty()) {
                    AlbumState.uploadState = 0;
                    AlbumState.totalSize = 0;
                    AlbumState.remainingSize = 0;
                }
            }
            Rx2Bus.getInstance().post(new UploadEvent());
            if (AlbumState.uploadState == 1 && nextUpload() != null && uploading.compareAndSet(false, true)) {
                ThreadManager.getUploadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadAll();
                    }
                });
            }
        }
    }

    /** The next backup to send: one neither cancelled nor paused, or null. */
    private static MediaBean nextUpload() {
        synchronized (AlbumState.uploadTasks) {
            for (MediaBean bean : AlbumState.uploadTasks.values()) {
                if (!bean.isCancelUpload() && !AlbumState.pausedQueue.contains(bean)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** The file that a backup sends: the original, or a video's thumbnail in low quality. */
    static String uploadPath(MediaBean bean) {
        if (!TextUtils.isEmpty(bean.getUploadPath()) && new File(bean.getUploadPath()).isFile()) {
            return bean.getUploadPath();
        }
        if (bean.isVideo() && AlbumState.lowQuality) {
            if (!new File(bean.getThumbPath()).isFile()) {
                MediaScanner.createThumbnail(bean);
            }
            return bean.getThumbPath();
        }
        return bean.getFilePath();
    }

    private static void upload(final MediaBean bean) {
        String token = ConfigCenter.getInstance().get("magic_photo_upload_token").getValue();
        if (TextUtils.isEmpty(token)) {
            token = CloudApi.uploadTokenNow();
        }
        String path = uploadPath(bean);
        final String name = new File(path).getName();
        Map<String, String> params = new HashMap<>();
        params.put("x:fileId", bean.getFileId());
        params.put("x:fileName", name);
        params.put("x:fileType", String.valueOf(bean.getFileType()));
        params.put("x:time", String.valueOf(bean.getTime()));
        bean.setState(17);
        Rx2Bus.getInstance().post(new UploadEvent(bean));
        final ResponseInfo[] result = new ResponseInfo[1];
        final CountDownLatch done = new CountDownLatch(1);
        uploadManager().put(new File(path), BaseApplication.userId + "/" + bean.getFileId() + "/" + name, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        result[0] = info;
                        done.countDown();
                    }
                },
                new UploadOptions(params, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (percent < 1) {
                            Rx2Bus.getInstance().post(new UploadProcessEvent(percent, bean));
                        }
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return bean.isCancelUpload();
                    }
                }));
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        ResponseInfo info = result[0];
        if (info.isCancelled()) {
            bean.setState(68);
            AlbumState.pausedQueue.add(bean);
            return;
        }
        synchronized (AlbumState.uploadTasks) {
            AlbumState.uploadTasks.remove(bean.getFileId());
            AlbumState.remainingSize -= bean.getFileSize();
        }
        if (info.isOK()) {
            if (name.contains("_thumb")) {
                bean.setThumbState(34);
            } else {
                bean.setFileState(34);
            }
            bean.setState(34);
            MediaBeanDao.getInstance().putOrUpdateItem(bean);
            Rx2Bus.getInstance().post(new UploadProcessEvent(1, bean));
        } else {
            LogUtils.e("BackupManager", "backup failed: " + info.statusCode + " " + info.error);
            if (info.statusCode == 401) {
                CloudApi.forgetUploadToken();
            }
            bean.setState(51);
            synchronized (AlbumState.uploadTasks) {
                AlbumState.totalSize -= bean.getFileSize();
            }
            AlbumState.waitingList.add(bean);
        }
        Rx2Bus.getInstance().post(new UploadEvent(bean));
    }

    // ---- downloads ----

    private static void downloadAll() {
        try {
            while (AlbumState.downloadState == 1) {
                MediaBean next = nextDownload();
                if (next == null) {
                    break;
                }
                download(next);
            }
        } finally {
            downloading.set(false);
            if (AlbumState.downloadTasks.isEmpty()) {
                AlbumState.downloadState = 0;
                AlbumState.totalBytes = 0;
                AlbumState.downloadedBytes = 0;
            }
            if (AlbumState.downloadState == 1 && nextDownload() != null && downloading.compareAndSet(false, true)) {
                ThreadManager.getDownloadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadAll();
                    }
                });
            }
        }
    }

    /** The next download to fetch, in the order asked: one not cancelled, or null. */
    private static MediaBean nextDownload() {
        for (String key : AlbumState.pendingKeys) {
            MediaBean bean = AlbumState.downloadTasks.get(key);
            if (bean != null && !bean.isCancelDownload()) {
                return bean;
            }
        }
        return null;
    }

    private static void download(final MediaBean bean) {
        bean.setFileState(85);
        Rx2Bus.getInstance().post(new DownloadItemChangeEvent(bean));
        File target = new File(downloadDir, bean.getFileName());
        File part = new File(downloadDir, bean.getFileName() + ".part");
        target.getParentFile().mkdirs();
        boolean done = false;
        boolean paused = false;
        Request.Builder request = new Request.Builder().url(bean.getUrl());
        if (part.length() > 0) {
            request.header("Range", "bytes=" + part.length() + "-");
        }
        try (Response response = HttpCancelManager.getInstance().newCall(request.build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                boolean append = response.code() == 206;
                if (!append) {
                    AlbumState.downloadedBytes -= part.length();
                }
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        AlbumState.downloadedBytes += n;
                        if (bean.isCancelDownload()) {
                            paused = true;
                            break;
                        }
                        if (bean.getFileSize() > 0) {
                            Rx2Bus.getInstance().post(new DownloadProcessEvent(Math.min(99.0, part.length() * 100.0 / bean.getFileSize()), bean));
                        }
                    }
                }
                done = !paused && part.renameTo(target);
            }
        } catch (IOException e) {
            LogUtils.e("BackupManager", "download failed: " + e.getMessage());
        }
        if (paused) {
            bean.setFileState(119);
        } else {
            AlbumState.downloadTasks.remove(bean.getFileId());
            AlbumState.pendingKeys.remove(bean.getFileId());
            if (done) {
                bean.setFilePath(target.getPath());
                bean.setFileState(102);
                MediaScannerConnection.scanFile(BaseApplication.getAppContext(), new String[]{target.getPath()}, null, null);
                Rx2Bus.getInstance().post(new DownloadProcessEvent(100, bean));
            } else {
                bean.setFileState(34);
            }
        }
        Rx2Bus.getInstance().post(new DownloadItemChangeEvent(bean));
        Rx2Bus.getInstance().post(new DownloadEvent(bean));
    }

    /** Fetches an address into a file (on the calling thread); whether it arrived. */
    public static boolean fetch(String url, File file) {
        file.getParentFile().mkdirs();
        try (Response response = HttpCancelManager.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
