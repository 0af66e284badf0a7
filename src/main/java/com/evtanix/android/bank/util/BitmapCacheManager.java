/*
 * A single shared instance caches decoded bitmaps behind SoftReferences, so the GC can reclaim
 * them when memory runs low. There are two stores. mImageCache is keyed by file path or name. The
 * per-module maps sit in a SparseArray keyed by module id and are created on first use by
 * getCacheByKey. Each read checks the cache first and treats a cleared or recycled entry as a
 * miss. On a miss it decodes from resources or from a file. In the module file-name variant, a
 * failed decode starts a background download, which stores the result and then sends a message to
 * a Handler. The recycle methods recycle the bitmaps and then empty the cache for a name or a
 * module.
 */
package com.evtanix.android.bank.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 图片缓存管理类
 *
 */
public class BitmapCacheManager {
    public static final String TAG = "BitmapCacheManager";
    private static BitmapCacheManager instance = null;
    /** 默认缓存模块ID */
    public static final int MODULE_DEFAULT = 0;
    /** 资讯缓存模块ID */
    public static final int MODULE_NEWS = 1;
    /** LGT缓存模块ID */
    public static final int MODULE_LGT = 2;

    public static final String PREFIX_RESID = "res_";

    /**
     * Maps a module id (MODULE_DEFAULT, MODULE_NEWS, MODULE_LGT or any other int) to its own
     * cache, so one module can be freed without touching the others.
     */
    private SparseArray<HashMap<String, SoftReference<Bitmap>>> mCacheContainers =
            new SparseArray<HashMap<String, SoftReference<Bitmap>>>();

    /**
     * The default cache, used by every method that takes no module id; its keys are file paths,
     * file names, or keys passed to putBitmapToWeakRef.
     */
    private HashMap<String, SoftReference<Bitmap>> mImageCache =
            new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Holds the URLs whose download is in progress; only the presence of a key matters, and the
     * stored value is just a marker.
     */
    private HashMap<String, Integer> mDownloadingMap = new HashMap<String, Integer>();

    private BitmapCacheManager() {
        super();
    }

    /**
     * Synchronized, so threads that race on first use still share one instance.
     */
    public static synchronized BitmapCacheManager getInstance() {
        if (instance == null) {
            instance = new BitmapCacheManager();
        }
        return instance;
    }

    /**
     * 根据resourceId获取bitmap对象
     *
     * @param context
     *            上下文
     * @param resId
     *            资源id
     */
    public Bitmap getBitmap(Context context, int resId) {
        return getBitmapByResId(context, resId, mImageCache);
    }

    /**
     * 根据ModuleId和resourceId获取bitmap对象
     *
     * @param context
     *            上下文
     * @param moduleId
     *            模块ID
     * @param resId
     *            资源id
     */
    public Bitmap getBitmap(Context context, int moduleId, int resId) {
        HashMap<String, SoftReference<Bitmap>> caches = getCacheByKey(moduleId);
        return getBitmapByResId(context, resId, caches);
    }

    /**
     * Never returns null: an id with no container yet gets a new empty map, which is registered
     * right away, so later calls and the recycle methods see the same map.
     */
    public HashMap<String, SoftReference<Bitmap>> getCacheByKey(int key) {
        HashMap<String, SoftReference<Bitmap>> caches = mCacheContainers.get(key);
        if (caches == null) {
            caches = new HashMap<String, SoftReference<Bitmap>>();
            mCacheContainers.put(key, caches);
        }
        return caches;
    }

    private Bitmap getBitmapByResId(Context context, int resId,
            HashMap<String, SoftReference<Bitmap>> caches) {
        Bitmap bitmap = null;
        if (caches != null && context != null) {
            // The res_ prefix keeps resource entries apart from file-path keys in the same map,
            // for example resId 5 becomes the key "res_5".
            String keyOfCache = PREFIX_RESID + resId;
            // 获取缓存
            SoftReference<Bitmap> sr = caches.get(keyOfCache);
            bitmap = getBitmapFromSoftReference(sr);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                // 缓存该bitmap
                if (bitmap != null) {
                    SoftReference<Bitmap> s = new SoftReference<Bitmap>(bitmap);
                    caches.put(keyOfCache, s);
                    // The local variable still holds the bitmap strongly here, so get() returns
                    // the object just decoded.
                    bitmap = s.get();
                } else {
                    Log.w(TAG, "getBitmap(): decodeResource failed, bitmap is null!");
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取bitmap对象 注意：返回的bitmap,为强引用使用的时候注意不需要时设置为null，帮组GC回收
     *
     * @param filePath
     *            文件路径
     */
    public Bitmap getBitmap(String filePath) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> sr = mImageCache.get(filePath);

        bitmap = getBitmapFromSoftReference(sr);
        if (bitmap == null) {
            // If decodeFile fails, a reference holding null is cached; later reads see it as a
            // miss and try to decode again.
            bitmap = BitmapFactory.decodeFile(filePath);
            sr = new SoftReference<Bitmap>(bitmap);
            mImageCache.put(filePath, sr);
            bitmap = sr.get();
        }
        return bitmap;
    }

    /**
     * 通过文件名获取bitmap
     *
     * @param fileName
     *            文件名称
     * @return bitmap对象
     */
    public Bitmap getBitmapByName(String fileName) {
        // Reads from the cache only and never decodes, so it returns null unless the name was
        // cached before and the GC has not cleared it.
        SoftReference<Bitmap> ref = mImageCache.get(fileName);
        return getBitmapFromSoftReference(ref);
    }

    /**
     * 根据ModuleId和文件名获取bitmap对象
     *
     * @param context
     *            上下文
     * @param moduleId
     *            模块ID
     * @param fileName
     *            文件名称
     * @param downloadObj
     *            下载回调类
     * @return bitmap对象
     */
    public Bitmap getBitmap(final Context context,
                            int moduleId,
                            final String fileName,
                            final BitmapDownloadObj downloadObj) {
        Bitmap bitmap = null;
        // A null context or an empty or null name returns null before any cache or file access.
        if (context == null || fileName == null || "".equals(fileName)) {
            return bitmap;
        }

        final HashMap<String, SoftReference<Bitmap>> caches = getCacheByKey(moduleId);
        SoftReference<Bitmap> sr;
        // The module map is locked for each get and put, because the download task below writes to
        // the same map from a pool thread.
        synchronized (caches) {
            sr = caches.get(fileName);
        }

        // 获取缓存
        if (sr != null) {
            bitmap = sr.get();
        }

        // 缓存无图片时，获取存储卡图片
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(fileName);
            sr = new SoftReference<Bitmap>(bitmap);
            synchronized (caches) {
                caches.put(fileName, sr);
            }
            bitmap = sr.get();
        }

        // 存储卡获取图片失败时，去下载图片
        if (bitmap == null && isDownloadObjAvaliable(downloadObj)) {
            // 同一url正在下载时不再重复下载
            synchronized (mDownloadingMap) {
                // If the same URL is already downloading, no second task starts, and this caller
                // gets null until the Handler message arrives.
                if (mDownloadingMap.get(downloadObj.url) != null) {
                    Log.i(TAG, "already have the same url being loading, url=" + downloadObj.url);
                    return null;
                }
                // The URL is marked while the lock is held, so two callers that check at the same
                // time cannot both start a download.
                mDownloadingMap.put(downloadObj.url, 0);
            }
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the shared thread pool, so the download blocks that pool thread and
                    // never the caller.
                    Bitmap b = Utils.downLoadImage(downloadObj.url);
                    // download end and clean downloading map
                    synchronized (mDownloadingMap) {
                        // The mark is removed before the result is checked, so a failed download
                        // can be tried again by a later call.
                        mDownloadingMap.remove(downloadObj.url);
                    }

                    if (b != null) {
                        // 将下载下来的图片添加至缓存
                        SoftReference<Bitmap> ref = new SoftReference<Bitmap>(b);
                        synchronized (caches) {
                            // The downloaded image is stored under fileName, not under the URL, so
                            // the next getBitmap call with the same name finds it in memory.
                            caches.put(fileName, ref);
                        }
                        b = ref.get();
                    }

                    // The reference is read again because the GC may already have cleared it; the
                    // Handler is told only when a live bitmap is in hand.
                    if (b != null) {
                        // 发送消息完成界面的刷新
                        downloadObj.handler.sendEmptyMessage(downloadObj.msgWhat);
                        // The image is written to fileName only when asked, so a later cache miss
                        // can decode it from the file and skip the network.
                        if (downloadObj.isSavetoCache) {
                            // 将下载下来的图片保存到本地文件
                            Utils.saveImageToCache(b, new File(fileName), context);
                        }
                    }
                }
            });

        }
        // On a cache or file hit this is the bitmap; when a download was started it is null, and
        // the Handler message tells the caller to ask again.
        return bitmap;
    }

    /**
     * A download needs an object, a Handler to notify and a URL; msgWhat and isSavetoCache may
     * keep their default values.
     */
    private boolean isDownloadObjAvaliable(BitmapDownloadObj downloadObj) {
        boolean isAvaliable = true;
        if (downloadObj == null) {
            isAvaliable = false;
        } else if (downloadObj.handler == null) {
            isAvaliable = false;
        } else if (downloadObj.url == null) {
            isAvaliable = false;
        }
        return isAvaliable;
    }

    /**
     * 根据key值回收bitmap
     *
     * @param fileName
     *            文件名称
     */
    public void recycleBitmapByName(String fileName) {
        if (fileName != null) {
            // The entry is removed before the bitmap is recycled, so no later read can return the
            // recycled object. A caller that still holds the bitmap must stop drawing it.
            SoftReference<Bitmap> ref = mImageCache.remove(fileName);
            if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
                ref.get().recycle();
            }
        }
    }

    /**
     * 将指定的Bitmap放入软引用列表中，可以等GC自动回收.
     */
    public void putBitmapToWeakRef(String key, Bitmap value) {
        // Stores a SoftReference in the default cache and replaces any entry under the same key; a
        // null bitmap is ignored and leaves the old entry in place.
        if (value != null) {
            SoftReference<Bitmap> ref = new SoftReference<Bitmap>(value);
            mImageCache.put(key, ref);
        }
    }

    /**
     * 回收某一模块缓存Bitmap
     *
     * @param moduleId
     *            模块ID
     */
    public void recycleBitmap(int moduleId) {
        // Recycles each live bitmap in the module, then empties the map but keeps it registered
        // under the module id.
        HashMap<String, SoftReference<Bitmap>> caches = getCacheByKey(moduleId);
        Iterator it = caches.keySet().iterator();
        try {
            while (it.hasNext()) {
                SoftReference<Bitmap> ref = caches.get((String) it.next());
                if (ref != null) {
                    Bitmap b = ref.get();
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown while recycling is printed, not rethrown, and the map is still
            // cleared below.
            e.printStackTrace();
        }
        caches.clear();
    }

    /**
     * 回收某一模块缓存Bitmap，并移除该模块的缓存容器
     *
     * @param moduleId
     *            模块ID
     */
    public void recycleResource(int moduleId) {
        // Does the same as recycleBitmap, then also unregisters the container, so the next use of
        // this module id starts a new map.
        HashMap<String, SoftReference<Bitmap>> caches = getCacheByKey(moduleId);
        if (caches != null) {
            Iterator it = caches.keySet().iterator();
            try {
                while (it.hasNext()) {
                    SoftReference<Bitmap> ref = caches.get((String) it.next());
                    if (ref != null) {
                        Bitmap b = ref.get();
                        if (b != null && !b.isRecycled()) {
                            b.recycle();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            caches.clear();
            mCacheContainers.remove(moduleId);
        }
    }

    /**
     * 根据指定的宽高,按采样比例获取bitmap对象
     *
     * @param filePath
     *            文件路径
     * @param width
     *            需要设置的宽度
     * @param height
     *            需要设置的高度
     */
    public Bitmap getBitmap(String filePath, int width, int height) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> sr = mImageCache.get(filePath);
        bitmap = getBitmapFromSoftReference(sr);
        if (bitmap == null) {
            // Decodes with a sample size chosen for the requested size, but caches the result
            // under the path alone. A later call for the same path with other dimensions gets the
            // bitmap decoded first.
            bitmap = getDecodeBitmap(filePath, width, height);
            sr = new SoftReference<Bitmap>(bitmap);
            mImageCache.put(filePath, sr);
            bitmap = sr.get();
        }
        return bitmap;
    }

    /**
     * Walks the view tree depth first and only drops references: it sets each nested ImageView's
     * bitmap to null and its background to resource 0, and recycles nothing. The view passed in is
     * changed only through its children.
     */
    public void recycleBitmapByView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childcount = group.getChildCount();
            for (int i = 0; i < childcount; i++) {
                View childView = group.getChildAt(i);
                if (childView != null && childView instanceof ViewGroup) {
                    recycleBitmapByView(childView);
                } else if (childView instanceof ImageView) {
                    ((ImageView) childView).setImageBitmap(null);
                    ((ImageView) childView).setBackgroundResource(0);
                }
            }
        }
    }

    private Bitmap getDecodeBitmap(String filePath, int width, int height) {
        Bitmap bitmap = null;
        try {
            // 只获取宽高参数
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass only reads outWidth and outHeight and allocates no pixels. If the
            // file cannot be read they stay unset, the sample size stays 1, and the second decode
            // returns null.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            // 计算图片缩放比例
            opts.inSampleSize = calculateInSampleSize(opts, width, height);
            opts.inJustDecodeBounds = false;
            // The second pass decodes for real, downsampled by inSampleSize, which keeps one of
            // every inSampleSize pixels along each axis.
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getBitmapFromSoftReference(SoftReference<Bitmap> sr) {
        Bitmap bitmap = null;
        if (sr != null) {
            bitmap = sr.get();
            // A recycled bitmap cannot be drawn, so it counts as a miss and the caller decodes it
            // again.
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then increases the value
     * until the decoded pixel count is at most twice the requested area. Example: a 4000x1000
     * image with a 1000x1000 request gives ratios 1 and 4, so the start value is 1; 4,000,000
     * pixels is more than 2,000,000, so it goes to 2, and 4,000,000/4 = 1,000,000 ends the loop.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        int inSampleSize = 1;

        // An image already within the requested size on both sides keeps a sample size of 1 and is
        // never scaled up.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {

            final int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // 像素总数超过目标的两倍时继续增大采样比例
            float totalPixels = options.outWidth * options.outHeight;
            float minTotalPixels = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > minTotalPixels) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the live default map and not a copy, so any change a caller makes affects every user
     * of the cache.
     */
    public HashMap<String, SoftReference<Bitmap>> getmImageCache() {
        return mImageCache;
    }

    /**
     * Writes the bitmap as PNG, creating missing parent folders first. Android ignores the quality
     * value of 100 for lossless PNG.
     */
    public static void saveImageToCache(Bitmap bitmap, File file, Context context) {
        if (bitmap == null || file == null || context == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // If the file cannot be opened, the error is logged and no image is written, but the
            // empty-file step below still runs.
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveImageToCache():FileNotFoundException e=" + e.getMessage());
        }
        if (fos != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        // 文件仍不存在时创建空文件
        if (!file.exists()) {
            // Makes sure the path exists even when nothing could be written, so the result may be
            // an empty file.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "saveImageToCache():IOException e=" + e.getMessage());
            }
        }
    }

    /**
     * 网络图片异步下载的参数
     * 
     */
    public static class BitmapDownloadObj {

        /**
         * The URL to download; without it no download starts.
         */
        public String url; /* 图片地址 */

        /**
         * Gets an empty message with msgWhat after a successful download, so it can redraw using
         * the now-cached bitmap.
         */
        public Handler handler; /* 更新UI图片界面 */

        public int msgWhat; /* 图片返回消息参数 */

        /**
         * When true, the downloaded image is also written to the fileName path passed to
         * getBitmap.
         */
        public boolean isSavetoCache; // 下载图片，是否存储文件到本地

    }
}
