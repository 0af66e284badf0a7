package com.valdavel.dit.events;

import com.valdavel.dit.beans.Discover;

/** A moment was published (empty id: a new one) or failed to upload its pictures. */
public class PushMomentEvent {
    private String id;
    private Discover discover;
    private boolean failed;
    private String sucessImgKey;
    private String failedImgPath;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Discover getDiscover() { return discover; }
    public void setDiscover(Discover discover) { this.discover = discover; }
    public boolean isFailed() { return failed; }
    public void setFailed(boolean failed) { this.failed = failed; }
    public String getSucessImgKey() { return sucessImgKey; }
    public void setSucessImgKey(String v) { this.sucessImgKey = v; }
    public String getFailedImgPath() { return failedImgPath; }
    public void setFailedImgPath(String v) { this.failedImgPath = v; }

    @Override
    public String toString() {
        return "PushMomentEvent{id=" + id + ", failed=" + failed + "}";
    }
}
