/*
 * Hosts the my-funds screen: a title bar with back, search and manager buttons, a switch, and a
 * two-page pager where page 0 is built with fund type 0 and page 1 with type 1. The switch drives
 * the pager. onCheckedChanged picks the page and the tab name, then onPageSelected takes mFundType
 * from the switch and tells the visible child to load that type through notifyFundTypeChange. Both
 * children share one data-arrived listener, and a manager button is shown only when a child
 * reports true. On first draw the type notice waits until the child's view exists, and resume and
 * reconnect repeat it for the current type.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.FundManagerActivity;
import com.evtanix.android.bank.ifund.activity.PluginFundActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.util.NetWorkUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.Switch;
import com.evtanix.android.fundtrade.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicLoadHelper;
import unnamed.ActionTracker;
import unnamed.AppCleaner;
import unnamed.FundTradeHelper;
import unnamed.ViewCreatedListener;
import unnamed.WebViewLauncher;

/**
 * 基金我的页面
 */
public class MyFundFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ConnectionChangeReceiver.NetWorkConnectListener {

    private static final String TAG = "MyFundFragment";
    private FrameLayout mTitleBarContainer;
    /**
     * 基金管理按钮
     */
    private ImageView mManagerBtn = null;
    /**
     * 搜索按钮
     */
    private ImageView mSearchBtn = null;
    /**
     * 左上角后退按钮
     */
    private ImageView mBackBtn = null;
    /**
     * 基金管理按钮
     */
    private ImageView mSDKManagerBtn = null;
    /**
     * 基金开关
     */
    private Switch mSwitch = null;
    /**
     * fragment主view
     */
    private View rootView = null;
    /**
     * 基金展示viewpager
     */
    private CustomViewPager mViewPager = null;
    /**
     * 基金展示viewpager datasource
     */
    private List<Fragment> mViewList = new ArrayList<Fragment>();
    /**
     * 当前显示的fragment
     */
    private MyFundBaseFragment mCurrentFragment = null;
    /**
     * 主要用于基金主页viewpager展示
     */
    private MyFundPagerAdapter mViewPagerAdapter = null;
    /**
     * Direct references to the two pages so their page-name prefixes can be set; in mViewList
     * index 0 is myFundExtItemFragment and index 1 is myFundItemFragment.
     */
    private MyFundItemExtFragment myFundExtItemFragment;
    private MyFundItemFragment myFundItemFragment;
    /**
     * 当前展示的基金类别
     */
    private int mFundType = 0;
    /**
     * 首次进入我的界面
     */
    private boolean isMyFundFirstDrawUI = true;
    /**
     * Registered in every onCreateView and unregistered in onDestroyView, so each view lifetime
     * holds one registration.
     */
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    /**
     * 当前TabName,用于统计
     */
    private String mCurrentTabName = ".pt";

    /**
     * Updates the local fund database through Utils and sets pageName, which prefixes the back
     * event and is passed to search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateFundDB(getActivity());
        pageName = "zixuan";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration comes before the cached-view check so a reused view still gets a receiver,
        // matching the unregister in onDestroyView.
        mConnectionChangeReceiver = NetWorkUtils.registerConnectionChangeReceiver(getContext(), MyFundFragment.this);
        // The view is kept across view lifetimes: a cached rootView is detached from its old
        // parent and returned as is, skipping all setup below.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.ifund_my_fund, container, false);
        mTitleBarContainer = (FrameLayout) rootView.findViewById(R.id.title_bar_container);
        mManagerBtn = (ImageView) rootView.findViewById(R.id.my_fund_manager_btn);
        mSearchBtn = (ImageView) rootView.findViewById(R.id.my_fund_search_btn);
        mSwitch = (Switch) rootView.findViewById(R.id.my_fund_switch);
        mViewPager = (CustomViewPager) rootView.findViewById(R.id.myfund_content_pager);
        mBackBtn = (ImageView) rootView.findViewById(R.id.left_btn);
        mSDKManagerBtn = (ImageView) rootView.findViewById(R.id.my_fund_sdk_manager_btn);
        // Both manager buttons start hidden; refreshMyFundSettingBtnUI shows one after a child
        // reports its data.
        mManagerBtn.setVisibility(View.GONE);
        mSDKManagerBtn.setVisibility(View.GONE);

        mManagerBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mSDKManagerBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mSwitch.setOnCheckedChangeListener(this);

        // Must follow the lookups above, since it may set mSwitch and reads mViewPager's current
        // item.
        initViewPager();
        FundTradeHelper.initTitleBar(0, getActivity());

        // Standalone or plugin hosting shows the back button; the same test picks the finish path
        // in goBack and the SDK manager button in refreshMyFundSettingBtnUI.
        if (DynamicLoadHelper.isStandalone() || Utils.getActivityPlugin(getActivity()) instanceof PluginFundActivity) {
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mBackBtn.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Builds the two pages in fixed order, attaches the adapter, and only then listens for page
     * changes and sets the switch, so a switch change on first draw can move the pager and reach
     * onPageSelected. The index order matters because onCheckedChanged maps checked to index 1 and
     * unchecked to index 0.
     */
    private void initViewPager() {
        myFundExtItemFragment = new MyFundItemExtFragment();
        // 监听fragment请求数据是否成功
        OnRequestMyFundListDataArriveListener onReqMyFundListDataArriveListener = new OnRequestMyFundListDataArriveListener() {
            @Override
            public void dataArrived(boolean isDataSuccessAndNotNull) {
                refreshMyFundSettingBtnUI(isDataSuccessAndNotNull);
            }
        };
        myFundExtItemFragment.setOnRequestMyFundListListener(onReqMyFundListDataArriveListener);
        setShowFragmentHeight(myFundExtItemFragment);
        mViewList.add(myFundExtItemFragment);

        myFundItemFragment = new MyFundItemFragment();
        myFundItemFragment.setOnRequestMyFundListListener(onReqMyFundListDataArriveListener);
        setShowFragmentHeight(myFundItemFragment);
        mViewList.add(myFundItemFragment);

        mViewPagerAdapter = new MyFundPagerAdapter(getChildFragmentManager(), mViewList);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        if (isMyFundFirstDrawUI) {
            // Checked means the money page; isNormalFundExistDB is false only when type 1 rows
            // exist and no type 0 rows do, so only then does the screen open on page 1.
            mSwitch.setChecked(!isNormalFundExistDB());
        }
        // Read after any switch change, so mCurrentFragment matches the visible page before the
        // first notifyFundTypeChange from onResume.
        mCurrentFragment = (MyFundBaseFragment) mViewList.get(mViewPager.getCurrentItem());
        setChildFragmentPageNamePrefix();
    }

    /**
     * 设置子Fragment可显示的高度
     *
     */
    private void setShowFragmentHeight(final MyFundBaseFragment fragment) {
        // Posts to the pager so the height is read after layout; read directly during onCreateView
        // it would still be 0.
        if (null != mViewPager) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    fragment.setShowFragmentHeight(mViewPager.getHeight());
                }
            });
        }
    }

    /**
     * Records the back event, then finishes the activity when standalone or plugin-hosted;
     * otherwise pops the fragment back stack, finishing only when it is empty.
     */
    private void goBack() {
        ActionTracker.track((Utils.jointStrUnSyc(pageName, ".fanhui")));
        if (DynamicLoadHelper.isStandalone() || Utils.getActivityPlugin(getActivity()) instanceof PluginFundActivity) {
            getActivity().finish();
        } else {
            if (0 == getFragmentManager().getBackStackEntryCount()) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }

        }
    }

    /**
     * Reached from either child through the shared listener; shows one of the two manager buttons
     * depending on hosting mode, or hides it on false.
     */
    private void refreshMyFundSettingBtnUI(boolean isDataSuccessAndNotNull) {
        if (DynamicLoadHelper.isStandalone() || Utils.getActivityPlugin(getActivity()) instanceof PluginFundActivity) {
            mSDKManagerBtn.setVisibility(isDataSuccessAndNotNull ? View.VISIBLE : View.GONE);
        } else {
            mManagerBtn.setVisibility(isDataSuccessAndNotNull ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBar.adapterTitleBar(0, getContext(), mTitleBarContainer);
        // Re-sends the current type on each resume so the visible page reloads; during first draw
        // this goes through the deferred observer.
        notifyFundTypeChange(mFundType);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The type comes from the switch, not the selected index; after the switch moves the pager,
     * checked gives type 1 on page 1 and unchecked type 0 on page 0.
     */
    @Override
    public void onPageSelected(int arg0) {
        boolean isCurrentFundMenuState = mSwitch.isChecked();
        changListForSwitch(isCurrentFundMenuState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both manager buttons share one path; which one is visible depends on hosting mode.
        if (id == R.id.my_fund_manager_btn || id == R.id.my_fund_sdk_manager_btn) {
            postEvent(appendPageName(getCurrentTabName() + ".edit"), "zixuan_edit");
            gotoFundManager(mFundType);
        } else if (id == R.id.my_fund_search_btn) {
            postEvent(appendPageName(getCurrentTabName() + ".sousuo"), "sousuo");
            WebViewLauncher.openSearch((Context) getActivity(), pageName);
        } else if (id == R.id.left_btn) {
            goBack();
        }
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The event uses the old tab name plus the new one, e.g. checking from ".pt" posts
        // ".pt.money" passed through appendPageName; only then is the new tab name stored.
        String currentTabClickName = isChecked ? ".money" : ".pt";
        postEvent(appendPageName(getCurrentTabName() + currentTabClickName));
        setCurrentTabName(currentTabClickName);

        // When the page changes, onPageSelected sets mFundType and notifies the new page; the
        // prefixes are then rebuilt from the new tab name.
        mViewPager.setCurrentItem(isChecked ? 1 : 0);
        setChildFragmentPageNamePrefix();
    }

    /**
     * 设置子Fragment的PageName前缀
     */
    private void setChildFragmentPageNamePrefix() {
        // Both children get the same prefix: the page name plus the current tab name.
        if (null != myFundItemFragment) {
            myFundItemFragment.setPageNamePrefix(appendPageName(getCurrentTabName()));
        }

        if (null != myFundExtItemFragment) {
            myFundExtItemFragment.setPageNamePrefix(appendPageName(getCurrentTabName()));
        }
    }

    private void gotoFundManager(int type) {
        // Opens the manager only when the visible page has at least one fund, passing the fund
        // type and tab name so it edits the matching list.
        List<FundInfo> fundInfos = mCurrentFragment.getMyFundList();
        if (null != fundInfos && fundInfos.size() > 0) {
            Intent intent = new Intent(getActivity(), FundManagerActivity.class);
            intent.putExtra("fundType", type);
            intent.putExtra("from_tab_name", getCurrentTabName());
            DynamicLoadHelper.startActivity(getActivity(), intent);
        } else {
            Log.d(TAG, "go to fund Manager,but list is null");
        }
    }

    private void changListForSwitch(boolean isMoneyFund) {

        // Money maps to type 1, otherwise 0.
        mFundType = isMoneyFund ? 1 : 0;
        mCurrentFragment = (MyFundBaseFragment) mViewList.get(mViewPager
                .getCurrentItem());
        notifyFundTypeChange(mFundType);
    }

    /**
     * 通知当前fragment切换fundtype
     *
     */
    private void notifyFundTypeChange(final int fundType) {
        // Both manager buttons stay hidden until the next data-arrived callback decides which to
        // show.
        mManagerBtn.setVisibility(View.GONE);
        mSDKManagerBtn.setVisibility(View.GONE);
        // 首次进入页面，需要触发页面绘制监听
        if (isMyFundFirstDrawUI) {
            // The child may have no view yet, so the notice waits for its view-created callback;
            // the flag is cleared after the first notice, so later calls go straight to the child.
            mCurrentFragment.setObserver(new ViewCreatedListener() {

                @Override
                public void onViewCreated() {
                    if (isMyFundFirstDrawUI) {
                        // 判断到UI绘制完毕才执行切换fundtype事件通知
                        mCurrentFragment.notifyFundTypeChange(fundType);
                        isMyFundFirstDrawUI = false;
                    }
                }
            });
        } else {
            mCurrentFragment.notifyFundTypeChange(fundType);
        }

    }

    /**
     * True when any type 0 row exists or no type 1 row exists. Example: only type 1 rows gives
     * false, no rows at all gives true.
     */
    private boolean isNormalFundExistDB() {
        return (MiddleProxy.fundDataBase.checFundInfokExistDB(getContext(), "financing", "fundType='0'") || !MiddleProxy.fundDataBase
                .checFundInfokExistDB(getContext(), "financing", "fundType='1'"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the pager's child views; rootView itself is kept for the next onCreateView.
        if (null != mViewPager) {
            mViewPager.removeAllViews();
        }
        NetWorkUtils.unRegisterConnectionChangeReceiver(mConnectionChangeReceiver, getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCleaner.clear();
    }

    @Override
    public void onNetworkConnected() {
        // isAdded skips the callback once the fragment has left its activity; otherwise the
        // current type reloads when connectivity returns.
        if (isAdded()) {
            notifyFundTypeChange(mFundType);
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }


    /**
     * 把fragment传给viewpager
     */
    class MyFundPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the same list object as mViewList, so the pages are the fragments added in
         * initViewPager.
         */
        private List<Fragment> fragments = null;

        public MyFundPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (position > getCount()) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports 0 pages.
            return fragments == null ? 0 : fragments.size();
        }

    }

    public String getCurrentTabName() {
        return mCurrentTabName;
    }

    public void setCurrentTabName(String currentTabName) {
        this.mCurrentTabName = currentTabName;
    }

    /**
     * Called by a child page after it requests its fund list; true makes a manager button visible.
     */
    public interface OnRequestMyFundListDataArriveListener {
        void dataArrived(boolean isDataSuccessAndNotNull);
    }

}
