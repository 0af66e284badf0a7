package com.valdavel.dit.buy.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.utils.UrlUtils;

import java.io.IOException;
import java.util.Locale;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Pictures for the views that play GIFs: a GIF is fetched and handed on as its drawable (first);
 * any other picture, or a GIF that can't be had, comes back as its address only (second), for the
 * caller's Glide.
 */
public final class PicLoader {
    private PicLoader() {
    }

    public static Observable<Pair<Drawable, String>> loadDrawable(Context context, final String url) {
        return Observable.fromCallable(() -> {
            if (url == null || !url.toLowerCase(Locale.ROOT).split("\\?")[0].endsWith(".gif")) {
                return new Pair<Drawable, String>(null, url);
            }
            try (Response response = HttpCancelManager.getInstance().newCall(new Request.Builder().url(UrlUtils.formatUrl(url)).build()).execute()) {
                if (!response.isSuccessful()) {
                    return new Pair<Drawable, String>(null, url);
                }
                return new Pair<Drawable, String>(new GifDrawable(response.body().bytes()), url);
            } catch (IOException e) {
                return new Pair<Drawable, String>(null, url);
            }
        });
    }
}
