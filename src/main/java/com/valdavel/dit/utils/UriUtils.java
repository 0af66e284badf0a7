package com.valdavel.dit.utils;

/** Image addresses: a server path becomes the full address on the image host. */
public final class UriUtils {
    private UriUtils() {
    }

    public static String toAbsoluteUri(String uri) {
        return ImageUrlUtils.getImageUrl(uri);
    }
}
