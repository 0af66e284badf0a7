package com.valdavel.dit.beans;

/** A comment on a moment, or a reply to another comment (targetCommentId set). */
public class Comment {
    private long id;
    private long fromUser;
    private String fromUserNickname;
    private String fromUserAvatar;
    private String toUserNickname;
    private String targetCommentId;
    private String comment;
    private String replyTime;
    private int authType;
    private int hideStatus;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getFromUser() { return fromUser; }
    public void setFromUser(long fromUser) { this.fromUser = fromUser; }
    public String getFromUserNickname() { return fromUserNickname; }
    public void setFromUserNickname(String v) { this.fromUserNickname = v; }
    public String getFromUserAvatar() { return fromUserAvatar; }
    public void setFromUserAvatar(String v) { this.fromUserAvatar = v; }
    public String getToUserNickname() { return toUserNickname; }
    public void setToUserNickname(String v) { this.toUserNickname = v; }
    public String getTargetCommentId() { return targetCommentId; }
    public void setTargetCommentId(String v) { this.targetCommentId = v; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getReplyTime() { return replyTime; }
    public void setReplyTime(String replyTime) { this.replyTime = replyTime; }
    public int getAuthType() { return authType; }
    public void setAuthType(int authType) { this.authType = authType; }
    public int getHideStatus() { return hideStatus; }
    public void setHideStatus(int hideStatus) { this.hideStatus = hideStatus; }
}
