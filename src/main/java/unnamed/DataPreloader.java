package unnamed;

import android.content.Context;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.fundtrade.obj.PlayerInfo;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player's downloads: the list of items (PlayerInfo rows of the "financing" store, loaded at
 * the start by preload), and up to three downloads at a time. A download saves into its file
 * (DownloadTask), carries on from the bytes already saved, and stops when the item's status leaves
 * "downloading" (the download list pauses an item by setting its status). The download service
 * hears each download by url (registerListener), the download list by path (addListener;
 * cancelLoad lets go of it).
 */
public final class DataPreloader {
    public static final int STATUS_DOWNLOADING = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_WAITING = 3;
    public static final int STATUS_STOPPED = 4;
    public static final int STATUS_FAILED = 5;
    static final String DB_NAME = "financing";
    static final int MAX_RUNNING = 3;

    private static DataPreloader instance;

    private final List<PlayerInfo> playerInfos = new CopyOnWriteArrayList<PlayerInfo>();
    private final Map<String, DownloadTask.DownloadListener> serviceListeners =
            new ConcurrentHashMap<String, DownloadTask.DownloadListener>();
    private final Map<String, DownloadFileManager.DownloadListener> screenListeners =
            new ConcurrentHashMap<String, DownloadFileManager.DownloadListener>();
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING);
    private Context context;

    private DataPreloader() {
    }

    public static synchronized DataPreloader getInstance() {
        if (instance == null) {
            instance = new DataPreloader();
        }
        return instance;
    }

    /**
     * At the start: the stored items come into the list. Downloads that the app's last run left
     * going or waiting show as paused.
     */
    public static void preload(Context context) {
        getInstance().load(context);
    }

    synchronized void load(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (PlayerInfo stored : store().findAll(PlayerInfo.class)) {
            if (find(stored.getPath()) == null) {
                if (stored.getStatus() == STATUS_DOWNLOADING || stored.getStatus() == STATUS_WAITING) {
                    stored.setStatus(STATUS_PAUSED);
                }
                playerInfos.add(stored);
            }
        }
    }

    /** The items, in the order they were added (the list itself: removing from it takes the item out). */
    public List<PlayerInfo> getPlayerInfos() {
        return playerInfos;
    }

    public List<PlayerInfo> getPlayerInfoList() {
        return playerInfos;
    }

    /** Adds the item (one per path) and stores it. */
    public void addPlayerInfo(PlayerInfo info) {
        if (find(info.getPath()) == null) {
            playerInfos.add(info);
        }
        store().save(info);
    }

    /** Starts the item's download unless it is already going; it waits while three others run. */
    public void addTask(final DownloadTask task) {
        final PlayerInfo info = task.getPlayerInfo();
        if (info == null || !running.add(info.getPath())) {
            return;
        }
        info.setStatus(STATUS_WAITING);
        DownloadFileManager.DownloadListener screen = screenListeners.get(info.getPath());
        if (screen != null) {
            screen.onStatusChanged(STATUS_WAITING);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task, info);
                } finally {
                    running.remove(info.getPath());
                    store().save(info);
                }
            }
        });
    }

    public void registerListener(String url, DownloadTask.DownloadListener listener) {
        serviceListeners.put(url, listener);
    }

    public void unregisterListener(String url) {
        serviceListeners.remove(url);
    }

    /** The download list hears the item's download. */
    public void addListener(String path, DownloadFileManager.DownloadListener listener) {
        screenListeners.put(path, listener);
    }

    /** The download list lets go of the item's download (the download itself goes on). */
    public void cancelLoad(String path) {
        screenListeners.remove(path);
    }

    void download(DownloadTask task, PlayerInfo info) {
        String path = info.getPath();
        File file = task.getFile();
        long saved = file.exists() ? file.length() : 0;
        HttpURLConnection connection = null;
        if (info.getStatus() != STATUS_WAITING) {
            // paused by the list while it waited
            notifyStatus(path, info.getStatus());
            return;
        }
        info.setStatus(STATUS_DOWNLOADING);
        DownloadTask.DownloadListener service = serviceListeners.get(path);
        DownloadFileManager.DownloadListener screen = screenListeners.get(path);
        if (service != null) {
            service.onStart();
        }
        if (screen != null) {
            screen.onStart();
        }
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(ServerSetting.url(path)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (saved > 0) {
                connection.setRequestProperty("Range", "bytes=" + saved + "-");
            }
            int code = connection.getResponseCode();
            boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
            if (!resumed && code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            if (!resumed) {
                saved = 0;
            }
            long length = connection.getContentLength();
            long total = length >= 0 ? saved + length : -1;
            info.setFileSize(total > 0 ? total : 0);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, resumed);
            byte[] buffer = new byte[8192];
            int percent = -1;
            int n;
            try {
                while (info.getStatus() == STATUS_DOWNLOADING && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    saved += n;
                    info.setHasDownload(saved);
                    long size = total > 0 ? total : saved;
                    int now = (int) (100L * saved / size);
                    if (now != percent) {
                        percent = now;
                        service = serviceListeners.get(path);
                        screen = screenListeners.get(path);
                        if (service != null) {
                            service.onProgressUpdate(now);
                            service.onCacheProgress(saved, size);
                        }
                        if (screen != null) {
                            screen.onProgress(saved, size);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (info.getStatus() != STATUS_DOWNLOADING) {
                // paused or stopped by the list: what is saved stays for the next start
                notifyStatus(path, info.getStatus());
                return;
            }
            info.setFileSize(saved);
            info.setHasDownload(saved);
            info.setStatus(STATUS_DONE);
            service = serviceListeners.get(path);
            if (service != null) {
                service.onFinish();
            }
            notifyStatus(path, STATUS_DONE);
        } catch (IOException e) {
            info.setStatus(STATUS_FAILED);
            screen = screenListeners.get(path);
            if (screen != null) {
                screen.onFailed();
            }
            notifyStatus(path, STATUS_FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyStatus(String path, int status) {
        DownloadFileManager.DownloadListener screen = screenListeners.get(path);
        if (screen != null) {
            screen.onStatusChanged(status);
        }
    }

    private PlayerInfo find(String path) {
        for (PlayerInfo info : playerInfos) {
            if (info.getPath() != null && info.getPath().equals(path)) {
                return info;
            }
        }
        return null;
    }

    private AppCleaner store() {
        return AppCleaner.create(context != null ? context : BankFinancingApplication.getContext(), DB_NAME);
    }
}
