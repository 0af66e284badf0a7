/*
 * Wraps one MediaBean passed to its only constructor; the setter can replace it later.
 */
package com.valdavel.photoalbum.event;

import com.valdavel.basiclibrary.dbBeans.MediaBean;

public class DownloadItemChangeEvent {
    private MediaBean data;

    public DownloadItemChangeEvent(MediaBean data) {
        this.data = data;
    }

    public MediaBean getData() {
        return data;
    }

    public void setData(MediaBean data) {
        this.data = data;
    }
}
