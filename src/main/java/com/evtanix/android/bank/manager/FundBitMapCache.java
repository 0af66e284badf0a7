package com.evtanix.android.bank.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** The module's memory cache of pictures by URL: an eighth of the app's memory, least used out first. */
public class FundBitMapCache {
    private LruCache<String, Bitmap> cache;

    public void init(Context context) {
        if (cache != null) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int kilobytes = Math.max(1024, manager.getMemoryClass() * 1024 / 8);
        cache = new LruCache<String, Bitmap>(kilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public Bitmap get(String url) {
        return cache == null || url == null ? null : cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        if (cache != null && url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
