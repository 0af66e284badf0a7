package com.valdavel.blsupport.filedownload.net;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.analysys.allgro.NetworkWatcher;
import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.center.sdk.utils.b;
import com.valdavel.basiclibrary.app.AppManager;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.blsupport.filedownload.net.listener.DownloadStateListener;
import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;
import com.valdavel.blsupport.filedownload.net.model.GameDownLoadState;
import com.valdavel.blsupport.filedownload.net.model.Segment;
import com.valdavel.blsupport.filedownload.net.net.DownloadPromptCallback;
import com.valdavel.blsupport.filedownload.net.net.NCGNetFriendProxy;
import com.valdavel.blsupport.filedownload.net.task.DownloadTaskManager;
import com.valdavel.blsupport.filedownload.net.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the cloud-game packages: one HTTP request a package, resumed from the bytes already
 * there (a Range request), with its progress recorded as one Segment in the package's meta file.
 * Off Wi-Fi it asks first (the prompt callback, NCGNetFriendProxy by default); on Wi-Fi again it
 * resumes what waited for it; a finished package is handed to the installer. The tasks are kept
 * by DownloadTaskManager, under their package path.
 */
public final class FileDownloadManager implements NetworkWatcher.Listener {
    /** Told of a download's state and progress. */
    public interface FileDownloadListener extends DownloadStateListener {
    }

    private static final FileDownloadManager INSTANCE = new FileDownloadManager();
    private static final int BUFFER = 8192;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ConcurrentMap<String, Call> running = new ConcurrentHashMap<>();
    private final Set<String> mobileConfirmed = new HashSet<>();
    private DownloadPromptCallback promptCallback;
    private FileDownloadListener listener;

    private FileDownloadManager() {
        NetworkWatcher.getInstance().addListener(this);
    }

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void setPromptCallback(DownloadPromptCallback callback) {
        promptCallback = callback;
    }

    private DownloadPromptCallback prompt() {
        return promptCallback != null ? promptCallback : new NCGNetFriendProxy(AppManager.getCurrentContext());
    }

    private static Application app() {
        return (Application) BaseApplication.getAppContext();
    }

    /** The task of the game, made on first use. */
    private DownloadInfo task(NCGGameInfo game) {
        DownloadInfo fresh = DownloadInfo.create(game, listener);
        if (fresh == null) {
            return null;
        }
        DownloadInfo known = DownloadTaskManager.getInstance().get(fresh.getResolvedPath());
        if (known == null || known.getState() == GameDownLoadState.CANCEL) {
            DownloadTaskManager.getInstance().update(fresh);
            return fresh;
        }
        return known;
    }

    /**
     * Starts or resumes the game's download. Off Wi-Fi the user is asked first, once; a package
     * that is there already goes to the installer. False when the game has nothing to download.
     */
    public boolean startDownload(NCGGameInfo game) {
        DownloadInfo info = task(game);
        if (info == null) {
            return false;
        }
        if (info.isDownloaded()) {
            prompt().installApk(app(), info);
            return true;
        }
        if (info.isDownloading()) {
            return true;
        }
        synchronized (mobileConfirmed) {
            if (!NetworkUtils.isWifiConnected(app()) && !mobileConfirmed.remove(info.getResolvedPath())) {
                mobileConfirmed.add(info.getResolvedPath());
                if (prompt().showMobileNetworkDialog(app(), info)) {
                    return true;
                }
                mobileConfirmed.remove(info.getResolvedPath());
            }
        }
        run(info);
        return true;
    }

    /** Pauses the game's download; it waits for resume (or for Wi-Fi). */
    public void pauseDownload(NCGGameInfo game) {
        DownloadInfo info = task(game);
        if (info != null) {
            pause(info.getResolvedPath());
        }
    }

    public void pause(String resolvedPath) {
        DownloadInfo info = DownloadTaskManager.getInstance().get(resolvedPath);
        synchronized (mobileConfirmed) {
            mobileConfirmed.remove(resolvedPath);
        }
        Call call = running.remove(resolvedPath);
        if (call != null) {
            call.cancel();
        }
        if (info != null && !info.isDownloaded()) {
            setState(info, GameDownLoadState.PAUSE);
        }
    }

    public void resume(String resolvedPath) {
        DownloadInfo info = DownloadTaskManager.getInstance().get(resolvedPath);
        if (info != null) {
            startDownload(info.getGameInfo());
        }
    }

    /** Connectivity changed: paused downloads resume on Wi-Fi, running ones pause without a network. */
    @Override
    public void onNetworkChanged(Context context) {
        if (NetworkUtils.isWifiConnected(context)) {
            List<DownloadInfo> waiting = DownloadTaskManager.getInstance().getTasks(GameDownLoadState.PAUSE);
            if (!waiting.isEmpty()) {
                prompt().resumeDownloadsOnWifi(app(), waiting);
            }
        } else if (!NetworkUtils.isConnected(context)) {
            for (String path : running.keySet()) {
                pause(path);
            }
        }
    }

    private void setState(final DownloadInfo info, GameDownLoadState state) {
        info.setState(state);
        DownloadTaskManager.getInstance().update(info);
        final DownloadStateListener l = info.getListener() != null ? info.getListener() : listener;
        if (l != null) {
            main.post(() -> l.onStateChanged(info));
        }
    }

    private void progress(final DownloadInfo info, long downloaded) {
        info.setDownloadedSize(downloaded);
        info.setProgress((float) (int) (100f * downloaded / info.getGameSize()));
        final DownloadStateListener l = info.getListener() != null ? info.getListener() : listener;
        if (l != null) {
            main.post(() -> l.onProgress(info));
        }
    }

    private void run(final DownloadInfo info) {
        final File temp = new File(info.getTempPath());
        final long from = temp.exists() ? temp.length() : 0;
        setState(info, GameDownLoadState.PENDING);
        Request request = new Request.Builder().url(info.getDownloadUrl())
                .header("Range", "bytes=" + from + "-").tag(info.getResolvedPath()).build();
        Call call = HttpCancelManager.getInstance().newCall(request);
        running.put(info.getResolvedPath(), call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishFailed(info, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    receive(info, call, response, temp, from);
                } catch (IOException e) {
                    finishFailed(info, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finishFailed(DownloadInfo info, Call call, IOException e) {
        running.remove(info.getResolvedPath(), call);
        if (!call.isCanceled()) {
            LogUtils.e("FileDownloadManager", info.getGameId() + ": " + e);
            setState(info, GameDownLoadState.FAILED);
        }
    }

    private void receive(DownloadInfo info, Call call, Response response, File temp, long from) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        long start = response.code() == 206 ? from : 0;
        long total = info.getGameSize();
        File meta = new File(info.getMetaPath());
        try (RandomAccessFile header = new RandomAccessFile(meta, "rw")) {
            header.writeLong(total);
            header.writeLong(1);
        }
        Segment segment = new Segment(meta, 0, 0, total, start, true);
        segment.markWorking();
        setState(info, GameDownLoadState.DOWNLOADING);
        RandomAccessFile out = new RandomAccessFile(temp, "rw");
        try (InputStream in = response.body().byteStream()) {
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[BUFFER];
            long done = start;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (call.isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, read);
                done += read;
                segment.addProgress(read);
                segment.flush();
                progress(info, done);
            }
            segment.flush();
        } finally {
            b.a(out);
            segment.close();
        }
        if (call.isCanceled()) {
            throw new IOException("Canceled");
        }
        running.remove(info.getResolvedPath());
        if (temp.length() < total) {
            throw new IOException("incomplete: " + temp.length() + " of " + total);
        }
        File target = new File(info.getTargetPath());
        if (!temp.renameTo(target)) {
            throw new IOException("can't move " + temp + " to " + target);
        }
        meta.delete();
        segment.markSuccess();
        info.setProgress(100f);
        main.post(() -> {
            setState(info, GameDownLoadState.DOWNLOADED);
            prompt().installApk(app(), info);
        });
    }
}
