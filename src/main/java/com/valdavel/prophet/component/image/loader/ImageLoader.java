package com.valdavel.prophet.component.image.loader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdavel.prophet.R;

/**
 * Loads the prophet pages' pictures into their image views (Glide), with a placeholder while
 * loading and when the address is missing or fails.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(String url, ImageView imageView) {
        load(url, imageView, R.mipmap.default_empty_photo);
    }

    public static void load(String url, ImageView imageView, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
