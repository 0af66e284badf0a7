package unnamed;

import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files of the module (announcement PDFs, upgrade packages) in the background, one
 * thread a file: the listener hears the progress, then the finished file or the error; a download
 * stopped by stopDownload, or ended by its error, ends with onNotifyStoped (the upgrade service
 * takes that as its failure). A file already there is kept unless overwrite.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, Boolean> running = new ConcurrentHashMap<String, Boolean>();
    private final ConcurrentHashMap<String, Thread> owners = new ConcurrentHashMap<String, Thread>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(DownloadTask task, DownloadNotifier.DownloadListener listener) {
        startDownload(task, true, listener);
    }

    public void startDownload(final DownloadTask task, boolean overwrite, final DownloadNotifier.DownloadListener listener) {
        final File file = task.getFile();
        if (!overwrite && file.exists()) {
            listener.onNotifyfinish(file.getAbsolutePath(), task.getFileName());
            return;
        }
        final Thread previous = owners.get(task.getUrl());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                fetch(task, file, listener);
            }
        }, "download");
        owners.put(task.getUrl(), thread);
        running.put(task.getUrl(), Boolean.TRUE);
        thread.start();
    }

    /** Stops the download of the URL (its listener hears onNotifyStoped). */
    public void stopDownload(String url) {
        running.put(url, Boolean.FALSE);
    }

    public void stopDownload(DownloadTask task) {
        stopDownload(task.getUrl());
    }

    void fetch(DownloadTask task, File file, DownloadNotifier.DownloadListener listener) {
        HttpURLConnection connection = null;
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(ServerSetting.url(task.getUrl())).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    Thread owner = owners.get(task.getUrl());
                    if (!Boolean.TRUE.equals(running.get(task.getUrl()))
                            || (owner != null && owner != Thread.currentThread())) {
                        out.close();
                        part.delete();
                        listener.onNotifyStoped();
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    listener.onNotifyProgress(task.getUrl(), false, current, total > 0 ? total : current);
                }
            } finally {
                out.close();
                in.close();
            }
            if (file.exists()) {
                file.delete();
            }
            if (!part.renameTo(file)) {
                throw new IOException("can't save " + file);
            }
            listener.onNotifyfinish(file.getAbsolutePath(), task.getFileName());
        } catch (IOException e) {
            part.delete();
            listener.onNotifyDownLoadError(e.getMessage());
            listener.onNotifyStoped();
        } finally {
            if (owners.remove(task.getUrl(), Thread.currentThread()) || !owners.containsKey(task.getUrl())) {
                running.remove(task.getUrl());
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
