package com.evtanix.android.bank.manager;

/** The launch advert: its picture, link, time window, and the log ids of its config. */
public class LaunchLogoBean {
    private String startTime;
    private String endTime;
    private String imgUrl;
    private String imagelink;
    private String isEmpty;
    private String type;
    private String resiId;
    private String versionrRes;
    private String logIdRes;
    private String logIdTemp;
    private String tempId;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getImagelink() { return imagelink; }
    public void setImagelink(String imagelink) { this.imagelink = imagelink; }
    public void setIsEmpty(String isEmpty) { this.isEmpty = isEmpty; }

    /** Whether the config asks for the bottom picture to be left empty ("isempty" = "1"). */
    public boolean isSholdEmpty() { return "1".equals(isEmpty); }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getResiId() { return resiId; }
    public void setResiId(String resiId) { this.resiId = resiId; }
    public String getVersionrRes() { return versionrRes; }
    public void setVersionrRes(String versionrRes) { this.versionrRes = versionrRes; }
    public String getLogIdRes() { return logIdRes; }
    public void setLogIdRes(String logIdRes) { this.logIdRes = logIdRes; }
    public String getLogIdTemp() { return logIdTemp; }
    public void setLogIdTemp(String logIdTemp) { this.logIdTemp = logIdTemp; }
    public String getTempId() { return tempId; }
    public void setTempId(String tempId) { this.tempId = tempId; }
}
