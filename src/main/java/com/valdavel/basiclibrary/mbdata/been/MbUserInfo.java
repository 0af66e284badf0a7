package com.valdavel.basiclibrary.mbdata.been;

import java.util.List;

/**
 * The membership data of the logged-in user: the memberships the card holds.
 */
public class MbUserInfo {
    private List<Membership> memberships;

    public List<Membership> getMemberships() {
        return memberships;
    }

    public void setMemberships(List<Membership> memberships) {
        this.memberships = memberships;
    }
}
