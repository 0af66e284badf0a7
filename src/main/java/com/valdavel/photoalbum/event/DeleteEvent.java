package com.valdavel.photoalbum.event;

import com.valdavel.basiclibrary.dbBeans.MediaBean;

import java.util.List;

/**
 * Media removed: from the device (local) or from the cloud album.
 */
public class DeleteEvent {
    private final List<MediaBean> data;
    private final boolean local;

    public DeleteEvent(List<MediaBean> data, boolean local) {
        this.data = data;
        this.local = local;
    }

    public List<MediaBean> getData() {
        return data;
    }

    public boolean isLocal() {
        return local;
    }
}
