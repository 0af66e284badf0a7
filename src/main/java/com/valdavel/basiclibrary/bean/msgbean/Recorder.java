package com.valdavel.basiclibrary.bean.msgbean;

import com.valdavel.basiclibrary.bean.MsgBean;

/**
 * A voice message: the recording's file (or URL once uploaded) and its length in seconds.
 */
public class Recorder extends MsgBean {
    private String filePath;
    private float duration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The length in seconds. */
    public float getDuration() {
        return duration;
    }

    public void setDuration(float seconds) {
        this.duration = seconds;
    }

    /** The length in whole seconds, rounded. */
    public int getTimeForInteger() {
        return Math.round(duration);
    }
}
