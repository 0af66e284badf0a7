package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** A member's moments page (extras "id", "nickName"): the moments themselves are not in the first commit. */
public class DiscoverUserActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        String name = getIntent().getStringExtra("nickName");
        return name == null ? "" : name;
    }
}
