package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The hot topics page that the moments' header opens. */
public class TopicActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "热门话题";
    }
}
