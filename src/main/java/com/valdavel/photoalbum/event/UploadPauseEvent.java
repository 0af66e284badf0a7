/*
 * Carries a pause flag and a netChange flag, both given at construction and each replaceable
 * through its setter.
 */
package com.valdavel.photoalbum.event;

public class UploadPauseEvent {

    /**
     * There is no no-argument constructor, so both values are required.
     */
    public UploadPauseEvent(boolean pause, boolean netChange) {
        this.pause = pause;
        this.netChange = netChange;
    }

    private boolean netChange;

    public boolean isNetChange() {
        return netChange;
    }

    public void setNetChange(boolean netChange) {
        this.netChange = netChange;
    }

    private boolean pause;

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
