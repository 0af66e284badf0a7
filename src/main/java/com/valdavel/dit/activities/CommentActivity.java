package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The page for writing a comment on a moment (extra essey_id). */
public class CommentActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "评论";
    }
}
