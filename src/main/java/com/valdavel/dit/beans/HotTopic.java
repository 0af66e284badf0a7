package com.valdavel.dit.beans;

/** A hot topic of the moments' header. */
public class HotTopic {
    private String id;
    private String topicName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
}
