/*
 * Holds one voice message for the chat list: a MsgBean fixed to the PHOTO layout type and VOICE
 * display type, plus the clip's length and file path. The constructor passes direction and content
 * through to MsgBean, and both extra fields can be changed later through setters.
 */
package com.valdavel.dit.voice;

import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.utils.LayoutType;

import java.io.Serializable;

public class Recorder extends MsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private float duration;
    private String path;

    public Recorder(float duration, String path, Direction direction, String content) {
        super(LayoutType.PHOTO, DisplayType.VOICE, direction, content);
        this.duration = duration;
        this.path = path;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Math.round rounds half up to an int, so 2.5 gives 3, 2.4 gives 2 and 0.4 gives 0.
     */
    public int getRoundedDuration(){
        return Math.round(duration);
    }
}
