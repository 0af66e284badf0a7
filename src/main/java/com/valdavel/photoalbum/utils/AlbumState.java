package com.valdavel.photoalbum.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.IThumbViewInfo;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.event.DeleteEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The album's state shared by its screens and its transfer engine: the known items by file id,
 * the backups (running, paused, failed) and the downloads with their states (1 running, 2 paused,
 * 3 stopped by the network) and byte counts, and the flags of the start-up (cache read, server list
 * read, synced).
 */
public final class AlbumState {
    /** Told when transfers may go (the network allows them). */
    public interface StateListener {
        void onReady();
    }

    public interface AlbumStateListener extends StateListener {
    }

    /** The known items by file id. */
    public static final Map<String, MediaBean> mediaIndex = new ConcurrentHashMap<>();
    public static final Map<String, MediaBean> mediaById = mediaIndex;
    public static final Map<String, MediaBean> mediaMap = mediaIndex;

    /** The backups under way (queued or uploading), by file id. */
    public static final Map<String, MediaBean> uploadTasks = Collections.synchronizedMap(new java.util.LinkedHashMap<String, MediaBean>());
    public static final Map<String, MediaBean> uploadingMap = uploadTasks;
    public static final Map<String, MediaBean> uploadQueue = uploadTasks;
    /** The backups stopped by a pause (still under way). */
    public static final List<MediaBean> pausedQueue = new CopyOnWriteArrayList<>();
    /** The backups that failed, to try again. */
    public static final List<MediaBean> waitingList = new CopyOnWriteArrayList<>();
    public static final List<MediaBean> failedQueue = waitingList;
    public static volatile int uploadState = 2;
    /** Bytes of the backups under way, and of those not yet sent. */
    public static volatile long totalSize;
    public static volatile long remainingSize;

    /** The downloads under way, by file id, and their order. */
    public static final Map<String, MediaBean> downloadTasks = Collections.synchronizedMap(new java.util.LinkedHashMap<String, MediaBean>());
    public static final Map<String, MediaBean> downloads = downloadTasks;
    public static final List<String> pendingKeys = new CopyOnWriteArrayList<>();
    public static volatile int downloadState = 2;
    /** Bytes of the downloads under way, and of those not yet received. */
    public static volatile long totalBytes;
    public static volatile long downloadedBytes;

    /** Start-up: the stored items are read, the server's list is read, the sync is done. */
    public static volatile boolean cacheReady;
    public static volatile boolean serverLoaded;
    public static volatile boolean syncComplete;
    /** Another module's start-up: token, sync and benefits done once. */
    public static volatile boolean synced;
    public static final Set<String> syncedIds = Collections.synchronizedSet(new HashSet<String>());

    /** Back up low-quality copies (thumbnails of videos) rather than the originals. */
    public static volatile boolean lowQuality = true;
    public static volatile boolean uploadOriginal;
    public static volatile boolean showFileName;
    /** The app-download tip is shown at most once a run. */
    public static volatile boolean downloadTipShown = true;

    private static List<MediaBean> cloudList = new ArrayList<>();
    private static List<MediaBean> downloadList = new ArrayList<>();

    private AlbumState() {
    }

    /**
     * Runs the listener on the main thread when transfers may go: at once on Wi-Fi or when mobile
     * data is allowed; on mobile data otherwise after the user allows it; never without a network.
     */
    public static void checkState(final StateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String network = AmountFormatter2.getNetworkType();
                if (TextUtils.isEmpty(network)) {
                    Toast.makeText(BaseApplication.getAppContext(), "网络已断开，请检查", Toast.LENGTH_SHORT).show();
                } else if ("WIFI".equals(network) || ConfigCenter.getInstance().get("backup_without_wifi").getBoolean()) {
                    listener.onReady();
                } else {
                    NetWorkStateReceiver.showMobileNetworkDialog(new NetWorkStateReceiver.DialogCallback() {
                        @Override
                        public void onResult(boolean open) {
                            if (open) {
                                listener.onReady();
                            }
                        }
                    });
                }
            }
        });
    }

    public static void runWhenReady(StateListener listener) {
        checkState(listener);
    }

    public static void addStateListener(StateListener listener) {
        checkState(listener);
    }

    public static void setStateListener(StateListener listener) {
        checkState(listener);
    }

    /** The cloud album's list on screen (cloud deletions are told to it by DeleteEvent). */
    public static void setCloudList(List<MediaBean> list) {
        cloudList = list;
    }

    /** The downloads' list on screen. */
    public static void setMediaList(List<MediaBean> list) {
        downloadList = list;
    }

    /** The items of the transfer page, made ready to show: each with its current state. */
    public static void prepareList(List<MediaBean> list) {
        for (MediaBean bean : list) {
            if (bean.getState() == 0) {
                bean.setState(uploadState == 1 ? 17 : 68);
            }
        }
    }

    /**
     * Items removed: local ones are deleted from the device and the store (and become unknown);
     * cloud ones lose their backup state. The screens are told either way.
     */
    public static void removeMedia(List<MediaBean> list, boolean local) {
        if (local) {
            for (MediaBean bean : list) {
                if (!TextUtils.isEmpty(bean.getFilePath())) {
                    new File(bean.getFilePath()).delete();
                }
                mediaIndex.remove(bean.getFileId());
                uploadTasks.remove(bean.getFileId());
            }
            MediaBeanDao.getInstance().removes(list);
        } else {
            for (MediaBean bean : list) {
                MediaBean known = mediaIndex.get(bean.getFileId());
                if (known != null) {
                    known.setFileState(51);
                    known.setThumbState(51);
                    MediaBeanDao.getInstance().putOrUpdateItem(known);
                }
            }
        }
        Rx2Bus.getInstance().post(new DeleteEvent(list, local));
    }

    public static void removeItems(List<MediaBean> list, boolean local) {
        removeMedia(list, local);
    }

    public static void remove(List<IThumbViewInfo> list, boolean local) {
        List<MediaBean> media = new ArrayList<>();
        for (IThumbViewInfo info : list) {
            media.add((MediaBean) info);
        }
        removeMedia(media, local);
    }
}
