package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's advice to the service (the home entries' "Advice"). */
public class AdviceActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "意见反馈";
    }
}
