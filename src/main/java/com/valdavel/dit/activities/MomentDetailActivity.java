/*
 * Shows one moment, chosen by the intent's id, with its author, text, images and counts. Below it,
 * one list view switches between comments, zan and JuBao entries according to the checked radio
 * tab. initView reads the extras, wires the pull layout, creates the three adapters and starts
 * loadTopic plus the first page of the starting tab. The okhttp callbacks parse JSON with fastjson
 * and call bindTopic or the update*View methods. These share tabMode, the page counters and the
 * three lists. Menu, favourite and comment actions call EssayApi, rebind the local topic and post
 * a DiscoverNotifyEvent on RxBus.
 */
package com.valdavel.dit.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.adapters.CommentsAdapter;
import com.valdavel.dit.adapters.JuBaoAdapter;
import com.valdavel.dit.adapters.ZanAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.Comment;
import com.valdavel.dit.beans.JuBaoBean;
import com.valdavel.dit.beans.TopicDetailBean;
import com.valdavel.dit.beans.ZanBean;
import com.valdavel.dit.events.DiscoverNotifyEvent;
import com.valdavel.dit.events.ReportIgnoreEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.fragments.MomentFragment;
import com.valdavel.dit.friends.api.FriendsApi;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.EssayApi;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ImageSize;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.LinkUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.widegts.ListViewInScrollView;
import com.valdavel.dit.widegts.MultiImageView;
import com.valdavel.dit.widegts.PBDialog;
import com.valdavel.dit.widegts.PullToRefreshLayout;
import com.valdavel.dit.widegts.PullableScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 朋友圈详情
 */
public class MomentDetailActivity extends BaseActivity {

	/**
	 * Filled by MomentDetailActivity$$ViewBinder from the layout set in onCreateView, and set to
	 * null again when that binder unbinds.
	 */
	@Bind(R.id.ll_back)LinearLayout rlCancel;
	@Bind(R.id.iv_icon)ImageView ivIcon;
    @Bind(R.id.tv_nickname)TextView tvNickname;
    @Bind(R.id.tv_position)TextView tvPosition;
    @Bind(R.id.tv_feeling)TextView tvFeeling;
    @Bind(R.id.multiImagView)MultiImageView multiImagView;
    @Bind(R.id.ctv_favourite)CheckedTextView ctvFavourite;
    @Bind(R.id.ctv_comment)CheckedTextView ctvComment;
	@Bind(R.id.lv_comment)ListViewInScrollView lvComment;
	@Bind(R.id.ptrl)PullToRefreshLayout ptrl;
	@Bind(R.id.scrollView)PullableScrollView scrollView;
    @Bind(R.id.tv_send)TextView tvSend;
    @Bind(R.id.tv_title)TextView tvTitle;
	@Bind(R.id.iv_hide_flag)ImageView iv_hide_flag;
	@Bind(R.id.rg_zan)RadioGroup rgZan;
	@Bind(R.id.ll_favourite)LinearLayout llFavourite;
	@Bind(R.id.rb_jubao)RadioButton rbJubao;
	@Bind(R.id.view_indicator)View viewIndicator;

	@Bind(R.id.iv_auth) ImageView iv_auth;
	@Bind(R.id.iv_defalult) ImageView ivDefault;

	/**
	 * Empty-list header shared by all three tabs. Its prompt text is set for the current tab
	 * before it is added.
	 */
	private View headerView;

	private CommentsAdapter commentsAdapter;
	private ZanAdapter zanAdapter;
	private JuBaoAdapter juBaoAdapter;

	private String essayId; // 微朋友圈Id
	private int authType; // 认证类型

	private List<Comment> comments = new ArrayList<>(); // 评论列表
	/**
	 * Like comments, replaced by reference on page 1 and grown through its adapter on later pages.
	 */
	private List<ZanBean> zanList = new ArrayList<>();
	private TopicDetailBean topicDetail;
	private List<JuBaoBean> juBaoList = new ArrayList<>();

	/**
	 * Each counter holds the last page requested. Pull-up increments it before the request, and a
	 * failed or error-coded load steps it back so the next pull asks for the same page again.
	 */
	private int commentPage = 1; // 评论当前页数
	private int juBaoPage = 1; // 赞列表当前页数
	private int reportPage = 1; // 举报当前页数

	private boolean isManager = false;
	/**
	 * Context-menu titles for the last long-pressed comment, edited in place on each long press.
	 * Their positions give the menu item ids.
	 */
	private List<String> menuTitles = new ArrayList<>();

	/**
	 * Titles of the more-menu dialog. The dialog's click handler maps the chosen index back to a
	 * title through this field.
	 */
	String[] actionItems;
	private int tabMode = 0; // 0 显示举报  1 显示评论  2 显示赞
	/**
	 * Cleared before a favourite request and set again in both callbacks, so a second tap is
	 * ignored until the first request ends.
	 */
	private boolean favouriteClickable = true;
	/**
	 * Lets updateCommentView scroll to the top only once, on the first comment page.
	 */
	private boolean firstLoad = true;
	/**
	 * The value 2 starts on the JuBao tab without the send button and changes the more-menu items.
	 * Any other value starts on the comment tab.
	 */
	private int comeFrom = 1;

	/**
	 * Set true by bindTopic when the topic's user id matches the stored one; nothing sets it back
	 * to false.
	 */
	private boolean isOwner = false;
	
	@Override
	protected void onCreateView() {
		setContentView(R.layout.activity_moment_detail);
	}

	@Override
	protected boolean initData() {
		return false;
	}

	@Override
	protected void initView() {

		// authType is used only to pick the iv_auth icon at the end of initView.
		authType = getIntent().getIntExtra("authtype",0);
		essayId = getIntent().getStringExtra("id");

		isManager = PreferenceUtils.getBoolean("essayManager"); // 是否是后台管理人

		comeFrom = getIntent().getIntExtra("comefrom", 1); // 1=微朋友圈进入的
		// The tab is checked before initTabListener attaches its listener, so these checks start
		// no load by themselves.
		if(comeFrom == 2){
			tabMode = 0;
			rbJubao.setVisibility(View.VISIBLE);
			rgZan.check(R.id.rb_jubao);
			tvSend.setVisibility(View.GONE);
		}else {
			tabMode = 1;
			rbJubao.setVisibility(View.GONE);
			rgZan.check(R.id.rb_comment);
		}

		// With no id, nothing is loaded and neither the pull listener nor the tab listener is
		// attached.
		if(!TextUtils.isEmpty(essayId)){ // 保护
			headerView = LayoutInflater.from(this).inflate(R.layout.comments_header,null);

			ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
					// Refresh reloads page 1 of whichever list tabMode shows. On the comment tab
					// the topic is reloaded too, which refreshes the counts.
					if(tabMode == 1){
						commentPage = 1;
						loadComments(essayId,commentPage,10);
						loadTopic(essayId);
					}else if(tabMode == 2){
						juBaoPage = 1;
						loadZanList(essayId,juBaoPage,10);
					}else{
						reportPage = 1;
						loadJuBaoList(essayId,reportPage,10);
					}
				}

				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					if(tabMode == 1){
						commentPage ++;
						loadComments(essayId, commentPage, 10);
					}else if(tabMode == 2){
						juBaoPage ++;
						loadZanList(essayId, juBaoPage, 10);
					}else{
						reportPage ++;
						loadJuBaoList(essayId, reportPage, 10);
					}
				}
			});
			// The comment adapter goes on lvComment first. The update*View methods swap adapters
			// as the tab changes.
			commentsAdapter = new CommentsAdapter(this,isManager);
			lvComment.setAdapter(commentsAdapter);
			juBaoAdapter = new JuBaoAdapter(this);
			zanAdapter = new ZanAdapter(this);

			loadTopic(essayId);

			if(comeFrom == 2){
				// commentPage is still 1 here, so this asks for the first JuBao page.
				loadJuBaoList(essayId, commentPage, 10);
			}else {
				loadComments(essayId, commentPage, 10);
			}
			initTabListener();
			ImageUrlUtils.setAuthIcon(iv_auth,authType);
		}
	}
	
	private void initTabListener(){

		rgZan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// The indicator's x in dp depends on comeFrom, because the JuBao button shows only
				// when comeFrom is 2. Comment sits at 13 or 73, zan at 58 or 113, and JuBao at 13.
				switch (i){
					case R.id.rb_comment:
						tabMode = 1;
						if(comeFrom == 1){
							viewIndicator.animate().x(ScreenUtils.dp2px(13)).setDuration(300);
						}else{
							viewIndicator.animate().x(ScreenUtils.dp2px(73)).setDuration(300);
						}
						// A list that is already loaded is shown again as it is. Only an empty
						// list triggers its first page, and when that page arrives it calls the
						// update method again.
						if(comments.size() == 0){
							// 加载评论
							loadComments(essayId,1,10);
						}
						updateCommentView();
						break;
					case R.id.rb_jubao:
						viewIndicator.animate().x(ScreenUtils.dp2px(13)).setDuration(300);
						tabMode = 0;
						if(juBaoList.size() == 0){
							// 加载举报
							loadJuBaoList(essayId,1,10);
						}
						updateJuBaoView();
						break;
					case R.id.rb_zan:
						tabMode = 2;
						if(comeFrom == 1){
							viewIndicator.animate().x(ScreenUtils.dp2px(58)).setDuration(300);
						}else{
							viewIndicator.animate().x(ScreenUtils.dp2px(113)).setDuration(300);
						}
						if(zanList.size() == 0){
							// 加载赞
							loadZanList(essayId,1,10);
						}
						updateZanView();
						break;
				}
			}
		});
	}

	private void updateZanView() {
		// Acts only while the zan tab is shown, so a late zan response does not replace another
		// tab's adapter.
		if(tabMode == 2){
			if(zanList.size() < 1){
				// The header is removed first so it is never added twice. When the list is empty
				// it comes back with the zan prompt.
				if(lvComment.getHeaderViewsCount() > 0){
					lvComment.removeHeaderView(headerView);
				}
				((TextView) headerView.findViewById(R.id.tv_empty_view)).setText("快来赞一个吧");
				lvComment.addHeaderView(headerView);
			}else{
				if(lvComment.getHeaderViewsCount() > 0){
					lvComment.removeHeaderView(headerView);
				}
			}
			lvComment.setAdapter(zanAdapter);
			zanAdapter.notifyDataSetChanged();
		}
	}

	private void updateJuBaoView() {
		// Both branches drop the empty-list header, so the JuBao tab never shows it, whether the
		// list is empty or not.
		if(tabMode != 0) return;
		if(juBaoList.size() < 1){
			if(lvComment.getHeaderViewsCount() > 0){
				lvComment.removeHeaderView(headerView);
			}
		}else{
			if(lvComment.getHeaderViewsCount() > 0){
				lvComment.removeHeaderView(headerView);
			}
		}
		lvComment.setAdapter(juBaoAdapter);
	}

	private void updateCommentView(){
		if(tabMode == 1){
			if(comments.size() < 1){
				if(lvComment.getHeaderViewsCount() > 0){
					lvComment.removeHeaderView(headerView);
				}
				((TextView) headerView.findViewById(R.id.tv_empty_view)).setText("快来发表评论吧");
				// Older ListView versions throw when a header is added after an adapter has been
				// set. In that case the exception is printed and the list shows without the
				// header.
				try {
					lvComment.addHeaderView(headerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				if(lvComment.getHeaderViewsCount() > 0){
					lvComment.removeHeaderView(headerView);
				}
			}
			lvComment.setAdapter(commentsAdapter);
			// Scrolls to the top once, on page 1 of the first comment load, and only when the
			// screen was entered with comeFrom 1.
			if(commentPage == 1 && firstLoad && comeFrom == 1){
				scrollView.scrollTo(0,0);
				firstLoad = false;
			}

			// The listener is set again on every update. It rebuilds menuTitles for the pressed
			// comment before the context menu opens.
			commentsAdapter.setOnCommentLongClickListener(new CommentsAdapter.OnCommentLongClickListener() {
				@Override
				public void onCommentLongClick(Comment comment) {
					selectedComment = comment;
					String userId = PreferenceUtils.getUserId();
					if(comment.getFromUser() == Integer.parseInt(userId)){ // 是自己
						// Own comments get 删除 at the front and no 回复, while others get 回复 at the
						// end. For a manager pressing their own comment with hideStatus 0, the
						// list becomes [隐藏, 删除], giving items 1 and 2.
						if(!menuTitles.contains("删除")) menuTitles.add(0,"删除");
						if(menuTitles.contains("回复")) menuTitles.remove("回复");
					}else{
						if(menuTitles.contains("删除")) menuTitles.remove("删除");
						if(!menuTitles.contains("回复")) menuTitles.add("回复");
					}

					if(isManager){
						if(comment.getHideStatus() == 0){ // 可隐藏
							if(!menuTitles.contains("隐藏")) menuTitles.add(0,"隐藏");
							if(menuTitles.contains("取消隐藏")) menuTitles.remove("取消隐藏");
						}else{
							if(!menuTitles.contains("取消隐藏")) menuTitles.add(0,"取消隐藏");
							if(menuTitles.contains("隐藏")) menuTitles.remove("隐藏");
						}
					}else{
						if(menuTitles.contains("隐藏")) menuTitles.remove("隐藏");
						if(menuTitles.contains("取消隐藏")) menuTitles.remove("取消隐藏");
					}

					// Registering after menuTitles is ready lets onCreateContextMenu build the
					// menu from it.
					registerForContextMenu(lvComment);
				}
			});
			commentsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isCountFragment() {
		return false;
	}

	@OnClick({R.id.ll_back,R.id.tv_send,R.id.ll_favourite,R.id.ll_comment,R.id.ll_head,
			          R.id.iv_icon,R.id.ll_more,R.id.scrollView,R.id.root_view})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.ll_more:
			// The menu reads topicDetail, so it opens only after loadTopic has succeeded.
			if(topicDetail != null) showMoreMenu();
			break;

		case R.id.tv_send:
			Intent intent = new Intent(this,CommentActivity.class);
			intent.putExtra("essey_id",essayId);
			// Request code 101 makes onActivityResult reload the comments when the result is
			// RESULT_OK.
			startActivityForResult(intent,101);
			break;

		case R.id.ll_favourite: // 点赞
			// A checked favourite only resets the background and returns, so toggleFavourite
			// starts from here only in the unchecked state.
			if(ctvFavourite.isChecked()){
				llFavourite.setBackgroundColor(getResources().getColor(R.color.white));
				return;
			}
			if(favouriteClickable && topicDetail != null){ // 防止重复点击
				favouriteClickable = false;
				toggleFavourite();
			}

			break;

		case R.id.ll_comment: // 评论列表
			Intent intent1 = new Intent(this,CommentActivity.class);
			intent1.putExtra("essey_id",essayId);
			startActivityForResult(intent1,101);
			break;

		case R.id.iv_icon: // 用户头像
			if(topicDetail != null){
				Intent intent2 = new Intent(this,DiscoverUserActivity.class);
				String userNickname = topicDetail.getUserNickname();
				intent2.putExtra("nickName", TextUtils.isEmpty(userNickname) ? "" : userNickname);
				// The user id is passed as a String extra, built by concatenation.
				intent2.putExtra("id", "" + topicDetail.getUserId());
				startActivity(intent2);
			}
			break;
		}
	}

	// 更多Menu
	private void showMoreMenu() {

		// Manager items depend on hideStatus: 0 offers 隐藏 and 屏蔽, 1 offers 取消隐藏 and 4 offers 取消屏蔽.
		// With comeFrom 2, 举报 is replaced by 忽略.
		if(isManager){
			int hideStatus = topicDetail.getHideStatus();
			if(hideStatus == 0){
				actionItems = new String[]{"隐藏","屏蔽","举报","删除"};
				if(comeFrom == 2){
					actionItems = new String[]{"隐藏","屏蔽","删除","忽略"};
				}
			}else if(hideStatus == 1){
				actionItems = new String[]{"取消隐藏","举报","删除"};
				if(comeFrom == 2){
					actionItems = new String[]{"取消隐藏","删除","忽略"};
				}
			}else if(hideStatus == 4){
				actionItems = new String[]{"取消屏蔽","举报","删除"};
				if(comeFrom == 2){
					actionItems = new String[]{"取消屏蔽","删除","忽略"};
				}
			}
		}else{
			// Compared as strings, because the stored user id is a String and the topic's id is
			// converted with String.valueOf.
			if(String.valueOf(topicDetail.getUserId()).equals(PreferenceUtils.getUserId())){ // 删除自己的微朋友圈
				actionItems = new String[]{"删除","举报"};
			}else{ // 别人的微朋友圈
				actionItems = new String[]{"举报"};
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(actionItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Switches on the title rather than the index, because the item set differs by
				// role, status and comeFrom.
				switch (actionItems[which]){
					case "隐藏":
						EssayApi.updateStatus(1, essayId, new EssayApi.ActionCallback() {
							@Override
							public void onSuccess() {
								// On success the local topic is updated and rebound instead of
								// reloaded. The event carries hidden 1 and type 1.
								topicDetail.setHideStatus(1);
								bindTopic();
								postNotifyEvent(ctvFavourite.isChecked(),1,false,1);
							}
							@Override
							public void onFailure(String msg) {
								ToastUtils.show(msg);
							}
						}, getClass().getSimpleName());
						break;
					case "删除":  // 管理员删除他人的内容时进入举报页
						// isOwner is set by bindTopic, so this branch depends on the topic having
						// been bound.
						if(isManager && !isOwner){
							Intent intent = new Intent(MomentDetailActivity.this, ReportActivity.class);
							intent.putExtra("nickName", topicDetail.getUserNickname());
							intent.putExtra("content", topicDetail.getContent());
							intent.putExtra("essey_id", "" + topicDetail.getId()); // 传入微信朋友圈id
							intent.putExtra("comefrom", 2);
							startActivity(intent);
						}else{
							// Status -1 is sent here. On success the event has isDel true and the
							// screen closes.
							EssayApi.updateStatus(-1, essayId, new EssayApi.ActionCallback() {
								@Override
								public void onSuccess() {
									topicDetail.setHideStatus(1);
									bindTopic();
									postNotifyEvent(ctvFavourite.isChecked(),0,true,1);
									finish();
								}
								@Override
								public void onFailure(String msg) {
									ToastUtils.show(msg);
								}
							}, getClass().getSimpleName());
						}
						break;
					case "举报":
						Intent intent = new Intent(MomentDetailActivity.this, ReportActivity.class);
						intent.putExtra("nickName", topicDetail.getUserNickname());
						intent.putExtra("content", topicDetail.getContent());
						intent.putExtra("essey_id", "" + topicDetail.getId());
						intent.putExtra("comefrom",1);
						startActivityForResult(intent,101);
						break;
					case "忽略":
						// On success, other screens are told through ReportIgnoreEvent and this
						// one closes.
						EssayApi.ignoreReport(essayId, new EssayApi.ActionCallback() {
							@Override
							public void onSuccess() {
								// 通知刷新
								RxBus.post(new ReportIgnoreEvent(), ReportIgnoreEvent.class);
								finish();
							}
							@Override
							public void onFailure(String msg) {
								ToastUtils.show(msg);
							}
						},"ignoreReport");
						break;
					case "屏蔽":
						PBDialog.show(MomentDetailActivity.this, new DialogInterface.OnClickListener() { // 是选择的下标
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The picked index is kept in a field until the confirm
									// callback reads it. If nothing is picked, it keeps its last
									// value, which is 0 at first.
									selectedShieldIndex = which;
								}
						}, new PBDialog.onItemCheaked() { //　点击确定
								@Override
								 public void onCheak() {
									// The confirm uses the entry at the picked index in
									// MomentFragment.shieldDays, with action 1. Success sets
									// hideStatus 4, which bindTopic shows with the moment_pingbi
									// icon.
									EssayApi.shield(MomentFragment.shieldDays.get(selectedShieldIndex).getShieldId(),1,essayId, new EssayApi.ActionCallback() {
										@Override
										public void onSuccess() {
											topicDetail.setHideStatus(4);
											bindTopic();
											RxBus.post(new ReportIgnoreEvent(), ReportIgnoreEvent.class);
											postNotifyEvent(ctvFavourite.isChecked(),4,false,1);
										}

										@Override
										public void onFailure(String msg) {
											ToastUtils.show(msg);
										}
									},"ignoreReport");
								}
						});
						break;
					case "取消隐藏":
						 EssayApi.cancelHide(essayId, new EssayApi.ActionCallback() {
							@Override
							public void onSuccess() {
								topicDetail.setHideStatus(0);
								bindTopic();
								postNotifyEvent(ctvFavourite.isChecked(),0,false,1);
							}
							@Override
							public void onFailure(String msg) {
								ToastUtils.show(msg);
							}
						}, getClass().getSimpleName());
						break;
					case "取消屏蔽":
						 // Action 2 with a null shield id is sent here, and success puts
						 // hideStatus back to 0.
						 EssayApi.shield(null, 2, essayId, new EssayApi.ActionCallback() {
								@Override
								public void onSuccess() {
									topicDetail.setHideStatus(0);
									bindTopic();
									RxBus.post(new ReportIgnoreEvent(), ReportIgnoreEvent.class);
									postNotifyEvent(ctvFavourite.isChecked(),0,false,1);
								}

								@Override
								public void onFailure(String msg) {
									ToastUtils.show(msg);
								}
							}, "ignoreReport");
						break;
				}
			}
		});
        builder.create().show();
	}

	private void toggleFavourite() { // 处理点赞功能
		// On either success the count is adjusted locally by one instead of reloading the topic.
		// The zan list is reloaded from page 1 so the change shows in it.
		if(ctvFavourite.isChecked()){ // 取消赞
			EssayApi.cancelThumbsUp(essayId, new EssayApi.ActionCallback() {
				@Override
				public void onSuccess() {
					favouriteClickable = true;
					ctvFavourite.setChecked(false);
					topicDetail.setThumbsUpTotal(topicDetail.getThumbsUpTotal()-1);
					updateCounts();
					juBaoPage = 1;
					loadZanList(essayId,juBaoPage,10);
					postNotifyEvent(false, topicDetail.getHideStatus(),false,0); // 通知更新
				}

				@Override
				public void onFailure(String s) {
					// Only the guard is reset on failure; the checked state and the count stay as
					// they were.
					favouriteClickable = true;
				}
			}, getClass().getSimpleName());
					
		}else{ // 点赞
			EssayApi.thumbsUp(essayId, new EssayApi.ActionCallback() {
				@Override
				public void onSuccess() {
					favouriteClickable = true;
					ctvFavourite.setChecked(true);
					topicDetail.setThumbsUpTotal(topicDetail.getThumbsUpTotal()+1);
					updateCounts();
					juBaoPage = 1;
					loadZanList(essayId,juBaoPage,10);
					postNotifyEvent(true,topicDetail.getHideStatus(),false,0); // 通知更新
				}

				@Override
				public void onFailure(String s) {
					favouriteClickable = true;
				}
			}, getClass().getSimpleName());
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With 15 comments shown, page 1 is requested with size 16, one more than shown, so a new
		// comment still fits in a single request.
		if(resultCode == RESULT_OK  && requestCode == 101){ // 101 发表评论 ----更新评论列表
			// 再次执行加载评论列表功能，重新刷新列表。
			loadComments(essayId,1,comments.size()+1);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids start at 1 in menuTitles order. onContextItemSelected matches on the title, so
		// the ids only set the order.
		for(int i = 0 ; i < menuTitles.size() ; i++){
			menu.add(0, i+1, 0, menuTitles.get(i));
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	private Comment selectedComment;
	private int selectedShieldIndex;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// Both 删除 and 隐藏 go through deleteComment. The comment acted on is selectedComment, set by
		// the last long press.
		switch (item.getTitle().toString()){
			case "删除":
				deleteComment();
				break;
			case "回复":
				Intent intent = new Intent(this, MomentReplyActivity.class);
				intent.putExtra("userID",""+ selectedComment.getFromUser());
				intent.putExtra("nickName",selectedComment.getFromUserNickname());
				intent.putExtra("essey_id","" + essayId);
				intent.putExtra("comment_id","" + selectedComment.getId());
				startActivityForResult(intent,101);
				break;
			case "隐藏":
				deleteComment();
				break;
			case "取消隐藏":
				cancelHide();
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Acts on selectedComment, which the last long press set. It reloads the shown pages of
	 * comments, and the topic for its counts.
	 */
	private void cancelHide() {

		EssayApi.cancelHideComment("" + selectedComment.getId(), essayId, new EssayApi.ActionCallback() {
			@Override
			public void onSuccess() {
				ToastUtils.show("取消隐藏成功");
				// Reloads as many comments as are shown, rounded up to whole pages of 10. For
				// example, 23 comments give (23+9)/10 = 3, so page 1 is fetched with 30 items.
				// With none shown, max keeps it at 1 page of 10.
				commentPage = Math.max(1, (comments.size() + 9) / 10); // 重新刷新评论列表
				loadComments(essayId,1,commentPage * 10);

				loadTopic(essayId);
			}
			@Override
			public void onFailure(String msg) {
				ToastUtils.show(msg);
			}
		}, getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * page decides replace versus append. pageSize goes above 10 when all shown comments are
	 * reloaded in one request.
	 */
	private void loadComments(final String essayId, final int page, final int pageSize) {
		loadPage("/comment/list", essayId, page, pageSize, new PageCallback() {
			@Override
			public void onPage(String list) {
				// A null list becomes an empty list, so page 1 then clears the comments.
				List<Comment> page1 = list == null ? new ArrayList<Comment>() : JSON.parseArray(list, Comment.class);
				// Page 1 replaces the list; later pages append through the adapter, which holds the same list.
				if (page == 1) {
					comments = page1;
					commentsAdapter.setComments(comments);
				} else {
					commentsAdapter.addComments(page1);
				}
				updateCommentView();
			}
		});
	}

	private interface PageCallback {
		/** The page's list as JSON, null when the server has none. */
		void onPage(String list);
	}

	/** A page of one of the moment's lists; the pull layout is told when it has come (0) or failed (1). */
	private void loadPage(final String path, String essayId, final int page, int pageSize, final PageCallback callback) {
		// TreeMap keeps the parameters ordered by key when RequestFactory builds the request.
		TreeMap params = new TreeMap<>();
		params.put("essayId", essayId);
		params.put("pageNum", "" + page);
		params.put("pageSize", "" + pageSize);
		Request request = RequestFactory.create(EssayApi.ESSAY_URL + path, params, getClass().getSimpleName());
		ApiClient.getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// A failure whose message is "Canceled" is ignored, leaving the pull layout and
				// the counters as they are.
				if (!"Canceled".equals(e.getMessage())) {
					finishPull(page, 1);
					// The page was not loaded, so the next pull up asks for it again.
					if (page > 1) {
						// Only the comment path steps back commentPage. Any other path, which is
						// the zan list here, steps back juBaoPage.
						if ("/comment/list".equals(path)) {
							commentPage--;
						} else {
							juBaoPage--;
						}
					}
					handleFailure(e);
				}
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The pull layout is marked as succeeded as soon as any response arrives, before
				// the body's code is checked.
				finishPull(page, 0);
				handleCodeAndGetData(response, new ResponseCallback() {
					@Override
					public void onSuccessCode() {
					}

					@Override
					public void onSuccessGetData(String data) {
						// Only the "list" field of the data object is passed on.
						callback.onPage(JSON.parseObject(data).getString("list"));
					}

					@Override
					public void onNullData() {
						callback.onPage(null);
					}

					@Override
					public void onErrorCode(String code, String details) {
						// An error code steps the page counter back by the same path rule as a
						// network failure.
						if (page > 1 && "/comment/list".equals(path)) {
							commentPage--;
						} else if (page > 1) {
							juBaoPage--;
						}
					}
				});
			}
		});
	}

	private void finishPull(final int page, final int result) {
		// Handed to ThreadUtils.runOnMainThread because it touches ptrl from an okhttp callback.
		// ptrl is checked for null because unbinding clears it.
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (ptrl != null) {
					// Page 1 means a refresh; any other page means a load-more.
					if (page == 1) {
						ptrl.refreshFinish(result);
					} else {
						ptrl.loadmoreFinish(result);
					}
				}
			}
		});
	}

	//  加载举报列表
	private void loadJuBaoList(String essayId, final int page, final int pageSize) {

		TreeMap params = new TreeMap<>();
		params.put("essayId",essayId);
		params.put("pageNum",""+page);
		params.put("pageSize",""+pageSize);

		final Request request = RequestFactory.create(ApiClient.BASE_URL + "/1.2/essay/listEssayReport", params, getClass().getSimpleName());

		// Unlike loadPage, this uses the reportPage field rather than the page argument. That
		// field chooses between refresh and load-more, and between replacing and appending.
		ApiClient.getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				if("Canceled".equals(e.getMessage())){
					LogUtils.debug("xxxxxxxxxxx request isCanceled return");
				}else{
					ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if(ptrl != null){
								if(reportPage == 1){
									ptrl.refreshFinish(1);
								}else{
									ptrl.loadmoreFinish(1);
								}
							}
							// The page was not loaded, so the next pull up asks for it again.
							if(reportPage > 1){
								reportPage--;
							}
						}
					});
					handleFailure(e);
				}
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// View.post moves the pull-layout update onto the main thread.
				rlCancel.post(new Runnable() {
					@Override
					public void run() {
						if(ptrl != null){
							if(reportPage == 1){
								ptrl.refreshFinish(0);
							}else{
								ptrl.loadmoreFinish(0);
							}
						}
					}
				});

				handleCodeAndGetData(response, new ResponseCallback() {
					@Override
					public void onSuccessCode() {

					}

					@Override
					public void onSuccessGetData(String data) {
						JSONObject obj = JSON.parseObject(data);
						String reportsStr = obj.getString("list");
						List<JuBaoBean> reports = JSON.parseArray(reportsStr, JuBaoBean.class);
						// Page 1 replaces the list. Later pages append through the adapter, which
						// holds the same list.
						if(reportPage == 1){
							juBaoList = reports;
							juBaoAdapter.setReports(juBaoList);
						}else{
							juBaoAdapter.addReports(reports);
						}
						updateJuBaoView();
					}

					@Override
					public void onNullData() {
						// A null body on page 1 clears the JuBao list. On later pages the list
						// stays and the view is only refreshed.
						if(reportPage == 1){
							juBaoList = new ArrayList<>();
							juBaoAdapter.setReports(juBaoList);
							updateJuBaoView();
						}else{
							updateJuBaoView();
						}
					}

					@Override
					public void onErrorCode(String code, String details) {
						if(reportPage > 1){
							reportPage--;
						}
					}
				});
			}
		});

	}

	private void loadZanList(String essayId, final int page, final int pageSize) {
		loadPage("/thumbsUp/list", essayId, page, pageSize, new PageCallback() {
			@Override
			public void onPage(String list) {
				// Same replace-or-append rule as loadComments, with zan pages counted by
				// juBaoPage.
				List<ZanBean> zans = list == null ? new ArrayList<ZanBean>() : JSON.parseArray(list, ZanBean.class);
				if (page == 1) {
					zanList = zans;
					zanAdapter.setZans(zanList);
				} else {
					zanAdapter.addZans(zans);
				}
				updateZanView();
			}
		});
	}

	// 加载微朋友圈详情
	private void loadTopic(String essayId) {
		TreeMap params = new TreeMap<>();
		params.put("essayId",essayId);
		params.put("fromFlag","0");

		  Request request = RequestFactory.create(FriendsApi.BASE_URL+"/essay/show", params, getClass().getSimpleName());

			ApiClient.getClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					// A canceled request is only logged; any other failure goes to handleFailure,
					// and the topic stays as it was.
					if("Canceled".equals(e.getMessage())){
						LogUtils.debug("xxxxxxxxxxx request isCanceled return");
					} else {
						handleFailure(e);
					}
				}

				@Override
				public void onResponse(Response response) throws IOException {
					handleCodeAndGetData(response, new ResponseCallback() {
						@Override
						public void onSuccessCode() {

						}

						@Override
						public void onSuccessGetData(String data) {
							LogUtils.debug("xxxxxxx"+data);
							// The whole data object becomes topicDetail, which the menus, the
							// favourite toggle and the counts all read. ivDefault is hidden once
							// it is bound.
							topicDetail = JSON.parseObject(data, TopicDetailBean.class);
							bindTopic();
							ivDefault.setVisibility(View.GONE);
						}

						// Null data or an error code leaves the screen unchanged and topicDetail
						// as it was.
						@Override
						public void onNullData() {

						}

						@Override
						public void onErrorCode(String code, String details) {

						}
					});
				}
			});

	}
	
	/**
	 * Does nothing until loadTopic has set topicDetail. It reruns after each menu action in place
	 * of a reload.
	 */
	private void bindTopic() {
		if(topicDetail!= null){

			if(String.valueOf(topicDetail.getUserId()).equals(PreferenceUtils.getUserId())){
				isOwner = true;
			}

			Glide.with(this).load(ImageUrlUtils.getImageUrl(topicDetail.getHeadUrl())).error(R.mipmap.default_photo).into(ivIcon);
			tvNickname.setText(topicDetail.getUserNickname());
			// 是否有内容
			if(TextUtils.isEmpty(topicDetail.getContent()) && TextUtils.isEmpty(topicDetail.getTopicName())){
				tvFeeling.setVisibility(View.GONE);
			}else{
				tvFeeling.setVisibility(View.VISIBLE);
			}

			// Cleared first because the text below is appended, and bindTopic runs again after
			// every status change.
			tvFeeling.setText("");
			// The topic tag needs both an id and a name. It becomes a clickable span over the
			// whole "#name#", so the name abc gives "#abc#" with a span from 0 to 5, and the
			// content follows it.
			if(!TextUtils.isEmpty(topicDetail.getTopicId()) && (!TextUtils.isEmpty(topicDetail.getTopicName()))){

				SpannableString spTopic = new SpannableString("#" + topicDetail.getTopicName() + "#");

				spTopic.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(getResources().getColor(R.color.order_already_send));
						ds.setUnderlineText(false);
					}
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent(MomentDetailActivity.this, TopicDetailActivity.class);
						intent.putExtra("topicdetail", topicDetail.getTopicId());
						startActivity(intent);
					}
				}, 0, ("#" + topicDetail.getTopicName() + "#").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				tvFeeling.append(spTopic);
				tvFeeling.append(TextUtils.isEmpty(topicDetail.getContent()) ? "" : topicDetail.getContent());

				// LinkMovementMethod is what lets taps reach the ClickableSpan.
				tvFeeling.setMovementMethod(LinkMovementMethod.getInstance());

			}else{
				tvFeeling.append(TextUtils.isEmpty(topicDetail.getContent()) ? "" : topicDetail.getContent());
			}
			
			updateCounts();// 更新(点赞 评论)数量显示

			// multiImagView is set only when the topic has an image list. A tap opens
			// ImagePagerActivity at the tapped position.
			if(topicDetail.getImages() != null){ // 多图处理
				multiImagView.setList(topicDetail.getImages());
				multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						LogUtils.debug("xxxxxmultiImagView onItemClick position="+position);
						// The tapped view's measured size is stored on ImagePagerActivity before
						// it starts.
						ImagePagerActivity.imageSize = new ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
						ImagePagerActivity.start(MomentDetailActivity.this, view, topicDetail.getImages(), position);
					}
				});
			}

			// A liked moment also gets a white favourite background, as onClick sets for a checked
			// favourite.
			if(topicDetail.isIsThumbsUp()){ //判断是否已点赞
				ctvFavourite.setChecked(true);
				llFavourite.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				ctvFavourite.setChecked(false);
			}

			tvPosition.setText(topicDetail.getPublishTime());

			// The flag is shown only to managers: status 1 selects discover_hide, 4 selects
			// moment_pingbi, and anything else hides the flag.
			if(topicDetail.getHideStatus() == 1 && isManager){ // 是经理并且已被隐藏
				iv_hide_flag.setImageResource(R.mipmap.discover_hide);
				iv_hide_flag.setVisibility(View.VISIBLE);
			}else if(topicDetail.getHideStatus() == 4 && isManager){ // 是经理并且已被屏蔽
				iv_hide_flag.setImageResource(R.mipmap.moment_pingbi);
				iv_hide_flag.setVisibility(View.VISIBLE);
			}else{
				iv_hide_flag.setVisibility(View.GONE);
			}

			// Links are found after the topic span and content are in place. Each tapped url opens
			// WebViewActivity.
			linkifyText(tvFeeling);
			tvFeeling.setLongClickable(false);
		}
	}

	private void updateCounts(){ // 更新数量(点赞，评论)
	  // Reads topicDetail without a null check. Both callers reach it only with a topic bound,
	  // through bindTopic's check or the favourite guard in onClick.
	  ctvComment.setText( topicDetail.getCommentsTotal()+"");
	  ctvFavourite.setText(topicDetail.getThumbsUpTotal()+"");
	}

	/** Deletes the user's own comment, or hides another's for a manager; then reloads the shown comments and the counts. */
	private void deleteComment() {
		EssayApi.deleteComment("" + selectedComment.getId(), essayId, new EssayApi.ActionCallback() {
			@Override
			public void onSuccess() {
				// Same page arithmetic as cancelHide: 10 shown comments give (10+9)/10 = 1, so
				// page 1 is reloaded with 10 items.
				commentPage = Math.max(1, (comments.size() + 9) / 10);
				loadComments(essayId, 1, commentPage * 10);
				loadTopic(essayId);
			}

			@Override
			public void onFailure(String msg) {
				ToastUtils.show(msg);
			}
		}, getClass().getSimpleName());
	}


	/**
	 * 发送 DiscoverNotifyEvent 通知
	 * @param favourite
	 *            true favoured
	 */
	private void postNotifyEvent(boolean favourite, int hidden, boolean isDel,int type) {
		// The menu actions send hidden 0, 1 or 4 with type 1. Favourite changes send the current
		// hideStatus with type 0. Only the -1 status removal sets isDel.
		DiscoverNotifyEvent event = new DiscoverNotifyEvent(favourite);
		event.setHidden(hidden);
		event.setDel(isDel);
		event.setType(type);
		RxBus.post(event,DiscoverNotifyEvent.class);
	}

	private void linkifyText(TextView textView) {
        // LinkUtils scans the view's current text and hands each tapped link's url to
        // WebViewActivity.start.
        LinkUtils.linkify(textView, textView.getText(), new LinkUtils.OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
				WebViewActivity.start(MomentDetailActivity.this,url,null);
            }
        });
    }
}
