package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's notifications (the home entries' "Notifycation"). */
public class NotifycationActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "消息通知";
    }
}
