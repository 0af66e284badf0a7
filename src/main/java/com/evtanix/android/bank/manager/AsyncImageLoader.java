/*
 * Loads images from an in-memory cache, local files or the network, with app resources and assets
 * as fallbacks. loadDrawable and loadDrawable2 first check a SoftReference cache keyed by the
 * MD5Util string of the url. On a miss, a worker thread reads a saved file or downloads, caches
 * the Drawable, posts it to a main-looper Handler that calls the callback, and can save PNG bytes.
 * downloadImage and obtainImage use a separate strong Bitmap cache plus files under a named
 * subfolder of the cache directory, which downloadIcon fills in the background. All caches and
 * pending lists are static, so every caller shares them.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.IfundHttpAdapter;
import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.bank.util.Utils;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import unnamed.Logger2;
import unnamed.FileUtils;

/**
 * 异步获取网络图片
 */
public class AsyncImageLoader {

    /**
     * Folder names for the cacheFolder argument of downloadImage and obtainImage; each becomes a
     * subfolder of the app cache directory.
     */
    public final static String LAUNCH_LOGO = "launch_logo";
    public static final String LOGIN_ADV = "login_adv";
    public static final String FUND_COMMUNITY = "fund_community";

    /**
     * Shared by loadDrawable, loadDrawable2 and loadResDrawable, keyed by md5String or a resource
     * id string. The runtime may clear soft references under memory pressure, so every read must
     * check get() for null. The synchronized wrapper covers each single call, but a containsKey
     * followed by get is two separate calls.
     */
    private static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Holds strong references, and no entry is removed anywhere in this class. A stored null value
     * is treated as a miss by the readers below.
     */
    private static Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * Keys of loads currently running in loadDrawable; loadDrawable2 uses its own list below, so
     * the two methods never block each other.
     */
    private static final ArrayList<String> sPendingMD5Url = new ArrayList<String>();
    private static final ArrayList<String> sPendingMD5Url2 = new ArrayList<String>();

    /**
     * Adds key and returns true only if it was absent, checking and adding under the list's own
     * lock so that two threads cannot both claim one key. A caller that gets true must remove the
     * key in a finally block, or later loads of that url are skipped for good.
     */
    private static boolean addPending(ArrayList<String> list, String key) {
        synchronized (list) {
            if (list.contains(key)) {
                return false;
            }
            list.add(key);
            return true;
        }
    }

    /**
     * Probes the url on a pool thread and calls loadDrawable only on HTTP 200. Any other status,
     * including the 404 that getResponseCode returns on exceptions, drops the request without
     * calling the callback or showing the resId fallback. The probe does not follow redirects, so
     * a 3xx also counts as a failure.
     */
    public static void loadIconDrawable(final String url, final ImageCallback callback, final Resources resources, final int resId, final boolean save) {

        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                if (getResponseCode(url) == HttpURLConnection.HTTP_OK) {
                    loadDrawable(url, callback, resources, resId, save);
                }
            }
        });
    }

    /**
     * 异步加载图片
     * 
     * @param url
     *            图片服务器地址
     * @param callback
     *            回调接口
     * @param resources
     *            系统资源文件
     * @param resId
     *            失败后显示的图片（显示默认图）
     * @param save
     *            是否保存本地
     */
    public static void loadDrawable(final String url, final ImageCallback callback, final Resources resources, final int resId, final boolean save) {

        // Bound to the main looper, so callback.imageLoaded runs on the UI thread whichever thread
        // sends the message; a new Handler is built for each call and captures that call's
        // callback.
        final Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {

                callback.imageLoaded((Drawable) message.obj);

            }

        };

        // A null or empty url goes straight to the resource fallback on the calling thread, though
        // delivery still passes through the main queue.
        if (url == null || "".equals(url)) {
            loadResDrawable(resources, resId, handler);
        } else {
            // The memory cache and the saved file share this key, so the same url always maps to
            // the same entries.
            final String md5String = MD5Util.getMD5String(url);
            if (imageCache.containsKey(md5String)) {
                SoftReference<Drawable> softReference = imageCache.get(md5String);
                if (softReference.get() != null) {
                    // Even a memory hit is posted, so the callback runs later on the main thread
                    // and not inside this call.
                    handler.sendMessage(handler.obtainMessage(0, softReference.get()));
                    return;
                }
            }

            HexinThreadPool.getThreadPool().execute(new Runnable() {

                @Override
                public void run() {

                    InputStream inputStream = null;
                    ByteArrayOutputStream baos = null;
                    Drawable d = null;
                    // If another task for this key is still running, this one does nothing and its
                    // callback is never called.
                    if (addPending(sPendingMD5Url, md5String)) {
                        try {
                            // The local file is tried first. loadImageFromLocal rethrows any error
                            // unchecked, and the catch below then skips both the download and the
                            // fallback.
                            inputStream = loadImageFromLocal(md5String);
                            boolean needSave = false;
                            if (inputStream == null) {
                                // Only a freshly downloaded image sets needSave, so an image read
                                // from disk is never written back.
                                d = downLoadImage2(url, md5String);
                                needSave = true;
                            }
                            if (inputStream != null || d != null) {
                                // A file stream is decoded here; a downloaded image arrives
                                // already decoded from downLoadImage2.
                                if (inputStream != null)
                                    d = Drawable.createFromStream(inputStream, md5String);
                                // The Drawable is cached and posted before the optional save, so
                                // the callback does not wait for PNG compression and the file
                                // write.
                                imageCache.put(md5String, new SoftReference<Drawable>(d));
                                Message message = handler.obtainMessage(0, d);
                                handler.sendMessage(message);
                                if (needSave && save) {
                                    // A decoded Drawable that is not a BitmapDrawable throws
                                    // ClassCastException into the catch; the callback has already
                                    // been sent, but no file is saved.
                                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                                    baos = new ByteArrayOutputStream();
                                    // PNG is lossless, so Bitmap.compress ignores the quality
                                    // value 85 for this format.
                                    bitmap.compress(CompressFormat.PNG, 85, baos);
                                    byte[] buffer = baos.toByteArray();
                                    FileUtils.saveFile(md5String, buffer);
                                }
                            } else {
                                // Reached when neither the file nor the download yields an image;
                                // the callback then gets the resId drawable, or null.
                                loadResDrawable(resources, resId, handler);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The key is released even after an exception, so a later call for the
                            // same url can load again.
                            synchronized (sPendingMD5Url) {
                                sPendingMD5Url.remove(md5String);
                            }
                            try {
                                if (baos != null)
                                    baos.close();
                                if (inputStream != null)
                                    inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            });

        }
    }

    /**
     * 异步加载图片
     * 
     * @param url
     *            图片服务器地址
     * @param callback
     *            回调接口
     * @param resources
     *            系统资源文件
     * @param resId
     *            失败后显示的图片（显示默认图）
     * @param save
     *            是否保存本地
     */
    public static void loadDrawable2(final String url, final ImageCallback2 callback, final Resources resources, final int resId, final boolean save) {

        final Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {

                // The url is passed back so that a caller sharing one callback across many
                // requests can match each result to its request.
                callback.imageLoaded((Drawable) message.obj, url);

            }

        };

        if (url == null || "".equals(url)) {
            loadResDrawable(resources, resId, handler);
        } else {
            final String md5String = MD5Util.getMD5String(url);
            if (imageCache.containsKey(md5String)) {
                SoftReference<Drawable> softReference = imageCache.get(md5String);
                if (softReference != null && softReference.get() != null) {
                    handler.sendMessage(handler.obtainMessage(0, softReference.get()));
                    return;
                }
            }

            // Starts a dedicated thread for each call instead of using the pool. The streams are
            // fields of the anonymous Thread so that the finally block can close them.
            new Thread("AsyncImageLoader") {

                InputStream inputStream = null;
                ByteArrayOutputStream baos = null;

                @Override
                public void run() {
                    if (addPending(sPendingMD5Url2, md5String)) {
                        try {
                            inputStream = loadImageFromLocal(md5String);
                            boolean needSave = false;
                            if (inputStream == null) {
                                // Unlike loadDrawable, this does not check the status code first.
                                // An error response makes getInputStream throw, which
                                // loadImageFromUrl turns into null, so control reaches the
                                // fallback.
                                inputStream = loadImageFromUrl(url);
                                needSave = true;
                            }
                            if (inputStream != null) {
                                Drawable d = Drawable.createFromStream(inputStream, md5String);
                                imageCache.put(md5String, new SoftReference<Drawable>(d));
                                Message message = handler.obtainMessage(0, d);
                                handler.sendMessage(message);
                                if (needSave && save) {
                                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                                    baos = new ByteArrayOutputStream();
                                    bitmap.compress(CompressFormat.PNG, 85, baos);
                                    byte[] buffer = baos.toByteArray();
                                    FileUtils.saveFile(md5String, buffer);
                                }
                            } else {
                                loadResDrawable(resources, resId, handler);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The key is released on every path, for the same reason as in
                            // loadDrawable.
                            synchronized (sPendingMD5Url2) {
                                sPendingMD5Url2.remove(md5String);
                            }
                            if (baos != null) {
                                try {
                                    baos.close();
                                } catch (IOException e) {
                                    Logger2.log("AsyncImageLoader ByteArrayOutputStream IOException");
                                }
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    Logger2.log("AsyncImageLoader InputStream IOException");
                                }
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 从系统资源中获取图片
     */
    private static void loadResDrawable(Resources resources, int resId, final Handler handler) {
        // Always sends exactly one message, so the callback fires on the main thread even when no
        // drawable is found.
        Drawable drawable = null;
        if (imageCache.containsKey(resId)) {
            SoftReference<Drawable> softReference = imageCache.get(resId);
            if (softReference.get() != null) {
                drawable = softReference.get();
            }
        }
        // A null Resources or a resId of 0 means there is no fallback, and the callback then
        // receives null.
        if (drawable == null && resources != null && resId != 0) {
            drawable = resources.getDrawable(resId);
            // Stored under the id as a string, for example resId 42 becomes the key "42", in the
            // same map as the md5String keys.
            imageCache.put(resId + "", new SoftReference<Drawable>(drawable));
        }
        handler.sendMessage(handler.obtainMessage(0, drawable));
    }

    /**
     * 从指定网络地址获取图片
     */
    protected static InputStream loadImageFromUrl(String urlString) {
        // Returns the open stream, with 10-second connect and read timeouts, or null on any
        // failure. The caller must close the returned stream.
        InputStream is = null;
        try {
            String url = IfundHttpAdapter.conversionHttp(urlString);
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            is = conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Returns the HTTP status for the url after IfundHttpAdapter.conversionHttp, or 404 if any
     * exception occurs, so a network error looks the same as a missing resource.
     */
    public static int getResponseCode(final String urlString) {
        URL url = null;
        HttpURLConnection con = null;
        int state = HttpURLConnection.HTTP_NOT_FOUND;
        try {
            String url2 = IfundHttpAdapter.conversionHttp(urlString);
            url = new URL(url2.trim());
            // The scheme is chosen by the protocol of the converted url.
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                con = (HttpsURLConnection) url.openConnection();

            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            con.setDoInput(true);
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // Redirects are not followed, so a 3xx status is returned as it is instead of the
            // target's status.
            con.setInstanceFollowRedirects(false);
            con.connect();
            state = con.getResponseCode();
            // The finally block still runs after this return, so the connection is always
            // disconnected.
            return state;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }
        return state;
    }

    /**
     * Uses the same conversion and timeouts as getResponseCode but keeps the default redirect
     * handling. It decodes the body only on HTTP 200; any other status or exception returns null.
     */
    public static Drawable downLoadImage2(String urlString, String md5String) {
        Drawable d = null;
        URL url = null;
        HttpURLConnection con = null;
        try {
            String url2 = IfundHttpAdapter.conversionHttp(urlString);
            url = new URL(url2.trim());

            if ("https".equalsIgnoreCase(url.getProtocol())) {
                con = (HttpsURLConnection) url.openConnection();
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            con.setDoInput(true);
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.connect();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The whole body is decoded here, before disconnect runs in the finally block.
                d = BitmapDrawable.createFromStream(con.getInputStream(), md5String);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }
        return d;
    }

    /**
     * Unlike the other download methods, the url is used without conversionHttp (under the server
     * setting only). Every failure yields null.
     */
    public static Bitmap downLoadImage(String urlString) {
        Bitmap d = null;
        URL url = null;
        HttpURLConnection con = null;
        InputStream inputStream = null;
        try {
            // trim runs before ServerSetting.url, so a null urlString throws NullPointerException,
            // which the catch turns into a null result.
            url = new URL(ServerSetting.url(urlString.trim()));
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.connect();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = con.getInputStream();
                if (inputStream != null) {
                    // BitmapFactory returns null for data it cannot decode, and that null becomes
                    // the result.
                    d = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            // 下载失败时返回 null
        } finally {
            // The stream is closed before the connection is disconnected.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (con != null)
                con.disconnect();
        }
        return d;
    }

    /**
     * 从本地读取图片
     */
    protected static InputStream loadImageFromLocal(String url) {
        // Both callers pass md5String here and treat a null return as no saved file. Any exception
        // from FileUtils.openFile is rethrown unchecked.
        try {
            return FileUtils.openFile(url);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 从 cache 和 assets 中加载本地图片 先从 cache,读取不到再去 assets
     * 
     * @param fileName
     *            形如 launch_logo.png
     */
    public static Bitmap loadLocalBitmap(Context context, String fileName) {
        // A file in the app cache directory wins over the bundled asset of the same name, so a
        // file saved there later replaces the packaged default.
        Bitmap bitmap = loadImageFromCache(fileName, context);
        return bitmap != null ? bitmap : loadImageFromAssets(fileName, context);
    }

    /**
     * 从 assets中加载本地图片
     * 
     * @param fileName
     *            形如 launch_logo.png
     */
    public static Bitmap loadImageFromAssets(String fileName, Context context) {
        Bitmap d = null;
        // A missing context or name returns null without touching the assets.
        if (null == context || null == fileName) {
            return d;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            if (is != null) {
                d = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException ex) {
                    Log.e("AsyncImageLoader", "loadImageFromAssets " + fileName + ", IOException " + ex.getMessage());
                }
            }
        } catch (FileNotFoundException e) {
            // A missing asset is logged and gives null, so loadLocalBitmap can return null when
            // neither source has the file.
            Log.e("AsyncImageLoader", "loadImageFromAssets " + fileName + ", FileNotFoundException " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 从 cache 中加载本地图片
     * 
     * @param fileName
     *            形如 launch_logo.png
     */
    public static Bitmap loadImageFromCache(String fileName, Context context) {
        Bitmap d = null;
        if (null == context) {
            return d;
        }
        // fileName may hold a subfolder, such as login_adv/ followed by the md5String, as
        // downloadImage and obtainImage pass.
        File cacheFile = new File(context.getCacheDir(), fileName);
        // A missing file returns null without logging; a file that cannot be decoded also yields
        // null.
        if (cacheFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(cacheFile);
                if (is != null) {
                    d = BitmapFactory.decodeStream(is);
                    try {
                        is.close();
                    } catch (IOException ex) {
                        Log.e("AsyncImageLoader", "loadImageFromCache " + fileName + ", IOException " + ex.getMessage());
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e("AsyncImageLoader", "loadImageFromCache " + fileName + ", FileNotFoundException " + e.getMessage());
            }
        }
        return d;
    }

    /**
     * Blocks the calling thread for the whole network read; downloadIcon calls it from a
     * background thread. Returns null when the connection fails or the data does not decode.
     */
    public static Bitmap downLoadIcon(String urlString) {
        InputStream inputStream = loadImageFromUrl(urlString);
        Bitmap d = null;
        if (inputStream == null) {
            Log.d("AsyncImageLoader", "downLoadIcon inputStrean is null");
        } else {
            try {
                if (inputStream != null) {
                    d = BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return d;
    }

    /**
     * 加载网络图片,并通知回调接口
     * 
     * @param cacheFolder
     *            缓存文件目录,例如AsyncImageLoader.LOGIN_ADV
     * @param imageUrl
     *            网络图片地址
     * @param callback
     *            回调接口
     */
    public static Bitmap downloadImage(String cacheFolder, String imageUrl, final ImageCallback2 callback) {

        // If Utils.isTextNull reports either argument, the callback still fires, with a null
        // drawable, and null is returned.
        if (Utils.isTextNull(cacheFolder) || Utils.isTextNull(imageUrl)) {
            if (callback != null) {
                callback.imageLoaded(null, imageUrl);
            }
            return null; // 参数为空返回空图
        }

        String md5String = MD5Util.getMD5String(imageUrl);
        // A memory hit returns the stored Bitmap and calls the callback at once on the caller's
        // thread. For example, a second call for a url after a successful download returns here
        // without touching the disk.
        if (bitmapCache.containsKey(md5String)) {
            Bitmap bitmap = bitmapCache.get(md5String);// 从内存中读取图片
            if (bitmap != null) {
                if (callback != null) {
                    callback.imageLoaded(null, imageUrl);
                }
                return bitmap;
            }
        }

        Bitmap bitmap = null;
        File cacheDir = BankFinancingApplication.getContext().getCacheDir(); // 文件路径
        // For example, cacheFolder login_adv gives a path of the form
        // cacheDir/login_adv/md5String.
        File icon = new File(cacheDir, cacheFolder + File.separator + md5String); // 文件路径
        // On a miss this returns null at once. The callback fires later from the DownloadIcon
        // thread, not the main thread, and only if the download succeeds; it then signals that
        // obtainImage can find the bitmap.
        if (!icon.exists()) {
            Log.d("AsyncImageLoader", "getIcon icon is not exists,so download Icon");
            // 图片不存在，从网络下载
            downloadIcon(cacheFolder, imageUrl, true, callback);
        } else {
            // The file is decoded on the calling thread. If decoding fails, null is stored, and
            // the null check above treats it as a miss next time.
            Log.d("AsyncImageLoader", "getIcon icon is exists,so get cache Icon");
            Context context = BankFinancingApplication.getContext();
            // 图片存在，从文件读取
            bitmap = loadImageFromCache(cacheFolder + File.separator + md5String, context);
            // 保存在内存中
            bitmapCache.put(md5String, bitmap);
            if (callback != null) {
                callback.imageLoaded(null, imageUrl);
            }
        }
        return bitmap;
    }

    /**
     * 获取对应的本地图片
     * 
     * @param cacheFolder
     *            缓存文件目录,例如AsyncImageLoader.LOGIN_ADV
     * @param imageUrl
     *            网络图片地址
     * @return Bitmap
     */
    public static Bitmap obtainImage(String cacheFolder, String imageUrl) {
        // Checks memory, then the saved file, and never the network. Returns null when neither
        // holds the image or when the application context is null.
        if (cacheFolder == null || imageUrl == null) {
            return null; // 参数为空
        }

        String md5String = MD5Util.getMD5String(imageUrl);
        if (bitmapCache.containsKey(md5String)) {
            Bitmap bitmap = bitmapCache.get(md5String);// 从内存中读取图片
            if (bitmap != null) {
                return bitmap;
            }
        }

        Bitmap res = null;
        Context context = BankFinancingApplication.getContext();
        if (context != null) {
            File cacheDir = context.getCacheDir(); // 文件路径
            File file = new File(cacheDir, cacheFolder + File.separator + md5String); // 文件路径
            if (file.exists()) // 图片存在
            {
                Context cxt = BankFinancingApplication.getContext();
                // 从文件读取
                res = loadImageFromCache(cacheFolder + File.separator + md5String, cxt);
                // 保存在内存中
                bitmapCache.put(md5String, res);
            }
        }
        return res;
    }

    /**
     * 下载地址对应的图片 cacheFolder 如 LAUNCH_LOGO
     */
    private static void downloadIcon(final String cacheFolder, final String imageUrl, final boolean bCache, final ImageCallback2 callback) {
        // A null folder, or a null or empty url, still notifies the callback with null before
        // returning.
        if (null == cacheFolder || null == imageUrl || "".equals(imageUrl)) {
            if (callback != null) {
                callback.imageLoaded(null, imageUrl); // 处理异常
            }
            Log.d("AsyncImageLoader", "loadWebBitmap imageUrl is null");
            return;
        }

        // Each call starts its own thread, and unlike loadDrawable there is no pending-key check
        // here.
        Thread thread = new Thread("DownloadIcon") {

            @Override
            public void run() {
                // Derived the same way as in downloadImage, so the saved file lands where
                // downloadImage and obtainImage look for it.
                String md5String = MD5Util.getMD5String(imageUrl);

                Bitmap bitmap = downLoadIcon(imageUrl);

                if (null != bitmap) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(CompressFormat.PNG, 85, out);
                    // 保存图片
                    byte[] buffer = out.toByteArray();
                    Context cxt = BankFinancingApplication.getContext();
                    // For the exists checks in downloadImage and obtainImage to succeed, this
                    // write must end up at cacheFolder/md5String under getCacheDir().
                    FileUtils.saveFile(cxt, cacheFolder + File.separator + md5String, buffer);
                    try {
                        out.close();
                    } catch (Exception e) {

                    }

                    // The only caller, downloadImage, passes true, so every successful download is
                    // also kept in memory.
                    if (bCache) {
                        // 保存图片至内存
                        bitmapCache.put(md5String, bitmap);
                    }

                    // Runs on this background thread. On failure it is skipped, so a caller
                    // waiting for the callback hears nothing.
                    if (callback != null) {
                        callback.imageLoaded(null, imageUrl); // 通知回调接口
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * loadDrawable and loadIconDrawable call it on the main thread. The drawable is null when
     * neither the image nor the fallback resource is available.
     */
    public interface ImageCallback {

        public void imageLoaded(Drawable imageDrawable);
    }

    /**
     * loadDrawable2 calls it on the main thread with a Drawable. downloadImage and downloadIcon
     * call it with a null Drawable as a bare signal, sometimes on a background thread. imageUrl
     * tells which request finished.
     */
    public interface ImageCallback2 {

        public void imageLoaded(Drawable imageDrawable, String imageUrl);

    }
}
