/*
 * Lists fixed-investment funds in a four-page pager, one DtbFundViewPagerItem per DTB_TYPE entry,
 * with a yield-period selector that sets dateType. Every load is built by getRequestUrl from the
 * current type and dateType and handed to mCurrentFragment.loadData. Tab switches update type and
 * the current page, reloading only when that page holds another period. Period picks reload
 * through request(). Top and bottom tab names feed both page ids and the event names built by
 * appendPageName. onCreate must run before onCreateView, since the tab titles and period list it
 * fills are read there.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.DtbDetail;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.DtbFundViewPagerItem;
import com.evtanix.android.bank.widget.SelectConditionsLayout;
import com.evtanix.android.bank.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewCreatedListener;
import unnamed.WebViewLauncher;

@SuppressLint("HandlerLeak")
public class DtbFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ConnectionChangeReceiver.NetWorkConnectListener,
        SelectConditionsLayout.SelectConditionsClickListener {

    private static final String REQUEST_DEFAULT_TYPE = "gpx";
    /**
     * Request types indexed by pager position; TAB_NAMES uses the same positions for event names.
     */
    private static final String[] DTB_TYPE = {"gpx", "zsx", "hhx", "zqx"};
    private static final String[] TAB_NAMES = {".stock", ".index", ".mix", ".bond"};
    /**
     * Indexed by selector position, in step with YIELD_REQUEST_PARAMS_LIST and the yield label
     * array.
     */
    private static final String[] BOTTOM_TAB_NAMES = { ".year1", ".year2", ".year3", ".year5"};
    /**
     * Period values sent as dateType in the request; onCreate adds them to
     * YIELD_REQUEST_PARAMS_LIST in selector order.
     */
    public static final String ONE_YEAR = "dtyear";
    public static final String TOW_YEAR = "dttwoyear";
    public static final String THREE_YEAR = "dttyear";
    public static final String FIVE_YEAR = "dtfyear";
    /**
     * Static, so it is shared by every instance; its order maps a selector position to a period
     * value.
     */
    private static final ArrayList<String> YIELD_REQUEST_PARAMS_LIST = new ArrayList<String>();

    private TitleBar mTitleBar;
    private String[] tabTitles = null;
    private FragmentStatePagerAdapter pagerAdapter = null;
    private TabPageIndicator mTabPageIndicator = null;
    private ViewPager mViewPager = null;
    private List<Fragment> mViewList = new ArrayList<Fragment>();
    /**
     * The page that receives all loads; it starts as page 0 and follows onPageSelected.
     */
    private DtbFundViewPagerItem mCurrentFragment = null;
    private int mActionPosition = 0;
    private String type = REQUEST_DEFAULT_TYPE;
    private String dateType = ONE_YEAR;
    /**
     * True until the first load has run from the page's view-created callback; it decides which
     * path request() takes.
     */
    private boolean isFirstDrawUI = true;
    private String mCurrentTopTabName = TAB_NAMES[0];
    private String mCurrentBottomTabName = BOTTOM_TAB_NAMES[0];

    private LinearLayout mYieldSelectLayout;
    private TextView mYieldSelectStr;
    private ImageView mYieldSelectIcon;
    private SelectConditionsLayout mSelectConditionsLayout;
    private String []mSelectConditionsYieldArray;

    /**
     * Lets the first onCheckedChanged pass without posting an event.
     */
    private boolean mIsFirstIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the shared receiver for reconnect callbacks; onDestroy unregisters by
        // passing null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        // The adapter's page count comes from this array while its pages come from mViewList, so
        // the array needs as many entries as DTB_TYPE.
        tabTitles = getActivity().getResources().getStringArray(R.array.ifund_dtb_fund_types);
        dateType = ONE_YEAR;
        pageName = "list_dingtoubao";
        YIELD_REQUEST_PARAMS_LIST.add(ONE_YEAR);
        YIELD_REQUEST_PARAMS_LIST.add(TOW_YEAR);
        YIELD_REQUEST_PARAMS_LIST.add(THREE_YEAR);
        YIELD_REQUEST_PARAMS_LIST.add(FIVE_YEAR);
        mSelectConditionsYieldArray = getResources().getStringArray(R.array.ifund_dtb_yield_slecte_string_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflaterView = inflater.inflate(R.layout.ifund_dtb_layout,
                container, false);
        mTitleBar = (TitleBar) inflaterView.findViewById(R.id.title_bar);
        mTabPageIndicator = (TabPageIndicator) inflaterView.findViewById(R.id.tab_page_indicator);
        mViewPager = (ViewPager) inflaterView.findViewById(R.id.dtb_content_pager);
        mYieldSelectLayout = (LinearLayout) inflaterView.findViewById(R.id.yield_layout);
        mYieldSelectStr = (TextView) inflaterView.findViewById(R.id.yield_str);
        mYieldSelectIcon = (ImageView) inflaterView.findViewById(R.id.yield_icon);
        mSelectConditionsLayout = (SelectConditionsLayout) inflaterView.findViewById(R.id.select_conditions_layout);
        mTitleBar.setLeftBtnOnClickListener(this);
        mTitleBar.setRightBtnOnClickListener(this);
        mYieldSelectLayout.setOnClickListener(this);
        mSelectConditionsLayout.setSelectConditionsListener(this);

        // mViewList must be filled before the adapter is created, because getItem reads it.
        initViewPager();
        pagerAdapter = new DtbPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        // With four pages, a limit of 3 keeps every page's view alive whichever page is selected.
        mViewPager.setOffscreenPageLimit(3);
        mTabPageIndicator.setOnPageChangeListener(this);

        // Page 0 is current at start, matching the default type and the first top tab name.
        mCurrentFragment = (DtbFundViewPagerItem) mViewList.get(0);

        // On this first call request() only registers a callback; the load waits until the page's
        // view exists.
        request();

        return inflaterView;
    }

    private void initViewPager() {
        // onDestroyView sets mViewList to null, so a recreated view needs a fresh list.
        if (mViewList == null) mViewList = new ArrayList<Fragment>();
        for (int i = 0; i < DTB_TYPE.length; i++) {
            DtbFundViewPagerItem fragment = new DtbFundViewPagerItem();
            // All four pages get the same id here, built from the current tab names, for example
            // "list_dingtoubao.stock.year1" at start. onPageSelected later gives the selected page
            // its own id.
            fragment.setPageId(appendPageName(getCurrentTopTab() + getCurrentBottomTabName()));
            mViewList.add(fragment);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The event name is built before the top tab changes, so it joins the old and new tab:
        // moving from page 0 to page 2 gives "list_dingtoubao.stock" + ".mix" =
        // "list_dingtoubao.stock.mix".
        postEvent(appendPageName(getCurrentTopTab()) + TAB_NAMES[position]);
        setCurrentTopTab(TAB_NAMES[position]);
        mCurrentFragment = (DtbFundViewPagerItem) mViewList.get(position);
        setCurrentFragmentPageNamePrefix(appendPageName(getCurrentTopTab() + getCurrentBottomTabName()));
        mCurrentFragment.resetListMode();
        notifyTitleSelected(position);
    }

    /**
     * Records the new position and type so that later loads, after a period change or reconnect,
     * ask for this page's category.
     */
    private void notifyTitleSelected(int position) {
        mActionPosition = position;
        type = DTB_TYPE[position];
        // 当前Fragment的收益周期与所选周期不一致时重新加载
        if (!dateType.equals(mCurrentFragment.getSortType())) {
            mCurrentFragment.loadData(getRequestUrl(type), 1, dateType);
        }
    }

    @Override
    public void onClick(View l) {
        int id = l.getId();
        if (id == R.id.left_btn) {
            getActivity().finish();
        } else if (id == R.id.right_btn) {
            postEvent(appendPageName(getCurrentTopTab() + ".sousuo"), "sousuo");
            WebViewLauncher.openSearchWithPage(getActivity(), pageName);
        } else if (id == R.id.yield_layout) {
            // Toggles the period panel and flips the arrow icon; choosing a period hides the panel
            // again.
            if (mSelectConditionsLayout.getVisibility() != View.VISIBLE) {
                mSelectConditionsLayout.setVisibility(View.VISIBLE);
                mYieldSelectIcon.setImageResource(R.drawable.ifund_solidchargelist_up);
            } else {
                mSelectConditionsLayout.setVisibility(View.GONE);
                mYieldSelectIcon.setImageResource(R.drawable.ifund_solid_charge_list_no_down);
            }
        }
    }

    /**
     * String.format fills the template's three %s slots with type, "1" and dateType, so type "zsx"
     * with "dttyear" ends in "0_zsx_0_0_1_20_dttyear_desc_1_0". The method also stores type in the
     * field, making the argument the current type.
     */
    private String getRequestUrl(String type) {
        String url = Utils.getIfundHangqingUrl("/interface/Fund/dtph/0_%s_0_0_%s_20_%s_desc_1_0");
        this.type = type;
        return String.format(url, type, "1", dateType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views and pages are dropped with the view; onCreateView and initViewPager rebuild them.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        if (mViewList != null) {
            mViewList.clear();
            mViewList = null;
        }
        if (mTabPageIndicator != null) {
            mTabPageIndicator.removeAllTabView();
            mTabPageIndicator.removeAllViews();
            mTabPageIndicator = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the receiver stops calling onNetworkConnected on this destroyed fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            // After a reconnect, the page reloads only when it has no details (null or empty), so
            // a filled list is not fetched again.
            List<DtbDetail> list = mCurrentFragment.getDetails();
            if (list == null || list.size() == 0) {
                mCurrentFragment.loadData(getRequestUrl(type), 1, dateType);
            }
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    /**
     * The count comes from tabTitles and the pages from mViewList; if tabTitles were longer,
     * getItem would index past the list.
     */
    class DtbPagerAdapter extends FragmentStatePagerAdapter {

        public DtbPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first checked change only clears the flag, and later ones post an event for the
        // current tab pair. The page id is updated either way.
        if (!mIsFirstIn) {
            postEvent(appendPageName(getCurrentTopTab() + getCurrentBottomTabName()));
        } else {
            mIsFirstIn = false;
        }
        setCurrentFragmentPageNamePrefix(appendPageName(getCurrentTopTab() + getCurrentBottomTabName()));
    }

    /**
     * Before the first draw, the load is deferred to the page's view-created callback, which
     * clears isFirstDrawUI so it fires at most once. After that, the list is reset and the load is
     * posted 100 ms later on mUiHandler.
     */
    private void request() {
        if (isFirstDrawUI) {
            mCurrentFragment.setDataCallback(new ViewCreatedListener() {
                @Override
                public void onViewCreated() {
                    if (isFirstDrawUI) {
                        mCurrentFragment.loadData(getRequestUrl(type), 1, dateType);
                        isFirstDrawUI = false;
                    }
                }
            });
        } else {
            mCurrentFragment.resetListMode();
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads mCurrentFragment, type and dateType when it runs, so a
                    // tab switch within the 100 ms delay loads the new page.
                    mCurrentFragment.loadData(getRequestUrl(type), 1, dateType);
                }
            }, 100);
        }
    }

    public String getCurrentTopTab() {
        return mCurrentTopTabName;
    }

    public void setCurrentTopTab(String mCurrentTopTabName) {
        this.mCurrentTopTabName = mCurrentTopTabName;
    }

    public String getCurrentBottomTabName() {
        return mCurrentBottomTabName;
    }

    public void setCurrentBottomTabName(String mCurrentBottomTabName) {
        this.mCurrentBottomTabName = mCurrentBottomTabName;
    }

    public void setCurrentFragmentPageNamePrefix(String prefix) {
        // Does nothing until a current page is set.
        if (mCurrentFragment != null) {
            mCurrentFragment.setPageId(prefix);
        }
    }

    @Override
    public void selectConditionsClickEventListener(View view, int position) {
        mSelectConditionsLayout.setVisibility(View.GONE);
        mYieldSelectIcon.setImageResource(R.drawable.ifund_solid_charge_list_no_down);

        // The position indexes three parallel arrays: position 2 gives dateType "dttyear", label
        // mSelectConditionsYieldArray[2] and bottom tab ".year3", so the event becomes, for
        // example, "list_dingtoubao.stock.year3".
        dateType = YIELD_REQUEST_PARAMS_LIST.get(position);
        mYieldSelectStr.setText(mSelectConditionsYieldArray[position]);
        setCurrentBottomTabName(BOTTOM_TAB_NAMES[position]);
        postEvent(appendPageName(getCurrentTopTab() + getCurrentBottomTabName()));
        // dateType is already updated, so the reload carries the new period.
        request();
    }
}
