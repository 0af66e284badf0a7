/*
 * Hosts a three-page pager, with two FinancialItemFragment lists set to "current" and
 * "regularBasis" followed by a SolidChargeListFragment, kept in step with a TopSwitch title. The
 * "pageType" argument chooses the start page. Title taps move the pager through onSwitch, and
 * swipes update the title through onPageSelected. Page switches and the search button post events
 * whose names join pageName with TAB_NAME entries by position. The root view is kept in mRootView
 * and returned again by later onCreateView calls.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.TopSwitch;

import java.util.ArrayList;
import java.util.List;

import unnamed.TopSwitchInterface;
import unnamed.WebViewLauncher;

/**
 * 理财首页Fragment
 */

public class FinancialFragment extends BaseFragment implements TopSwitchInterface, ViewPager.OnPageChangeListener {

    /**
     * Indexed by pager position, so its order must match the order in which iniViewPager adds
     * pages.
     */
    private static final String[] TAB_NAME = {".current", ".regular", ".fundfixed"};
    private ViewGroup mRootView;
    private TopSwitch mFinancialTopSwitch;
    private ViewPager mViewPager;
    private int mCurrentPagePosition = 0; //当前viewPager位置,默认为0即第一页
    private String mPageType = "current";
    private List<BaseLazyFragment> mFragments = new ArrayList<>();
    private FrameLayout mTitleBarContainer;
    /*右搜索ImageView*/
    private ImageView mSearchIv;
    /*左返回ImageView*/
    private ImageView mBackIv;
    private boolean isFirstTriggerOnPageSelected = true; // 是否是第一次触发onPageSelected监听

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when the key is absent; setCurrentItemWithPageType
            // then falls through to the first page.
            mPageType = bundle.getString("pageType");
        }
        // pageName must be set before onCreateView, because each child page's action prefix is
        // built from it.
        initPageName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When Utils.isRootViewNULL reports a cached root, that root is returned as is and no
        // setup runs again.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = (ViewGroup) inflater.inflate(R.layout.ifund_fragment_financial_layout, null);
        initView();
        iniViewPager();
        initMarketTopSwitch();
        return mRootView;
    }


    private void initView() {
        mTitleBarContainer = (FrameLayout) mRootView.findViewById(R.id.title_bar_container);
        mFinancialTopSwitch = (TopSwitch) mRootView.findViewById(R.id.financial_top_switch);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.financial_view_page);
        mSearchIv = (ImageView) mRootView.findViewById(R.id.financial_right_btn);
        mBackIv = (ImageView) mRootView.findViewById(R.id.ft_buy_back_image);
        // Both buttons go to onClick, which tells them apart by reference.
        mBackIv.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
    }

    private void initPageName() {
        pageName = "list_licaiclass";
    }

    /**
     * The three init calls fix positions 0, 1 and 2, which TAB_NAME and setCurrentItemWithPageType
     * rely on.
     */
    private void iniViewPager() {
        initFinancialCurrentFragment(); //添加current类型fragment
        initFinancialRegularBasisFragment();//添加regularBasis类型fragment
        initFinancialSolidChargeFragment();//添加SolidChargeListFragment

        FinancialPagerAdapter adapter = new FinancialPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        // Called after the listener is set, so starting on page 1 or 2 fires onPageSelected, which
        // syncs the title while the first-trigger flag blocks an event.
        setCurrentItemWithPageType();

        // With three pages, a limit of 2 keeps all of them alive.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initMarketTopSwitch() {
        mFinancialTopSwitch.setTopSwitchInterface(this);
    }

    private void initFinancialRegularBasisFragment() {
        BaseLazyFragment fragment = new FinancialItemFragment();
        ((FinancialItemFragment) fragment).setInfo("regularBasis");
        ((FinancialItemFragment) fragment).setActionNamePrefix(Utils.jointStrUnSyc(pageName, TAB_NAME[1]));
        mFragments.add(fragment);
    }

    private void initFinancialCurrentFragment() {
        BaseLazyFragment fragment = new FinancialItemFragment();
        ((FinancialItemFragment) fragment).setInfo("current");
        ((FinancialItemFragment) fragment).setActionNamePrefix(Utils.jointStrUnSyc(pageName, TAB_NAME[0]));
        mFragments.add(fragment);
    }

    private void initFinancialSolidChargeFragment() {
        BaseLazyFragment fragment = new SolidChargeListFragment();
        ((SolidChargeListFragment) fragment).hideTitleLayout();
        ((SolidChargeListFragment) fragment).setActionNamePrefix(Utils.jointStrUnSyc(pageName, TAB_NAME[2]));
        mFragments.add(fragment);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mFinancialTopSwitch != null) {
            // The event joins the previous and new tab names; on the first trigger, when the start
            // page is set from pageType, nothing is posted.
            if (!isFirstTriggerOnPageSelected) {
                postEvent(Utils.jointStrUnSyc(pageName, TAB_NAME[mCurrentPagePosition], TAB_NAME[position]));//tab切换数据上报,最后一个参数为本次切换目标页名
            }
            // Keeps the title switch in step with swipes; onSwitch covers the reverse direction.
            mFinancialTopSwitch.switchTitle(position);
            mCurrentPagePosition = position;
            isFirstTriggerOnPageSelected = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSwitch(int position) {
        if (mViewPager != null) {
            // Selecting the item triggers onPageSelected, which posts the event and updates
            // mCurrentPagePosition.
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 设置对应的viewPager页面
     */
    private void setCurrentItemWithPageType() {
        if ("solidCharge".equals(mPageType)) { //跳转到第三页
            mViewPager.setCurrentItem(2);
        } else if ("regularBasis".equals(mPageType)) { //跳转到第二页
            mViewPager.setCurrentItem(1);
        } else { //跳转到第一页
            // Page 0 is the pager's initial item, so the flag is cleared now and the first later
            // switch gets reported.
            isFirstTriggerOnPageSelected = false;
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchIv) {
            WebViewLauncher.openSearch(getActivity());
            // The event name uses the tab name of the current page position.
            postEvent(Utils.jointStrUnSyc(pageName, TAB_NAME[mCurrentPagePosition], ".sousuo"), "sousuo");//title 右搜索按钮数据上报
        } else if (v == mBackIv) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBar.adapterTitleBar(1, getContext(), mTitleBarContainer);
        // Guards the index: the current page's onResume is forwarded only when the pager has child
        // views and mFragments is non-empty.
        if (mViewPager != null && mViewPager.getChildCount() != 0 && mFragments != null && mFragments.size() != 0) {
            mFragments.get(mViewPager.getCurrentItem()).onResume();
        }
    }

    /**
     * Pages and count both come from mFragments, so the order of adding decides each page's
     * position.
     */
    class FinancialPagerAdapter extends FragmentStatePagerAdapter {

        FinancialPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
