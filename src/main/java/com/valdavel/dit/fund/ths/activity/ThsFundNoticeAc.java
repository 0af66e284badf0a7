/*
 * Shows a paged list of notices for one fund, whose code and name arrive as intent extras set by
 * start. Setup reads the extras, builds the adapter and list, and requests page 1. Pull-to-refresh
 * resets the shared pageNumber to 1, and pull-up raises it before each request. Each response is
 * applied in a posted runnable, where page 1 replaces the adapter contents and later pages are
 * appended. Taps on a notice arrive as bus events and open that notice through the cache helper
 * with the fund name; onDestroy drops that subscription.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.ThsFundNoticeAdapter;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;
import com.valdavel.dit.fund.ths.event.ThsNoticeEvent;
import com.valdavel.dit.fund.ths.utils.FundNoticeCache;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

/**
 * 基金公告列表页
 */
public class ThsFundNoticeAc extends BaseActivity {
    private static final String EXTRA_FUND_CODE = "fundcode";
    private static final String EXTRA_FUND_CNAME = "fundcname";
    /**
     * Number of notices asked for in every fetchNotices call.
     */
    private static final int PAGE_SIZE = 10;
    private static final String TAG = "ThsFundNoticeAc";

    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;

    private String fundName;
    private String fundCode;

    /**
     * Page last requested, starting at 1: refresh resets it, load-more raises it, and a failed
     * load-more lowers it back. stopRefreshing reads it to pick which indicator to stop.
     */
    private int pageNumber = 1;
    private ThsFundNoticeAdapter adapter;
    /**
     * Holds the bus subscription made in initView so onDestroy can cancel it.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_fund_notice);

        Intent intent = getIntent();
        fundName = intent.getStringExtra(EXTRA_FUND_CNAME);
        fundCode = intent.getStringExtra(EXTRA_FUND_CODE);
    }

    @Override
    protected boolean initData() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        // The adapter is created empty; its rows come only from loadNotices through setNotices or
        // addNotices.
        adapter = new ThsFundNoticeAdapter(fundName);

        xRecyclerView.setLayoutManager(lm);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);

        // Requests the first page right away; the list stays empty until the response is posted
        // back.
        loadNotices(pageNumber);

        return false;
    }

    @Override
    protected void initView() {
        topBar.mTvTitle.setText(fundName);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always goes back to page 1, so its result replaces the whole list in
                // loadNotices.
                ThsFundNoticeAc.this.pageNumber = 1;
                loadNotices(pageNumber);
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request, for example from 2 to 3, so the
                // request asks for the new page.
                ThsFundNoticeAc.this.pageNumber++;
                loadNotices(pageNumber);
            }
        });

        // event listener
        subscriptions.add(RxBus.toObservable(ThsNoticeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ThsNoticeEvent>() {
                    @Override
                    public void call(ThsNoticeEvent event) {
                        handleNoticeEvent(event);
                    }

                    private void handleNoticeEvent(ThsNoticeEvent event) {
                        ThsFundNotice notice = event.notice;

                        FundNoticeCache.open(ThsFundNoticeAc.this, notice.getRawURL(), notice.getUID(), fundName);
                    }
                }));
    }

    /**
     * Fetches one page of notices for fundCode. The page is captured as a final parameter, so each
     * response is merged by the page it answers, even if pageNumber has changed since the request.
     */
    private void loadNotices(final int page) {
        ThsFundApi.fetchNotices(page, PAGE_SIZE, fundCode, new ThsFundApi.FundDetailCallback<List<ThsFundNotice>>() {
            @Override
            public void onSuccess(final List<ThsFundNotice> list) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshing();

                        // An empty or null list still stops the indicator but leaves the adapter
                        // untouched, so an empty refresh keeps the old notices on screen.
                        if (CollectionUtils.isNotEmpty(list)) {
                            if (page == 1) {
                                adapter.setNotices(list);
                            } else {
                                adapter.addNotices(list);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                stopRefreshing();
                // The page was not loaded, so the next pull up asks for it again; this runs after the
                // posted indicator stop, which reads the page number.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the indicator that matches the current page: pageNumber 1 means a refresh finished,
     * and any higher value, such as 3, means a load-more finished. The check runs inside the
     * posted runnable, so it sees pageNumber as it is when the runnable runs.
     */
    private void stopRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                // The binder's unbind sets this field to null, so a response that arrives after
                // unbinding does nothing here.
                if (xRecyclerView != null) {
                    if (pageNumber == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the notice-event subscription so that taps no longer open notices after the
        // screen is gone.
        subscriptions.clear();
        subscriptions = null;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Launches the screen. These two extras are the ones onCreateView reads, and the name also
     * becomes the title.
     */
    public static void start(Context context, String fundCode, String fundName) {
        Intent intent = new Intent(context, ThsFundNoticeAc.class);
        intent.putExtra(EXTRA_FUND_CODE, fundCode);
        intent.putExtra(EXTRA_FUND_CNAME, fundName);
        context.startActivity(intent);
    }
}
