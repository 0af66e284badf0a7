package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.fundtrade.obj.PlayerInfo;

import java.io.File;

/**
 * A file to download: its URL, and the folder and name it is saved under. A player download
 * (DataPreloader) also carries its PlayerInfo, and is saved in the player folder under the MD5 of
 * its url.
 */
public class DownloadTask {
    private String url;
    private String fileName;
    private String saveDir;
    private PlayerInfo playerInfo;

    /** What the download service hears about a player download. */
    public interface DownloadListener {
        /** The percent done. */
        void onProgressUpdate(int curProgress);

        void onStart();

        /** Bytes saved so far of the total. */
        void onCacheProgress(long cachedSize, long total);

        void onFinish();
    }

    public DownloadTask() {
    }

    /** The player's download of the item. */
    public DownloadTask(Context context, PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        this.url = playerInfo.getPath();
        this.saveDir = DownloadFileManager.getDownloadDir(context).getPath();
        this.fileName = MD5Util.getMD5String(playerInfo.getPath());
    }

    public PlayerInfo getPlayerInfo() { return playerInfo; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getSaveDir() { return saveDir; }
    public void setSaveDir(String saveDir) { this.saveDir = saveDir; }

    /** The folder (the same as setSaveDir). */
    public void setFilePath(String dir) { this.saveDir = dir; }

    public String getFilePath() { return saveDir; }

    /** Whether URL, folder and name are all given. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(saveDir);
    }

    public File getFile() {
        return new File(saveDir, fileName);
    }
}
