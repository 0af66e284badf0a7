/*
 * Shows up to three fund community items on the home page, first from a local config and then from
 * a web config that is fetched again every 120 seconds on a shared thread pool. When there are
 * more than three items, a second pool task runs every 15 seconds, takes the next three items in
 * circular order and posts a re-render to the UI thread. Separately, a main-thread runnable
 * started by startRefreshCommunity steps each shown row through its messages every 2 seconds,
 * reading them from the row's tag. Both pool tasks are cancelled on detach and rescheduled on the
 * next attach through the paused flags. onFinishInflate must run first, because it sets rootLayout
 * and itemsLayout, which every later render uses.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.FundCommunityBrowser;
import com.evtanix.android.bank.manager.HomePageFundCommunity;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.DynamicLoadHelper;

public class CommunityModule extends HomePageLinearLayout {
	/**轮播切换显示内容的任务*/
	private ScheduledFuture<?> itemRefreshTask = null;
	/**远程更新配置的任务*/
	private ScheduledFuture<?> webRefreshTask = null;
	/**Tasks cancelled at detach, to schedule again at attach*/
	private boolean webRefreshPaused = false;
	/**
	 * Set only when onDetachedFromWindow cancels a live rotation task. onAttachedToWindow clears
	 * it and reschedules using rotationItems.
	 */
	private boolean itemRefreshPaused = false;
	/**Items the rotation task cycles through*/
	private List<HomePageFundCommunity.HomePageFundCommunityItem> rotationItems = null;
	/**fund community信息的显示*/
	private List<ArrayList<String[]>> itemInfos = new ArrayList<ArrayList<String[]>>();
	/**用来控制切换*/
	private int itemOffset = 0;
	/**用来控制轮播刷新*/
	private int refreshIndex = 0;
	/**外层的基金社区布局控件，用来设置显示和隐藏*/
	private LinearLayout rootLayout = null;
	/**单个基金社区发言展示控件以及发言人信息显示*/
	private LinearLayout itemsLayout = null;
	/**主线程Handler*/
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**轮播刷新各条发言内容的任务*/
	private Runnable rotateTask = new Runnable(){
		@Override
		public void run() {
			// refreshIndex steps 1, 2, 3, 4 and then wraps to 0 on the next run, so it ranges from
			// 0 to 4.
			if(refreshIndex > 3){
				refreshIndex = 0;
			}else{
				refreshIndex++;
			}
			int count = itemsLayout.getChildCount();
			for(int i = 0; i < count; i++){
				// Child i carries the entries of the item it shows as its tag.
				View itemView = itemsLayout.getChildAt(i);
				@SuppressWarnings("unchecked")
				List<String[]> info = itemView == null ? null : (List<String[]>) itemView.getTag();
				// The loop stops at the first child that has no tag or has fewer than
				// refreshIndex+1 entries, and children after it keep their text this round. For
				// example, with refreshIndex 3, a child holding 3 entries ends the loop.
				if(info == null
				 || refreshIndex > info.size()-1 ){
					break;
				}
				if(itemView!=null){
					TextView descTx = (TextView)itemView.findViewById(R.id.fund_community_item_desc);
					TextView timeTx = (TextView)itemView.findViewById(R.id.fund_community_item_time);
					// msg[0] is the time text and msg[1] is the body, the same layout
					// createItemView uses for the first entry.
					String[] msg = info.get(refreshIndex);
					if(null!=msg){
						timeTx.setText(msg[0]);
						descTx.setText(Utils.getSubString(descTx, Utils.removeSymbol(msg[1]), 1.3,descTx.getWidth()));
					}
				}
			}
			// Reposts itself every 2 seconds on the main looper until stopRefreshCommunity removes
			// it.
			mainHandler.postDelayed(this, 2000);
		}
	};

	public CommunityModule(Context context) {
		super(context);
	}

	public CommunityModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// rootLayout is this view itself, so hiding it hides the whole module.
		rootLayout = this;
		itemsLayout = (LinearLayout) findViewById(R.id.page_home_fund_community_items_layout);
		// The local config is rendered first so the module has content before the web result
		// arrives. fetchWebConfig also starts the 120-second refresh.
		loadCommunity();
		fetchWebConfig(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// These flags are set only when detach cancelled a live task, so a first attach schedules
		// nothing.
		if(webRefreshPaused){
			webRefreshPaused = false;
			scheduleWebRefresh();
		}
		if(itemRefreshPaused){
			itemRefreshPaused = false;
			scheduleRotation(rotationItems);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(webRefreshTask != null){
			// cancel(true) may interrupt a run in progress. The paused flag records the
			// cancellation so attach can restart the task.
			webRefreshTask.cancel(true);
			webRefreshTask = null;
			webRefreshPaused = true;
		}
		if(itemRefreshTask != null){
			itemRefreshTask.cancel(true);
			itemRefreshTask = null;
			itemRefreshPaused = true;
		}
	}

	/**
	 * 本地加载社区postbar动态, 解析本地配置文件
	 */
	private void loadCommunity(){
		HomePageFundCommunity community = new HomePageFundCommunity();
		community.readLocalConfig(getContext());
		List<HomePageFundCommunity.HomePageFundCommunityItem> list = community.getFundCommunityList();
		if(list!=null){
			showItems(getContext(), list);
			setCommunityInfos(list);
		}
	}

	/**显示模块*/
	private void showItems(final Context context, final List<HomePageFundCommunity.HomePageFundCommunityItem> items){
		// Nothing is rendered when shouldSkipLoad() is true. The web callback may arrive off the
		// main thread, in which case rendering is posted to mainHandler.
		if(DynamicLoadHelper.shouldSkipLoad()){
			return;
		}
		if(Looper.getMainLooper() == Looper.myLooper()){
			renderItems(context, items,false);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					renderItems(context, items,false);
				}
			});
		}
	}

	/**绘制postview*/
	private void renderItems(Context context, List<HomePageFundCommunity.HomePageFundCommunityItem> items, boolean refreshing){
		rootLayout.setVisibility(View.VISIBLE);
		// Old rows are removed first, so after each render only the rows built here are shown.
		if(itemsLayout.getChildCount()>0){
			itemsLayout.removeAllViews();
		}

		int renderItemCount = 0;
		// At most three rows are built. With 5 items, rows 0 to 2 are built and rotation starts;
		// with 2 items, both are built and no rotation is scheduled.
		if(items.size() > 3){
			renderItemCount = 3;
		}else{
			renderItemCount = items.size();
		}
		for(int i=0; i < renderItemCount; i++){
			View itemView = createItemView(items.get(i), context, i < renderItemCount - 1);
			// createItemView returns null for items whose isNull() is true, so fewer than three
			// rows may appear.
			if(itemView != null){
				itemsLayout.addView(itemView);
			}
		}

		// Rotation renders pass refreshing=true, so the rotation task never reschedules itself
		// through here.
		if(!refreshing && items.size() > 3){
			scheduleRotation(items);
		}
	}

	/**进行内容的切换*/
	private void scheduleRotation(List<HomePageFundCommunity.HomePageFundCommunityItem> items){
		if(itemRefreshTask != null){
			itemRefreshTask.cancel(true);
			itemRefreshTask = null;
		}

		// itemOffset starts at 3 because the first three items are already on screen.
		// rotationItems is kept so that attach can restart rotation with the same list.
		itemOffset = 3;
		rotationItems = items;
		Runnable refreshTask = buildRotationTask(items);
		if(refreshTask!=null){
			// First run after 15 seconds, then 15 seconds after each run finishes.
			itemRefreshTask = HexinThreadPool.getThreadPool().
					scheduleWithFixedDelay(refreshTask, 15000, 15000, TimeUnit.MILLISECONDS);
		}
	}

	/**开始刷新*/
	public void startRefreshCommunity(){
		// Starts the 2-second text cycle on the main thread. Only stopRefreshCommunity removes it.
		mainHandler.postDelayed(rotateTask, 2000);
	}

	/**停止刷新*/
	public void stopRefreshCommunity(){
		mainHandler.removeCallbacks(rotateTask);
	}

	/**创建单个itemview循环任务*/
	private Runnable buildRotationTask(final List<HomePageFundCommunity.HomePageFundCommunityItem> items){
		Runnable task = new Runnable() {
			public void run() {
				// Takes the next three items circularly from itemOffset. With 5 items and
				// itemOffset 3, the picks are indices 3, 4 and 0, leaving itemOffset at 6, so the
				// next run picks 1, 2 and 3.
				final int size = items.size();
				final List<HomePageFundCommunity.HomePageFundCommunityItem> tempList =
						new ArrayList<HomePageFundCommunity.HomePageFundCommunityItem>();
				for (int i = 0; i < 3; i++) {
					tempList.add(items.get(itemOffset % size));
					itemOffset++;
				}

				// This runs on a pool thread, so the render is posted to the view's UI thread.
				post(new Runnable() {
					public void run() {
						renderItems(getContext(), tempList, true);
					}
				});
			}
		};
		return task;
	}

	/**
	 * 定时从网络刷新postbar配置
	 */
	private void scheduleWebRefresh(){
		if(webRefreshTask != null){
			webRefreshTask.cancel(true);
			webRefreshTask = null;
		}

		Runnable refreshTask = buildWebRefreshTask();
		if(refreshTask != null){
			// First fetch after 120 seconds, then 120 seconds after each run finishes.
			webRefreshTask = HexinThreadPool.getThreadPool().
					scheduleWithFixedDelay(refreshTask, 120000, 120000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 创建更新任务
	 * @return   更新任务
	 */
	private Runnable buildWebRefreshTask(){
		Runnable task = new Runnable() {
			public void run() {
				fetchWebConfig(getContext());
			}
		};
		return task;
	}

	/**
	 * 生成单个item的view
	 * @param item				展示的信息
	 * @param context			context
	 * @param showUnderLine		是否不是最后一项
	 * @return					postview
	 */
	private View createItemView(HomePageFundCommunity.HomePageFundCommunityItem item, Context context, boolean showUnderLine){
		View itemView = null;
		// A view is built only when isNull() is false. Otherwise null is returned and renderItems
		// skips the item.
		if(!item.isNull()){
			itemView = LayoutInflater.from(context).inflate(R.layout.ifund_page_home_fund_community_item_layout, null);
			TextView titleTx = (TextView) itemView.findViewById(R.id.fund_community_item_name);
			TextView timeTx = (TextView)itemView.findViewById(R.id.fund_community_item_time);
			TextView descTx = (TextView)itemView.findViewById(R.id.fund_community_item_desc);
			TextView memberTx = (TextView)itemView.findViewById(R.id.fund_community_people_member);
			titleTx.setText(item.name);
			memberTx.setText(item.member+getResources().getString(R.string.ifund_attetion));
			// Only the first listInfo entry is shown when the row is created; rotateTask later
			// steps through the others.
			if(item.listInfo.size()>0){
				timeTx.setText(item.listInfo.get(0)[0]);
				descTx.setText(Utils.getSubString(descTx,Utils.removeSymbol(item.listInfo.get(0)[1]),1.0,descTx.getWidth()));
			}
			// The tag is the list that rotateTask reads back by child index.
			itemView.setTag(item.listInfo);
			bindItemClick(itemView, item);
		}
		return itemView;
	}

	/**
	 * Post绑定点击事件
	 * @param itemView            控件
	 * @param item                Post信息
	 */
	private void bindItemClick(View itemView, final HomePageFundCommunity.HomePageFundCommunityItem item){
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs a click event before opening the browser with the item's name and url.
				postEvent(appendActionName("liveroom"), "seat_null");
				Intent intent = new Intent(getContext(), FundCommunityBrowser.class);
				intent.putExtra("title", item.name);
				intent.putExtra("html", item.url);
				DynamicLoadHelper.startActivity(getContext(), intent);
			}
		});
	}

	private void setCommunityInfos(List<HomePageFundCommunity.HomePageFundCommunityItem> list){
		// Replaced wholesale, in the same order as list.
		itemInfos.clear();
		for(int i=0; i<list.size(); i++){
			HomePageFundCommunity.HomePageFundCommunityItem homePageFundCommunityItem = list.get(i);
			itemInfos.add(homePageFundCommunityItem.listInfo);
		}
	}

	private void fetchWebConfig(Context context){
		// When loading is skipped, neither the fetch nor the periodic refresh is started.
		if(DynamicLoadHelper.shouldSkipLoad()){
			return;
		}
		// Rescheduling here restarts the 120-second period on every fetch.
		scheduleWebRefresh();
		HomePageFundCommunity community = new HomePageFundCommunity();
		community.readWebConfig(context, new HomePageFundCommunity.HomePageFundCommunityListener(){
			@Override
			public void readWebSuccess(List<HomePageFundCommunity.HomePageFundCommunityItem> list) {
				// The new list replaces the old one, so rotation over the old list stops before
				// rendering. showItems starts a new rotation if the new list has more than three
				// items.
				if(itemRefreshTask != null){
					itemRefreshTask.cancel(true);
					itemRefreshTask = null;
				}
				if(list!=null && list.size()>0){
					showItems(getContext(), list);
					setCommunityInfos(list);
				}else{
					// A null or empty result hides the whole module on the UI thread.
					post(new Runnable() {
						public void run() {
							rootLayout.setVisibility(View.GONE);
						}
					});
				}
			}
			@Override
			public void readWebFail() {
				// A failed fetch stops the periodic refresh. It is scheduled again only when
				// fetchWebConfig runs again.
				if(webRefreshTask != null){
					webRefreshTask.cancel(true);
					webRefreshTask = null;
				}
			}
		});
	}
}
