package com.valdavel.dit.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.http.EssayApi;
import com.valdavel.dit.utils.ToastUtils;

/**
 * Writing a comment on a moment (extra essey_id): sent by EssayApi.comment; the page then closes
 * with RESULT_OK, on which the moment's page reloads its comments.
 */
public class CommentActivity extends SimplePageActivity {
    private EditText etComment;

    @Override
    protected String pageTitle() {
        return "评论";
    }

    /** The hint of the text box. */
    protected String hint() {
        return "写评论...";
    }

    /** The comment replied to, none here. */
    protected String targetCommentId() {
        return null;
    }

    /** The writer of the comment replied to, none here. */
    protected String toUserId() {
        return null;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        View page = View.inflate(this, R.layout.activity_moment_comment, (ViewGroup) findViewById(R.id.fl_content));
        etComment = page.findViewById(R.id.et_comment);
        etComment.setHint(hint());
        page.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(v);
            }
        });
    }

    private void send(final View button) {
        String comment = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("请输入内容");
            return;
        }
        button.setEnabled(false);
        EssayApi.comment(getIntent().getStringExtra("essey_id"), comment, targetCommentId(), toUserId(),
                new EssayApi.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        button.setEnabled(true);
                        ToastUtils.show(msg);
                    }
                }, getClass().getSimpleName());
    }
}
