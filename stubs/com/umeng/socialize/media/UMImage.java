/*
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize, not served by any registry): the
 * image of a share, by address or file.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final String source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, File file) {
        source = file == null ? null : file.getAbsolutePath();
    }

    public String getSource() {
        return source;
    }
}
