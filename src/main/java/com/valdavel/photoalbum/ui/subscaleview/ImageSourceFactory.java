package com.valdavel.photoalbum.ui.subscaleview;

import android.net.Uri;

/**
 * Where SubsamplingScaleImageView takes an image from.
 */
public final class ImageSourceFactory {
    final Uri uri;

    private ImageSourceFactory(Uri uri) {
        this.uri = uri;
    }

    public static ImageSourceFactory fromUri(Uri uri) {
        return new ImageSourceFactory(uri);
    }

    public static ImageSourceFactory fromPath(String path) {
        return new ImageSourceFactory(Uri.fromFile(new java.io.File(path)));
    }
}
