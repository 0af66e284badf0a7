/*
 * Hosts a ViewPager of news pages under a title toolbar, and shows an error layout instead when
 * the reported page count is not usable. The view is built once with an empty page list, and pages
 * are created only when a notifyNewsTitleRequestFinish call reports a positive count. Swipes and
 * toolbar taps both end in onPageSelected, which renames the page, posts tracking events and asks
 * the selected page to load news. mTempPosition keeps the last selected page for onResume and
 * network reconnection. The fragment is the ConnectionChangeReceiver listener from onCreate until
 * onDestroy.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.NewsListContainer;
import com.evtanix.android.bank.widget.NewsTitleToolbar;
import com.evtanix.android.bank.widget.TodayInfoView;

import java.util.ArrayList;

import unnamed.ActionTracker;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.NewsPage;

public class NewsListFundFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		ConnectionChangeReceiver.NetWorkConnectListener, NewsTitleToolbar.TitleToolbarListener {
	private static final String ZIXUN_TITLE = "zixunTitle";
	private String mPageName;
	private TitleBar mTitleBar;
	/**
	 * Last pixel offset from onPageScrolled; non-zero means the pager was between pages at the
	 * last callback.
	 */
	private int offvalue;
	private static final int LEFTSLIDE = 1;
	private static final int RIGHTSLIDE = 2;
	/**
	 * Direction from onPageScrolled, used by onResume to choose which way to step.
	 */
	private int mSlideType;
	private NewsTitleToolbar titleTool;
	private RelativeLayout mErrorLayout;

	/**
	 * Called from setPageName with each new name while a listener is registered.
	 */
	public interface OnTabChangeListener {
		public void onTabChanged(String pageName);
	}

	private ViewPager mViewPager;
	private ArrayList<View> mPageList = new ArrayList<View>();
	private int mTempPosition = 0;
	private static final int FIRST_PAGE = 0;
	private static final int SECOND_PAGE = 1;
	private static final int THIRD_PAGE = 2;
	private View mRootView;
	/* tab列表对应规范定义的tabname */
	private final static String[] TOP_TAB_NAMES = { "yaowen", "coursepl",
			"fundpl" };

	private OnTabChangeListener mTabChangeListener;

	private int mlastSlideValue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
		setPageName("zixun_yaowen");
	}

	@Override
	public void onResume() {
		// When the pager was left mid-scroll, it moves one page: LEFTSLIDE steps back, RIGHTSLIDE
		// or no direction steps forward, and mTempPosition is re-read because setCurrentItem
		// clamps out-of-range indexes.
		if (offvalue != 0) {
			if (mSlideType == LEFTSLIDE)
				mViewPager.setCurrentItem(--mTempPosition);
			else
				mViewPager.setCurrentItem(++mTempPosition);
			mTempPosition = mViewPager.getCurrentItem();
		}
		this.postPageShowEvent(this.getPageName());
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (!Utils.isRootViewNULL(mRootView)) {
			return mRootView;
		}
		mRootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ifund_news_page, container, false);
		mTitleBar = (TitleBar) mRootView.findViewById(R.id.title_bar);;
		mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
		titleTool = (NewsTitleToolbar) mRootView.findViewById(R.id.page_title);
		mErrorLayout = (RelativeLayout) mRootView.findViewById(R.id.data_error);
		titleTool.addListener(this);
		// The adapter starts on the empty mPageList, so the pager shows nothing until
		// initViewPager fills it.
		mViewPager.setAdapter(mPagerAdapter);
		titleTool.initValue();
		FundTradeHelper.openNewsTab(0, getActivity());

		// Only standalone mode shows the left button and closes the activity on back;
		// onBackPressed reports the press as handled either way.
		if (DynamicLoadHelper.isStandalone()) {
			mTitleBar.getLeftBtn().setVisibility(View.VISIBLE);
			mTitleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().finish();
				}
			});
		}
		return mRootView;
	}

	@Override
	public boolean onBackPressed() {
		if (DynamicLoadHelper.isStandalone()) {
			getActivity().finish();
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so that reconnection stops reaching this
		// fragment.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
	}

	/**
	 * 资讯频道返回资讯信息之后回调<br>
	 * 
	 * @param size
	 */
	public void notifyNewsTitleRequestFinish(int size, ArrayList<String> list) {
		if (getActivity() == null || isAdded() == false) {
			Log.e("NewsListFundFragment", "notifyNewsTitleRequestFinish is not add to activity");
			return;
		}
		// 状态管理
		if (mPageList == null) {
			Toast.makeText(BankFinancingApplication.getContext(), getResources().getString(R.string.ifund_error_request_tips2), Toast.LENGTH_LONG).show();
			Log.e("NewsListFundFragment", "notifyNewsTitleRequestFinish mPageList is null");
			return;
		}
		// This overload also requires the title list to match the count: size 3 with two titles
		// shows the error layout.
		if (size > 0 && list != null && size == list.size()) {
			titleTool.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.GONE);
			initViewPager(size);
		} else {
			mViewPager.setVisibility(View.GONE);
			titleTool.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void notifyNewsTitleRequestFinish(int size) {
		if (getActivity() == null || isAdded() == false) {
			Log.e("NewsListFundFragment", "notifyNewsTitleRequestFinish is not add to activity");
			return;
		}

		// 状态管理
		if (mPageList == null) {
			Log.e("NewsListFundFragment", "notifyNewsTitleRequestFinish mPageList is null");
			return;
		}
		if (size > 0) {
			titleTool.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.GONE);
			initViewPager(size);
		} else {
			mViewPager.setVisibility(View.GONE);
			titleTool.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pages are plain views: instantiateItem adds the stored view and returns it as its own key,
	 * which isViewFromObject checks by identity; titles are drawn by the toolbar instead.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return mPageList == null ? 0 : mPageList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mPageList != null) {
				container.removeView(mPageList.get(position));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (mPageList == null) {
				return null;
			}
			((ViewGroup) container).addView(mPageList.get(position));
			return mPageList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

	};

	@Override
	public void notifyNewsTitleOnClick(int position) {
		// 页面状态获取
		if (mPageList != null && mPageList.size() > 0 && position >= 0
				&& mPageList.size() > position) {
			mViewPager.setCurrentItem(position);
		}
	}

	/**
	 * Appends count pages to mPageList and keeps earlier entries: index 0 is the today page, 1 the
	 * coursepl list, and every higher index a fundpl list that loads its cache for that index.
	 * Every page is later cast to NewsPage.
	 */
	private void initViewPager(int count) {

		titleTool.changeViewPager(0);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < count; i++) {
			if (i == FIRST_PAGE) {
				TodayInfoView mTodayInfoPage = (TodayInfoView) inflater.inflate(R.layout.ifund_news_today_info_page, null);
				mTodayInfoPage.setPageName("zixun_yaowen");
				mPageList.add(mTodayInfoPage);
			} else {
				String pageName = i == SECOND_PAGE ? "zixun_coursepl" : "zixun_fundpl";
				NewsListContainer mPage = (NewsListContainer) inflater.inflate(R.layout.ifund_news_page_list, null);
				mPage.setPageName(pageName);
				mPage.loadCache(i);
				mPageList.add(mPage);
			}
		}
		mPagerAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(0);
		// The listener is attached after page 0 is selected, and the first page is asked for news
		// directly here.
		mViewPager.setOnPageChangeListener(this);
		
		((NewsPage) mPageList.get(0)).requestNews();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// A shrinking offset means RIGHTSLIDE and a growing one means LEFTSLIDE; 120 then 80
		// pixels gives RIGHTSLIDE. Zero or equal offsets keep the previous direction.
		offvalue = positionOffsetPixels;
		if (offvalue != 0) {
			if (mlastSlideValue > offvalue)
				mSlideType = RIGHTSLIDE;
			if (mlastSlideValue < offvalue)
				mSlideType = LEFTSLIDE;
		}
		mlastSlideValue = positionOffsetPixels;
		Log.d("tag", "arg2-------->" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Tracking runs before loading, so the event is built from the page name in force before
		// this selection.
		postEventByTab(position);

		((NewsPage) mPageList.get(position)).setCurrentPage(position);
		((NewsPage) mPageList.get(position)).requestNews();

		titleTool.changeViewPager(position);
		titleTool.drawText();

		mTempPosition = position;
	}
	
	public void postEventByTab(int position) {

		String tabName = null;
		// The old name is captured first so the event reads "old.tab". For example, moving from
		// page 0 to page 1 posts "zixun_yaowen.coursepl" with the new name "zixun_coursepl". Any
		// higher position is treated like the third page.
		String oldPageName = mPageName;

		// 更改pageName
		switch (position) {
		case FIRST_PAGE:
			tabName = TOP_TAB_NAMES[0];
			setPageName("zixun_yaowen");
			break;
		case SECOND_PAGE:
			tabName = TOP_TAB_NAMES[1];
			setPageName("zixun_coursepl");
			break;
		case THIRD_PAGE:
		default:
			tabName = TOP_TAB_NAMES[2];
			setPageName("zixun_fundpl");
			break;
		}
		// The event joins the old page name with the new tab name and passes the new page name
		// with it.
		postEvent(oldPageName + "." + tabName, mPageName);
		this.postPageShowEvent(mPageName);
	}

	private void postPageShowEvent(String pageName) {
		// Page time is sent in whole seconds: 12345678 milliseconds becomes "12345".
		ActionTracker.trackPageTime(String.valueOf(DateFormatUtil.getTimeMillis() / 1000));
        ActionTracker.trackPageShow(this.getContext(), pageName, "0", null, null);
	}

	/**
	 * 设置当前pagename
	 * 
	 * @param pageName
	 */
	public void setPageName(String pageName) {
		// The name is stored before the listener runs, so getPageName already returns it; a
		// listener set later is not told earlier names.
		this.mPageName = pageName;
		if (mTabChangeListener != null) {
			mTabChangeListener.onTabChanged(pageName);
		}
	}

	public String getPageName() {
		return mPageName;
	}

	public void setTabChangeListener(OnTabChangeListener listener) {
		this.mTabChangeListener = listener;
	}

	@Override
	public void onNetworkConnected() {
		if (isAdded() == false)
			return;
		// Only the last selected page is reloaded; an index outside the built pages, as before any
		// page exists, does nothing.
		if (mTempPosition < 0 || mTempPosition >= mPageList.size())
			return;
		NewsPage page = (NewsPage) mPageList.get(mTempPosition);
		if (page != null) {
			page.setCurrentPage(mTempPosition);
			page.requestNews();
		}
	}

	@Override
	public void onNetWorkDisConnected() {

	}

}
