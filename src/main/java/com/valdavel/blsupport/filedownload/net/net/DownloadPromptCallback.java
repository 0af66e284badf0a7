package com.valdavel.blsupport.filedownload.net.net;

import android.app.Application;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;

import java.util.List;

/**
 * What the download manager asks the user, or does for them: each returns true when it took the
 * matter over.
 */
public interface DownloadPromptCallback {
    /** A download was left unfinished: offer to download it again. */
    boolean showBrokenDownloadDialog(NCGGameInfo gameInfo);

    /** A download is to start off Wi-Fi: ask before using mobile data. */
    boolean showMobileNetworkDialog(Application application, DownloadInfo info);

    /** Wi-Fi is back: resume the downloads that waited for it. */
    boolean resumeDownloadsOnWifi(Application application, List<DownloadInfo> list);

    /** A download finished: install the package. */
    boolean installApk(Application application, DownloadInfo info);
}
