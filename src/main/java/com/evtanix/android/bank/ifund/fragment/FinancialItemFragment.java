/*
 * Shows a pull-to-refresh list of fund products, fetched page by page over Volley, in one of two
 * modes picked by setInfo: "current", or any other value, which adds a filter bar for term and
 * buyability. Pull-down, filter changes, reset and reconnection all lead to request(). request()
 * builds the URL from the page number and the filter fields. Its response clears mListDate on page
 * 1 or appends to it, then refreshes FinancialItemAdapter. setInfo must run before onCreateView,
 * because isCurrentFund decides which bar and listeners get set up. A network-change receiver is
 * registered in onCreateView and released in onDestroyView, and clicks are reported as tracking
 * events.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.SelectConditionsLayout;
import com.evtanix.android.fundtrade.obj.FinancialItemModel;
import com.evtanix.android.fundtrade.view.DataErrorLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.IntroduceView;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;
import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

/**
 * 活期 / 定期理财产品列表的 Fragment
 */
public class FinancialItemFragment extends BaseLazyFragment implements
        IntroduceView, View.OnClickListener,
        AdapterView.OnItemClickListener, ConnectionChangeReceiver.NetWorkConnectListener,
        SelectConditionsLayout.SelectConditionsClickListener {
    private static final String TAG = FinancialItemFragment.class.getSimpleName();
    private static final int FIRST_PAGE = 1;
    /**
     * Sentinel passed to setDeadLineVisibility meaning "toggle the dropdown" instead of forcing a
     * state; it cannot clash with View.VISIBLE, INVISIBLE or GONE, which are non-negative.
     */
    private static final int DEFAULT_VISIBILITY = -1;

    private static final String SORT_DEADLINE_DEFAULT = "all"; // 期限默认值
    private static final String SORT_DEADLINE_7 = "7";   // 期限 7天
    private static final String SORT_DEADLINE_14 = "14";  // 期限 14天
    private static final String SORT_DEADLINE_21 = "21"; //期限 21天
    private static final String SORT_DEADLINE_30 = "30"; //期限 30天
    private static final String SORT_DEADLINE_60 = "60"; //期限 60天

    private static final String SORT_CAN_BUY_DEFAULT = "0";  // 显示全部
    private static final String SORT_CAN_BUY_1 = "1";         // 只看可买

    /**
     * Term codes sent to the server, in the order of the dropdown positions: position 0 is "all",
     * position 3 is "21". selectConditionsClickEventListener and mDeadLineStringArray rely on this
     * order.
     */
    private static final List<String> SORT_DEADLINE_LIST = new ArrayList<String>(); //期限列表

    static {
        SORT_DEADLINE_LIST.add(SORT_DEADLINE_DEFAULT);
        SORT_DEADLINE_LIST.add(SORT_DEADLINE_7);
        SORT_DEADLINE_LIST.add(SORT_DEADLINE_14);
        SORT_DEADLINE_LIST.add(SORT_DEADLINE_21);
        SORT_DEADLINE_LIST.add(SORT_DEADLINE_30);
        SORT_DEADLINE_LIST.add(SORT_DEADLINE_60);
    }

    /**
     * 埋点 筛选
     */
    private static final ArrayList<String> MAI_DIAN_SORT_DEADLINE_PARAMS = new ArrayList<String>();//埋点 参数列表

    static {
        // Tracking suffixes in the same order as SORT_DEADLINE_LIST, so a dropdown position picks
        // the matching suffix in getScreeningOfState.
        MAI_DIAN_SORT_DEADLINE_PARAMS.add(".moren");
        MAI_DIAN_SORT_DEADLINE_PARAMS.add(".day7");
        MAI_DIAN_SORT_DEADLINE_PARAMS.add(".day14");
        MAI_DIAN_SORT_DEADLINE_PARAMS.add(".day21");
        MAI_DIAN_SORT_DEADLINE_PARAMS.add(".day30");
        MAI_DIAN_SORT_DEADLINE_PARAMS.add(".day60");
    }

    private DataErrorLayout mDataErrorLayout;
    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mSelectLayout; // 筛选模块
    private LinearLayout mDeadLineLayout;
    private LinearLayout mResetLayout;
    private LinearLayout mSeeCanBuyLayout;
    // 当前页面的类型，根据类型不同展示不同的页面
    private String mPageType;
    //获取期限数据
    private TextView mDeadLineStr;
    //获取期限图标
    private ImageView mDeadLineIcon;
    //获取是否可买图标
    private ImageView mSeeCanBuyIcon;
    //期限选择控件
    private SelectConditionsLayout mSelectConditionsLayout;
    //根布局
    private ViewGroup mRootView;

    private String mRequestUrl; // 当前请求地址
    private FinancialItemAdapter mMyAdapter = null;
    /**
     * Rows shown by the adapter, filled only by the response handler, which clears the list when
     * the requested page is FIRST_PAGE and appends otherwise.
     */
    private List<FinancialItemModel> mListDate = new ArrayList<FinancialItemModel>();
    /**
     * Set from pageInfo.next; it only decides whether a pull-up shows the last-page toast.
     */
    private boolean isHaveNextPage = true; //判断是否有下一页
    private View mTopEmptyView; // 空白 view
    private LinearLayout mNoProductsLayout;
    //记录当前请求的是第几页的数据
    private int mCurrentPagePosition = FIRST_PAGE;
    /**
     * mCurrentPagePosition is the page being requested, this one the page the server last reported
     * in pageInfo.page. A pull-up requests this value plus one: after a reply for page 2, the next
     * pull-up asks for page 3.
     */
    private int mTempPagePosition = FIRST_PAGE;
    /**
     * Labels for the dropdown positions, loaded in onCreate and indexed by the same position as
     * SORT_DEADLINE_LIST.
     */
    private String[] mDeadLineStringArray;
    private String mActionNamePrefix;//传递过来子Tag的名称
    /**
     * 网络改变 监听接口
     */
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    /**
     * 期限
     */
    private String mSortDeadline = SORT_DEADLINE_DEFAULT;
    /**
     * 可购买
     */
    private String mSortCanBuy = SORT_CAN_BUY_DEFAULT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeadLineStringArray = getResources().getStringArray(R.array.ifund_select_conditions_layout_string_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered on every call, including when the cached root is returned, and paired with
        // the unregister in onDestroyView.
        registerConnectionChangeReceiver();
        // A retained root view is handed back as is, so inflation and listener setup run once per
        // fragment instance.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        // Inflated without a parent and kept in mRootView so later calls can reuse it.
        mRootView = (ViewGroup) inflater.inflate(R.layout.ifund_fragment_financial_item_fragment, null);
        initView();
        setPullToRefreshListView();
        // Must run before seDefaultStatus, because only initSelectLayout fills mSeeCanBuyIcon, and
        // only in the filtered mode.
        setSelectLayout();
        seDefaultStatus();
        setDataErrorOnClickInterface();
        return mRootView;
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.list_view);
        mSelectLayout = (LinearLayout) mRootView.findViewById(R.id.select_layout);
        mSelectConditionsLayout = (SelectConditionsLayout) mRootView.findViewById(R.id.select_conditions_layout);
        mTopEmptyView = mRootView.findViewById(R.id.empty_view);
        mNoProductsLayout = (LinearLayout) mRootView.findViewById(R.id.no_product_layout);
        mDataErrorLayout = (DataErrorLayout) mRootView.findViewById(R.id.data_error);
    }

    /**
     * 设置 默认状态
     */
    private void seDefaultStatus() {
        // In the filtered mode the list starts limited to buyable products ("1"), with the
        // matching icon, and the reset button is shown. In current mode mSeeCanBuyIcon is still
        // null, so nothing changes.
        if (mSeeCanBuyIcon != null) {
            mSeeCanBuyIcon.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.ifund_solidchargelist_seecanbuy));
            mSortCanBuy = SORT_CAN_BUY_1;
            dealWithResetLayout();
        }
    }

    private void setDataErrorOnClickInterface() {
        mDataErrorLayout.setDataErrorOnClickInterface(this);
    }

    private void setSelectLayout() {
        // Current mode has no filters: the bar and its spacer are hidden and initSelectLayout
        // never runs, so the filter views stay null.
        if (isCurrentFund()) {
            mSelectLayout.setVisibility(View.GONE);
            mTopEmptyView.setVisibility(View.GONE);
        } else {
            mSelectLayout.setVisibility(View.VISIBLE);
            mTopEmptyView.setVisibility(View.VISIBLE);
            initSelectLayout();
        }
    }

    private void setPullToRefreshListView() {
        // BOTH enables pull-down for page 1 and pull-up for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // 下拉刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Both counters return to page 1 so the response clears the list before
                        // adding rows.
                        mTempPagePosition = FIRST_PAGE;
                        mCurrentPagePosition = mTempPagePosition;
                        request();
                    }

                    // 上拉加载更多
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Counts on from the last page the server confirmed, not from the last
                        // page asked for.
                        mCurrentPagePosition = mTempPagePosition;
                        // The toast only informs; the page still advances and the request is still
                        // sent.
                        if (!isHaveNextPage) {
                            //Toast提示文本
                            ToastUtil.makeText(getContext(), getResources()
                                    .getString(R.string.ifund_last_page), 3000, 1).show();
                        }
                        mCurrentPagePosition++;
                        request();
                    }
                });
        // Item clicks on the inner ListView go to onItemClick.
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        setListView(mPullToRefreshListView.getRefreshableView());
    }

    private void setListView(ListView listView) {
        listView.setDivider(null);
        listView.setScrollingCacheEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setSelector(R.color.ifund_transparent);
    }

    private void setAdapter() {
        // The adapter is created and attached once. Later calls only refresh it, because it reads
        // mListDate directly.
        if (mMyAdapter == null) {
            mMyAdapter = new FinancialItemAdapter();
            mPullToRefreshListView.getRefreshableView().setAdapter(mMyAdapter);
        }
        // An empty list after a response shows the no-products layout instead of a blank list.
        if (mListDate == null || mListDate.size() == 0) {
            mNoProductsLayout.setVisibility(View.VISIBLE);
        } else {
            mNoProductsLayout.setVisibility(View.GONE);
        }
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化 筛选布局 控件
     */
    private void initSelectLayout() {
        mDeadLineLayout = (LinearLayout) mSelectLayout.findViewById(R.id.dead_line_layout);
        mSeeCanBuyLayout = (LinearLayout) mSelectLayout.findViewById(R.id.see_can_buy_layout);
        mResetLayout = (LinearLayout) mSelectLayout.findViewById(R.id.reset_layout);
        mDeadLineIcon = (ImageView) mSelectLayout.findViewById(R.id.deadline_icon);
        mDeadLineStr = (TextView) mSelectLayout.findViewById(R.id.deadline_str);
        mSeeCanBuyIcon = (ImageView) mSelectLayout.findViewById(R.id.can_buy_icon);

        mDeadLineLayout.setOnClickListener(this);
        mSeeCanBuyLayout.setOnClickListener(this);
        mResetLayout.setOnClickListener(this);

        mSelectConditionsLayout.setSelectConditionsListener(this);
    }


    /**
     * 注册 网络变化监听接口
     */
    @Override
    public void registerConnectionChangeReceiver() {
        // The returned receiver is kept so onDestroyView unregisters the same instance.
        mConnectionChangeReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
        mConnectionChangeReceiver.setNetworkConnectListener(this);
    }

    /**
     * 注销网络监听广播
     */
    public void unRegisterConnectionChangeReceiver() {
        mConnectionChangeReceiver.unregisterConnectionChangeReceiver(mConnectionChangeReceiver, getContext());
    }

    /**
     * request 请求
     */
    private void request() {
        // The URL is rebuilt on every call from the current page and filter fields, so callers
        // update those fields first.
        setRequestUrl();
        // Method 0 is Volley's GET.
        StringRequest request = new StringRequest(0,
                mRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Runs before any early return, so the refresh indicator is stopped even for empty
                // or unparsable bodies.
                onRefreshComplete();
                if (mDataErrorLayout != null && mDataErrorLayout.getVisibility() == View.VISIBLE) {
                    mDataErrorLayout.setVisibility(View.GONE);
                }
                // An empty or non-JSON body leaves the list and adapter untouched.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                final JSONObject pageInfo = json.optJSONObject("pageInfo");
                if (pageInfo != null) {
                    // next "1" means more pages follow. The page value falls back to the requested
                    // page when missing; a reply with page 4 sets mTempPagePosition to 4.
                    isHaveNextPage = "1".equals(pageInfo.optString("next"));
                    mTempPagePosition = pageInfo.optInt("page", mCurrentPagePosition);
                }
                JSONArray data = json.optJSONArray("data");
                // Without a data array the list is neither cleared nor refreshed.
                if (data != null) {
                    // Page 1 replaces the list and later pages append, so a page-1 request that
                    // fails keeps the old rows.
                    if (FIRST_PAGE == mCurrentPagePosition) {
                        mListDate.clear();
                    }
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data_ = data.optJSONObject(i);
                        // Each entry goes to the parser for the current mode; entries that are not
                        // objects are passed on as null.
                        if (isCurrentFund()) {
                            mListDate.add(FinancialItemModel.parseDataSyb(data_));
                        } else {
                            mListDate.add(FinancialItemModel.parseDataLcb(data_));
                        }
                    }
                    setAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only a missing connection shows the error layout; any other error just ends the
                // refresh.
                if (volleyError instanceof NoConnectionError) {
                    mDataErrorLayout.setVisibility(View.VISIBLE);
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });
        request.setTag(TAG);
        // Caching is off, so each refresh goes to the network.
        request.setShouldCache(false);
        // When RequestManager2.getInstance() returns null, no request is queued and neither
        // listener runs.
        if (RequestManager2.getInstance() != null) {
            RequestManager2.getInstance().add(request);
        }
    }

    private void onRefreshComplete() {
        // Completion is posted 50 ms later through mUiHandler; with no handler, this method does
        // not stop the indicator.
        if (mUiHandler != null) {
            mUiHandler.postDelayed(new Runnable() {
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 50);
        }
    }

    /**
     * Must be called before the view is created. "current" selects the mode without filters, and
     * any other value the filtered one.
     */
    public void setInfo(final String pageType) {
        mPageType = pageType;
    }

    /**
     * 根据页面类型设置请求url
     */
    private void setRequestUrl() {
        if (isCurrentFund()) {
            mRequestUrl = getCurrentRequestUrl(String.valueOf(mCurrentPagePosition));
        } else {
            mRequestUrl = getRegularBasisRequestUrl(mSortDeadline, String.valueOf(mCurrentPagePosition), mSortCanBuy);
        }
    }

    private String getCurrentRequestUrl(String currentPagePosition) {
        // The page number fills the single placeholder: page 3 gives .../marketHq/0_0_0_0_3_20
        // under the base from Utils.getIfundHangqingUrl.
        return String.format(Utils.getIfundHangqingUrl("/interface/Fund/marketHq/0_0_0_0_%s_20"),
                currentPagePosition);
    }

    private String getRegularBasisRequestUrl(String deadlineType, String numOfPage, String isToBuy) {
        // The placeholders take term, page and buyability in that order: "7", "2", "1" gives
        // .../marketDq/0_7_0_0_2_20_0_0_1.
        return String.format(Utils.getIfundHangqingUrl("/interface/Fund/marketDq/0_%s_0_0_%s_20_0_0_%s"),
                deadlineType, numOfPage, isToBuy);
    }

    private boolean isCurrentFund() {
        // Any value other than "current", including null, counts as the filtered mode.
        return "current".equals(mPageType);
    }

    // 是否可以实时取现
    private boolean isFastCash(String str) {
        // True only for a non-null code ending in "0": "10" is true, "01" is false.
        return str != null && str.endsWith("0");
    }

    protected void setMarketTextColor(String str, TextView tv) {
        if (TextUtils.isEmpty(str) || tv == null) {
            return;
        }
        // Values starting with "-" turn green and all others red, so "-0.12" is green and "2.35"
        // red. The literal "null" keeps the existing color.
        if (str.length() > 0 && !"null".equals(str)) {
            if (str.startsWith("-")) {
                tv.setTextColor(getResources().getColor(
                        R.color.ifund_market_text_green));
            } else {
                tv.setTextColor(getResources().getColor(
                        R.color.ifund_market_text_red));
            }
        }
    }


    /**
     * 首次 执行刷新请求 的逻辑
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // setRefreshing starts the header refresh, which loads the first page through the
        // pull-down listener; the check avoids starting a second refresh.
        if (mPullToRefreshListView != null && !mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.setRefreshing();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks come from the three filter-bar views registered in initSelectLayout; any other
        // view is ignored.
        if (v == mDeadLineLayout) {
            setDeadLineVisibility(mDeadLineIcon);
        } else if (v == mSeeCanBuyLayout) {
            onClickSeeCanBuyLayout();
        } else if (v == mResetLayout) {
            postEvent(Utils.jointStrUnSyc(mActionNamePrefix, ".filterreset"));
            // Reset closes the dropdown before clearing the filters and reloading.
            setDeadLineVisibility(View.GONE, mDeadLineIcon);
            resetLayoutEvent(mSeeCanBuyIcon, mDeadLineStr, mDeadLineIcon);
        }
    }

    /**
     * 重置按钮 的逻辑
     */
    private void resetLayoutEvent(ImageView imageView, TextView textView,
                                  ImageView imageView1) {
        // Back to page 1 so the reply replaces the list. The filter strings return to their
        // defaults before request() reads them.
        mCurrentPagePosition = FIRST_PAGE;
        mPullToRefreshListView.setDefaultMode();
        mSortCanBuy = SORT_CAN_BUY_DEFAULT;
        imageView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ifund_solid_charge_list_see_all));
        mSortDeadline = SORT_DEADLINE_DEFAULT;
        textView.setText(getString(R.string.ifund_solidcharge_deadline_str));
        imageView1.setBackgroundDrawable(getResources().
                getDrawable(R.drawable.ifund_solid_charge_list_no_down));
        mResetLayout.setVisibility(View.INVISIBLE);
        // Also resets the dropdown's own selection, because getScreeningOfState reads its position
        // rather than mSortDeadline.
        mSelectConditionsLayout.resetConditions();
        request();
    }

    /**
     * 是否可买 的逻辑
     */
    private void onClickSeeCanBuyLayout() {
        // Flips between show-all ("0") and buyable-only ("1"); a string switch compares with
        // equals.
        switch (mSortCanBuy) {
            case SORT_CAN_BUY_DEFAULT:
                mSortCanBuy = SORT_CAN_BUY_1;
                break;
            case SORT_CAN_BUY_1:
                mSortCanBuy = SORT_CAN_BUY_DEFAULT;
                break;
        }
        dealWithCanBuyLayoutEvent(mSeeCanBuyIcon);
        // Closes any open dropdown, then shows or hides the reset button and reloads page 1.
        setDeadLineVisibility(View.GONE, mDeadLineIcon);
        dealWithResetLayout();
        onClickEventRequest();
    }

    private void dealWithCanBuyLayoutEvent(ImageView imageView) {
        switch (mSortCanBuy) {
            case SORT_CAN_BUY_1:
                imageView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ifund_solidchargelist_seecanbuy));
                break;
            case SORT_CAN_BUY_DEFAULT:
                imageView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ifund_solid_charge_list_see_all));
                break;
        }
    }

    private void dealWithResetLayout() {
        // Reset is shown when either filter differs from its default: term "all" with buyable "1"
        // still shows it.
        if (mSortCanBuy.equals(SORT_CAN_BUY_DEFAULT) &&
                mSortDeadline.equals(SORT_DEADLINE_DEFAULT)) {
            mResetLayout.setVisibility(View.INVISIBLE);
        } else {
            mResetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setDeadLineVisibility(ImageView imageView) {
        setDeadLineVisibility(DEFAULT_VISIBILITY, imageView);
    }

    // 设置期限下拉列表控件
    private void setDeadLineVisibility(int visibility, ImageView imageView) {
        // With the sentinel, an open dropdown closes and a hidden or invisible one opens.
        if (visibility == DEFAULT_VISIBILITY) {
            if (mSelectConditionsLayout.getVisibility() == View.VISIBLE) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
        }
        mSelectConditionsLayout.setVisibility(visibility);
        // The arrow points down when the dropdown is closed and up otherwise.
        if (visibility == View.GONE) {
            imageView.setBackgroundDrawable(getResources().
                    getDrawable(R.drawable.ifund_solid_charge_list_no_down));
        } else {
            imageView.setBackgroundDrawable(getResources().
                    getDrawable(R.drawable.ifund_solidchargelist_up));
        }
    }

    /**
     * 期限列表选中后 展示对应内容
     */
    @Override
    public void selectConditionsClickEventListener(View v, int position) {
        if (mSortDeadline != null) {
            // Toggles the dropdown before checking the pick, so re-picking the current term still
            // changes its visibility.
            setDeadLineVisibility(mDeadLineIcon);
            // Picking the term already applied changes nothing else and sends no request.
            if (!SORT_DEADLINE_LIST.get(position).
                    equals(mSortDeadline)) {
                mSortDeadline = SORT_DEADLINE_LIST.get(position);
                // Position 0 ("all") shows the generic term caption. Other positions show their
                // own label: position 2 sets term "14" and the label mDeadLineStringArray[2].
                if (position == 0) {
                    mDeadLineStr.setText(getString(R.string.ifund_solidcharge_deadline_str));
                } else {
                    mDeadLineStr.setText(mDeadLineStringArray[position]);
                }
                onClickEventRequest();
            }
        }

    }

    /**
     * 点击筛选相关 更新页面数据
     */
    private void onClickEventRequest() {
        // Every filter change restarts at page 1 so the reply replaces the list; mTempPagePosition
        // is updated when that reply arrives.
        mCurrentPagePosition = FIRST_PAGE;
        mPullToRefreshListView.setDefaultMode();
        dealWithResetLayout();
        request();
    }

    public void setActionNamePrefix(String actionNamePrefix) {
        this.mActionNamePrefix = actionNamePrefix;
    }


    //Item 点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from getItemId, which returns the adapter position, so it indexes mListDate
        // even if the ListView counts header rows in position.
        FinancialItemModel financialItemModel = mListDate.get((int) id);
        if (financialItemModel != null) {
            // The event name carries the 1-based row (id + 1). When the filter bar is shown, it
            // also carries the filter suffix from getScreeningOfState.
            postEvent(mSelectLayout.getVisibility() == View.GONE ?
                            Utils.jointStrUnSyc(mActionNamePrefix, ".", String.valueOf(1L + id), ".details")
                            : Utils.jointStrUnSyc(mActionNamePrefix, getScreeningOfState(), ".", String.valueOf(1L + id), ".details"),
                    null, Utils.jointStrUnSyc("details_fund_", financialItemModel.getFundCode()),
                    null, Utils.jointStrUnSyc("jj_", financialItemModel.getFundCode()));
            WebViewLauncher.launch(getContext(), financialItemModel.getFundCode(), financialItemModel.getFundName());
        }
    }

    /**
     * 获取 埋点的筛选参数
     */
    private String getScreeningOfState() {
        String ss = null;
        // The term suffix follows the dropdown's current position, not mSortDeadline. The buy
        // suffix is ".enable" for "1" and ".moren" for "0", so position 1 with "1" combines .day7
        // and .enable.
        String stateQuardrupleFirst = MAI_DIAN_SORT_DEADLINE_PARAMS.get(mSelectConditionsLayout.getCurrentPosition());
        switch (mSortCanBuy) {
            case SORT_CAN_BUY_1:
                ss = ".enable";
                break;
            case SORT_CAN_BUY_DEFAULT:
                ss = ".moren";
                break;
        }
        return Utils.jointStrUnSyc(stateQuardrupleFirst, ss);
    }

    /**
     * 网络重新链接 监听
     */
    @Override
    public void onNetworkConnected() {
        // Resets the list to its default mode, starts a header refresh that reloads page 1, and
        // hides the error layout; skipped until the list view exists.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setDefaultMode();
            mPullToRefreshListView.setRefreshing();
            mDataErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 网络断开监听
     */
    @Override
    public void onNetWorkDisConnected() {

    }

    // 销毁网络监听广播
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view lifecycle registers and
        // releases one receiver.
        unRegisterConnectionChangeReceiver();
    }

    @Override
    public void onRequestData() {
        // Does nothing until onCreateView has set both views; otherwise it does the same refresh
        // as a reconnection.
        if (mPullToRefreshListView != null && mDataErrorLayout != null) {
            mPullToRefreshListView.setDefaultMode();
            mPullToRefreshListView.setRefreshing();
            mDataErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press counts as handled after the host activity is finished.
        ActionTracker.track(Utils.jointStrUnSyc(pageName, ".fanhui"));
        getActivity().finish();
        return true;
    }


    /**
     * Holds no data of its own: it reads mListDate, and new rows show after notifyDataSetChanged.
     */
    class FinancialItemAdapter extends BaseAdapter {

        private FinancialItemAdapter() {
        }

        @Override
        public int getCount() {
            return mListDate == null ? 0 : mListDate.size();
        }

        @Override
        public Object getItem(int position) {
            return mListDate.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which onItemClick uses as the list index.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are inflated once and reused through the ItemViewHolder stored in the view tag.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.ifund_financial_page_item_fragment_list_view_item_layout,
                        parent, false);
                ItemViewHolder holder = new ItemViewHolder(view);
                view.setTag(holder);
            }
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            holder.bind(mListDate.get(position));
            return view;
        }

        class ItemViewHolder {
            private TextView rateView; // 收益率数字
            private TextView rateDescView; // 收益率描述
            private TextView titleView; // 产品标题
            private TextView subtitleView; // 副标题
            private TextView minBuyView; // 起投金额
            private View dividerView;
            private ImageView fastCashIconView;
            public ItemViewHolder(View itemView) {
                rateView = (TextView) itemView.findViewById(R.id.tv_rate);
                rateDescView = (TextView) itemView.findViewById(R.id.tv_rate_desc);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                fastCashIconView = (ImageView) itemView.findViewById(R.id.fast_cash_icon);
                subtitleView = (TextView) itemView.findViewById(R.id.tv_title_2);
                minBuyView = (TextView) itemView.findViewById(R.id.tv_min_buy);
                dividerView = itemView.findViewById(R.id.view_divide_v);
            }

            public void bind(FinancialItemModel model) {
                // The yield gets a percent sign and is colored by its sign.
                rateView.setText(Utils.jointStrUnSyc(model.getYield(), "%"));
                rateDescView.setText(getResources().getString(R.string.ifund_seven_days_annualized_yields));
                titleView.setText(model.getFundName());
                setMarketTextColor(model.getYield(), rateView);
                String minBuy = model.getMinBidsAmountByIndi();
                // Numeric minimums are formatted and given a fixed suffix; other values are shown
                // as they are.
                if (Utils.isNumerical(minBuy)) {
                    minBuy = Utils.formatAmount(minBuy, getContext()) + "\u5143\u8d77";
                }
                // Current mode shows the subtitle and icon only for fast-cash items. The other
                // mode shows the term from getFinancialDays and never shows the icon.
                if (isCurrentFund()) {
                    if (isFastCash(model.getFastcash())) {
                        subtitleView.setText(getString(R.string.ifund_return_money_str));
                        subtitleView.setVisibility(View.VISIBLE);
                        fastCashIconView.setVisibility(View.VISIBLE);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                        fastCashIconView.setVisibility(View.GONE);
                    }
                } else {
                    fastCashIconView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(model.getFinancialDays())) {
                        subtitleView.setText(String.format(
                                getString(R.string.ifund_dynamic_date_str),
                                model.getFinancialDays()));
                        subtitleView.setVisibility(View.VISIBLE);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(minBuy)) {
                    minBuyView.setText(minBuy);
                    minBuyView.setVisibility(View.VISIBLE);
                } else {
                    minBuyView.setVisibility(View.GONE);
                }

                // The divider shows only when both subtitle and minimum are visible. Each bind
                // sets every one of these visibilities, because rows are reused.
                if (subtitleView.getVisibility() == View.GONE || minBuyView.getVisibility() == View.GONE) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
