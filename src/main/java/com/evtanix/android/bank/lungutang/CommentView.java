/*
 * Shows the comment rows under one post in a list and loads further comments on demand. Callers
 * set the shared PostListModel and the post's list position, then call showComments. That call
 * reuses or appends TextView rows and ends them with either the collapse/look-more bar, a loading
 * view or a retry label. Requests run on a background thread and report back through a Handler
 * built on the constructing thread: a result message with what 3, plus a delayed timeout message
 * keyed by the post id. Outcomes are written into the PostItem and announced through
 * LoadFinishedListener.
 */
package com.evtanix.android.bank.lungutang;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;

import java.io.File;
import java.util.List;

import unnamed.PostItem;
import unnamed.PostItem.CommentItem;
import unnamed.PostListModel;
import unnamed.PostResponseParser;
import unnamed.ToastUtil;

public class CommentView extends LinearLayout implements Handler.Callback, View.OnClickListener {
	private CommentClickListener commentClickListener;
	/**
	 * Number of rows a post falls back to when the close button is pressed (message 4).
	 */
	private int defaultShowNum = 4;
	public static final int COMMENT_REQUEST_COUNT = 20;
	/**
	 * Position of the bound post in the model. The retry, look-more and close handlers all read
	 * this field at click time, so it must be updated whenever the view is rebound.
	 */
	private int position;
	private int textColor;
	private PostListModel dataModel;
	private LookMoreButtons lookMoreButtons;
	private View loadingView;
	private TextView retryView;
	private Handler handler;
	/**
	 * Static, and reassigned by every instance's init to the app cache directory plus lgt/. It is
	 * not read anywhere in this class.
	 */
	public static String BASE_FOLDER;
	public static final String TAG = "CommentView";

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommentView(Context context) {
		super(context);
		init();
	}

	public void setDefaultShowNum(int showNum) {
		defaultShowNum = showNum;
	}

	private void init() {
		// Bound to the looper of the constructing thread, so the worker thread in
		// requestMoreComments can post its results back onto it.
		handler = new Handler(this);
		textColor = getResources().getColor(R.color.ifund_lgt_content_color);
		BASE_FOLDER = getContext().getCacheDir().getAbsolutePath()
				+ File.separator + "lgt" + File.separator;
		loadingView = LayoutInflater.from(getContext()).inflate(
				R.layout.ifund_view_lgt_loading, null);
		lookMoreButtons = createLookMoreButtons();
		retryView = new TextView(getContext());
		retryView.setText("加载失败,点击重试");
		retryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
				.getResources()
				.getDimension(R.dimen.ifund_lgt_comment_text_size));
		retryView.setGravity(Gravity.CENTER);
		retryView.setTextColor(0xFF2B90EE);
		retryView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries from the post's last comment id, the same request the look-more button
				// sends.
				PostItem post = getPostAt(position);
				if (post != null) {
					requestMoreComments(post.getPostId(), post.getLastCommentId(),
							COMMENT_REQUEST_COUNT);
				}
			}
		});
	}

	private PostItem getPostAt(int position) {
		return dataModel != null ? dataModel.getPostAt(position) : null;
	}

	private PostItem getPostById(int postId) {
		return dataModel != null ? dataModel.getPostById(postId) : null;
	}

	/**
	 * Loads and expanding pass -1 here; only collapsing passes the real position.
	 */
	private void notifyLoadFinished(int position) {
		if (loadFinishedListener != null) {
			loadFinishedListener.onCommentLoadFinished(position);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				// Result of a request: arg1 is the post id and arg2 is the what of the pending
				// timeout message, which is cancelled before the body is parsed.
				case 3:
					removeView(loadingView);
					removeTimeOutMsg2(msg);
					String jsonString = (String) msg.obj;
					PostItem post = getPostById(msg.arg1);
					if (post != null) {
						// A null or empty body is treated as a failed request: status 6 is
						// recorded and the listener is told.
						if (jsonString == null || "".equals(jsonString)) {
							post.setCommentStatus(6);
							notifyLoadFinished(-1);
							Logger.e(TAG,
									"handleMessage():WHAT_NEW_COMMENT_jsonString="
											+ jsonString);
						} else {
							// Status 7 is set before parsing. Result 0 shows every comment, 2
							// reverts the status to 6, and -8 restores the cached comments. Any
							// other result changes nothing further and sends no notification.
							post.setCommentStatus(7);
							int result = PostResponseParser.parseComments(dataModel,
									msg.arg1, jsonString);
							if (result == 0) {
								post.setShowCommentCount(post.getCommentCount());
								notifyLoadFinished(-1);
							} else if (result == 2) {
								post.setCommentStatus(6);
								notifyLoadFinished(-1);
							} else if (result == -8) {
								post.setCommentStatus(7);
								post.setComments(post.getCachedComments());
								notifyLoadFinished(-1);
							}
						}
					} else {
						Logger.e(TAG,
								"handleMessage():WHAT_NEW_COMMENT_post is null!");
					}
					break;
				// Collapse shrinks the post back to defaultShowNum rows and reports the real
				// position.
				case 4:// 收起按钮
					removeView(loadingView);
					post = getPostAt(position);
					if (post != null) {
						post.setCommentsExpanded(false);
						post.setShowCommentCount(defaultShowNum);
						notifyLoadFinished(position);
					}
					break;
				// Sent when look-more is pressed while hasMoreComments is false, so all comments
				// already held are shown instead of requesting more.
				case 5:// 查看更多按钮，无更多数据
					removeView(loadingView);
					post = getPostAt(position);
					if (post != null) {
						post.setCommentsExpanded(true);
						post.setShowCommentCount(post.getCommentCount());
						notifyLoadFinished(-1);
					}
					break;
				// Any other what is the timeout posted 10 seconds after a request started. It only
				// arrives if the result message has not removed it first, and it marks the post
				// with status 6.
				default:
					// 超时消息
					if (dataModel != null) {
						post = dataModel.getPostById(msg.arg1);
						if (post != null) {
							post.setCommentStatus(6);
							notifyLoadFinished(-1);
							Logger.i(TAG, "handleMessage():time out msg");
						}
					}
					break;
			}
		}
		return false;
	}

	/**
	 * 返回当前控件中TextView的个数
	 */
	private int getViewCount() {
		// Child count minus the three bottom views gives the comment rows. Rows set to GONE are
		// still counted, so showComments can reuse them later.
		int count = getChildCount();
		if (-1 != indexOfChild(lookMoreButtons)) {
			// 处在显示lookMoreButtons状态，则减1
			count -= 1;
		}
		if (-1 != indexOfChild(loadingView)) {
			// 处在正在加载状态，则减1
			count -= 1;
		}
		if (-1 != indexOfChild(retryView)) {
			// 处在显示加载失败显示重试按钮状态，则减1
			count -= 1;
		}
		return count;
	}

	/**
	 * 显示评论
	 * 
	 * @param strings
	 *            要显示的评论的SpannableString
	 * @param textViewCount
	 *            底部按钮的显示样式
	 * @param isHotPost
	 *            为false时隐藏评论区
	 * @param tags
	 *            每个SpannableString所对应的评论，作为TextView的tag
	 */
	public void showComments(List<SpannableString> strings, int textViewCount,
			boolean isHotPost, List<CommentItem> tags) {
		// Nothing changes when there are more strings than tags, because both lists are indexed
		// together. Example: with 3 existing rows and 5 strings, rows 0-2 are rewritten and 2 new
		// rows are appended; with 6 rows and 4 strings, rows 4 and 5 are hidden.
		if (strings != null && isHotPost && tags != null) {
			int tempCount = getViewCount();
			int spannSize = strings.size();
			if (spannSize > tags.size()) {
				Logger.e(TAG, "spannSize > commentSize");
			} else {
				if (tempCount <= spannSize) {
					int i = 0;
					for (i = 0; i < tempCount; i++) {
						// 先复用已有的TextView
						TextView tv = (TextView) getChildAt(i);
						tv.setClickable(true);
						tv.setText(strings.get(i));
						tv.setTag(tags.get(i));
						tv.setOnClickListener(this);
						tv.setVisibility(View.VISIBLE);
					}
					for (; i < spannSize; i++) {
						// 过少的，新生成一个
						TextView tv = new TextView(getContext());
						tv.setClickable(true);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
								.getResources().getDimension(
										R.dimen.ifund_lgt_comment_text_size));
						tv.setPadding(0, 1, 0, 1);
						tv.setTextColor(textColor);
						tv.setText(strings.get(i));
						tv.setTag(tags.get(i));
						tv.setOnClickListener(this);
						tv.setVisibility(View.VISIBLE);
						// LinkMovementMethod lets clickable spans inside the comment text receive
						// taps.
						tv.setMovementMethod(LinkMovementMethod.getInstance());
						addView(tv);
					}
				} else {// 控件中的比评论的多
					int i = 0;
					for (i = 0; i < spannSize; i++) {
						// 复用已有的TextView
						TextView tv = (TextView) getChildAt(i);
						tv.setClickable(true);
						tv.setText(strings.get(i));
						tv.setVisibility(View.VISIBLE);
						tv.setTag(tags.get(i));
						tv.setOnClickListener(this);
					}
					for (; i < tempCount; i++) {
						// 过多的设置GONE
						TextView tv = (TextView) getChildAt(i);
						tv.setVisibility(View.GONE);
					}
				}
				// Runs after any new rows are appended, so removing and re-adding the bottom view
				// puts it back after the comments.
				showLookMoreCommentButton(textViewCount);
				setVisibility(View.VISIBLE);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 创建LookMoreButtons
	 */
	private LookMoreButtons createLookMoreButtons() {
		LookMoreButtons lookMoreButtons = new LookMoreButtons(getContext());
		TextView closeComment = new TextView(getContext());
		TextView lookMoreComment = new TextView(getContext());
		closeComment.setClickable(true);
		lookMoreComment.setClickable(true);
		lookMoreButtons.addView(closeComment);
		lookMoreButtons.addView(lookMoreComment);
		lookMoreButtons.collapseView = closeComment;
		lookMoreButtons.lookMoreView = lookMoreComment;
		// 收起评论
		closeComment.setText("收起");
		closeComment.setPadding(20, 0, 20, 0);
		closeComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
				.getResources()
				.getDimension(R.dimen.ifund_lgt_comment_text_size));
		closeComment.setTextColor(0xFF2B90EE);
		closeComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(4);
			}
		});

		// 查看更多评论
		lookMoreComment.setText("查看更多");
		lookMoreComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
				.getResources()
				.getDimension(R.dimen.ifund_lgt_comment_text_size));
		lookMoreComment.setPadding(20, 0, 20, 0);
		lookMoreComment.setTextColor(0xFF2B90EE);
		lookMoreComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PostItem post = getPostAt(position);
				if (post != null) {
					if (!post.hasMoreComments()) {
						// 无更多数据
						handler.sendEmptyMessage(5);
					} else {
						// 请求更多评论
						requestMoreComments(post.getPostId(), post.getLastCommentId(),
								COMMENT_REQUEST_COUNT);
					}
				}
			}
		});
		return lookMoreButtons;
	}

	/**
	 * 显示 “收起评论” “查看更多评论”
	 * 
	 * @param style
	 *            显示样式
	 */
	public void showLookMoreCommentButton(int style) {
		// All three bottom views are removed first, so at most one of them is present and it is
		// always the last child. The default style leaves none.
		removeView(lookMoreButtons);
		removeView(loadingView);
		removeView(retryView);
		switch (style) {
			case 1:
				// both
				addView(lookMoreButtons);
				lookMoreButtons.collapseView.setPadding(0, 0, 20, 0);
				lookMoreButtons.setChildVisibility(
						lookMoreButtons.collapseView, View.VISIBLE);
				lookMoreButtons.lookMoreView.setPadding(0, 0, 20, 0);
				lookMoreButtons.setChildVisibility(lookMoreButtons.lookMoreView,
						View.VISIBLE);
				break;
			case 2:
				// only close
				addView(lookMoreButtons);
				lookMoreButtons.collapseView.setPadding(0, 0, 20, 0);
				lookMoreButtons.setChildVisibility(
						lookMoreButtons.collapseView, View.VISIBLE);
				lookMoreButtons.setChildVisibility(lookMoreButtons.lookMoreView,
						View.GONE);
				break;
			case 3:
				// only look more
				addView(lookMoreButtons);
				lookMoreButtons.setChildVisibility(
						lookMoreButtons.collapseView, View.GONE);
				lookMoreButtons.lookMoreView.setPadding(0, 0, 20, 0);
				lookMoreButtons.setChildVisibility(lookMoreButtons.lookMoreView,
						View.VISIBLE);
				break;
			case 4:
			case 5: {
				// Styles 4 and 5 both show only the loading view.
				addView(loadingView);
				// 正在加载时底部增加一个正在加载的动画
				break;
			}
			case 6: {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;// 居中
				retryView.setLayoutParams(params);
				addView(retryView);
			}
				break;
			default:
				break;
		}
	}

	/**
	 * 如果 最下方的查看更多或是收起 按钮已经显示了，则只显示loadingView
	 */
	public void showLoadingView() {
		// Unlike showLookMoreCommentButton, this keeps an attached loadingView instead of
		// re-adding it. Adding a view that already has a parent would throw.
		if (-1 != indexOfChild(lookMoreButtons)) {
			// 移除lookMoreButtons
			removeView(lookMoreButtons);
		}
		if (-1 != indexOfChild(retryView)) {
			// 移除retryView
			removeView(retryView);
		}
		if (-1 == indexOfChild(loadingView)) {
			addView(loadingView);
		}
	}

	@Override
	public void onClick(View v) {
		// Only rows whose tag is a CommentItem, as set by showComments, reach the listener; the
		// bottom views have their own listeners.
		if (v != null && v instanceof TextView) {
			if (v.getTag() != null && v.getTag() instanceof CommentItem) {
				if (commentClickListener != null) {
					commentClickListener.onCommentClick(position,
							(CommentItem) v.getTag(), v);
				}
			}
		}
	}

	static class LookMoreButtons extends LinearLayout {
		TextView collapseView;
		TextView lookMoreView;

		public LookMoreButtons(Context context) {
			super(context);
		}

		public void setChildVisibility(View child, int visibility) {
			if (child != null) {
				child.setVisibility(visibility);
			}
		}
	}

	/**
	 * arg2 carries the timeout message's what, so removing that what cancels the pending timeout
	 * for this request.
	 */
	private void removeTimeOutMsg2(Message msg) {
		if (msg != null) {
			int timeOutWhat = msg.arg2;
			if (handler != null) {
				handler.removeMessages(timeOutWhat);
				Logger.i(TAG, "removeTimeOutMsg():remove timeout msg,what="+timeOutWhat);
			}
		}
	}

	/**
	 * 判断网络连接是否可用
	 *
	 * @param context
	 *            上下文
	 * @return 是否已连接或正在连接
	 */
	public boolean isConnected(Context context) {
		ConnectivityManager connectivityManagers = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManagers != null) {
			NetworkInfo netWorkInfos = connectivityManagers
					.getActiveNetworkInfo();
			if (netWorkInfos != null) {
				return netWorkInfos.isConnectedOrConnecting();
			}
		}
		return false;
	}

	private String buildCommentUrl(final int postId, final int lastCommentId,
			final int count) {
		String url = null;
		// Returns null when any argument is negative.
		if (postId >= 0 && lastCommentId >= 0 && count >= 0) {
			StringBuilder requestString = new StringBuilder(getResources()
					.getString(R.string.lgt_request_comment_base_url));
			requestString.append("&pid=").append(postId).append("&cid=")
					.append(lastCommentId).append("&limit=").append(count);
			url = requestString.toString();
		}
		return url;
	}

	public void requestMoreComments(final int postId, final int lastCommentId,
			final int count) {
		// Without a connection, only a toast is shown and the post's status is left unchanged.
		if (isConnected(getContext())) {
			final PostItem post = getPostById(postId);
			if (post != null) {
				showLoadingView();
				// Status 4 marks the post as loading before the worker thread starts.
				post.setCommentStatus(4);
				final String commentUrl = buildCommentUrl(postId, lastCommentId,
						count);
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = Message.obtain();
						// The timeout what is "114" followed by postId % 10000 + 10000. For
						// example, post 5 gives 11410005 and post 12345 gives 11412345. These
						// values differ from 3, 4 and 5, so handleMessage routes them to its
						// default branch.
						int key = Integer.parseInt("114"
								+ (postId % 10000 + 10000));
						msg.what = key;
						msg.arg1 = postId;
						msg.arg2 = key;
						// The timeout is queued before the blocking request, so it fires if the
						// request takes longer than 10 seconds.
						handler.sendMessageDelayed(msg, 10000L);
						String jsonString = Utils.requestJsonString(commentUrl);
						Message msg2 = Message.obtain();
						msg2.what = 3;
						msg2.obj = jsonString;
						msg2.arg1 = postId;// 帖子id
						msg2.arg2 = key;// 超时消息的what(用于超时标识)
						// Sent even if the timeout has already fired, in which case the result
						// handling then rewrites the post's status.
						handler.sendMessage(msg2);
					}
				}).start();
			} else {
				Logger.e(TAG, "requestMoreComments():post is null!");
			}
		} else {
			ToastUtil.makeText(getContext(), "网络连接失败,请检查您的网络", 3000,
					1).show();
		}
	}

	public void setCommentLoadFinishedListener(LoadFinishedListener l) {
		this.loadFinishedListener = l;
	}

	/**
	 * Set through setCommentLoadFinishedListener. While it is null, results are stored on the post
	 * without any notification.
	 */
	private LoadFinishedListener loadFinishedListener;

	public interface LoadFinishedListener {
		void onCommentLoadFinished(int position);
	}

	public PostListModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(PostListModel dataModel) {
		this.dataModel = dataModel;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void onCommentClickListener(CommentClickListener cl) {
		this.commentClickListener = cl;
	}

	public interface CommentClickListener {
		/**
		 * 评论item监听
		 * 
		 * @param position
		 *            ：当前控件评论区所属的帖子在listview中的位置
		 * @param comment
		 *            ：评论相关信息
		 * @param view
		 *            ：触发监听的控件view
		 */
		void onCommentClick(int position, CommentItem comment, View view);
	}
}
