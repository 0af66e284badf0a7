package com.valdavel.dit.listeners;

import com.valdavel.dit.beans.GroupApplicationBean;

/** The manager's answer to a request to join a group. */
public interface GroupApplyActionListener {
    void onAgree(GroupApplicationBean application);

    void onRefuse(GroupApplicationBean application);
}
