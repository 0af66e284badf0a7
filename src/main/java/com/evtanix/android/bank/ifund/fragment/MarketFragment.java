package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.widget.TopSwitch;

import java.util.ArrayList;
import java.util.List;

import unnamed.TopSwitchInterface;
import unnamed.WebViewLauncher;

/**
 * The market tab: two pages of remote-configured modules (MarketItemFragment), funds and wealth
 * products, switched by the bar on top or by swiping. The tab opens on the page the caller chose
 * ("selectIndex": 0 funds, 1 wealth products), given as an argument or through setSelectIndex.
 */
public class MarketFragment extends BaseFragment implements TopSwitchInterface, ViewPager.OnPageChangeListener {
    /** The page types in pager order; each page asks the server for its modules by its type. */
    private static final String[] PAGE_TYPES = {MarketItemFragment.PAGE_TYPE_FUND, MarketItemFragment.PAGE_TYPE_FINANCIAL};
    private static final String[] TAB_NAMES = {".fund", ".licai"};
    private View mRootView;
    private TopSwitch mTopSwitch;
    private ViewPager mViewPager;
    private final List<MarketItemFragment> mPages = new ArrayList<MarketItemFragment>();
    private int mSelectIndex;
    private int mCurrentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "shichang";
        Bundle args = getArguments();
        if (args != null) {
            mSelectIndex = parseIndex(args.getString("selectIndex"));
        }
    }

    private static int parseIndex(String selectIndex) {
        if (TextUtils.isEmpty(selectIndex)) {
            return 0;
        }
        try {
            int index = Integer.parseInt(selectIndex.trim());
            return index >= 0 && index < PAGE_TYPES.length ? index : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page to show ("0" funds, "1" wealth products); an empty one keeps the page shown. */
    public void setSelectIndex(String selectIndex) {
        if (TextUtils.isEmpty(selectIndex)) {
            return;
        }
        mSelectIndex = parseIndex(selectIndex);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mSelectIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ifund_fragment_market, container, false);
        mTopSwitch = mRootView.findViewById(R.id.market_top_switch);
        mViewPager = mRootView.findViewById(R.id.market_view_pager);
        mViewPager.setSaveEnabled(false);
        ImageView searchView = mRootView.findViewById(R.id.market_search_btn);
        searchView.setOnClickListener(this);
        mPages.clear();
        for (int i = 0; i < PAGE_TYPES.length; i++) {
            MarketItemFragment page = new MarketItemFragment();
            page.setRequestAndCacheInfo(PAGE_TYPES[i], getContext());
            page.setActionNamePrefix(pageName + TAB_NAMES[i]);
            mPages.add(page);
        }
        mViewPager.setAdapter(new MarketPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        mTopSwitch.setTopSwitchInterface(this);
        mCurrentPosition = mSelectIndex;
        mViewPager.setCurrentItem(mSelectIndex);
        mTopSwitch.switchTitle(mSelectIndex);
        return mRootView;
    }

    @Override
    public void onSwitch(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        postEvent(pageName + TAB_NAMES[mCurrentPosition] + TAB_NAMES[position]);
        mCurrentPosition = position;
        mTopSwitch.switchTitle(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.market_search_btn) {
            postEvent(pageName + TAB_NAMES[mCurrentPosition] + ".sousuo");
            WebViewLauncher.openSearch(getActivity());
        }
    }

    class MarketPagerAdapter extends FragmentStatePagerAdapter {
        MarketPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mPages.get(position);
        }

        @Override
        public int getCount() {
            return mPages.size();
        }
    }
}
