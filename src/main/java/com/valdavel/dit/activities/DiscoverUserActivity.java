package com.valdavel.dit.activities;

import com.valdavel.dit.beans.Discover;

import java.util.List;

/** A member's moments page (extras "id", "nickName"): the member's moments, newest first, under the nickname. */
public class DiscoverUserActivity extends TopicDetailActivity {
    @Override
    protected String pageTitle() {
        String name = getIntent().getStringExtra("nickName");
        return name == null ? "" : name;
    }

    @Override
    protected String field() {
        return "userId";
    }

    @Override
    protected String value() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected void onLoaded(List<Discover> discovers) {
    }
}
