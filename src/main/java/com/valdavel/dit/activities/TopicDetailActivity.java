package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** A topic's page (extra topicdetail: the topic's id). */
public class TopicDetailActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "话题";
    }
}
