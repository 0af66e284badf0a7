/*
 * Runs one APK download at a time for a bound service. A remote client calls startDownload on the
 * binder returned by onBind, which stores the item and starts an AsyncTask unless a download is
 * already running. The task either resumes a partial file under external storage, or accepts a
 * full-size file whose MD5 matches. It reports progress, completion or error to each
 * IDownloadProgress callback registered in a RemoteCallbackList. isRuning, UpdateItem and
 * httpClient are shared by the binder methods, the background task and its main-thread callbacks,
 * and getInstance keeps one helper built from the first Context it receives.
 */
package movie.coolsoft.com.manmlib.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import movie.coolsoft.com.manmlib.IDownload;
import movie.coolsoft.com.manmlib.IDownloadProgress;
import movie.coolsoft.com.manmlib.models.UpdateItem;
import movie.coolsoft.com.manmlib.net.HttpEngine;
import movie.coolsoft.com.manmlib.utils.DataUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class DownloadServiceHelper {

    /**
     * getInstance caches this and returns it on later calls, whatever Context they pass.
     */
    static DownloadServiceHelper serviceHelper = null;

    /**
     * This holds the clients' progress callbacks. Each beginBroadcast below is paired with a
     * finishBroadcast.
     */
    private RemoteCallbackList<IDownloadProgress> callbackList = new RemoteCallbackList<IDownloadProgress>();

    /**
     * This is true from startDownloadImpl until onPostExecute or stopDownloadImpl. While it is
     * true, another startDownload only replaces the stored item and starts no task.
     */
    private boolean isRuning = false;

    private Context context = null;
    private UpdateItem UpdateItem = null;
    private DownloadTask downloadTask = null;
    /**
     * The background task sets this. stopDownloadImpl shuts down its connection manager to end the
     * transfer.
     */
    private HttpClient httpClient = null;
    private String downloadPath;

    private MainService mMainService;

    public static DownloadServiceHelper getInstance(Context params) {
        if (serviceHelper == null) {
            serviceHelper = new DownloadServiceHelper(params);
        }
        return serviceHelper;
    }

    /**
     * The Context must be a MainService, because it is cast directly and any other type throws
     * ClassCastException. The download folder is created here, so the task only has to create the
     * file itself.
     */
    public DownloadServiceHelper(Context params) {
        context = params;
        mMainService = (MainService) params;
        downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunApp/";
        File f = new File(downloadPath);
        if (!f.exists())
            f.mkdirs();
    }

    public IBinder onBind() {
        return downloadHelperBinder;
    }

    private IDownload.Stub downloadHelperBinder = new IDownload.Stub() {

        @Override
        public void startDownload(UpdateItem UpdateItem) throws RemoteException {
            DownloadServiceHelper.this.UpdateItem = UpdateItem;
            startDownloadImpl();
        }

        public void registerDownloadListener(IDownloadProgress callback) throws RemoteException {
            callbackList.register(callback);
        }

        public boolean isRuning() throws RemoteException {
            return isRuning;
        }

        @Override
        public UpdateItem getUpdateInfo() throws RemoteException {
            return UpdateItem;
        }

        @Override
        public void stopDownload(IDownloadProgress callback) throws RemoteException {
            callbackList.unregister(callback);
            stopDownloadImpl();
        }

        public void unregisterDownloadListener(IDownloadProgress callback) throws RemoteException {
            callbackList.unregister(callback);
        }

        public boolean hasDownloaded(UpdateItem UpdateItem) throws RemoteException {
            return hasDownloadedImpl(UpdateItem);
        }
    };

    private void startDownloadImpl() {
        if (!isRuning) {
            isRuning = true;
            downloadTask = new DownloadTask();
            downloadTask.execute();
        }
    }

    private void stopDownloadImpl() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        isRuning = false;
    }

    /**
     * This runs on the main thread through onProgressUpdate. It records the percent on the current
     * item, so getUpdateInfo reports it. An exception from one callback, such as a dead client,
     * skips the remaining callbacks, but finishBroadcast still runs because it sits after the
     * catch.
     */
    private void onProgressImpl(int progress) {
        int count = callbackList.beginBroadcast();
        try {

            UpdateItem.percent = progress;
            for (int i = 0; i < count; i++) {
                callbackList.getBroadcastItem(i).onProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callbackList.finishBroadcast();
    }

    private void onSuccess() {
        int count = callbackList.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {

                callbackList.getBroadcastItem(i).onCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callbackList.finishBroadcast();
    }

    private void onErrorImpl(int result) {
        int count = callbackList.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                callbackList.getBroadcastItem(i).onError(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        callbackList.finishBroadcast();
    }

    class DownloadTask extends AsyncTask<Void, Integer, Integer> {


        @Override
        protected Integer doInBackground(Void... params) {

            // The task returns -1 when any step throws, and onPostExecute reports any negative
            // value as an error.
            int rs = -1;
            try {
                FileOutputStream out = null;
                long range = 0;
                // For example, fileName 12 gives yunApp_12.apk in the download folder, the same
                // path hasDownloadedImpl checks.
                String pathname = downloadPath + String.format("yunApp_%s.apk", UpdateItem.fileName);
                File f = new File(pathname);

                if (f.exists()) {
                    // A full-size file with a matching MD5 counts as finished. Progress 100 is
                    // published and its length is returned as a success, with no network request.
                    // Because only the expected MD5 is lowercased, the check matches only when
                    // fileMd5 returns lowercase hex.
                    if (f.length() == UpdateItem.fileSize) {
                        String md5 = DataUtils.fileMd5(f.getAbsolutePath());
                        if (md5.equals(UpdateItem.md5.toLowerCase())) {
                            publishProgress(100);
                            return (int) f.length();
                        } else {
                            f.delete();
                            f.createNewFile();
                            out = new FileOutputStream(f);
                        }
                    } else {
                        // 断点续传:从已有长度处继续追加
                        range = f.length();
                        // Any other length on disk is treated as partial. The file is opened for
                        // appending and range starts from its length; for example, 3000 bytes
                        // already saved gives range 3000.
                        out = new FileOutputStream(f, true);
                    }
                } else {
                    f.createNewFile();
                    out = new FileOutputStream(f);
                }

                httpClient = HttpEngine.createClient(HttpEngine.createParams(context));
                rs = HttpEngine.download(httpClient, UpdateItem.url, out, range,
                        new HttpEngine.IProgressHandler() {
                            @Override
                            public void onServerResponse(HttpResponse response) {
                            }

                            @Override
                            public void onProgress(long current, long max) throws InterruptedException {
                                // For example, current 2500 of max 10000 gives 0.25 times 100,
                                // which is 25. The float cast keeps integer division from yielding
                                // 0 until the end.
                                int progress = (int) (((float) current / max) * 100);
                                publishProgress(progress);
                            }

                            @Override
                            public void onError(int errorNo, String message) {
                            }
                        });
                // The stream is closed here, after download returns.
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rs;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgressImpl(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.i("DownloadHelper", "onPostExecute:" + result);
            if (result < 0) {
                onErrorImpl(result);
            } else {
                onSuccess();
            }
            isRuning = false;
        }
    }

    //判断文件
    private boolean hasDownloadedImpl(UpdateItem UpdateItem) {

        String pathname = downloadPath + String.format("yunApp_%s.apk", UpdateItem.fileName);
        File f = new File(pathname);
        // This is the same size and MD5 test the task uses for a finished file, but it neither
        // writes nor deletes anything.
        if (f.exists() && (f.length() == UpdateItem.fileSize)) {
            String md5 = DataUtils.fileMd5(f.getAbsolutePath());
            if (md5.equals(UpdateItem.md5.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each message is forwarded to the service's handleDownloadMessage, ignoring its content. The
     * no-argument Handler binds to the looper of the thread that creates this helper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mMainService.handleDownloadMessage();

        }
    };

}
