package com.valdavel.photoalbum.event;

import com.valdavel.basiclibrary.dbBeans.MediaBean;

/**
 * Holds one MediaBean; the no-argument constructor leaves it null until setData is called.
 */
public class UploadEvent {

    public UploadEvent(){}

    public UploadEvent(MediaBean data) {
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
