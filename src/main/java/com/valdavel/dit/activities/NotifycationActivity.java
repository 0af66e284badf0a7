package com.valdavel.dit.activities;

/** The user's notifications (the older home's message icon, the home entries' "Notifycation"): the mailbox, as the message centre shows it. */
public class NotifycationActivity extends MsgCenterAc {
    @Override
    protected String pageTitle() {
        return "消息通知";
    }
}
