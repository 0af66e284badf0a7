package com.valdavel.dit.beans;

import java.util.List;

/** One moment as the detail page shows it. */
public class TopicDetailBean {
    private long id;
    private long userId;
    private String userNickname;
    private String headUrl;
    private String content;
    private String topicId;
    private String topicName;
    private List<String> images;
    private boolean isThumbsUp;
    private int thumbsUpTotal;
    private int commentsTotal;
    private int hideStatus;
    private String publishTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserNickname() { return userNickname; }
    public void setUserNickname(String v) { this.userNickname = v; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public boolean isIsThumbsUp() { return isThumbsUp; }
    public void setIsThumbsUp(boolean isThumbsUp) { this.isThumbsUp = isThumbsUp; }
    public int getThumbsUpTotal() { return thumbsUpTotal; }
    public void setThumbsUpTotal(int v) { this.thumbsUpTotal = v; }
    public int getCommentsTotal() { return commentsTotal; }
    public void setCommentsTotal(int v) { this.commentsTotal = v; }
    public int getHideStatus() { return hideStatus; }
    public void setHideStatus(int hideStatus) { this.hideStatus = hideStatus; }
    public String getPublishTime() { return publishTime; }
    public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
}
