package com.valdavel.dit.friends.bean;

/**
 * The user's task of a star's circle (the idol page): the star, the task's text and reward, how
 * many of its steps are done, whether the circle is opened (completeFalg) and whether the user is
 * the star's friend already; the page's share address and picture.
 */
public class IdolPraiseBean {
    private long momentStarId;
    private long userTaskId;
    private String starId;
    private String name;
    private String taskDepict;
    private String taskCondition;
    private String taskReward;
    private int taskTotalCount;
    private int taskCompleteCount;
    private boolean completeFalg;
    private boolean friendFlag;
    private String ldUrl;
    private String signPic;

    public long getMomentStarId() {
        return momentStarId;
    }

    public void setMomentStarId(long momentStarId) {
        this.momentStarId = momentStarId;
    }

    public long getUserTaskId() {
        return userTaskId;
    }

    public void setUserTaskId(long userTaskId) {
        this.userTaskId = userTaskId;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskDepict() {
        return taskDepict;
    }

    public void setTaskDepict(String taskDepict) {
        this.taskDepict = taskDepict;
    }

    public String getTaskCondition() {
        return taskCondition;
    }

    public void setTaskCondition(String taskCondition) {
        this.taskCondition = taskCondition;
    }

    public String getTaskReward() {
        return taskReward;
    }

    public void setTaskReward(String taskReward) {
        this.taskReward = taskReward;
    }

    public int getTaskTotalCount() {
        return taskTotalCount;
    }

    public void setTaskTotalCount(int taskTotalCount) {
        this.taskTotalCount = taskTotalCount;
    }

    public int getTaskCompleteCount() {
        return taskCompleteCount;
    }

    public void setTaskCompleteCount(int taskCompleteCount) {
        this.taskCompleteCount = taskCompleteCount;
    }

    public boolean isCompleteFalg() {
        return completeFalg;
    }

    public void setCompleteFalg(boolean completeFalg) {
        this.completeFalg = completeFalg;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }

    public String getLdUrl() {
        return ldUrl;
    }

    public void setLdUrl(String ldUrl) {
        this.ldUrl = ldUrl;
    }

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }
}
