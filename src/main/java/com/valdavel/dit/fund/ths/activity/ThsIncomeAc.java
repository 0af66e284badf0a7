/*
 * Shows a paged fund ranking that can be sorted by one of five periods, in either direction. Tab
 * selection, the level label, pull-to-refresh and load-more each change the shared page, sortKey
 * or sortDesc fields and then call loadData. loadData requests ten rows, and a response that still
 * matches the current key and direction either replaces the list (page 1) or appends to it. The
 * first page of each period is cached, so switching back to a tab redraws without a request; the
 * cache is emptied whenever the direction flips. After every response or failure, finishLoading
 * stops the indicators.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.IncomeAdapter;
import com.valdavel.dit.fund.ths.bean.ThsIncomeBean;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ThsIncomeAc extends BaseActivity implements OnTabSelectListener {

    private static final String TAG = "ThsIncomeAc";
    @Bind(R.id.recyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.segmentTab)
    SegmentTabLayout segmentTab;

    @Bind(R.id.tv_level)
    TextView tvLevel;
    /**
     * The three arrays are parallel and indexed by tab position, so each must keep five entries in
     * the same order: periodTitles feeds the tabs and adapter, periodKeys the sortKey sent to the
     * server, and periodNames the level label text.
     */
    private String[] periodTitles = {"年化", "周", "月", "季", "年"};
    private String[] periodKeys = {"syl", "week", "month", "tmonth", "year"};
    private String[] periodNames = {"七日年化", "周涨幅", "月涨幅", "季涨幅", "年涨幅"};
    /**
     * 1-based page of the latest request. Load-more increments it before loading, and a failed
     * load steps it back.
     */
    private int page = 1;
    private String sortKey = "syl";
    private IncomeAdapter adapter;
    // first page of each sort key, so switching tabs does not reload
    private Map<String, List<ThsIncomeBean>> incomeCache = new HashMap<>();
    /**
     * true sends sortWay DESC and false sends ASC; the level label toggles it.
     */
    private boolean sortDesc=true;


    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_income);
    }

    @Override
    protected boolean initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new IncomeAdapter();
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);
        // The first load uses the default key syl, descending order and page 1.
        loadData();
        return false;
    }

    @Override
    protected void initView() {
        segmentTab.setTabData(periodTitles);
        segmentTab.setOnTabSelectListener(this);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which also makes the response replace the adapter
                // data and refresh the cache entry for the current key.
                page=1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // For example, with pages 1 and 2 shown, page becomes 3 and the request carries
                // pageNum 3 with pageSize 10.
                ++page;
                loadData();
            }
        });


    }

    private void loadData() {
        // The TreeMap keeps the request parameters ordered by key name.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("sortKey", sortKey);
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("pageSize", "10");
        paramsMap.put("displayDX", "1");
        paramsMap.put("fundFilter", "0");
        paramsMap.put("type", "hbx");
        paramsMap.put("sortWay", sortDesc?"DESC":"ASC");
        // Snapshots of page, key and direction at send time. The callback runs later, possibly
        // after the user has changed tab or direction, and compares against these copies.
        final int requestPage = page;
        final String requestKey = sortKey;
        final boolean requestDesc = sortDesc;
        Request request = RequestFactory.create(ThsApiUrls.BASE_URL + ThsApiUrls.FUND_RANK, paramsMap, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
                finishLoading();
                // The page was not loaded, so the next pull up asks for it again; this runs after the
                // posted indicator stop, which reads the page number.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (page > 1) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Drops a reply whose period or direction is no longer current, so a slow
                        // reply for an old tab cannot overwrite the list. For example, if a
                        // request goes out for syl and the user switches to week before the reply
                        // arrives, sortKey is week and the rows are discarded; finishLoading still
                        // runs afterwards.
                        if (!requestKey.equals(sortKey) || requestDesc != sortDesc) {
                            return;
                        }
                        List<ThsIncomeBean> incomeBeans = JSON.parseArray(data, ThsIncomeBean.class);
                        // An empty result leaves both the displayed rows and the cache unchanged.
                        if (CollectionUtils.getSize(incomeBeans) > 0) {
                            if (requestPage == 1) {
                                adapter.setData(incomeBeans);
                                // Only page 1 is cached. sortKey equals requestKey here because of
                                // the check above.
                                incomeCache.put(sortKey, incomeBeans);
                            } else {
                                adapter.appendData(incomeBeans);
                            }
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
                // Runs after handleCodeAndGetData returns, whichever of its callbacks was chosen,
                // so the indicators stop on error codes and empty data too.
                finishLoading();

            }
        });
    }

    /**
     * Posted to the UI thread because the network callback is not guaranteed to run there. The
     * null check covers a response arriving after unbind has nulled the views. On page 1 both
     * indicators are stopped, since a tab switch may reset the page while a load-more is running.
     */
    private void finishLoading() {

        post(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    if (page == 1) {
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ThsIncomeAc.class));
    }

    @Override
    public void onTabSelect(int position) {
        LogUtils.e(TAG, periodTitles[position] + "," + "---" + periodKeys[position]);
        // Resetting page also covers the cache-hit case: the next load-more then asks for page 2
        // even though the rows came from the cache.
        page = 1;
        sortKey = periodKeys[position];
        // A cache hit redraws at once. A miss, which includes an empty cached list, fetches page
        // 1, and the previous period's rows stay on screen until that reply arrives.
        List<ThsIncomeBean> incomeBeans = incomeCache.get(sortKey);
        if (CollectionUtils.getSize(incomeBeans) == 0) {
            loadData();
        } else {
            adapter.setData(incomeBeans);
        }
        // position indexes all three arrays, so it must be in 0..4; that holds as long as the tab
        // data is periodTitles.
        tvLevel.setText(periodNames[position]);
        adapter.setYieldType(periodTitles[position]);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @OnClick({R.id.iv_search, R.id.tv_level})
    public void onViewClicked(View view) {
        // A second guard on top of the binder's debouncing; a click that counts as fast does
        // nothing.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_search:
                    ThsSearchAc.start(this);
                    break;
                case R.id.tv_level:
                    sortDesc=!sortDesc;
                    ViewUtils.setTextDrawable(tvLevel,sortDesc?R.mipmap.ths_down:R.mipmap.ths_top);
                    // Cached first pages were fetched in the old direction, so all of them are
                    // dropped and every tab will refetch when it is selected.
                    incomeCache.clear();
                    page = 1;
                    loadData();
                    break;
            }
        }
    }
}
