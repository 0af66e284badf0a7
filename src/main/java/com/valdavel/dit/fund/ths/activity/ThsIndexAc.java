/*
 * Fund home screen: a list whose header holds a banner, a yield line and links to ThsIncomeAc,
 * ThsSchoolAc and ThsSelectFundAc, with rows built from a single index request. initData sets up
 * the list, builds the header and starts the index and banner loads. The index JSON is parsed on a
 * new thread into an ordered list of ThsIndexConfig entries, which the adapter receives on the
 * main thread; the parsed current fund is kept in fundCurrent for the buy button. initView adjusts
 * the layout for the status bar, subscribes to ThsEvent on the bus to open detail screens, and
 * tracks scrolling to fade in the top background. Rx subscriptions are collected in one list that
 * onDestroy clears.
 */
package com.valdavel.dit.fund.ths.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rx.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.bean.BannerBean;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.ThsIndexAdapter;
import com.valdavel.dit.fund.ths.bean.FundCurrentBean;
import com.valdavel.dit.fund.ths.bean.FundRegularsBean;
import com.valdavel.dit.fund.ths.bean.ThsIndexBean;
import com.valdavel.dit.fund.ths.bean.ThsIndexConfig;
import com.valdavel.dit.fund.ths.event.ThsEvent;
import com.valdavel.dit.fund.ths.utils.FundNavigator;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.BannerLoader;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.NetworkImageHolderView;
import com.valdavel.dit.widegts.banner.ConvenientBanner;
import com.valdavel.dit.widegts.banner.holder.CBViewHolderCreator;
import com.valdavel.dit.widegts.banner.listener.OnItemClickListener;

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

@Deprecated
public class ThsIndexAc extends BaseActivity {
    private static final String TAG = "ThsIndexAc";
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    private ThsIndexAdapter adapter;
    /**
     * Holds the bus subscription and each parse subscription so that onDestroy can unsubscribe
     * them together.
     */
    private SubscriptionList subscriptions = new SubscriptionList();
    private ConvenientBanner banner;
    private SuperTextView yieldView;
    TextView titleText;
    /**
     * Running sum of vertical scroll deltas since the list was created, i.e. how far the content
     * has moved up. It is correct only if the list starts at the top.
     */
    private int scrollY = 0;
    /**
     * 50dp in pixels; the base for the fade thresholds in updateTitleAlpha.
     */
    private final int topOffset = ScreenUtils.dp2px(50);
    /**
     * Written by showYield on the parse thread and read by the buy button on the UI thread. It is
     * null until a parse supplies a current fund.
     */
    private FundCurrentBean fundCurrent;
    @Bind(R.id.view)
    View viewBg;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_index);
        isSetStatusBar = false;

    }

    @Override
    protected boolean initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new ThsIndexAdapter();
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        // Pull-to-refresh is disabled and no loading listener is set, so the rows come only from
        // loadIndex.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.addFootView();
        xRecyclerView.setAdapter(adapter);

        // The header must exist before loadAll, because the banner and yield callbacks write into
        // views that it creates; loadBanners does nothing while banner is still null.
        initHeader();
        loadAll();
        return false;
    }

    private void loadAll() {
        loadIndex();
        loadBanners();

    }

    private void loadBanners() {

        BannerLoader.load(18, this, new ResultCallback<List<BannerBean>>() {
            @Override
            public void onResult(List<BannerBean> data) {
                int size = CollectionUtils.getSize(data);
                // An empty result or a missing header leaves the banner untouched. Otherwise the
                // banner is shown and gets one image URL per bean, in the same order.
                if (size > 0 && banner != null) {
                    LogUtils.e(TAG, "data-->" + data.size());
                    ViewUtils.show(banner);
                    List<String> datas = new ArrayList<>();
                    for (BannerBean bannerBean : data) {
                        datas.add(ImageUrlUtils.getImageUrl(bannerBean.getImg()));
                    }
                    banner.setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return createView();
                        }

                        public NetworkImageHolderView createView() {
                            return new NetworkImageHolderView(ImageView.ScaleType.FIT_XY);
                        }
                    }, datas);
                    // The page indicator and auto-turning are set up only when there are two or
                    // more pages, and the isTurning check keeps a later load from starting turning
                    // again. A single banner stays still.
                    if (size > 1 && !banner.isTurning()) {
                        banner.setPageIndicator(new int[]{R.drawable.page_indicator_focus, R.drawable.page_indicator});
                        banner.startTurning(4000);
                    }


                }
            }
        });
    }

    private void loadIndex() {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        // The index request sends an empty parameter map.
        Request request = RequestFactory.create(ThsApiUrls.BASE_URL + ThsApiUrls.INDEX_DATA, paramsMap, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure only goes to handleFailure. The list stays empty and fundCurrent stays
                // null, so the buy button keeps showing its toast instead of opening
                // ThsSelectFundAc.
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        parseConfig(data);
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

    private void parseConfig(final String json) {

        Observable<List<ThsIndexConfig>> observable = Observable.create(new Observable.OnSubscribe<List<ThsIndexConfig>>() {
            @Override
            public void call(Subscriber<? super List<ThsIndexConfig>> subscriber) {
                List<ThsIndexConfig> configs = new ArrayList<>();
                // Any exception, including a null bean, is reported through onError and no partial
                // list is emitted. A null fundCurrent leaves the yield text as it is.
                try {
                    ThsIndexBean indexBean = JSON.parseObject(json, ThsIndexBean.class);
                    // showYield is called on the worker thread here, which is why it posts the
                    // text update.
                    showYield(indexBean.getFundCurrent());
                    List<FundRegularsBean> regularsBeans = indexBean.getFundRegulars();
                    if (CollectionUtils.getSize(regularsBeans) > 0) {
                        // For example, with 3 regular funds the list holds a type-1 entry, three
                        // type-2 entries that each wrap one bean, a type-3 entry and a type-4
                        // entry, six in all. With no regular funds, only the type-4 entry is
                        // emitted.
                        ThsIndexConfig config = new ThsIndexConfig(1);
                        config.typeResourceId = R.mipmap.ths_pig;
                        config.typeName = "债券型基金，期限固定";
                        configs.add(config);

                        for (FundRegularsBean bean : regularsBeans) {
                            configs.add(new ThsIndexConfig(2, bean));
                        }
                        configs.add(new ThsIndexConfig(3, 1));

                    }
                    configs.add(new ThsIndexConfig(4));


                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(configs);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Adding the subscription to subscriptions lets onDestroy unsubscribe a pending parse, so
        // its result is never delivered to the adapter.
        subscriptions.add(observable.subscribe(new Subscriber<List<ThsIndexConfig>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log(e.toString());
                ToastUtils.show("数据加载失败");
            }

            @Override
            public void onNext(List<ThsIndexConfig> configs) {
                applyConfigs(configs);
            }

            public void applyConfigs(List<ThsIndexConfig> configs) {
                adapter.setConfigs(configs);
            }
        }));

    }


    private void showYield(FundCurrentBean fundCurrent) {

        this.fundCurrent = fundCurrent;
        // fundCurrent is assigned before the null check, so a parse without a current fund resets
        // it to null and the buy button goes back to its toast.
        if (fundCurrent == null) return;
        final String yield = fundCurrent.getYield();
        post(new Runnable() {
            @Override
            public void run() {

                // The post runs later on the UI thread, so it checks that the header view exists
                // and skips an empty yield.
                if (yieldView != null && !TextUtils.isEmpty(yield)) {
                    // For a yield of 2.35, the line shows the fixed prefix followed by 2.35%.
                    yieldView.setSuperText("近7日年化 ", R.color.color_777777_100, yield + "%");
                }
            }
        });

    }

    private void initHeader() {
        // The header is inflated without a parent, so its full-width, wrap-height params have to
        // be set explicitly.
        View header = View.inflate(this, R.layout.ths_ac_index_headerview, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout levelLayout = (RelativeLayout) header.findViewById(R.id.rely_level);
        RelativeLayout studyLayout = (RelativeLayout) header.findViewById(R.id.rely_study);
        TextView buyView = (TextView) header.findViewById(R.id.tv_buy);
        banner = (ConvenientBanner) header.findViewById(R.id.convenientBanner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner height is 40% of the screen width, truncated to an int; on a 1080 px wide
        // screen that is 432 px.
        params.height = (int) ((double) ScreenUtils.getScreenWidth() * 0.4);
        banner.setLayoutParams(params);
        yieldView = (SuperTextView) header.findViewById(R.id.tv_curLevel);

        levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThsIncomeAc.start(ThsIndexAc.this);
            }
        });

        studyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThsSchoolAc.start(ThsIndexAc.this);
            }
        });

        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fundCurrent stays null until the index parse succeeds with a current fund.
                if (fundCurrent == null) {
                    ToastUtils.show("数据加载中");
                } else {
                    ThsSelectFundAc.start(ThsIndexAc.this, fundCurrent);
                }
            }
        });

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ViewUtils.isFastClick()) {

                }
            }
        });

        // As a list header the view scrolls with the rows, so its height counts toward scrollY.
        xRecyclerView.addHeaderView(header);

    }

    @Override
    protected void initView() {
        // On Lollipop and later the status bar is made translucent and content draws beneath it,
        // so the top bar is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageUrlUtils.setTranslucentStatus((Activity) this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            layoutParams.setMargins(0, ImageUrlUtils.getStatusBarHeight(), 0, 0);

        }

        // The background covers the 48dp bar, plus the status bar on Lollipop and later. For
        // example, at 3x density 48dp is 144 px, and a 72 px status bar makes the height 216 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
        layoutParams.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                ScreenUtils.dp2px(48) + ImageUrlUtils.getStatusBarHeight() : ScreenUtils.dp2px(48);
        viewBg.setLayoutParams(layoutParams);

        subscribeEvents();
        // checkThsLogin only logs its outcome; nothing on this screen depends on it.
        checkThsLogin();

    }

    private void checkThsLogin() {
        if (FundNavigator.isLogin(this)) {
            LogUtils.e(TAG, "ths Sdk is login");
            LogUtils.e(TAG, "ths sdk code:" + FundNavigator.getSdkCode(this));
            ThsFundApi.checkUser(FundNavigator.getSdkCode(this), new ThsFundApi.FundDetailCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LogUtils.e(TAG, " checkUser-->" + data);
                }

                @Override
                public void onFailure(String errorMsg) {
                    LogUtils.e(TAG, " checkUser-->" + errorMsg);
                }
            });
        } else {
            LogUtils.e(TAG, "ths sdk is login out");
        }

    }

    private void subscribeEvents() {
        // Events are handled on the main thread because handling them starts activities.
        subscriptions.add(RxBus.toObservable(ThsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        ThsEvent event = (ThsEvent) o;
                        handleEvent(event);
                    }

                    void handleEvent(ThsEvent event) {
                        LogUtils.e(TAG, "ThsEvent-->" + event.code);
                        // Codes other than 1 and 2 are ignored. Code 2 requires event.data to be a
                        // FundRegularsBean, or the cast throws.
                        switch (event.code) {
                            case 1:
                                RegularAc.start(ThsIndexAc.this);
                                break;
                            case 2:
                                FundRegularsBean regularsBean = (FundRegularsBean) event.data;
                                ThsDetailAc.start(ThsIndexAc.this, regularsBean.getFundCode());
                                break;
                        }
                    }
                }));

        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content moves up, so scrolling back down lowers the sum.
                scrollY += dy;
                updateTitleAlpha(scrollY);
            }
        });
    }

    private void updateTitleAlpha(int offset) {
        // With topOffset at 150 px: up to 550 the background is transparent; from 551 to 650 the
        // title is hidden and alpha is offset/650, e.g. 600 gives about 0.92; above 650 the title
        // is shown and alpha is 1. Alpha therefore jumps from 0 to about 0.85 when offset crosses
        // 550.
        if (offset <= topOffset + 400) {
            viewBg.setAlpha(0f);
        } else {
            if (offset > topOffset + 500) {
                topBar.mTvTitle.setVisibility(View.VISIBLE);
            } else if (topBar.mTvTitle.getVisibility() == View.VISIBLE) {
                topBar.mTvTitle.setVisibility(View.GONE);
            }

            if (offset <= topOffset + 500) {
                // 500.0 forces floating-point division; with integer division the result would be
                // 0 across this whole range.
                float alpha = (float) (offset / (topOffset + 500.0));
                viewBg.setAlpha(alpha);
            } else {
                // Once the background is fully opaque, later scroll events skip the setAlpha call.
                if (viewBg.getAlpha() != 1f) {
                    viewBg.setAlpha(1f);
                }

            }
        }

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick({R.id.iv_search})
    public void onViewClicked(View view) {
        // Only the search icon is bound here, and it opens search through FundNavigator.
        switch (view.getId()) {
            case R.id.iv_search:
                FundNavigator.openSearch(this);
                break;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ThsIndexAc.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the bus and parse subscriptions, so no event opens a screen and no
        // parse result reaches the adapter after destruction.
        subscriptions.clear();
    }
}
