/*
 * Serializable record of one game download: the game info, the target, temp and meta file paths, a
 * state, a progress percent and a downloaded byte count. create builds it from the game info with
 * paths from DownloadPathUtils, then sets state and progress from what is on disk.
 * NCGGameDownloadService reads the state through the is* checks to decide what a tap does.
 */
package com.valdavel.blsupport.filedownload.net.model;

import android.text.TextUtils;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.valdavel.blsupport.filedownload.net.DownloadPathUtils;
import com.valdavel.blsupport.filedownload.net.FileDownloadManager;
import com.valdavel.blsupport.filedownload.net.listener.DownloadStateListener;

import java.io.File;
import java.io.Serializable;

public class DownloadInfo implements Serializable {

    /**
     * Transient, so a copy rebuilt by deserialization has a null listener.
     */
    private transient FileDownloadManager.FileDownloadListener listener;
    private float progress;
    private String tempPath;
    private String targetPath;
    private String metaPath;
    private final NCGGameInfo gameInfo;
    private GameDownLoadState state = GameDownLoadState.INIT;
    private long downloadedSize;
    private String resolvedPath;

    public static DownloadInfo create(NCGGameInfo gameInfo, FileDownloadManager.FileDownloadListener listener) {
        // Returns null, not an instance, when d() is empty or f() is not positive. The f() > 0
        // check also keeps the percent division in initLocalState from dividing by zero.
        if (TextUtils.isEmpty(gameInfo.d()) || gameInfo.f() <= 0) {
            return null;
        }

        DownloadInfo info = new DownloadInfo(
                gameInfo,
                DownloadPathUtils.getTargetPath(gameInfo),
                DownloadPathUtils.getTempPath(gameInfo),
                DownloadPathUtils.getMetaPath(gameInfo),
                listener
        );
        initLocalState(info);
        return info;
    }

    private static void initLocalState(DownloadInfo info) {
        File file = new File(info.getTargetPath());
        File meta = new File(info.getMetaPath());
        // A target file that exists wins over a meta file. With neither file, progress and size
        // start at zero in INIT.
        if (file.exists()) {
            info.setProgress(100f);
            info.setState(GameDownLoadState.DOWNLOADED);
            info.setDownloadedSize(file.length());
        } else if (meta.exists()) {
            long downloaded = DownloadPathUtils.readDownloadedLength(meta);
            // The float percent is truncated to a whole number, e.g. 3333 of 10000 bytes gives
            // 33.33 and then 33.0. The state stays INIT even with partial data.
            info.setProgress((float) (int) (100f * downloaded / info.getGameSize()));
            info.setState(GameDownLoadState.INIT);
            info.setDownloadedSize(downloaded);
        } else {
            info.setProgress(0f);
            info.setDownloadedSize(0);
            info.setState(GameDownLoadState.INIT);
        }
    }

    public String getResolvedPath() {
        // Computed once by DownloadPathUtils and cached. The field is not transient, so serialized
        // copies carry the cached value.
        resolvedPath = (null == resolvedPath) ? DownloadPathUtils.resolvePath(this) : resolvedPath;
        return resolvedPath;
    }

    public NCGGameInfo getGameInfo() {
        return gameInfo;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public DownloadInfo(NCGGameInfo info, String targetPath, String tempPath,
                        String metaPath,FileDownloadManager.FileDownloadListener listener) {
        this.gameInfo = info;
        this.targetPath = targetPath;
        this.tempPath = tempPath;
        this.metaPath = metaPath;
        this.listener = listener;
    }

    public String getGameName() {
        return gameInfo.b();
    }

    public String getGameId() {
        return gameInfo.a();
    }

    public DownloadStateListener getListener() {
        // The stored FileDownloadListener is returned as a DownloadStateListener, which it must
        // extend or implement for this to compile.
        return listener;
    }

    public String getMetaPath() {
        return metaPath;
    }

    public GameDownLoadState getState() {
        return state;
    }

    public void setState(GameDownLoadState state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getDownloadUrl() {
        return gameInfo.d();
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public long getGameSize() {
        return gameInfo.f();
    }

    public String getGameVersion() {
        return gameInfo.e();
    }

    public boolean isValid() {
        // Same checks as create, plus non-empty temp and target paths.
        return !TextUtils.isEmpty(gameInfo.d()) && gameInfo.f() > 0
                && !TextUtils.isEmpty(tempPath)
                && !TextUtils.isEmpty(targetPath);
    }

    public boolean isPaused() {
        return state == GameDownLoadState.PAUSE;
    }

    public boolean isFailed() {
        return state == GameDownLoadState.FAILED;
    }

    public boolean isDownloaded() {
        return state == GameDownLoadState.DOWNLOADED;
    }

    public boolean isDownloading() {
        // PENDING counts as downloading, so a queued download is paused like a running one.
        return state == GameDownLoadState.PENDING
                || state == GameDownLoadState.DOWNLOADING;
    }
}
