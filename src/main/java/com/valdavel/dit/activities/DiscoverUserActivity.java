package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** A moment author's page (extras nickName, id). */
public class DiscoverUserActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "个人主页";
    }
}
