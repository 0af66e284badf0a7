package com.valdavel.prophet.component.share;

import android.graphics.Bitmap;

/**
 * What is shared: its type (1 an image), title, page address and picture.
 */
public class ShareParams {
    private int type;
    private String title;
    private String url;
    private Bitmap bitmap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
