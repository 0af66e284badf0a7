package com.valdavel.photoalbum.event;

import com.valdavel.basiclibrary.dbBeans.MediaBean;

/**
 * Pairs a progress value with its MediaBean; either can be replaced after construction through the
 * setters.
 */
public class UploadProcessEvent {

    public UploadProcessEvent(double percent, MediaBean data) {
        this.percent = percent;
        this.data = data;
    }

    /**
     * Stored as given; no range or scale is checked here.
     */
    private double percent;

    private MediaBean data;

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public MediaBean getData() {
        return data;
    }

    public void setData(MediaBean data) {
        this.data = data;
    }
}
