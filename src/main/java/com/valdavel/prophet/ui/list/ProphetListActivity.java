/*
 * Shows two prophet lists, "mine" and "all", as pages of a ViewPager. A TabLayout placed in the
 * toolbar is kept in step with the pager. setupViews builds the tabs first, then adopts any
 * fragments the fragment manager restored, then attaches the pager adapter and jumps to the page
 * given by the routed "index" extra. The presenter delivers results through showMyProphets and
 * showAllProphets, and refresh reloads both pages. A back press goes first to the selected tab's
 * fragment, and the base back handling runs only when that fragment's handleRefresh returns false.
 */
package com.valdavel.prophet.ui.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.framework.base.FrameworkBaseActivity;
import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;
import com.valdavel.prophet.data.bean.ForecastSimpleVo;

import java.util.Arrays;
import java.util.List;

/**
 * Tab 展示：我的预测 全部预测
 */
@Route(path = "/prophet/com/valdavel/prophet/ui/list", extras = 1)
public final class ProphetListActivity extends FrameworkBaseActivity implements ProphetListContract.View {
    /**
     * Filled from the "index" route extra by the autowired injector, with a default of 0, and used
     * only as the first page in setupViews.
     */
    @Autowired(name = "index")
    int startIndex = 0;

    @BindView(R.id.toolbar)
    AppToolbar mToolbar;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Sizes the tabs array and sets the offscreen page limit to 1, so the page that is not visible
     * stays alive.
     */
    private static final int tabCount = 2;

    /**
     * Both fragments are created with the activity, so showX and refresh can reach them before the
     * pager is attached; setupViews swaps in any that the fragment manager restored.
     * Their order must match the tabs array: 0 is mine, 1 is all.
     */
    private MyProphetListFragment myProphetFragment = new MyProphetListFragment();
    private AllProphetListFragment allProphetFragment = new AllProphetListFragment();

    /**
     * 数组时为了使TabLayout 监听onTabSelected回调时取到当前Tab 在数组的位置。
     */
    private TabLayout.Tab tabs[] = new TabLayout.Tab[tabCount];

    @NonNull
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prophet_activity_prophet_list;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        // The tabs must exist before the pager's listeners are used, because the page-change
        // listener registered here indexes into tabs.
        initTabs();

        // After recreation, the fragment manager already holds the earlier fragments. Pointing the
        // fields at those instances keeps the showX methods, refresh and handleBackPressed talking
        // to the restored fragments, not to the unattached ones created when the fields were
        // initialised.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment fragment : restored) {
                if (fragment instanceof MyProphetListFragment) {
                    myProphetFragment = (MyProphetListFragment) fragment;
                } else if (fragment instanceof AllProphetListFragment) {
                    allProphetFragment = (AllProphetListFragment) fragment;
                }
            }
        }

        // Array order fixes page order: page 0 is mine and page 1 is all, matching tabs[0] and
        // tabs[1].
        mViewPager.setAdapter(new ProphetListPagerAdapter(getSupportFragmentManager(), new Fragment[]{myProphetFragment, allProphetFragment}));
        mViewPager.setOffscreenPageLimit(tabCount - 1);
        // If startIndex differs from the current page, onPageSelected selects the matching tab.
        // For 0, the first added tab is already selected by TabLayout.
        mViewPager.setCurrentItem(startIndex, false);
    }

    @Override
    public void showAllProphets(List<ForecastSimpleVo> prophets) {
        allProphetFragment.showList(prophets);
    }

    @Override
    public void showMyProphets(List<ForecastSimpleVo> prophets) {
        myProphetFragment.showList(prophets);
    }

    @UiThread
    @Override
    public void selectTab(int position) {
        // Positions at or beyond the two tabs are ignored. Selecting a tab moves the pager through
        // onTabSelected.
        if (tabs.length > position) {
            tabs[position].select();
        }
    }

    @Override
    public void refresh() {
        // The fields are set when the activity is constructed and only ever replaced with restored
        // fragments.
        if (myProphetFragment != null) {
            myProphetFragment.reloadData();
        }
        if (allProphetFragment != null) {
            allProphetFragment.reloadData();
        }
    }

    @NonNull
    public ProphetListContract.Presenter newPresenter() {
        return new ProphetListPresenter();
    }

    private void initTabs() {
        // Inflated with the toolbar as parent so it gets layout params, but it is not attached.
        // setTitleView places it in the toolbar.
        TabLayout tabLayout = (TabLayout) LayoutInflater.from(this).inflate(R.layout.prophet_list_tablayout, mToolbar, false);
        mToolbar.setTitleView(tabLayout);
        tabs[0] = tabLayout.newTab().setCustomView(R.layout.prophet_item_tab).setText(R.string.prophet_my_prophet);
        tabLayout.addTab(tabs[0]);
        tabs[1] = tabLayout.newTab().setCustomView(R.layout.prophet_item_tab).setText(R.string.prophet_all_prophet);
        tabLayout.addTab(tabs[1]);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's position in tabs is its page index. For example, choosing the second
                // tab gives indexOf 1 and shows the all list.
                mViewPager.setCurrentItem(Arrays.asList(tabs).indexOf(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The resulting onTabSelected calls setCurrentItem for the page that is already
                // current, so the two listeners do not keep triggering each other.
                tabs[position].select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void handleBackPressed(boolean progressVisible) {
        if (tabs == null || tabs.length == 0) return;
        // Stays -1 if no tab reports being selected. In that case neither case below matches and
        // the back press is swallowed.
        int currentIndex = -1;
        for (int index = 0; index < tabs.length; index++) {
            TabLayout.Tab tab = tabs[index];
            if (tab.isSelected()) {
                currentIndex = index;
                break;
            }
        }
        switch (currentIndex) {
            case 0:
                // handleRefresh gets the first chance at the back press. Only a false result lets
                // the base class handle it.
                if (!myProphetFragment.handleRefresh(progressVisible)) {
                    super.handleBackPressed(progressVisible);
                }
                break;
            case 1:
                if (!allProphetFragment.handleRefresh(progressVisible)) {
                    super.handleBackPressed(progressVisible);
                }
                break;
        }
    }
}
