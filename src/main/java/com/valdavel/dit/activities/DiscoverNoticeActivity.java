package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The club's notices page (the club's menu). */
public class DiscoverNoticeActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "通知";
    }
}
