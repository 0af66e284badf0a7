package com.valdavel.dit.finance.own.bean;

import java.util.List;

/** A stage of the own line's quota raise: its name and title, whether it is still locked, and the checks that unlock it. */
public class OwnFinStage {
    private String id;
    private String stageName;
    private String title;
    private boolean locked;
    private List<OwnFinOptions> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public List<OwnFinOptions> getOptions() {
        return options;
    }

    public void setOptions(List<OwnFinOptions> options) {
        this.options = options;
    }
}
