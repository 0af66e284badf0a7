/*
 * Shows one pageable list of fund revenue ranks inside a pager. A URL template holding one %s is
 * filled with a page number and sent through MiddleProxy, and the JSON reply comes back through
 * receive. The reply is parsed into RevenueRank objects, and the result is passed as a message
 * code to messageHandler. The handler switches between the list, an empty panel, a loading view
 * that doubles as a retry button, and a network-unavailable view. Pull-down reloads page 1 and
 * pull-up appends the next page until pageCount is reached, while the loading flag blocks
 * overlapping requests. Filter state is read back from the underscore-separated parts of
 * requestUrl, and the static titleStr and mSelectCompanies of RevenueRankFragment drive the title
 * and filter bar that the host hands in through setTitleView and setFilterViews.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.ifund.fragment.RevenueRankFragment;
import com.evtanix.android.bank.manager.RevenueRank;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.CacheManager;
import unnamed.RequestListener;
import unnamed.ToastUtil;
import unnamed.ViewCreatedListener;
import unnamed.WebViewLauncher;

/**
 * Acts as its own click, item-click, pull-refresh and RequestListener callback, so every network
 * reply and list gesture for this page lands in the methods below.
 */
@SuppressLint({"HandlerLeak"})
public class RevenueRankViewPagerItem extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, RequestListener {
    private LinearLayout noDataLayout = null;
    private RevenueRankListView contentList = null;
    private View loadingView = null;
    private View networkUnavailableView = null;
    private String requestUrl = "";
    // The 1-based page last requested. A reply is appended to rankList only when this is not 1 and
    // the list already holds rows.
    private int currentPage = 1;
    // The number of pages, rounded up from count over page size, and pull-up stops once
    // currentPage reaches it. It starts at 1, so no further page is asked for before the first
    // reply.
    private int pageCount = 1;
    private int totalCount = 0;
    // Stays true from sending a request until receive or any failure callback runs, and pull
    // gestures request nothing while it is set.
    private boolean loading = false;
    private String pageNamePrefix;
    private List<RevenueRank> rankList = null;
    // A zero-length array used only as a monitor, guarding the replace-or-append of rankList
    // against reload clearing it at the same time.
    private final byte[] lock = new byte[0];
    private ViewCreatedListener viewCreatedListener = null;
    private TextView titleView = null;
    private MaxHeightScrollView filterScrollView = null;
    private LinearLayout filterLayout = null;
    private TextView filterTextFirst, filterTextSecond, filterTextThird, filterTextFourth = null;
    private FlowLayout companyFlowLayout = null;
    private ImageView filterArrow = null;
    // Holds the four comma-separated flags from the last URL part, e.g. "1,0,2,0", where each flag
    // that is not "0" shows the matching filter label.
    private String[] filterParts = null;
    // 加载中提示框
    private Dialog loadingDialog;

    // Created without a Looper, so it runs on the looper of the thread that built the fragment,
    // and parse results reach the views only through it. Codes: 0 is a parsed page, 1 a request
    // error, 2 no data, and 3 a list handed in through showRankPage.
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // 请求错误
                showRequestError();
            } else if (msg.what == 0) {
                // 请求成功
                onRankListMessage(msg);
            } else if (msg.what == 3) {
                // 请求成功
                if (isAdded()) {
                    showRankListByTitle((List<RevenueRank>) msg.obj);
                }
            } else if (msg.what == 2) {
                // 没有收益排行
                showNoData();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_revenue_rank_item_layout, null);
        contentList = (RevenueRankListView) view.findViewById(R.id.content_list);
        noDataLayout = (LinearLayout) view.findViewById(R.id.filter_no_data_layout);
        loadingView = view.findViewById(R.id.view_data_loading);
        networkUnavailableView = view.findViewById(R.id.network_inavailable);
        networkUnavailableView.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        contentList.setOnRefreshListener(this);
        contentList.setListOnItemClick(this);
        // Forwards a prefix that was set before the view existed.
        contentList.setPageNamePrefix(getPageNamePrefix());
        // Called only after every view is looked up, so the listener may use the list and state
        // views at once.
        if (null != viewCreatedListener) {
            viewCreatedListener.onViewCreated();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the rows and the list adapter, and contentList is null from here on.
        if (rankList != null) {
            rankList.clear();
            rankList = null;
        }
        if (contentList != null) {
            contentList.clear();
            contentList.recycleAdapter();
            contentList = null;
        }
    }

    public void setTitleView(TextView view) {
        titleView = view;
    }

    public void setFilterViews(MaxHeightScrollView scrollView, LinearLayout layout,
                               TextView textFirst, TextView textSecond,
                               TextView textThird, TextView textFourth,
                               FlowLayout companyLayout, ImageView arrow) {
        filterScrollView = scrollView;
        filterLayout = layout;
        filterTextFirst = textFirst;
        filterTextSecond = textSecond;
        filterTextThird = textThird;
        filterTextFourth = textFourth;
        companyFlowLayout = companyLayout;
        filterArrow = arrow;
    }

    // Re-binds the rows already held to the list view, and does nothing before the first page
    // arrives. The cast needs rankList to be an ArrayList.
    public void applyRanks() {
        if (rankList != null) {
            contentList.setRevenueRanks((ArrayList<RevenueRank>) rankList);
        }
    }

    // Switches to a new URL template and page. The rows are cleared and the list is shown empty
    // under the same lock the display methods use, and then the request is sent.
    public void reload(String url, int pageNumber) {
        synchronized (lock) {
            if (rankList != null) {
                rankList.clear();
                contentList.setDefaultMode();
                contentList.notifyDataSetChanged();
            }
            requestPage(url, pageNumber);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Clearing the shared title makes showRankListByTitle fall back to the default title until
        // a filtered reply sets it again.
        ActionTracker.onEvent(pageName + ".fanhui");
        RevenueRankFragment.titleStr = null;
        return false;
    }

    public List<RevenueRank> getRankList() {
        return rankList;
    }

    public void setViewCreatedListener(ViewCreatedListener l) {
        viewCreatedListener = l;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The loading view and the network-unavailable view both act as retry buttons, and both
        // repeat the last URL and page.
        switch (id) {
            case R.id.view_data_loading:
            case R.id.network_inavailable: {
                resetAndRequest(requestUrl, currentPage);
            }
            break;
        }
    }

    // Clearing without notifying the adapter is enough to make the reply replace the list. The
    // merge rule only appends to a non-empty list, even when pageNum is above 1.
    private void resetAndRequest(String url, int pageNum) {
        if (rankList != null) {
            rankList.clear();
        }
        requestPage(url, pageNum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one leading row, so position 3 maps to rankList index 2. With
        // the filter-plan flag "2", a further row sits at position 1 and is ignored, and position
        // 3 maps to index 1.
        if (rankList != null && rankList.size() > position - 1) {
            RevenueRank rank = null;
            String versionflg = IfundSPConfig.getStringValue("sp_hexin_new", "revenuerank_filter_plan");
            if ("2".equals(versionflg)) {//增加了筛选栏
                if (position == 1) {
                    return;
                }
                rank = rankList.get(position - 2);
            } else {
                rank = rankList.get(position - 1);
            }
            // Logs the tap with its on-screen position and the fund id before opening that fund's
            // detail page.
            postEvent(getPageNamePrefix() + "." + position + ".details",
                    null, "details_fund_" + rank.getId(),
                    null, "jj_" + rank.getId());
            WebViewLauncher.openFundDetails(getContext(), rank.getId(), rank.getName());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isAdded()) {
            // The header stays hidden during the reload and is shown again by showRankListByFilter
            // or showRankListByTitle.
            hideHeader();
            refreshFirstPage(loading);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isAdded()) {
            requestNextPage(currentPage, pageCount, loading);
        }
    }

    /**
     * 请求下一页
     */
    private void requestNextPage(int currentIndex, int pageCount, boolean loading) {
        // Pages are 1-based. With pageCount 3, a pull-up on page 3 only shows the last-page toast
        // and ends the refresh animation, while on page 2 it asks for page 3.
        if (currentIndex >= pageCount) {
            ToastUtil.makeText(getActivity(), "已经是最后一页!", 3000, 0, 81, 0).show();
            contentList.onFastRefeshComplete();
            return;
        }
        // While a request is pending, the pull-up asks for nothing and is left to end when that
        // reply arrives.
        if (!loading) {
            requestPageNumber(currentIndex + 1);
        }
    }

    /**
     * 请求第一页
     */
    private void refreshFirstPage(boolean loading) {
        // Runs only when no request is pending. The rows are cleared and the adapter told before
        // CacheManager is cleared and page 1 is requested.
        if (!loading) {
            if (rankList != null) {
                rankList.clear();
                contentList.notifyDataSetChanged();
            }
            CacheManager.clearCache();
            requestPageNumber(1);
        }
    }

    /**
     * 请求指定页的数据
     */
    private void requestPage(String request, int pageNumber) {
        // Stores the template so later page requests and retries reuse it. For page 3, the
        // template's single %s becomes "3".
        loading = true;
        requestUrl = request;
        currentPage = pageNumber;
        MiddleProxy.sendRequest(this, String.format(request, "" + pageNumber));
    }

    /**
     * 请求指定页数据
     */
    private void requestPageNumber(int pageNumber) {
        // Works like requestPage but keeps the stored requestUrl, and serves the pull gestures.
        loading = true;
        currentPage = pageNumber;
        MiddleProxy.sendRequest(this, String.format(requestUrl, "" + pageNumber));
    }

    /**
     * 是否有筛选项
     */
    private boolean hasFilterParts() {
        // The page counts as filtered unless the last part is "0,0,0,0", the third-from-last is
        // "0" and the second-from-last is not "0". For example, ..._0_1_0,0,0,0 is unfiltered,
        // while ..._0_1_1,0,0,0 is filtered and sets filterParts to 1,0,0,0. URLs with fewer than
        // ten parts count as unfiltered, and showFilterBar relies on filterParts being set here.
        String[] urlParts = requestUrl.split("_");
        int partLen = urlParts.length;
        boolean isSelectAll = true;
        if (urlParts != null && urlParts.length >= 10) {
            if (!"0,0,0,0".equals(urlParts[partLen - 1])
                    || !"0".equals(urlParts[partLen - 3])
                    || "0".equals(urlParts[partLen - 2])) {
                isSelectAll = false;
                filterParts = urlParts[partLen - 1].split(",");
            }
        }
        return !isSelectAll;
    }

    /**
     * 解析筛选项
     */
    private void parseFilterParts() {
        // Unlike hasFilterParts, this always takes the last part once there are ten parts, so
        // lists handed in through showRankPage still get flags for the filter bar.
        String[] urlParts = requestUrl.split("_");
        int partLen = urlParts.length;
        if (urlParts != null && urlParts.length >= 10) {
            filterParts = urlParts[partLen - 1].split(",");
        }
    }

    /**
     * 解析收益排行的数据
     */
    private void parseRankResponse(String result) {
        List<RevenueRank> ranks = new ArrayList<RevenueRank>();
        try {
            // The reply must have error.id parsing to 0; data.count gives the total, and data.data
            // holds this page's rows.
            JSONObject jsonObject = new JSONObject(result);
            String id = jsonObject.getJSONObject("error").getString("id");
            int idInt = Integer.valueOf(id).intValue();
            if (idInt != 0) {
                messageHandler.sendEmptyMessage(1);
                return;
            }
            JSONObject dataObj = jsonObject.getJSONObject("data");
            // totalCount is stored before the isAdded check, so a detached fragment still records
            // it.
            totalCount = Integer.valueOf(dataObj.getString("count"));
            if (!isAdded()) {
                return;
            }
            // For a filtered URL, the shared title is formatted with the total, and
            // showRankListByFilter then shows it.
            if (hasFilterParts()) {
                RevenueRankFragment.titleStr = String.format(getResources().getString(R.string.ifund_revenue_title_bar), totalCount);
            }
            // The page size comes from a string resource parsed as an int, and a
            // NumberFormatException here is handled like a bad reply.
            int requestCount = Integer.valueOf(getString(R.string.ifund_request_counts));
            if (totalCount == 0) {
                messageHandler.sendEmptyMessage(2);
                return;
            }
            // Rounds up: 45 rows at 20 per page gives 2, and the remainder of 5 raises it to 3.
            pageCount = (totalCount / requestCount);
            if (totalCount % requestCount != 0) {
                pageCount++;
            }
            JSONArray arr = dataObj.getJSONArray("data");
            // Missing fields become empty strings through optString.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                RevenueRank rank = new RevenueRank();
                rank.setId(obj.optString("code"));
                rank.setName(obj.optString("name"));
                rank.setMonth(obj.optString("month"));
                rank.setTmonth(obj.optString("tmonth"));
                rank.setHyear(obj.optString("hyear"));
                rank.setYear(obj.optString("year"));
                rank.setNowyear(obj.optString("nowyear"));
                rank.setWeek(obj.optString("week"));
                rank.setTwoyear(obj.optString("twoyear"));
                rank.setTyear(obj.optString("tyear"));
                rank.setNow(obj.optString("now"));
                rank.setBuy(obj.optString("buy"));
                rank.setZtsg(obj.optString("ztsg"));
                rank.setEnddate(obj.optString("syenddate"));
                rank.setType(obj.optString("type"));
                rank.setNet(obj.optString("net"));
                rank.setTotalnet(obj.optString("totalnet"));
                rank.setRanges(obj.optString("ranges"));
                rank.setRate(obj.optString("rate"));
                rank.setUpdatetime(obj.optString("updatetime"));
                ranks.add(rank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a parse failure the code below still runs, so a failure before any row is
            // added shows both the error toast and the loading view.
            messageHandler.sendEmptyMessage(1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(1);
        }
        // A non-empty page goes to showRankListByFilter, and otherwise the loading view is shown
        // as a retry target.
        if (null != ranks && ranks.size() > 0) {
            android.os.Message msg = new android.os.Message();
            msg.obj = ranks;
            msg.what = 0;
            messageHandler.sendMessage(msg);
        } else {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        contentList.onRefreshComplete();
                        contentList.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        networkUnavailableView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 展示列表
     */
    public void showRankPage(List<RevenueRank> rankList, int pageCounts) {
        // Filter flags are refreshed from the URL first, so the bar drawn by showRankListByTitle
        // matches it.
        parseFilterParts();
        // The caller supplies the rows and the page count because no reply is parsed here, and a
        // null or empty list takes the no-data path.
        if (null != rankList && rankList.size() > 0) {
            android.os.Message msg = new android.os.Message();
            msg.obj = rankList;
            msg.what = 3;
            messageHandler.sendMessage(msg);
        } else {
            //没有数据
            android.os.Message msg = new android.os.Message();
            msg.obj = rankList;
            msg.what = 2;
            messageHandler.sendMessage(msg);
        }
        pageCount = pageCounts;
    }

    public void setRequestUrl(String url) {
        requestUrl = url;
    }

    private void showRequestError() {
        if (isAdded()) {
            Toast.makeText(getActivity(), getString(R.string.ifund_error_request_tips), Toast.LENGTH_LONG).show();
        }
    }

    private void onRankListMessage(android.os.Message msg) {
        if (isAdded()) {
            List<RevenueRank> ranks = (ArrayList<RevenueRank>) msg.obj;
            showRankListByFilter(ranks);
        }
    }

    private void showNoData() {
        if (isAdded()) {
            showEmptyState();
        }
    }

    @Override
    public void showWatingDialog() {

    }

    @Override
    public void receive(String requestStr, Object resultObject) {
        super.receive(requestStr, resultObject);
        dismissLoadingDialog();
        loading = false;
        // The reply body arrives as bytes and is decoded as UTF-8.
        byte[] result = (byte[]) resultObject;
        try {
            String requestResult = new String(result, "UTF-8");
            String currentKey = getRequestKey(requestUrl);
            String afterKey = getRequestKey(requestStr);
            // Only the text before the first underscore is compared. A current "a_1" accepts a
            // reply for "a_2" and drops one for "b_1", and an empty current key drops every reply.
            if (!"".equals(currentKey)
                    && currentKey.equals(afterKey)) {
                parseRankResponse(requestResult);
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    // Returns the text before the first underscore, the whole string when there is none, and ""
    // for null.
    private String getRequestKey(String requestUrl) {
        if (requestUrl != null) {
            String[] parts = requestUrl.split("_");
            if (parts != null && parts.length > 0) {
                return parts[0];
            }
        }
        return "";
    }

    @Override
    public void notifyRequestFail(String requestString) {
        super.notifyRequestFail(requestString);
        dismissLoadingDialog();
        loading = false;
        // With a network, a failed request shows the loading view, which retries on tap. Without
        // one, the network-unavailable view is shown instead.
        if (isNetAvailable(getActivity())) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        contentList.onRefreshComplete();
                        contentList.setVisibility(View.GONE);
                        networkUnavailableView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            notifyNetworkInavailable(requestString);
        }
    }

    @Override
    public void notifyNetworkInavailable(String requestString) {
        super.notifyNetworkInavailable(requestString);
        dismissLoadingDialog();
        loading = false;
        if (mUiHandler == null) {
            mUiHandler = new UIHandler();
        }
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    ToastUtil.cancel();
                    contentList.onRefreshComplete();
                    contentList.setVisibility(View.GONE);
                    networkUnavailableView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void notifyRequestTimeout(String requestString) {
        super.notifyRequestTimeout(requestString);
        dismissLoadingDialog();
        loading = false;
        // Handled like notifyRequestFail, except that any pending ToastUtil toast is cancelled as
        // well.
        if (isNetAvailable(getActivity())) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        ToastUtil.cancel();
                        contentList.onRefreshComplete();
                        contentList.setVisibility(View.GONE);
                        networkUnavailableView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            notifyNetworkInavailable(requestString);
        }
    }

    /**
     * 加载、分页展示
     */
    private void showRankListByFilter(List<RevenueRank> ranks) {
        // Shows the list and hides the other three state views before the title and rows are
        // updated.
        showHeader();
        noDataLayout.setVisibility(View.GONE);
        contentList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkUnavailableView.setVisibility(View.GONE);
        /** 名称展示 */
        if (titleView != null) {
            // Here the filter state is decided from the URL, and the title uses the titleStr that
            // parseRankResponse set for the same reply.
            if (hasFilterParts()) {
                titleView.setText(RevenueRankFragment.titleStr);
                showFilterBar();
            } else {
                titleView.setText(getString(R.string.ifund_fund_revenue_bank));
                hideFilterBar();
            }
        }
        synchronized (lock) {
            // Appends only when a later page arrives onto rows already held. Page 1 or an empty
            // list makes this page's list object become rankList.
            if (rankList != null && rankList.size() > 0 && currentPage != 1) {
                rankList.addAll(ranks);
            } else {
                rankList = ranks;
            }
            contentList.onRefreshComplete();
            // The cast needs rankList to be an ArrayList, which parseRankResponse always builds.
            contentList.setRevenueRanks((ArrayList<RevenueRank>) rankList);
        }
    }

    /**
     * 固定标题展示
     */
    private void showRankListByTitle(List<RevenueRank> ranks) {
        showHeader();
        noDataLayout.setVisibility(View.GONE);
        contentList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkUnavailableView.setVisibility(View.GONE);
        /** 名称展示 */
        if (titleView != null) {
            // Unlike showRankListByFilter, the title here depends on whether the shared titleStr
            // is set, not on the URL.
            if (!TextUtils.isEmpty(RevenueRankFragment.titleStr)) {
                titleView.setText(RevenueRankFragment.titleStr);
                showFilterBar();
            } else {
                titleView.setText(getString(R.string.ifund_fund_revenue_bank));
                hideFilterBar();
            }
        }
        synchronized (lock) {
            if (rankList != null && rankList.size() > 0 && currentPage != 1) {
                rankList.addAll(ranks);
            } else {
                // A list passed to showRankPage becomes rankList itself, so later pages are
                // appended into the caller's list.
                rankList = ranks;
            }
            contentList.onRefreshComplete();
            contentList.setRevenueRanks((ArrayList<RevenueRank>) rankList);
        }
    }

    // Does nothing once contentList is null or when the list has no header view.
    public void showHeader() {
        if (contentList != null) {
            View headerView = contentList.getHeaderView();
            if (headerView != null) {
                headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideHeader() {
        if (contentList != null) {
            View headerView = contentList.getHeaderView();
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        }
    }

    // An empty filtered result shows the title formatted with 0, and then only the no-data panel
    // is left visible.
    private void showEmptyState() {
        if (titleView != null) {
            if (hasFilterParts()) {
                titleView.setText(String.format(getResources().getString(R.string.ifund_revenue_title_bar), 0));
                showFilterBar();
            } else {
                titleView.setText(getString(R.string.ifund_fund_revenue_bank));
                hideFilterBar();
            }
        }
        loadingView.setVisibility(View.GONE);
        networkUnavailableView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        contentList.setVisibility(View.GONE);
    }

    /**
     * 展示筛选头
     */
    private void showFilterBar() {
        //更新TitleBar布局
        // 公司筛选栏
        if (RevenueRankFragment.mSelectCompanies != null
                && RevenueRankFragment.mSelectCompanies.size() > 0) {
            // The company labels are rebuilt from scratch each time from the shared selection.
            companyFlowLayout.removeAllViews();
            /** 更新布局信息 */
            for (int j = 0; j < RevenueRankFragment.mSelectCompanies.size(); j++) {
                TextView tmp = new TextView(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tmp.setLayoutParams(params);
                // Copies the fourth filter label's size. getTextSize is in pixels while
                // setTextSize(float) takes scaled units, hence the conversion.
                tmp.setTextSize(DpToPXUtil.pxTodip(getContext(), filterTextFourth.getTextSize()));
                tmp.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
                tmp.setPadding(0, 0, 30, 0);
                tmp.setText(RevenueRankFragment.mSelectCompanies.get(j).getShortname());
                companyFlowLayout.addView(tmp);
            }
            companyFlowLayout.setVisibility(View.VISIBLE);
        } else {
            companyFlowLayout.setVisibility(View.GONE);
        }
        // A local count of active flags, separate from the totalCount field. For "1,0,2,0", the
        // first and third labels show, the count is 2, and the layout and arrow are shown.
        int totalCount = 0;
        if (filterParts != null && filterParts.length >= 4) {
            if (!"0".equals(filterParts[0])) {
                filterTextFirst.setVisibility(View.VISIBLE);
                totalCount++;
            } else {
                filterTextFirst.setVisibility(View.GONE);
            }
            if (!"0".equals(filterParts[1])) {
                filterTextSecond.setVisibility(View.VISIBLE);
                totalCount++;
            } else {
                filterTextSecond.setVisibility(View.GONE);
            }
            if (!"0".equals(filterParts[2])) {
                filterTextThird.setVisibility(View.VISIBLE);
                totalCount++;

            } else {
                filterTextThird.setVisibility(View.GONE);
            }
            if (!"0".equals(filterParts[3])) {
                filterTextFourth.setVisibility(View.VISIBLE);
                totalCount++;
            } else {
                filterTextFourth.setVisibility(View.GONE);
            }

            if (totalCount == 0) {
                filterLayout.setVisibility(View.GONE);
                filterArrow.setVisibility(View.GONE);
            } else {
                filterLayout.setVisibility(View.VISIBLE);
                filterArrow.setVisibility(View.VISIBLE);
            }
        } else {
            // Fewer than four flags hides both the label row and the arrow.
            filterLayout.setVisibility(View.GONE);
            filterArrow.setVisibility(View.GONE);
        }
        // The scroll view is shown even when no label or company is visible.
        filterScrollView.setVisibility(View.VISIBLE);
    }

    private void hideFilterBar() {
        //更新TitleBar布局
        filterScrollView.setVisibility(View.GONE);
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        // A new dialog is built on every call, and dismissLoadingDialog closes only the latest
        // one.
        loadingDialog = DialogUtil.getLoadingDialogBuilder(getContext()).create();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消加载框
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // Forwards to the list only once the view exists; onCreateView forwards any value set earlier.
    public void setPageNamePrefix(String mPageNamePrefix) {
        this.pageNamePrefix = mPageNamePrefix;
        if (contentList != null) {
            contentList.setPageNamePrefix(getPageNamePrefix());
        }
    }

    public String getPageNamePrefix() {
        return pageNamePrefix;
    }
}
