/*
 * Carries two independent flags, pause and netChange. Both are fixed by the constructor, and each
 * can be changed later through its own setter.
 */
package com.valdavel.photoalbum.event;

public class DownloadPauseEvent {

    /**
     * There is no no-argument constructor, so both flags must be given.
     */
    public DownloadPauseEvent(boolean pause, boolean netChange) {
        this.pause = pause;
        this.netChange = netChange;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    private boolean pause;

    public boolean isNetChange() {
        return netChange;
    }

    public void setNetChange(boolean netChange) {
        this.netChange = netChange;
    }

    private boolean netChange;
}
