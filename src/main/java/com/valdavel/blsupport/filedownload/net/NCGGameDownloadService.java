/*
 * Receives a DownloadInfo in each start intent and toggles that game's download through
 * FileDownloadManager, keyed by its resolved path. A finished download goes to cancelDownload, an
 * active one is paused, and a paused or failed one is resumed. Before that, isDoubleClick drops a
 * repeat for the same game within 1.5 seconds, using two fields kept across commands.
 */
package com.valdavel.blsupport.filedownload.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdavel.blsupport.filedownload.net.task.DownloadTaskManager;
import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;
import com.valdavel.blsupport.filedownload.net.model.GameDownLoadState;
import com.valdavel.blsupport.filedownload.net.utils.DownloadFileUtils;

import java.io.File;

/**
 * 游戏下载service
 */
public class NCGGameDownloadService extends Service {

    public static final String EXTRA_DOWNLOAD_INFO = "downloadInfo";
    private long lastClickTime;
    private String lastGameId;

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind, so the service works only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int startService = super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        return startService;
    }

    void handleIntent(Intent intent) {
        if (intent != null) {
            DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra(EXTRA_DOWNLOAD_INFO);
            if (downloadInfo == null) {
                return;
            }
            if (!isDoubleClick(downloadInfo)) {
                // PENDING and DOWNLOADING both count as downloading; unmatched states, such as
                // INIT, are ignored.
                if (downloadInfo.isDownloaded()) {
                    cancelDownload(downloadInfo);
                } else if (downloadInfo.isDownloading()) {
                    getDownloadManager().pause(downloadInfo.getResolvedPath());
                } else if (downloadInfo.isPaused() || downloadInfo.isFailed()) {
                    getDownloadManager().resume(downloadInfo.getResolvedPath());
                }
            }
        }
    }

    // 此处的双击间隔是同一个游戏的双击间隔，不同游戏之间的双击间隔很短时，不提示双击
    private boolean isDoubleClick(DownloadInfo info) {
        boolean doubleClick = false;
        // The previous values are read and then overwritten even on a rejected tap. So for taps on
        // one game at 0, 1000 and 2000 ms the last two are rejected, while taps at 0 and 1600 ms
        // both pass.
        long tt = lastClickTime;
        String gid = lastGameId;
        lastGameId = info.getGameId();
        lastClickTime = System.currentTimeMillis();
        if (lastClickTime - tt < 1500 && TextUtils.equals(lastGameId, gid)) {
            Toast.makeText(this, "不要点击太快哦！", Toast.LENGTH_SHORT).show();
            doubleClick = true;
        }
        return doubleClick;
    }

    private void cancelDownload(DownloadInfo info) {
        try {
            // Any exception is printed and swallowed, which skips the state update that follows.
            File folder = new File(info.getTargetPath());
            DownloadFileUtils.installApk(this, folder);
            DownloadFileUtils.refresh(getApplicationContext());
            info.setState(GameDownLoadState.CANCEL);
            DownloadTaskManager.getInstance().update(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return FileDownloadManager
     */
    protected FileDownloadManager getDownloadManager() {
        // Protected, so a subclass can supply another manager.
        return FileDownloadManager.getInstance();
    }
}
