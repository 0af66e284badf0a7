package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share's UMImage under the shrunk name that the goods page calls. */
public class j extends UMImage {
    public j(Context context, String url) {
        super(context, url);
    }
}
