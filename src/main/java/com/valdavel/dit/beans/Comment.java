package com.valdavel.dit.beans;

/**
 * A comment on a moment: who wrote it (id, nickname, avatar, authentication), whom it answers
 * (the target comment and its writer's nickname), the text, when, and whether it is hidden (1).
 */
public class Comment {
    private long id;
    private long fromUser;
    private String fromUserNickname;
    private String fromUserAvatar;
    private int authType;
    private String toUserNickname;
    private String targetCommentId;
    private String comment;
    private String replyTime;
    private int hideStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFromUser() {
        return fromUser;
    }

    public void setFromUser(long fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getToUserNickname() {
        return toUserNickname;
    }

    public void setToUserNickname(String toUserNickname) {
        this.toUserNickname = toUserNickname;
    }

    public String getTargetCommentId() {
        return targetCommentId;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getHideStatus() {
        return hideStatus;
    }

    public void setHideStatus(int hideStatus) {
        this.hideStatus = hideStatus;
    }
}
