package com.valdavel.dit.beans;

/** A like of a moment: who liked it and when. */
public class ZanBean {
    private long fromUserId;
    private String fromUserNickname;
    private String fromUserHeadUrl;
    private String time;
    private int authType;

    public long getFromUserId() { return fromUserId; }
    public void setFromUserId(long fromUserId) { this.fromUserId = fromUserId; }
    public String getFromUserNickname() { return fromUserNickname; }
    public void setFromUserNickname(String v) { this.fromUserNickname = v; }
    public String getFromUserHeadUrl() { return fromUserHeadUrl; }
    public void setFromUserHeadUrl(String v) { this.fromUserHeadUrl = v; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getAuthType() { return authType; }
    public void setAuthType(int authType) { this.authType = authType; }
}
