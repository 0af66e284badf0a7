/*
 * Shows two watchlist pages in a swipeable pager under a top switch and a title bar. The root view
 * is inflated once and reused if the view is created again, and the first page shown is chosen
 * from the local fund database. A tap on the switch goes through onSwitch to setCurrentItem, then
 * onPageSelected and changListForSwitch. That path updates mFundType and mCurrentFragment and
 * tells the current page to reload for the new type. Both pages report through one shared listener
 * whether they hold funds, which shows or hides the edit button. onResume and a network reconnect
 * also trigger that reload.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.FundManagerActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.util.NetWorkUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.TopSwitchWithLine;
import com.evtanix.android.fundtrade.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicLoadHelper;
import unnamed.AppCleaner;
import unnamed.ActionTracker;
import unnamed.ViewCreatedListener;
import unnamed.WebViewLauncher;
import unnamed.TopSwitchInterface;

/**
 * 自选(fundtype :0, 普通自选，1，货币自选) tab一级切换界面
 */
public class MyFundNewFragment extends BaseFragment implements TopSwitchInterface,
        ViewPager.OnPageChangeListener, ConnectionChangeReceiver.NetWorkConnectListener {
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    private ViewGroup mRootView = null;
    private TitleBar mTitleBar = null;
    private TopSwitchWithLine mTopSwitchWithLine = null;
    private CustomViewPager mViewPager = null;
    private List<Fragment> mViewList = new ArrayList<>();
    private MyFundPagerAdapter mViewPagerAdapter = null;
    /**
     * Tab suffix, ".pt" or ".money", used to build tracking event names and child page name
     * prefixes; only onSwitch changes it.
     */
    protected String mCurrentTabName = ".pt";

    /**
     * Follows the pager position: 1 maps to currency, any other position to normal; it is passed
     * to the current page and to the fund manager screen.
     */
    private int mFundType = TAB_TYPE_NORMAL_FUND;
    private static final int TAB_TYPE_NORMAL_FUND = 0; // 普通自选
    private static final int TAB_TYPE_CURRENCY_FUND = 1; // 货币自选

    /**
     * The page at the pager's current item, reset in initViewPager and changListForSwitch;
     * notifyFundTypeChange and gotoFundManager use it without a null check.
     */
    protected MyFundBaseFragment mCurrentFragment = null;
    private MyFundItemFragment myFundItemFragment;
    private MyFundItemExtFragment myFundExtItemFragment;
    /**
     * Stays true until the first deferred reload has run; while true, the start page comes from
     * the database and reloads wait for the child view.
     */
    protected boolean isMyFundFirstDrawUI = true;

    public MyFundNewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateFundDB(getActivity());
        pageName = "zixuan";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered on every call, including when the cached root is returned; onDestroyView
        // unregisters it, so each register has a matching unregister.
        mConnectionChangeReceiver = NetWorkUtils.registerConnectionChangeReceiver(getContext(), this);
        // Reusing the kept root skips all setup, so the two pages are not added to mViewList
        // again.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = (ViewGroup) inflater.inflate(R.layout.ifund_fragment_new_my_fund, null);
        initView();
        initListener();
        initViewPager();
        setTopSwitchWithLineListener();
        return mRootView;
    }

    private void initView() {
        mTitleBar = (TitleBar) this.mRootView.findViewById(R.id.title_bar);
        // The edit button stays hidden until a page reports data through
        // refreshMyFundSettingBtnUI.
        mTitleBar.getRightSecondBtn().setVisibility(View.GONE);

        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.myfund_content_pager);
        mTopSwitchWithLine = (TopSwitchWithLine) mRootView.findViewById(R.id.top_switch);
    }

    private void initListener() {
        mTitleBar.setRightBtnOnClickListener(this);
        mTitleBar.setLeftBtnOnClickListener(this);
        mTitleBar.setRightBtnTwoOnClickListener(this);
    }

    private void initViewPager() {
        // Both pages share this listener, so the edit button shows whichever page reported last.
        MyFundFragment.OnRequestMyFundListDataArriveListener listener = new MyFundFragment.OnRequestMyFundListDataArriveListener() {
            @Override
            public void dataArrived(boolean haveMyFundItemData) {
                refreshMyFundSettingBtnUI(haveMyFundItemData);
            }
        };
        myFundExtItemFragment = new MyFundItemExtFragment();
        myFundExtItemFragment.setOnRequestMyFundListListener(listener);
        setShowFragmentHeight(myFundExtItemFragment);
        // The order pages are added fixes their positions: the ext page is index 0 and the item
        // page index 1, matching TAB_TYPE_NORMAL_FUND and TAB_TYPE_CURRENCY_FUND.
        mViewList.add(myFundExtItemFragment);
        myFundItemFragment = new MyFundItemFragment();
        myFundItemFragment.setOnRequestMyFundListListener(listener);
        setShowFragmentHeight(myFundItemFragment);
        mViewList.add(myFundItemFragment);

        mViewPagerAdapter = new MyFundPagerAdapter(getChildFragmentManager(), mViewList);

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        if (isMyFundFirstDrawUI) {
            // Example: with no fundType '0' rows but some fundType '1' rows this is 1, so the
            // switch and pager open on the second page.
            int position = isNormalFundExistDB();
            mTopSwitchWithLine.switchTitle(position);
            mViewPager.setCurrentItem(position);
        }
        // Read from the pager rather than from position so it is also set when the first-draw
        // branch is skipped.
        mCurrentFragment = (MyFundBaseFragment) mViewList.get(mViewPager.getCurrentItem());
        setChildFragmentPageNamePrefix();
    }

    private void setTopSwitchWithLineListener() {
        mTopSwitchWithLine.setTopSwitchInterface(this);
    }

    /**
     * ViewPager 布局完成后，把它的高度传给子页面
     */
    private void setShowFragmentHeight(final MyFundBaseFragment fragment) {
        if (mViewPager != null) {
            // Posting waits until the pager has been laid out, so getHeight returns its real
            // height instead of 0.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    fragment.setShowFragmentHeight(mViewPager.getHeight());
                }
            });
        }
    }

    protected void setChildFragmentPageNamePrefix() {
        if (myFundItemFragment != null) {
            // Both pages get the same prefix, so this must run again whenever the tab name
            // changes.
            myFundItemFragment.setPageNamePrefix(appendPageName(getCurrentTabName()));
        }
        if (myFundExtItemFragment != null) {
            myFundExtItemFragment.setPageNamePrefix(appendPageName(getCurrentTabName()));
        }
    }

    public String getCurrentTabName() {
        return mCurrentTabName;
    }

    public void setCurrentTabName(String mCurrentTabName) {
        this.mCurrentTabName = mCurrentTabName;
    }

    /**
     * 数据库中没有 fundType='0' 而有 fundType='1' 的自选时返回 1，否则返回 0
     */
    protected int isNormalFundExistDB() {
        // Checks the "financing" table twice: the result is 1 only when no normal rows and at
        // least one currency row exist; an empty table gives 0.
        return (!MiddleProxy.fundDataBase.checFundInfokExistDB(getContext(),
                "financing", "fundType='0'")
                && MiddleProxy.fundDataBase.checFundInfokExistDB(getContext(),
                "financing", "fundType='1'")) ? 1 : 0;
    }

    private void notifyFundTypeChange(final int fundType) {
        // Hidden on every reload; the page's data callback makes it visible again once funds
        // arrive.
        mTitleBar.getRightSecondBtn().setVisibility(View.INVISIBLE);
        if (isMyFundFirstDrawUI) {
            // On first draw the page's view may not exist yet, so the reload waits for its
            // view-created callback, and the inner check lets it run only once before clearing the
            // flag.
            mCurrentFragment.setObserver(new ViewCreatedListener() {
                @Override
                public void onViewCreated() {
                    if (isMyFundFirstDrawUI) {
                        mCurrentFragment.notifyFundTypeChange(fundType);
                        isMyFundFirstDrawUI = false;
                    }
                }
            });
        } else {
            mCurrentFragment.notifyFundTypeChange(fundType);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Logs the back event, then finishes the host activity; returning true marks the back
        // press as handled.
        ActionTracker.trackAction(Utils.jointStrUnSyc(pageName, ".fanhui"));
        getActivity().finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyFundTypeChange(mFundType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_btn) {
            // The event name is the tab name, ".", and "sousuo"; on the ".pt" tab that gives
            // ".pt.sousuo" before appendPageName.
            postEvent(appendPageName(Utils.jointStrUnSyc(getCurrentTabName(), ".", "sousuo")), "sousuo");
            WebViewLauncher.openSearch((Context) getActivity(), pageName);
        } else if (v.getId() == R.id.left_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.right_btn_two) {
            postEvent(appendPageName(getCurrentTabName() + ".edit"), "zixuan_edit");
            gotoFundManager(mFundType);
        }
    }

    private void gotoFundManager(int fundTypeTag) {
        List<FundInfo> fundInfos = mCurrentFragment.getMyFundList();
        // A null or empty list means nothing to edit, so the manager screen is not opened.
        if (fundInfos == null || fundInfos.size() <= 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), FundManagerActivity.class);
        intent.putExtra("fundType", fundTypeTag);
        intent.putExtra("from_tab_name", getCurrentTabName());
        DynamicLoadHelper.startActivity(getActivity(), intent);
    }

    // 设置tab 自选编辑按钮UI
    private void refreshMyFundSettingBtnUI(boolean haveMyFundList) {
        mTitleBar.getRightSecondBtn().setVisibility(haveMyFundList ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewPager != null){
            // The pager's views are cleared, but mRootView is kept, so the next onCreateView
            // returns it without setting it up again.
            mViewPager.removeAllViews();
        }
        NetWorkUtils.unRegisterConnectionChangeReceiver(mConnectionChangeReceiver, getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCleaner.clean();
    }

    @Override
    public void onNetworkConnected() {
        // The receiver can fire while the fragment is detached; the check keeps the reload from
        // running then.
        if (isAdded()) {
            notifyFundTypeChange(mFundType);
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * 更新基金自选列表
     */
    @Override
    public void onSwitch(int postion) {
        // Ignores switches before the pager has child views, for example before its first layout.
        if (mViewPager == null || mViewPager.getChildCount() == 0) {
            return;
        }

        String suffixName = ".pt";
        if (postion == TAB_TYPE_CURRENCY_FUND) {
            suffixName = ".money";
        }
        // The event is logged with the old tab name plus the new suffix before the name is
        // updated; switching from ".pt" to currency logs ".pt.money".
        postEvent(appendPageName(getCurrentTabName() + suffixName));
        setCurrentTabName(suffixName);
        setChildFragmentPageNamePrefix();
        // When the page changes, this triggers onPageSelected, which updates the type and reloads.
        mViewPager.setCurrentItem(postion);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int postion) {
        changListForSwitch(postion);
    }

    /**
     * 基金类型切换 包括普通基金、货币基金切换
     */
    private void changListForSwitch(int postion) {
        // mCurrentFragment is read from the pager's current item rather than from the argument.
        mFundType = postion == TAB_TYPE_CURRENCY_FUND ? TAB_TYPE_CURRENCY_FUND : TAB_TYPE_NORMAL_FUND;
        mCurrentFragment = (MyFundBaseFragment) mViewList.get(mViewPager.getCurrentItem());
        if (mTopSwitchWithLine != null) {
            // Keeps the top switch in step when the user swipes instead of tapping.
            mTopSwitchWithLine.switchTitle(postion);
            notifyFundTypeChange(mFundType);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * viewPager 布局 其中包括普通基金和货币基金
     */
    class MyFundPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = null;

        public MyFundPagerAdapter(FragmentManager fm,
                                  List<Fragment> fragments) {
            super(fm);
            // Holds the fragment's own list instance, so it always shows the same two pages in the
            // same order.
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
            // A null list gives zero pages.
            return (fragments == null) ? 0 : fragments.size();
        }

    }
}
