/*
 * Plain mutable holder for one membership tier's benefit data: icon and content text, tier number
 * and name, retention time, picture and video speed limits and space, plus a head value. It has no
 * logic. Every getter returns the stored field, and every setter overwrites it without any check.
 */
package com.valdavel.photoalbum.beans;

public class MemberBenefitBean {
    private String rightsIcon;
    /**
     * Numeric fields that are never set keep Java's default of 0, and string fields keep null, so
     * a half-filled bean reads back as zeros and nulls.
     */
    private int videoLImitSpeed;
    private String rightsContent;
    private int membership;
    private String shipName;
    private int retentionTime;
    /**
     * The video and picture space fields are long, so values above the int limit of 2,147,483,647
     * fit. The speed and retention fields stay int and cannot hold values that large.
     */
    private long videoSpace;
    private int picLimitSpeed;
    private String head;
    private long picSpace;

    public String getRightsIcon() {
        return rightsIcon;
    }

    public void setRightsIcon(String rightsIcon) {
        this.rightsIcon = rightsIcon;
    }

    public int getVideoLImitSpeed() {
        return videoLImitSpeed;
    }

    public void setVideoLImitSpeed(int videoLImitSpeed) {
        this.videoLImitSpeed = videoLImitSpeed;
    }

    public String getRightsContent() {
        return rightsContent;
    }

    public void setRightsContent(String rightsContent) {
        this.rightsContent = rightsContent;
    }

    public int getMembership() {
        return membership;
    }

    public void setMembership(int membership) {
        this.membership = membership;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public int getRetentionTime() {
        return retentionTime;
    }

    public void setRetentionTime(int retentionTime) {
        this.retentionTime = retentionTime;
    }

    public long getVideoSpace() {
        return videoSpace;
    }

    public void setVideoSpace(long videoSpace) {
        this.videoSpace = videoSpace;
    }

    public int getPicLimitSpeed() {
        return picLimitSpeed;
    }

    public void setPicLimitSpeed(int picLimitSpeed) {
        this.picLimitSpeed = picLimitSpeed;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public long getPicSpace() {
        return picSpace;
    }

    public void setPicSpace(long picSpace) {
        this.picSpace = picSpace;
    }
}
