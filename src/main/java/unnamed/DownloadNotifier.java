package unnamed;

/** What a download (DownloadManager) tells: progress, the file when done, an error, a stop. */
public interface DownloadNotifier {
    interface DownloadListener {
        void onNotifyProgress(String url, boolean isPause, long current, long total);

        /** Done: the file's path and its name. */
        void onNotifyfinish(String filePath, String fileName);

        void onNotifyDownLoadError(String error);

        void onNotifyStoped();
    }
}
