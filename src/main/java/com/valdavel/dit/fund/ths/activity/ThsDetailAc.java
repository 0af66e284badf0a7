/*
 * Shows one fund's detail screen: header figures, a three-tab pager (trend, recent income,
 * product), a watchlist toggle and a buy button. The fund code and an optional suspend flag arrive
 * in the launching intent, which start or startWithSuspendFlag builds. onCreateView reads them and
 * fills the fragment list, which initView and TabAdapter later index. initData sends the detail
 * and notice requests. The detail JSON is parsed on a new thread and shown on the main thread,
 * filling the header and handing the bean to the trend and income fragments. Rx subscriptions go
 * into one list that onDestroy unsubscribes.
 */
package com.valdavel.dit.fund.ths.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.mikephil.charting.data.Entry;
import com.lzy.widget.HeaderViewPager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.bean.ThsDetailBean;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;
import com.valdavel.dit.fund.ths.event.ThsNoticeEvent;
import com.valdavel.dit.fund.ths.fragment.ThsFundDetailBaseFragment;
import com.valdavel.dit.fund.ths.fragment.ThsIncomeFragment;
import com.valdavel.dit.fund.ths.fragment.ThsProductFragment;
import com.valdavel.dit.fund.ths.fragment.ThsTrendFragment;
import com.valdavel.dit.fund.ths.utils.FundNavigator;
import com.valdavel.dit.fund.ths.utils.FundNoticeCache;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class ThsDetailAc extends BaseActivity {
    public static final String EXTRA_FUND_CODE = "fundcode";
    /**
     * If the server's ztsg is empty, showDetail falls back to this extra; a value of "1" disables
     * buying.
     */
    public static final String EXTRA_SUSPEND_FLAG = "ztsg";
    private static final String TAG = "ThsDetailAc";
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_mark)
    TextView tvMark;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.tv_income)
    TextView tvIncome;
    @Bind(R.id.tabs)
    SlidingTabLayout tabs;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.tv_buy)
    TextView tvBuy;
    @Bind(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.tv3)
    TextView tv3;
    /**
     * Read from the intent at creation and sent with every request. It stays null if the activity
     * is started without the extra.
     */
    private String fundCode;
    /**
     * Set only when showDetail runs, so a watchlist call made before the detail arrives passes
     * null.
     */
    private String fundName;
    @Bind(R.id.view)
    View viewBg;
    /**
     * The result of dp2px(50); updateTitleAlpha builds its fade thresholds from it.
     */
    private final int alphaStartOffset = ScreenUtils.dp2px(50);
    /**
     * List index equals tab position: 0 trend, 1 income, 2 product. TabAdapter titles, the
     * statistics events and the scroll-container switch all rely on this order.
     */
    private List<ThsFundDetailBaseFragment> fragments;
    private ThsTrendFragment trendFragment;
    private ThsIncomeFragment incomeFragment;
    private ThsProductFragment productFragment;
    /**
     * Holds the detail-parse subscription and the notice-bus subscription, so both are cancelled
     * together in onDestroy.
     */
    private SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Starts true. showDetail can set it false, and nothing in this class sets it back.
     */
    private boolean buyEnabled = true;
    private String initialSuspendFlag;
    @Bind(R.id.lay_bottom)
    LinearLayout layBottom;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_fund_detail);
        isSetStatusBar = false;
        fundCode = getIntent().getStringExtra(EXTRA_FUND_CODE);
        initialSuspendFlag = getIntent().getStringExtra(EXTRA_SUSPEND_FLAG);
        fragments = new ArrayList<>();
        LogUtils.e(TAG, "init fundCode-->" + fundCode);
        // Needs fragments to be allocated first, and fundCode to be read first, because the
        // product fragment takes the code at creation.
        initFragments();
    }

    private void initFragments() {
        trendFragment = ThsTrendFragment.newInstance();
        fragments.add(trendFragment);
        incomeFragment = ThsIncomeFragment.newInstance();
        fragments.add(incomeFragment);
        // Only the product fragment gets data at construction. The trend and income fragments are
        // filled later through showDetail and showNotices.
        productFragment = ThsProductFragment.newInstance(fundCode);
        fragments.add(productFragment);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e(TAG, "onConfigurationChanged:" + newConfig.toString());
    }

    @Override
    protected boolean initData() {
        LogUtils.e(TAG, "initData-->");
        // The two requests are independent: each callback updates its own part of the screen,
        // whichever finishes first.
        requestDetail();
        loadNotices();
        return false;
    }

    private void loadNotices() {
        // A successful list is handed to post before it reaches the trend fragment. A failure is
        // only logged, so the trend tab then shows no notices.
        ThsFundApi.getFundNotices(1, 5, fundCode, new ThsFundApi.FundDetailCallback<List<ThsFundNotice>>() {
            @Override
            public void onSuccess(final List<ThsFundNotice> list) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showNotices(list);
                    }
                });

            }

            @Override
            public void onFailure(String error) {
                LogUtils.e(TAG, "getFundNotice-->" + error);
            }
        });
    }

    private void showNotices(List<ThsFundNotice> list) {
        trendFragment.showNotices(list);
    }

    private void requestDetail() {
        // TreeMap hands RequestFactory the parameters sorted by key.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("fundCode", fundCode);
        Request request = RequestFactory.buildRequest(ThsApiUrls.FUND_DETAIL, map, getClass().getSimpleName());
        // OkHttp runs this callback off the main thread. Transport errors go to handleFailure. Of
        // the response outcomes, only the data branch acts, so a success code with no data, null
        // data or an error code leaves the header unfilled.
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String getData) {
                        // Safe to call from the network thread, because parseDetailJson moves the
                        // parsing to a new thread and delivers the result on the main thread.
                        parseDetailJson(getData);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });

    }

    private void parseDetailJson(final String json) {
        Observable<ThsDetailBean> observable = Observable.create(new Observable.OnSubscribe<ThsDetailBean>() {
            @Override
            public void call(Subscriber<? super ThsDetailBean> subscriber) {
                // A parse error, a missing incomeTrend, or a non-numeric yield value throws here.
                // That ends in onError, which only logs, so the screen stays empty.
                ThsDetailBean detail = JSON.parseObject(json, ThsDetailBean.class);
                ThsDetailBean.IncomeTrendBean trendBean = detail.getIncomeTrend();
                List<ThsDetailBean.IncomeTrendBean.YieldsBean> yields = trendBean.getYields();
                int size = CollectionUtils.size(yields);
                // yVals is set only when there are yields. With an empty list the trend bean keeps
                // no chart entries.
                if (size > 0) {
                    ArrayList<Entry> yVals = new ArrayList<Entry>();
                    for (int i = 0; i < size; i++) {
                        String value = yields.get(i).getValue();
                        // x is the list index and y is the parsed value. For example, yields
                        // "2.31" and "2.35" become entries (0, 2.31) and (1, 2.35).
                        yVals.add(new Entry(i, Float.valueOf(value)));
                    }
                    trendBean.setyVals(yVals);
                }
                subscriber.onNext(detail);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Adding the subscription lets onDestroy stop a late result from reaching the views of a
        // destroyed activity.
        subscriptions.add(observable.subscribe(new Subscriber<ThsDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.printError(e.toString());
            }

            @Override
            public void onNext(ThsDetailBean bean) {
                handleBean(bean);
            }

            private void handleBean(ThsDetailBean bean) {
                showDetail(bean);
            }
        }));

    }

    private void showDetail(ThsDetailBean bean) {
        if (bean != null) {
            LogUtils.e(TAG, "bean:" + bean.toString());
            String ztsg = bean.getZtsg();
            boolean zxFlag = bean.isZxFlag();
            // The server flag wins when it is non-empty; otherwise the launch flag is used. For
            // example, ztsg "" with extra "1" disables buying, while ztsg "0" with extra "1"
            // leaves buying enabled.
            if ("1".equals(TextUtils.isEmpty(ztsg) ? initialSuspendFlag : ztsg)) {
                buyEnabled = false;
                tvBuy.setText("暂停购买");
                tvBuy.setBackgroundColor(ViewUtils.getColor(R.color.color_DFDFDF_100));
            }
            // The bottom bar with the add and buy labels appears only after a detail bean has been
            // shown.
            ViewUtils.showView(layBottom);
            fundName = bean.getFundName();
            topBar.mTvTitle.setText(fundName);
            // The percent sign is added here, so "3.25" is shown as "3.25%".
            tvLevel.setText(bean.getYield() + "%");
            tvIncome.setText(bean.getFundIncome());
            tvCode.setText(bean.getFundCode());
            tvMark.setText(bean.getFundType());
            tv1.setText(bean.getLevelOfRisk());
            String financialDays = bean.getFinancialDays();
            // When financialDays is empty, tv2 keeps whatever text it already has.
            if (!TextUtils.isEmpty(financialDays)) tv2.setText(financialDays);
            tv3.setText(bean.getInterestMode());
            trendFragment.showDetail(bean);
            incomeFragment.showRecentTrends(bean);
            // This label doubles as the watchlist state. toggleWatchlist compares the text to
            // decide between removing and adding.
            tvAdd.setText(zxFlag ? "取消自选" : "+自选");
        }
    }


    @Override
    protected void initView() {
        LogUtils.e(TAG, "initView-->");
        // The adapter uses the framework FragmentManager, which matches the android.app fragments
        // the list holds.
        viewPager.setAdapter(new TabAdapter(getFragmentManager()));
        tabs.setViewPager(viewPager);
        // HeaderViewPager needs the scrollable page of the visible tab. Tab 0 is set here, and
        // later tabs are set on each page change.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each tab sends its own statistics event when it becomes selected.
                if (position == 0) {
                    StatisticsUtils.onEvent("THS_FundDetail_Trend");
                } else if (position == 1) {
                    StatisticsUtils.onEvent("THS_FundDetail_Earnings");
                } else if (position == 2) {
                    StatisticsUtils.onEvent("THS_FundDetail_Product");
                }
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        viewPager.setCurrentItem(0);
        // setCurrentItem(0) on a pager already at item 0 does not call onPageSelected, so the
        // first tab's event is sent here directly.
        StatisticsUtils.onEvent("THS_FundDetail_Trend");
        tvMark.setBackground(DrawableUtils.getStrokeDrawable(3, R.color.white, 1));
        // Each ThsNoticeEvent from the bus is handled on the main thread. It opens that notice's
        // raw URL and UID through FundNoticeCache, labelled with the event's fund name.
        subscriptions.add(RxBus.toObservable(ThsNoticeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ThsNoticeEvent>() {
            @Override
            public void call(ThsNoticeEvent event) {
                handleEvent(event);
            }

            private void handleEvent(ThsNoticeEvent event) {
                ThsFundNotice notice = event.notice;
                FundNoticeCache.openNotice(ThsDetailAc.this, notice.getRawURL(), notice.getUID(), event.fundName);
            }
        }));
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                LogUtils.e(TAG, "currentY:" + currentY + ",maxY:" + maxY);
                // Every scroll step updates the title background's alpha from the current header
                // offset.
                updateTitleAlpha(currentY);
            }
        });
        // From Lollipop on, the status bar is translucent, so the top bar gets a top margin of the
        // status bar height. The background view is made 48dp plus that height so it covers both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageUrlUtils.setTranslucentStatus(this);
            ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).setMargins(0, ImageUrlUtils.getStatusBarHeight(), 0, 0);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
        layoutParams.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ScreenUtils.dp2px(48) + ImageUrlUtils.getStatusBarHeight() : ScreenUtils.dp2px(48);
        viewBg.setLayoutParams(layoutParams);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View heights are known only after layout, so the top offset is set here rather than
            // in initView. The status bar height is added on the same API levels where initView
            // made the bar translucent.
            scrollableLayout.setTopOffset(topBar.getHeight() + ImageUrlUtils.getStatusBarHeight());
        } else {
            scrollableLayout.setTopOffset(topBar.getHeight());
        }
        LogUtils.e(TAG, "onWindowFocusChanged-->");
    }

    /**
     * Titles are indexed by position, while getCount comes from the fragment list. A fragment
     * added without a matching title would make getPageTitle index past the array.
     */
    private class TabAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"收益走势", "近日收益", "产品详情"};

        private TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    private void toggleWatchlist() {
        // The current label decides the action: the remove label means the fund is in the
        // watchlist and is removed, and any other text adds it. A successful result is posted and
        // flips the label. A false result shows a retry toast, and an error string is shown
        // directly.
        if ("取消自选".equals(tvAdd.getText().toString())) {
            ThsFundApi.removeWatchlist(fundCode, fundName, new ThsFundApi.FundDetailCallback<Boolean>() {
                @Override
                public void onSuccess(final Boolean success) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                ToastUtils.show("已取消自选");
                                tvAdd.setText("+自选");
                            } else {
                                ToastUtils.show("操作失败，请重试");
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(error);
                }
            });
        } else {
            // Only adding is counted in statistics; removing sends no event.
            StatisticsUtils.onEvent("THS_AddOption");
            ThsFundApi.addWatchlist(fundCode, fundName, new ThsFundApi.FundDetailCallback<Boolean>() {
                @Override
                public void onSuccess(final Boolean success) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                ToastUtils.show("已加入自选");
                                tvAdd.setText("取消自选");
                            } else {
                                ToastUtils.show("操作失败，请重试");
                            }
                        }
                    });

                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(error);
                }
            });
        }
    }

    @OnClick({R.id.tv_add, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                toggleWatchlist();
                break;
            case R.id.tv_buy:
                // When buying is suspended, the click does nothing.
                if (buyEnabled) {
                    StatisticsUtils.onEvent("THS_FundDetail_Buy");
                    // An authorized user goes straight to the purchase page. Otherwise
                    // authorization runs first, and its success opens the purchase page and its
                    // failure shows the message; both results are posted.
                    if (FundNavigator.isAuthorized(this)) {
                        FundNavigator.toBuy(this, fundCode);
                    } else {
                        // Authorize first, then continue to the purchase page
                        FundNavigator.authorize(this, new ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FundNavigator.toBuy(ThsDetailAc.this, fundCode);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final String msg) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(msg);
                                    }
                                });
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail delivery and the notice-bus subscription together.
        subscriptions.unsubscribe();
    }

    /**
     * No suspend flag is passed, so only the server's ztsg can disable buying.
     */
    public static void start(Context context, String fundCode) {
        Intent intent = new Intent(context, ThsDetailAc.class);
        intent.putExtra(EXTRA_FUND_CODE, fundCode);
        context.startActivity(intent);
    }

    public static void startWithSuspendFlag(Context context, String fundCode, String suspendFlag) {
        Intent intent = new Intent(context, ThsDetailAc.class);
        intent.putExtra(EXTRA_FUND_CODE, fundCode);
        intent.putExtra(EXTRA_SUSPEND_FLAG, suspendFlag);
        context.startActivity(intent);
    }

    // Fades in the title background once the header has scrolled past the offset
    private void updateTitleAlpha(int currentY) {
        // Below alphaStartOffset + 100 the background is hidden. Between that and alphaStartOffset
        // + 200, alpha is currentY / (alphaStartOffset + 200), and 200D makes the division
        // floating-point. For example, with alphaStartOffset 150, currentY 300 gives 300 / 350 ≈
        // 0.86, and 251 gives ≈ 0.72.
        if (currentY <= alphaStartOffset + 100) {
            viewBg.setAlpha(0f);
        } else if (currentY <= alphaStartOffset + 200) {
            float alpha = (float) (currentY / (alphaStartOffset + 200D));
            viewBg.setAlpha(alpha);
        } else {
            // Past the upper threshold, alpha is set to 1 only if it is not already 1, so further
            // scroll events do not repeat the call.
            if (viewBg.getAlpha() != 1f) viewBg.setAlpha(1f);
        }
    }
}
