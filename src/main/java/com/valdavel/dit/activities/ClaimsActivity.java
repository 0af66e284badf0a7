package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** A manager's page of the moments to review (the club's menu, for an essay manager). */
public class ClaimsActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "审核";
    }
}
