package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The page for replying to a comment (extras userID, nickName, essey_id, comment_id). */
public class MomentReplyActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "回复";
    }
}
