package com.valdavel.basiclibrary.mbdata.been;

/**
 * A membership level as the server lists it: its id, its level number ("V0" .. "V3"), its name and
 * the background image of its pages.
 */
public class Membership {
    private int membershipId;
    private String no;
    private String name;
    private String backgroundImage;

    public int getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(int membershipId) {
        this.membershipId = membershipId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}
