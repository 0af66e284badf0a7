/*
 * Holds the comments shown in the list and binds each one to a row with author, avatar, relative
 * time, text and praise state. The activity replaces, inserts, updates and removes entries by data
 * index. Updates are notified at index + 1 to match the header row that the list adds at position
 * 0. Times within a day are shown as relative text from resource strings; older ones are shown as
 * a date.
 */
package com.valdavel.prophet.ui.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.valdavel.basiclibrary.utils.UrlUtils;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.framework.base.BaseAdapter;
import com.valdavel.framework.base.BaseViewHolder;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.framework.utils.ViewUtils;
import com.valdavel.framework.widgets.CircleImageView;
import com.valdavel.prophet.R;
import com.valdavel.prophet.R2;
import com.valdavel.prophet.component.image.loader.ImageLoader;
import com.valdavel.prophet.data.bean.InformationCommentOutVo;
import com.valdavel.prophet.data.bean.UserVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description:	评论列表适配器
 */
final class ProphetAllCommentAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: setComments copies the caller's entries into it, so later changes to
	 * the caller's list are not seen here.
	 */
	private final List<InformationCommentOutVo> comments = new ArrayList<>();

	static class CommentViewHolder extends BaseViewHolder {

		@BindView(R2.id.text_time) TextView mTextTime;
		@BindView(R2.id.text_name) TextView mTextName;
		@BindView(R2.id.img_avator) CircleImageView mImgAvator;
		@BindView(R2.id.btn_delete) TextView mBtnDelete;
		@BindView(R2.id.text_comment) TextView mTextComment;
		@BindView(R2.id.btn_good) TextView mBtnGood;

		@BindDimen(R2.dimen.prophet_normal_padding) int mNormalPadding;

		/**
		 * expandTouchArea reads mNormalPadding, so that field must already be bound when the super
		 * constructor returns.
		 */
		CommentViewHolder(View itemView) {
			super(itemView);

			ViewUtils.expandTouchArea(mBtnDelete, mNormalPadding);
			ViewUtils.expandTouchArea(mBtnGood, mNormalPadding);
		}
	}

	void setComments(List<InformationCommentOutVo> data)	{
		comments.clear();
		comments.addAll(data);

		notifyDataSetChanged();
	}

	void addComment(InformationCommentOutVo comment)	{
		// New comments go to the top, at data index 0.
		comments.add(0, comment);
		notifyDataSetChanged();
	}

	void updateComment(int index, InformationCommentOutVo vo)	{
		// Only the upper bound is checked here; the callers pass indexes already reduced by one
		// for the header.
		if (comments.size() > index)	{
			comments.set(index, vo);
			// Position is shifted for the header row: data index 0 refreshes adapter position 1.
			notifyItemChanged(index + 1);
		}
	}

	void removeComment(int index)	{
		if (comments.size() > index)	{
			comments.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCommentViewHolder((CommentViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCommentViewHolder(parent, viewType);
	}

	public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
		return new CommentViewHolder(mInflater.inflate(R.layout.prophet_item_comment, parent, false));
	}

	public void bindCommentViewHolder(CommentViewHolder holder, int position) {
		InformationCommentOutVo vo = comments.get(position);
		holder.mBtnDelete.setVisibility(View.GONE);
		// The delete button appears only on the current user's own comments, found by comparing
		// the stored id string with the comment's numeric user id turned into text.
		holder.mBtnDelete.setVisibility(TextUtils.equals(currentUserId, String.valueOf(vo.getUserId())) ? View.VISIBLE : View.GONE);
		registerClick(holder, holder.mBtnDelete);

		if (vo.getUserVo() != null) {
			UserVo userVo = vo.getUserVo();
			holder.mTextName.setText(userVo.getNickname());

			// 加载图片
			ImageLoader.load(UrlUtils.getImageUrl(userVo.getAvatar()), holder.mImgAvator, R.mipmap.default_photo);
		}

		// 内容
		holder.mTextComment.setText(vo.getComment());
		holder.mTextTime.setText(formatTime(vo.getCreateTime()));

		// A zero or negative count shows no number, leaving only the button itself.
		holder.mBtnGood.setText(vo.getPraiseCount() > 0 ? String.valueOf(vo.getPraiseCount()) : "");
		holder.mBtnGood.setSelected(vo.isPraise());
		registerClick(holder, holder.mBtnGood);
	}

	@Override public int getItemCount() 		{
		return comments.size();
	}

	ProphetAllCommentAdapter(Context context) {
		super(context);

		currentUserId = UserUtils.getUserId();
	}

	/**
	 * The age is clamped at 0 so timestamps in the future read as now. For example, 30 s gives
	 * NOW_TEXT; 5 min gives MINUTE_TEXT with 5; 90 min gives HOUR_TEXT with 1; 25 h gives a
	 * yyyy-MM-dd date.
	 */
	private String formatTime(long time)	{
		long delta = Math.max(0, System.currentTimeMillis() - time);
		if ((delta / MINUTE_MILLIS) < 1)	{
			return NOW_TEXT;
		}	else if ((delta / MINUTE_MILLIS) < 60)	{
			return String.format(Locale.getDefault(), MINUTE_TEXT, (delta / MINUTE_MILLIS));
		}	else if ((delta / HOUR_MILLIS) < 24)	{
			return String.format(Locale.getDefault(), HOUR_TEXT, (delta / HOUR_MILLIS));
		}	else	{
			return DATE_FORMAT.format(new Date(time));
		}
	}

	/**
	 * Static and shared across instances, with the default locale taken once when the class loads.
	 */
	@SuppressLint("ConstantLocale")
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static final long MINUTE_MILLIS = 60 * 1000;
	private static final long HOUR_MILLIS = MINUTE_MILLIS * 60;
	/**
	 * These texts are resolved once at class load, so ResourceUtils must be able to serve strings
	 * by the time the adapter class is first used.
	 */
	private static final String NOW_TEXT = ResourceUtils.getString(R.string.prophet_now);
	private static final String MINUTE_TEXT = ResourceUtils.getString(R.string.prophet_minute_placeholder);
	private static final String HOUR_TEXT = ResourceUtils.getString(R.string.prophet_house_placeholder);

	/**
	 * Read once in the constructor, so a different signed-in user is only seen by a newly created
	 * adapter.
	 */
	private final String currentUserId;
}
