package com.valdavel.dit.activities;

/**
 * Replying to a comment on a moment (extras userID and nickName its writer, essey_id, comment_id):
 * the comment page's form, the reply sent with the comment and its writer.
 */
public class MomentReplyActivity extends CommentActivity {
    @Override
    protected String pageTitle() {
        return "回复";
    }

    @Override
    protected String hint() {
        return "回复 " + getIntent().getStringExtra("nickName") + ":";
    }

    @Override
    protected String targetCommentId() {
        return getIntent().getStringExtra("comment_id");
    }

    @Override
    protected String toUserId() {
        return getIntent().getStringExtra("userID");
    }
}
