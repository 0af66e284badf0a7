/*
 * Renders one post row and toggles the post body between five lines and its full length. It binds
 * child views after inflation and forwards comment-button taps together with the bound post. The
 * expanded flag lives on the PostItem rather than on the view, so setContentViewText restores the
 * right state when a row is rebound to a post. GetLineCountTextView reports the rendered line
 * count, and that count decides whether the expand/close toggle appears at all.
 */
package com.evtanix.android.bank.lungutang;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.view.GetLineCountTextView;

import unnamed.PostItem;

public class FundPostView extends LinearLayout implements View.OnClickListener,
		GetLineCountTextView.LineCountListener {
	private final String tag = "PostView";
	private CommentButtonClickListener commentBtnListener;
	private PostItem post;
	private ImageView headImg;
	private TextView username;
	private GetLineCountTextView contentView;
	private ImageView postImg;
	private TextView expandOrCloseView;
	private TextView timeAndFrom;
	private CommentView commentView;
	private ImageView commentBtn;

	public FundPostView(Context context) {
		super(context);
	}

	public FundPostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {// 当使用layout中的布局时，调用
		// Child lookups need the inflated children, so they happen here rather than in the
		// constructors.
		super.onFinishInflate();
		// 改变背景颜色
		this.setBackgroundColor(getResources().getColor(R.color.ifund_white));
		// 获取控件
		headImg = (ImageView) findViewById(R.id.headportrait);
		username = (TextView) findViewById(R.id.username);
		contentView = (GetLineCountTextView) findViewById(R.id.content);
		contentView.setLineCountListener(this);
		expandOrCloseView = (TextView) findViewById(R.id.closeorexpand);
		timeAndFrom = (TextView) findViewById(R.id.timeandrfrom);
		commentView = (CommentView) findViewById(R.id.commentview);
		commentBtn = (ImageView) findViewById(R.id.commentbtn);
		// 设置监听
		commentBtn.setOnClickListener(this);
		expandOrCloseView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The toggle flips the flag on the post and the text view together, so a later
		// setContentViewText shows the same state.
		if (v == expandOrCloseView) {
			if (post != null) {
				// 点击了“展开”或者“收起”按钮
				if (!post.isContentExpanded()) { // 未展开
					post.setContentExpanded(true);// 标记为展开
					contentView.setMaxLines(Integer.MAX_VALUE);// 显示全部文字
					expandOrCloseView.setText(getContext().getString(
							R.string.ifund_lgt_post_content_close));
				} else {
					// 已经展开，收起
					post.setContentExpanded(false);// 标记为未展开
					// Five lines matches the threshold used in onLineCountChanged.
					contentView.setMaxLines(5);
					expandOrCloseView.setText(getContext().getString(
							R.string.ifund_lgt_post_content_expand));
				}
			}
		} else if (v == postImg) {
			// 点击了内容图片，不处理
		} else if (v == commentBtn && commentBtnListener != null) {
			// 点击了评论按钮
			commentBtnListener.onCommentButtonClick(v, post);
		}
	}

	public PostItem getPost() {
		return post;
	}

	/**
	 * Must be called before setContentViewText, which reads the post's expanded flag without a
	 * null check.
	 */
	public void setPost(PostItem post) {
		this.post = post;
	}

	public ImageView getHeadImg() {
		return headImg;
	}

	public void setHeadImg(ImageView headImg) {
		this.headImg = headImg;
	}

	public TextView getUsername() {
		return username;
	}

	public void setUsername(TextView username) {
		this.username = username;
	}

	/**
	 * The line limit and toggle label are applied before the text, so the text is laid out with
	 * the limit that matches the post's state.
	 */
	public void setContentViewText(SpannableString contentView) {
		if (this.contentView != null) {
			if (post.isContentExpanded()) {
				// 展开状态
				this.contentView.setMaxLines(Integer.MAX_VALUE);// 显示全部文字
				expandOrCloseView.setText(getContext().getString(
						R.string.ifund_lgt_post_content_close));
			} else {
				// 收起状态
				this.contentView.setMaxLines(5);
				expandOrCloseView.setText(getResources().getString(
						R.string.ifund_lgt_post_content_expand));
			}
			// Re-attached on every bind; onLineCountChanged removes it again when the body fits in
			// five lines.
			expandOrCloseView.setOnClickListener(this);
			this.contentView.setText(contentView);
		}
	}

	public GetLineCountTextView getContentView() {
		return contentView;
	}

	public void setContentView(GetLineCountTextView contentView) {
		this.contentView = contentView;
	}

	public ImageView getPostImg() {
		return postImg;
	}

	public void setPostImg(ImageView postImg) {
		this.postImg = postImg;
	}

	public TextView getExpandorcloseView() {
		return expandOrCloseView;
	}

	public void setExpandorcloseView(TextView expandorcloseView) {
		this.expandOrCloseView = expandorcloseView;
	}

	public TextView getTimeandfrom() {
		return timeAndFrom;
	}

	public void setTimeandfrom(TextView timeandfrom) {
		this.timeAndFrom = timeandfrom;
	}

	public CommentView getCommentView() {
		return commentView;
	}

	public void setCommentView(CommentView commentView) {
		this.commentView = commentView;
	}

	public interface CommentButtonClickListener {
		void onCommentButtonClick(View v, PostItem post);
	}

	public void setCommentBtnListener(CommentButtonClickListener commentBtnListener) {
		this.commentBtnListener = commentBtnListener;
	}

	@Override
	public void onLineCountChanged(int lines) {
		// Example: a body that lays out to 6 lines shows the toggle. One of 5 lines hides it and
		// drops its listener, so taps on the hidden label do nothing.
		if (lines > 5) {
			// 多于5行，显示“收起”或者“展开”按钮
			expandOrCloseView.setVisibility(View.VISIBLE);
			expandOrCloseView.setOnClickListener(this);
		} else {
			// 不足或者等于5行，不显示“收起”或者“展开”按钮
			expandOrCloseView.setVisibility(View.GONE);
			expandOrCloseView.setOnClickListener(null);
		}
	}
}
