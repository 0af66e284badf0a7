package com.valdavel.dit.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.valdavel.dit.beans.Comment;

/** The comments on the user's moments and the replies to the user's comments. */
public class MomentMsgAdapter extends MomentNoticeAdapter<Comment> {
    public MomentMsgAdapter(Context context) {
        super(context, Comment.class);
    }

    @Override
    void bind(Holder holder, Comment comment) {
        String line = TextUtils.isEmpty(comment.getTargetCommentId()) ? comment.getComment()
                : "回复 " + comment.getToUserNickname() + ":" + comment.getComment();
        show(holder, comment.getFromUserAvatar(), comment.getFromUserNickname(), line, comment.getReplyTime(), comment.getAuthType());
    }
}
