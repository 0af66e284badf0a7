/*
 * Describes one stage with text fields, a lock flag, a stage number and a list of FinStageAuth
 * entries. All are exposed through getters and setters without checks.
 */
package com.valdavel.dit.finance.puhui.bean;

import java.util.List;

public class FinStage {
    String descript;
    /**
     * getFinStageAuthList hands back this same list reference, so edits made through it change
     * this object. It is null until set.
     */
    List<FinStageAuth> finStageAuthList;
    String id;
    /**
     * locked defaults to false when unset, so an unfilled stage reads as unlocked.
     */
    boolean locked;
    /**
     * maxcredit is a String, so any numeric use needs parsing by the caller.
     */
    String maxcredit;
    String stagename;
    int stagenum;
    String title;

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public List<FinStageAuth> getFinStageAuthList() {
        return finStageAuthList;
    }

    public void setFinStageAuthList(List<FinStageAuth> finStageAuthList) {
        this.finStageAuthList = finStageAuthList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getMaxcredit() {
        return maxcredit;
    }

    public void setMaxcredit(String maxcredit) {
        this.maxcredit = maxcredit;
    }

    public String getStagename() {
        return stagename;
    }

    public void setStagename(String stagename) {
        this.stagename = stagename;
    }

    public int getStagenum() {
        return stagenum;
    }

    public void setStagenum(int stagenum) {
        this.stagenum = stagenum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
