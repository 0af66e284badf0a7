/*
 * Carries one MediaBean, set at construction and replaceable through its setter.
 */
package com.valdavel.photoalbum.event;

import com.valdavel.basiclibrary.dbBeans.MediaBean;

public class DownloadEvent {

    /**
     * A null bean is accepted and stored as is.
     */
    public DownloadEvent(MediaBean data) {
        this.data = data;
    }

    private MediaBean data;

    public MediaBean getData() {
        return data;
    }

    public void setData(MediaBean data) {
        this.data = data;
    }
}
