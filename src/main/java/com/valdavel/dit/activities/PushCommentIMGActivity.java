package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The page for publishing a moment with pictures (extra comefrom). */
public class PushCommentIMGActivity extends SimplePageActivity {
    /** Opened from the club's camera. */
    public static final int COME_FROM_CLUB = 1;

    @Override
    protected String pageTitle() {
        return "发布动态";
    }
}
