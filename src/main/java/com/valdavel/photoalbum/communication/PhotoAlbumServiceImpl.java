/*
 * Queues photo paths handed in by callers and, on a worker thread, runs a one-time first sync
 * before adding those photos to the album. The first sync fetches an upload token, builds the
 * Qiniu upload manager, then starts the album sync and a member benefit query and waits for both
 * to finish. A ReentrantLock and its Condition block the worker until the network callbacks call
 * signalCondition. Every call then registers a ready listener that turns the queued paths into
 * media beans. Remote URLs are downloaded first, and local paths are saved at once.
 */
package com.valdavel.photoalbum.communication;

import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.ProgressCallback;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.valdavel.basiclibrary.app.AppManager;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.db.ConfigBeanDao;
import com.valdavel.basiclibrary.http.ServerSetting;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.NumberUtils;
import com.valdavel.componentservice.service.photoalbum.PhotoAlbumService;
import com.valdavel.photoalbum.AlbumMediaHelper;
import com.valdavel.photoalbum.AlbumSyncManager;
import com.valdavel.photoalbum.beans.MemberBenefitBean;
import com.valdavel.photoalbum.callback.Callback2;
import com.valdavel.photoalbum.http.api.UploadTokenApi;
import com.valdavel.photoalbum.http.client.HttpObserver;
import com.valdavel.photoalbum.http.client.RetrofitClient;
import com.valdavel.photoalbum.http.exception.NetException;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.HashUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Route(path = "/photoAlbum/com/valdavel/photoalbum/communication/home")
public class PhotoAlbumServiceImpl implements PhotoAlbumService {
    /**
     * Guards condition; the worker takes it before starting any request and keeps it for the whole
     * run, so a callback calling signalCondition blocks until the worker is parked in await and
     * cannot signal too early.
     */
    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    /**
     * Held by a worker thread for its whole run, so only one thread at a time runs the first sync.
     */
    private Lock syncLock = new ReentrantLock();
    /**
     * Counts the tasks still outstanding during the second wait; whichever callback brings it to
     * zero wakes the worker.
     */
    private volatile AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Paths queued by uploadPhotos and drained by the ready listener; every access synchronizes on
     * the list itself because callers and the listener run on different threads.
     */
    private final List<String> pendingPaths = new ArrayList<>();

    @Override
    public void init(Context context) {

    }

    /**
     * Queues the path first, then moves the rest to a new thread so the caller never blocks on the
     * network waits below.
     */
    @Override
    public void uploadPhotos(String paths) {
        synchronized (pendingPaths) {
            this.pendingPaths.add(paths);
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    // syncLock is taken before lock, and the finally block releases them in
                    // reverse order; when synced is already true, the thread only registers the
                    // ready listener.
                    syncLock.lock();
                    lock.lock();
                    // synced becomes true only after both waits finish, so an interrupted run
                    // leaves it false and the next call repeats the whole sync.
                    if (!AlbumState.synced) {
                        //获取七牛token
                        RetrofitClient.getInstance().create(UploadTokenApi.class).timeout(500 * 1000)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new HttpObserver<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // The token is saved in config under
                                        // magic_photo_upload_token.
                                        ConfigBeanDao.getInstance().save(new ConfigBean("magic_photo_upload_token", result));

                                        // getExternalFilesDir returns null when external storage
                                        // is unavailable, so the public Documents directory is the
                                        // fallback.
                                        File filesDir = BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                                        String filePath;
                                        if (filesDir != null) {
                                            filePath = filesDir.getAbsolutePath();
                                        } else {
                                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                                        }
                                        try {
                                            // The FileRecorder lets the Qiniu uploader record
                                            // progress in that directory so interrupted uploads
                                            // can resume; on IOException no upload manager is set,
                                            // yet the worker is still signalled and the sync goes
                                            // on.
                                            FileRecorder fileRecorder = new FileRecorder(filePath);
                                            Configuration configuration = new Configuration.Builder().recorder(fileRecorder).zone(FixedZone.zone0).urlConverter(ServerSetting::url).build();
                                            UploadManager uploadManager = new UploadManager(configuration);
                                            AlbumSyncManager.uploadManager = uploadManager;
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        signalCondition();
                                    }

                                    @Override
                                    public void onFailure(NetException e) {
                                        // Failure still signals, so the worker wakes from the
                                        // first await instead of waiting forever.
                                        signalCondition();
                                    }
                                });
                        // await releases lock, which is what lets the callback thread acquire it
                        // inside signalCondition.
                        condition.await();

                        // Two tasks must finish before continuing: the sync and the member benefit query
                        pendingCount.getAndSet(2);
                        //同步数据
                        AlbumSyncManager.setSyncListener(new AlbumSyncManager.SyncListener() {
                            @Override
                            public void onSynced() {
                                // The count is set to 2 before the listener and the query start,
                                // and each completion decrements it once, so the worker wakes only
                                // after both, in either order.
                                if (pendingCount.decrementAndGet() == 0) {
                                    signalCondition();
                                }
                            }
                        });
                        AlbumSyncManager.queryMemberBenefit(String.valueOf(NumberUtils.parse(ConfigBeanDao.getInstance().getValue("member_ship_no").getValue())), new HttpObserver<String>() {
                            @Override
                            public void onSuccess(String result) {
                                List<MemberBenefitBean> list = JSON.parseArray(result, MemberBenefitBean.class);

                                // Only the first entry of the returned list is used.
                                if (ListUtils.isNotNull(list) && list.size() > 0) {
                                    ConfigBeanDao.getInstance().save(new ConfigBean("cloud_total_video_space", list.get(0).getVideoSpace()));
                                    ConfigBeanDao.getInstance().save(new ConfigBean("cloud_total_image_space", list.get(0).getPicSpace()));
                                    // Retention comes in days and is stored in milliseconds: 7
                                    // days becomes 7 * 86,400,000 = 604,800,000.
                                    ConfigBeanDao.getInstance().save(new ConfigBean("retention_time", list.get(0).getRetentionTime() * 24 * 60 * 60 * 1000L));
                                }
                                if (pendingCount.decrementAndGet() == 0) {
                                    signalCondition();
                                }
                            }

                            // Failure decrements too, so a failed benefit query still lets the
                            // worker continue; only the stored space values stay unchanged.
                            @Override
                            public void onFailure(NetException e) {
                                if (pendingCount.decrementAndGet() == 0) {
                                    signalCondition();
                                }
                            }
                        });

                        // The sync starts only after the listener and the query are set up, so its
                        // completion cannot be missed.
                        AlbumSyncManager.startSync();
                        condition.await();
                        // Clearing the listener stops later sync events from decrementing
                        // pendingCount.
                        AlbumSyncManager.setSyncListener(null);
                        AlbumState.synced = true;
                    }

                    // Add the pending photos once the album is ready
                    AlbumState.setStateListener(new AlbumState.StateListener() {
                        @Override
                        public void onReady() {
                            // With no current context nothing is saved and pendingPaths is kept
                            // for later.
                            Context context = AppManager.getCurrentContext();
                            if (context != null) {
                                synchronized (pendingPaths) {
                                    for (final String path : pendingPaths) {
                                        // Any path containing "http" is treated as remote and
                                        // saved only after its download reports done; other paths
                                        // are saved straight away.
                                        if (path.contains("https") || path.contains("http")) {
                                            downloadImage(path, new Callback2<Boolean>() {
                                                @Override
                                                public void onResult(Boolean isSucc) {
                                                    if (isSucc) {
                                                        MediaBean mediaBean = createMediaBean(path);
                                                        AlbumState.syncedIds.add(mediaBean.getFileId());
                                                        AlbumMediaHelper.saveMediaBean(context, mediaBean);
                                                    }
                                                }
                                            });
                                        } else {
                                            MediaBean mediaBean = createMediaBean(path);
                                            AlbumMediaHelper.saveMediaBean(context, mediaBean);
                                            AlbumState.syncedIds.add(mediaBean.getFileId());
                                        }
                                    }
                                    // Clearing inside the same synchronized block drops only the
                                    // paths just handled; pending download callbacks keep their
                                    // own captured path.
                                    pendingPaths.clear();

                                }
                            }
                        }
                    });

                } catch (InterruptedException e) {
                    // An interruption skips the remaining steps, and the finally block still
                    // releases both locks.
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                    syncLock.unlock();
                }
            }
        }.start();

    }

    /**
     * For a remote URL the file name and path match what downloadImage writes, downloadDir plus
     * hash(url) + ".jpg", so the saved bean points at the downloaded file.
     */
    private MediaBean createMediaBean(String path) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.setFileName(HashUtils.hash(path) + ".jpg");
        if (path.contains("https") || path.contains("http")) {
            mediaBean.setFilePath(AlbumMediaHelper.downloadDir + mediaBean.getFileName());
        } else {
            mediaBean.setFilePath(path);
        }

        mediaBean.setFileType(68);
        // fileId is derived from the final file path rather than the source string; for a remote
        // URL that is the download location.
        mediaBean.setFileId(HashUtils.hash(mediaBean.getFilePath()));
        mediaBean.setUploadPath(mediaBean.getFilePath());
        // The time is when the bean is created, not when the photo was taken.
        mediaBean.setTime(System.currentTimeMillis());
        return mediaBean;
    }

    /**
     * Condition.signal requires the caller to hold the associated lock; taking it here also makes
     * the callback wait until the worker has released it by awaiting.
     */
    private void signalCondition() {
        try {
            lock.lock();
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Starts an asynchronous download into downloadDir under hash(url) + ".jpg" and returns at
     * once; the result arrives only through callback2.
     */
    public static void downloadImage(String url, Callback2<Boolean> callback2) {
        DownloadFileInfo downloadFileInfo = new DownloadFileInfo(
                url,
                AlbumMediaHelper.downloadDir,
                HashUtils.hash(url) + ".jpg", new ProgressCallback() {
            @Override
            public void onProgressMain(int percent, long currentLength, long totalLength, boolean done) {
                // Only the report flagged done is the finished download; a report whose lengths
                // are equal (both zero, or the last chunk before the end) is not.
                if (done) {
                    callback2.onResult(true);
                }
            }
        });

        HttpInfo downloadFileRequest = HttpInfo.Builder()
                .addDownloadFile(downloadFileInfo)
                .build();
        OkHttpUtil.Builder()
                .setReadTimeout(120)
                .build()
                .doDownloadFileAsync(downloadFileRequest);
    }

}
