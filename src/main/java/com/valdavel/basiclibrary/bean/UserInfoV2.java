package com.valdavel.basiclibrary.bean;

/**
 * The user's identity state: real-name and liveness checks (1 done).
 */
public class UserInfoV2 {
    private int realStatus;
    private int livingStatus;

    public int getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(int realStatus) {
        this.realStatus = realStatus;
    }

    public int getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(int livingStatus) {
        this.livingStatus = livingStatus;
    }
}
