/*
 * Shows every comment on one information item, whose id must arrive in informationId, and lets the
 * user post, delete and praise comments. The presenter loads pages through loadComments and
 * answers through the CommentView callbacks. Those callbacks fill the adapter, the toolbar title
 * and the RefreshHelper's loading state. initView must run initList before refreshEmptyState,
 * since both that method and the adapter observer read mAdapter. List positions carry one header
 * row, so click positions are shifted down by one before they reach the presenter, and adapter
 * updates are shifted back up.
 */
package com.valdavel.prophet.ui.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.utils.DialogUtils;
import com.valdavel.framework.base.FrameworkBaseActivity;
import com.valdavel.framework.utils.KeyboardUtils;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.framework.utils.refresh.RefreshHelper;
import com.valdavel.framework.utils.refresh.RefreshListener;
import com.valdavel.framework.utils.refresh.RefreshView;
import com.valdavel.framework.utils.refresh.XRecyclerRefreshView;
import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.framework.widgets.DividerDecoration;
import com.valdavel.prophet.R;
import com.valdavel.prophet.R2;
import com.valdavel.prophet.common.ListStyle;
import com.valdavel.prophet.data.bean.InformationCommentOutVo;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.jetbrains.annotations.Nullable;

/**
 * Description:	评论列表
 * 指定id的资讯的所有评论
 */
@Route(path = "/prophet/com/valdavel/prophet/ui/comment/list", extras = 1)
public final class ProphetAllCommentActivity extends FrameworkBaseActivity<CommentContract.CommentPresenter> implements RefreshListener, CommentContract.CommentView		{

	// 资讯 ID
	@Autowired(name = "informationId", desc = "资讯 ID")
	long informationId = 0;

	@BindView(R2.id.listview) XRecyclerView 	mListView;
	@BindView(R2.id.edit_comment) EditText		mEditComment;
	@BindView(R2.id.toolbar) AppToolbar		mToolbar;
	@BindView(R2.id.text_empty) TextView		mTextEmpty;
	@BindView(R2.id.layout_comment) ViewGroup		mLayoutComment;
	@BindView(R2.id.btn_send) TextView		mBtnSend;

	/**
	 * Format string with one numeric argument, filled with the total comment count to build the
	 * toolbar title.
	 */
	@BindString(R2.string.prophet_comment_placeholder) String		mCommentPlaceHolder;

	/**
	 * Created in initList; stays null when initView finishes early, which is why some callbacks
	 * check it first.
	 */
	private ProphetAllCommentAdapter mAdapter;

	private RefreshHelper mRefreshHelper;

	@NonNull
	@Override
	public CommentContract.CommentPresenter createPresenter()	{
		return new CommentPresenter();
	}

	@Override protected int getLayoutId() 	{
		return R.layout.prophet_activity_all_comment;
	}

	/**
	 * An id of 0 means no id was passed, so the screen closes before any view setup or loading
	 * takes place.
	 */
	@Override protected void initView(@Nullable Bundle savedInstanceState) 	{
		if (informationId == 0)	{
			finish();
			return;
		}

		// 评论框 hint
		String[] hints = getResources().getStringArray(R.array.prophet_comment_hint);
		// Resources.getStringArray can return an empty array, and Random.nextInt(0) throws, so the
		// hint is set only when at least one entry exists.
		if (hints.length > 0)	{
			Random random = new Random(System.currentTimeMillis());
			mEditComment.setHint(hints[random.nextInt(hints.length)]);
		}

		initList();

		mEditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Only the send action is consumed, whether or not text was entered; any other IME
				// action returns false so the default handling still runs.
				boolean handled = false;
				if (i == EditorInfo.IME_ACTION_SEND) {
					if (TextUtils.isEmpty(textView.getText().toString())) {
						showToast(R.string.prophet_input_comment);
                        handled = true;
					} else {
						// 发表评论
						getPresenter().postComment(informationId, textView.getText().toString());
                        handled = true;
					}
				}
				return handled;
			}
		});
        mEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the send button enabled only while the field holds at least one character;
                // the click handler below checks again in case it is clicked anyway.
                mBtnSend.setEnabled(!TextUtils.isEmpty(mEditComment.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(mEditComment.getText().toString())) {
					showToast(R.string.prophet_input_comment);
				} else {
					// 发表评论
					getPresenter().postComment(informationId, mEditComment.getText().toString());
				}
			}
		});
		// 刷新空内容状态
		refreshEmptyState();

		// 刷新数据
		getPresenter().loadComments(informationId, 1);
	}

	@Override	// 下拉刷新
	public void onRefresh(int page) 	{
		getPresenter().loadComments(informationId, page);
	}

	@Override	// 加载更多
	public void onLoadMore(int page) 	{
		getPresenter().loadComments(informationId, page);
	}

	/**
	 * Showing the framework's loading indicator is skipped while pull-to-refresh or load-more
	 * already shows its own progress, so two spinners never appear. A hide request always goes
	 * through and also ends the helper's loading with hasMore false. For example, show=true during
	 * a pull refresh does nothing, while show=false then stops both indicators.
	 */
	@Override public void showLoading(boolean show) 	{
		if (!show || (!mRefreshHelper.isRefreshing() && !mRefreshHelper.isLoadingMore())) {
			super.showLoading(show);
			if (!show) {
				mRefreshHelper.finishLoading(false);
			}
		}
	}

	@NonNull
	@Override public RefreshView getRefreshView()		{
		return new XRecyclerRefreshView(mListView);
	}

	/**
	 * Replaces the adapter's whole list with the comments given, not appending them. hasMore tells
	 * the helper whether load-more stays available, and the title becomes the placeholder
	 * formatted with totalCount.
	 */
	@Override
	public void onCommentsLoaded(List<InformationCommentOutVo> comments, boolean hasMore, int totalCount)	{
		if (mRefreshHelper != null)	{
			mRefreshHelper.finishLoading(hasMore);
		}
		if (mAdapter != null)	{
			mAdapter.setComments(comments);
			mToolbar.setTitleText(String.format(Locale.getDefault(), mCommentPlaceHolder, totalCount));
		}
	}

	/**
	 * Every error type is handled the same way, by restarting a refresh through the helper.
	 */
	@Override
	public void onLoadError(int type) {
		mRefreshHelper.refresh();
	}

	/**
	 * index is the presenter's data index; the adapter adds one for the header row when it
	 * notifies the change.
	 */
	@Override
	public void onCommentUpdated(int index, InformationCommentOutVo data)		{
		if (mAdapter != null)	{
			mAdapter.updateComment(index, data);
		}
	}

	/**
	 * After a successful post the input is cleared, the keyboard hidden and the list reloaded
	 * through the helper, rather than the returned comment being inserted into the adapter.
	 */
	@Override
	public void onCommentPosted(InformationCommentOutVo data)	{
		// 发表评论成功
		mEditComment.setText("");
		KeyboardUtils.hide(this);
		mRefreshHelper.refresh();
	}

	@Override
	public void onReplySuccess()		{
	}

	/**
	 * Once the layout is measured, the list's bottom margin is set to the comment bar's height
	 * plus the normal margin, so the last rows are not hidden behind the input bar. If the list's
	 * layout params carry no margins, the base class decides the result.
	 */
	@Override
	protected boolean onLayoutReady()		{
		if (mListView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)	{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mListView.getLayoutParams();
			params.bottomMargin = mLayoutComment.getMeasuredHeight() + ResourceUtils.getDimension(R.dimen.prophet_normal_margin);

			mListView.setLayoutParams(params);
		}	else	{
			return super.onLayoutReady();
		}
		return false;
	}

	/**
	 * Called again on every adapter change through the observer registered in initList, so the
	 * empty text and the list are always shown one at a time.
	 */
	private void refreshEmptyState()	{
		mListView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
		mTextEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void initList()		{
		ListStyle.setup(mListView);

		mRefreshHelper = RefreshHelper.create(this);
		mAdapter = new ProphetAllCommentAdapter(this);
		mListView.setAdapter(mAdapter);

		// 列表项内按钮点击，位置需减去头部
		mAdapter.setOnItemChildClick(new Consumer<Pair<View, Integer>>() {
			@Override
			public void accept(Pair<View, Integer> pair) throws Exception {
				// Adapter positions count a header row at 0, so position 3 maps to comment index
				// 2.
				int index = pair.second - 1;
				if (pair.first.getId() == R.id.btn_delete)	{
					confirmDelete(index);
				}	else if (pair.first.getId() == R.id.btn_good)	{
					// The selected state mirrors the comment's isPraise flag set during binding,
					// so a selected button cancels the praise and an unselected one adds it.
					if (pair.first.isSelected())	{
						getPresenter().cancelPraise(index);
					}	else	{
						getPresenter().praise(index);
					}
				}
			}
		});

		// 添加列表格式
		DividerDecoration decoration = ListStyle.createDivider(this);
		decoration.setSkipRule(new DividerDecoration.SkipRule() {
			@Override
			public boolean shouldSkip(int position) {
				// Position 0 is the header and positions past the item count are footer rows. For
				// example, with 5 comments, dividers are drawn only for positions 1 to 5.
				return position == 0 || position > mAdapter.getItemCount();
			}
		});
		mListView.addItemDecoration(decoration);

		// setComments, addComment and removeComment all call notifyDataSetChanged, which arrives
		// here as onChanged. updateComment's item change does not alter the count, so it is not
		// observed.
		mListView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				refreshEmptyState();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				super.onItemRangeInserted(positionStart, itemCount);
				refreshEmptyState();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				super.onItemRangeRemoved(positionStart, itemCount);
				refreshEmptyState();
			}
		});
	}

	// 确认删除评论对话框
	private void confirmDelete(final int index)	{
		// Deletion is sent to the presenter only after the user confirms; index is already the
		// header-adjusted data index.
		DialogUtils.showConfirm(this, ResourceUtils.getString(R.string.prophet_delete_comment_msg), ResourceUtils.getString(R.string.prophet_cancel), ResourceUtils.getString(R.string.prophet_comfirm), new DialogUtils.OnConfirmListener() {
			@Override
			public void onClick() {
				getPresenter().deleteComment(index);
			}
		});
	}
}
