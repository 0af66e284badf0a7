/*
 * Shows the fund home screen inside a ThsHomeAc host: a pull-to-refresh list whose header holds a
 * banner, a login summary, a yield line and shortcuts, and whose rows come from the index API.
 * initData sets up the list and header and then starts loading; the index response is parsed on a
 * new thread into a flat list of row configs, which reaches the adapter on the main thread, while
 * banners load separately. Scrolling sums vertical offsets to fade in the top background and
 * reveal the title. RxBus events open regular-product screens, and every Rx subscription lives in
 * one list that onDestroy clears. The host activity must be a ThsHomeAc, because several calls
 * cast context to it.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
import com.valdavel.dit.event.RxBus;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.buy.bean.BannerBean;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.fund.ths.activity.RegularAc;
import com.valdavel.dit.fund.ths.activity.ThsDetailAc;
import com.valdavel.dit.fund.ths.activity.ThsHomeAc;
import com.valdavel.dit.fund.ths.activity.ThsIncomeAc;
import com.valdavel.dit.fund.ths.activity.ThsMyPositionActivity;
import com.valdavel.dit.fund.ths.activity.ThsSchoolAc;
import com.valdavel.dit.fund.ths.activity.ThsSearchAc;
import com.valdavel.dit.fund.ths.activity.ThsSelectFundAc;
import com.valdavel.dit.fund.ths.adapter.ThsIndexAdapter;
import com.valdavel.dit.fund.ths.bean.FundCurrentBean;
import com.valdavel.dit.fund.ths.bean.FundRegularsBean;
import com.valdavel.dit.fund.ths.bean.ThsIndexBean;
import com.valdavel.dit.fund.ths.bean.ThsIndexConfig;
import com.valdavel.dit.fund.ths.bean.ThsMe;
import com.valdavel.dit.fund.ths.event.ThsEvent;
import com.valdavel.dit.fund.ths.event.ThsLoginEvent;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.BannerLoader;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.NetworkImageHolderView;
import com.valdavel.dit.widegts.banner.ConvenientBanner;
import com.valdavel.dit.widegts.banner.holder.CBViewHolderCreator;
import com.valdavel.dit.widegts.banner.listener.OnItemClickListener;
import com.valdavel.dit.v2.HomeUtil;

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

public class ThsIndexFragment extends BaseFragment {
    private static final String TAG = "ThsIndexAc";
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.view)
    View viewBg;
    /**
     * Created in initData before the header and the first request; each parsed index response
     * replaces its rows through setConfigs.
     */
    private ThsIndexAdapter adapter;
    /**
     * Holds the RxBus subscription from bindEvents and one subscription per showIndexData call, so
     * onDestroy can cancel all of them at once.
     */
    private SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Running sum of every dy passed to onScrolled, in pixels, used as the list's offset from the
     * top for the title fade.
     */
    private int scrollY = 0;
    /**
     * 50dp converted to pixels; updateTitleAlpha's thresholds are this value plus 400 and plus 500
     * pixels.
     */
    private final int topOffset = ScreenUtils.dp2px(50);
    private ConvenientBanner banner;
    /**
     * Last non-empty banner list, kept so a banner tap can map its page position back to the
     * matching BannerBean.
     */
    private List<BannerBean> banners;
    private RelativeLayout loginLayout;
    private TextView markText;
    private TextView totalText;
    private TextView incomeText;
    private SuperTextView yieldText;
    /**
     * Written by showYield on the parsing thread and read by the buy button; null until an index
     * response that carries it has been parsed.
     */
    private FundCurrentBean fundCurrent;

    @Override
    protected int getLayoutRes() {
        return R.layout.ths_ac_index;
    }

    /**
     * Index rows and banners are requested independently, and neither waits for the other.
     */
    private void loadData() {
        requestIndex();
        loadBanners();
    }

    private void loadBanners() {
        BannerLoader.load(18, (ThsHomeAc) context, new ResultCallback<List<BannerBean>>() {
            @Override
            public void onResult(List<BannerBean> datas) {
                int size = CollectionUtils.size(datas);
                // Pages are set only when there is data and initHeader has already created the
                // banner; an empty or null list hides the banner.
                if (size > 0 && banner != null) {
                    banners = datas;
                    LogUtils.debug(TAG, "data-->" + datas.size());
                    ViewUtils.show(banner);
                    // Image URLs are built in the same order as banners, so a page position
                    // indexes both lists.
                    List<String> imgList = new ArrayList<String>();
                    for (BannerBean imgBean : datas) {
                        imgList.add(ImageUrlUtils.getImageUrl(imgBean.getImg()));
                    }
                    banner.setPages(new CBViewHolderCreator() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView(ImageView.ScaleType.FIT_XY);
                        }
                    }, imgList);
                    // Two or more pages on a banner that is not already turning get indicator dots
                    // and auto-advance every 4000 ms; any other case, a single page included,
                    // turns looping off.
                    if ((size > 1) && (!banner.isTurning())) {
                        banner.setPageIndicator(new int[]{R.drawable.page_indicator_focus, R.drawable.page_indicator});
                        banner.startTurning(4000);
                    } else {
                        banner.setCanLoop(false);
                    }
                } else {
                    ViewUtils.hide(banner);
                }
            }
        });
    }

    private void requestIndex() {
        // Sends an empty sorted parameter map, tagged with this class's simple name; OkHttp
        // delivers the callback off the main thread, so UI work goes through showIndexData and
        // finishRefresh.
        String url = ThsApiUrls.BASE_URL + ThsApiUrls.INDEX_PATH;
        TreeMap<String, String> params = new TreeMap<String, String>();
        Request request = RequestFactory.build(url, params, this.getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ((ThsHomeAc) context).handleFailure(e);
                // The refresh spinner is also stopped on a network failure, so a failed pull does
                // not leave it running.
                finishRefresh();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ((ThsHomeAc) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        showIndexData(data);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errerCode, String errorMsg) {

                    }
                });
                // Runs after handleCodeAndGetData whatever the outcome, so every response ends the
                // refresh.
                finishRefresh();
            }
        });
    }




    private void showIndexData(String json ) {

        // Parsing and row building run on a new thread; the result is observed on the main thread,
        // where the adapter can update the list.
        Observable<List<ThsIndexConfig>> rxData = Observable.create(new Observable.OnSubscribe<List<ThsIndexConfig>>() {
            @Override
            public void call(Subscriber<? super List<ThsIndexConfig>> subscriber) {
                // Rows form a flat list of typed configs: a type 1 section header, one type 2 row
                // per regular product, a type 3 'more' row, then a type 4 row added in every case.
                // For example, two products give types 1, 2, 2, 3, 4, while none gives only 4.
                List<ThsIndexConfig> configs = new ArrayList<>();
                try {
                    ThsIndexBean data = JSON.parseObject(json, ThsIndexBean.class);
                    // A null fundCurrent sets the field to null and leaves the yield text as it is.
                    showYield(data.getFundCurrent());
                    List<FundRegularsBean> fundRegulars = data.getFundRegulars();
                    if (CollectionUtils.size(fundRegulars) > 0) {//定期产品
                        ThsIndexConfig typeCfg = new ThsIndexConfig(1);
                        typeCfg.typeResourceId = R.mipmap.ths_money;
                        typeCfg.typeName = "短期理财，期限固定";
                        configs.add(typeCfg);
                        for (FundRegularsBean re : fundRegulars) {
                            ThsIndexConfig typeProCfg = new ThsIndexConfig(2, re);
                            configs.add(typeProCfg);
                        }
                        ThsIndexConfig typeMore = new ThsIndexConfig(3, 1);
                        configs.add(typeMore);
                    }
                    ThsIndexConfig typeAnnoun=new ThsIndexConfig(4);
                    configs.add(typeAnnoun);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(configs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Kept in subscriptions so onDestroy can unsubscribe a parse that is still running.
        subscriptions.add(rxData.subscribe(new Subscriber<List<ThsIndexConfig>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(e.toString());
            }

            @Override
            public void onNext(List<ThsIndexConfig> configs) {
                bindConfigs(configs);
            }

            private void bindConfigs(List<ThsIndexConfig> list) {
                adapter.setConfigs(list);
            }
        }));
    }

    public void showMeInfo(ThsMe thsMe) {
        // A null ThsMe means signed out: the summary is hidden and the mark text shown. A non-null
        // ThsMe changes the header only when both the total and yesterday's income are non-empty;
        // otherwise the header stays as it was.
        if (thsMe != null) {
            //登录
            String totalCurrentVaule = thsMe.getTotalCurrentVaule();
            String incomeData = thsMe.getYesterdayIncome();
            if (!TextUtils.isEmpty(totalCurrentVaule) && !TextUtils.isEmpty(incomeData)) {
                ViewUtils.invisibleView(markText);
                ViewUtils.show(loginLayout);
                if (totalText != null) totalText.setText(totalCurrentVaule);
                String qian = "";
                // Only a strictly positive income gets a '+' prefix: '12.5' is shown as '+12.5',
                // while '0' and '-3.1' appear as given.
                if (Double.valueOf(incomeData) > 0) {
                    qian = "+";
                }
                if (incomeText != null) incomeText.setText("昨日盈亏:  " + qian + incomeData);
            }
        } else {
            //未登录
            ViewUtils.hide(loginLayout);
            ViewUtils.show(markText);

        }
    }

    public boolean isMarkShown() {
        // False before initHeader has created markText, and whenever the signed-out mark is hidden
        // or invisible.
        return markText != null && markText.getVisibility() == View.VISIBLE;
    }


    private void showYield(FundCurrentBean data) {
        // The field is set before the null check, so a response without fundCurrent makes the buy
        // button show the loading toast again.
        this.fundCurrent = data;
        if (data == null) return;
        final String yieldValue = data.getYield();
        // Called from the parsing thread; the text update is passed to ThreadUtils.execute and is
        // skipped while yieldText is unset or the yield is empty. A yield of '3.25' is shown as
        // the label followed by '3.25%'.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (yieldText != null && !TextUtils.isEmpty(yieldValue)) {
                    yieldText.setSuperText("近7日年化 ", R.color.color_777777_100, yieldValue + "%");
                }
            }
        });
    }

    private void initHeader() {
        View headerView = View.inflate(context, R.layout.ths_ac_index_headerview, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout relyLevel = (RelativeLayout) headerView.findViewById(R.id.rely_level);
        RelativeLayout relySchool = (RelativeLayout) headerView.findViewById(R.id.rely_study);
        loginLayout = (RelativeLayout) headerView.findViewById(R.id.rely_login);
        markText = (TextView) headerView.findViewById(R.id.tv_mark);
        totalText = (TextView) headerView.findViewById(R.id.tv_total);
        incomeText = (TextView) headerView.findViewById(R.id.tv_income);
        RelativeLayout ivRight = (RelativeLayout) headerView.findViewById(R.id.iv_right);
        TextView tvBuy = (TextView) headerView.findViewById(R.id.tv_buy);
        tvBuy.setBackground(DrawableUtils.createBgDrawable(4, R.color.color_CEA751_100));
        banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner height is 32% of the screen width, truncated to an int; a 1080 px wide screen
        // gives 345 px.
        int heightBanner = (int) (ScreenUtils.getScreenWidth() * 0.32);
        params.height = heightBanner;
        banner.setLayoutParams(params);
        yieldText = (SuperTextView) headerView.findViewById(R.id.tv_curLevel);
        relyLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("THS_FundRank");
                ThsIncomeAc.start(context);
            }
        });
        relySchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThsSchoolAc.start(context);
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fundCurrent == null) {
                    ToastUtils.show("数据加载中");
                } else {
                    ThsSelectFundAc.start(context, fundCurrent);
                    StatisticsUtils.onEvent("THS_Recommend_Buy");
                }
            }
        });
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rapid repeat taps are dropped, and positions beyond the stored list are ignored.
                // A CLICK_WEB banner opens its link and title in WebViewActivity; every other
                // click type opens the goods detail for the banner's pid.
                if (ViewUtils.isFastClick()) return;
                if (banners != null && banners.size() > position) {
                    BannerBean bannerBean = banners.get(position);

                    if (!TextUtils.isEmpty(bannerBean.getId() + "")) {
                        if (bannerBean.getClickType() == HomeUtil.CLICK_WEB) {
                            WebViewActivity.start(context, bannerBean.getLink(), bannerBean.getTitle());
                        } else {
                            GoodsDetailActivity.start(context, bannerBean.getPid() + "");
                        }
                    }
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThsMyPositionActivity.start(context);
            }
        });
        // Added after setAdapter in initData, so the header sits above all adapter rows.
        xRecyclerView.addHeaderView(headerView);
    }

    /**
     * Called from OkHttp's callback thread, so the completion goes through the host's post;
     * xRecyclerView is checked again because unbind may have set it to null before the runnable
     * runs.
     */
    private void finishRefresh() {
        ((ThsHomeAc) context).post(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    xRecyclerView.refreshComplete();
                }
            }
        });

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new ThsIndexAdapter();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);//设置刷新样式
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setRefreshHeaderBgColor(ViewUtils.getColor(R.color.color_212121_100));
        xRecyclerView.addFootView();
        xRecyclerView.setAdapter(adapter);
        initHeader();
        loadData();
    }

    @Override
    protected void initView() {
        // On Lollipop and later the top bar is pushed down by the status bar height, and the
        // background view is made 48dp plus that height so the fading background covers both;
        // older versions use 48dp alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            lp.setMargins(0, ImageUrlUtils.getStatusBarHeight(), 0, 0);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
        lp.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? (ScreenUtils.dp2px(48) + ImageUrlUtils.getStatusBarHeight()) : ScreenUtils.dp2px(48);
        viewBg.setLayoutParams(lp);
        bindEvents();
        topBar.mTvTitle.setVisibility(View.GONE);
        // A pull refresh reloads only the index rows, not the banners, and also posts a
        // ThsLoginEvent on RxBus.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestIndex();
                RxBus.post(new ThsLoginEvent(), ThsLoginEvent.class);
            }

            @Override
            public void onLoadMore() {

            }
        });

        StatisticsUtils.onEvent("THS_HomeRecommend");
    }

    private void bindEvents() {
        // Events are delivered on the main thread. Code 1 opens the regular product list, code 2
        // expects a FundRegularsBean as its data and opens that fund's detail by code, and any
        // other code is ignored.
        subscriptions.add(RxBus.observe(ThsEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ThsEvent>() {
            @Override
            public void call(ThsEvent thsEvent) {
                handleEvent(thsEvent);
            }

            private void handleEvent(ThsEvent thsEvent) {
                LogUtils.debug(TAG, "ThsEvent-->" + thsEvent.code);
                switch (thsEvent.code) {
                    case 1:
                        RegularAc.start(context);
                        break;
                    case 2://FundRegularBean
                        FundRegularsBean todayIncomeBean = (FundRegularsBean) thsEvent.data;
                        ThsDetailAc.start(context, todayIncomeBean.getFundCode());
                        break;
                    default:
                        break;
                }
            }

        }));
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // follows the distance from the top.
                scrollY = scrollY + dy;
                updateTitleAlpha(scrollY);
            }
        });
    }

    /**
     * At or below topOffset+400 the background is transparent and the title hidden; up to
     * topOffset+500 the alpha is y/(topOffset+500); beyond that the alpha is 1 and the title
     * shows. With topOffset at 150 px, y=600 gives alpha 600/650 ≈ 0.92 with the title hidden, and
     * y=700 gives alpha 1 with the title shown. The alpha therefore jumps from 0 to about 0.85 as
     * y passes 550.
     */
    private void updateTitleAlpha(int y) {
        LogUtils.info(TAG, "scroll-->" + y);
        if (y <= topOffset + 400) {
            viewBg.setAlpha(0f);
            topBar.mTvTitle.setVisibility(View.GONE);
            return;
        } else if (y > topOffset + 500) {
            topBar.mTvTitle.setVisibility(View.VISIBLE);
        } else {
            // Between the two thresholds the title is kept hidden.
            if (topBar.mTvTitle.getVisibility() == View.VISIBLE)
                topBar.mTvTitle.setVisibility(View.GONE);
        }
        if (y <= topOffset + 500) {
            float alpha = (float) (y / (topOffset + 500.00));
            viewBg.setAlpha(alpha);
        } else {
            if (viewBg.getAlpha() != 1f) {
                viewBg.setAlpha(1f);
            }
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rely_search, R.id.iv_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rely_search:
                StatisticsUtils.onEvent("THS_FundSearch");
                ThsSearchAc.start(context);
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        // Opens the host activity, which holds this fragment, instead of showing the fragment on
        // its own.
        ThsHomeAc.start(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the RxBus listener and any index parse still running, so no row update
        // arrives after the fragment is destroyed.
        subscriptions.clear();
    }

    public static ThsIndexFragment newInstance() {
        Bundle args = new Bundle();

        ThsIndexFragment fragment = new ThsIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
