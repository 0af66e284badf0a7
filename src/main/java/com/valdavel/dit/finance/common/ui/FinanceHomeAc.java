/*
 * Builds a finance home screen with a banner carousel, a horizontal entrance row and three
 * vertical sections: daikuan, xinyongka and baoxian. initView gives each list an adapter before it
 * starts five asynchronous requests, because each success callback passes parsed JSON to one of
 * those adapters. The banner request instead stores its result in bannerList and calls showBanner.
 * Each of the three sections keeps at most three items and is made visible only when a non-empty
 * list arrives. bannerList is shared by showBanner, the banner click handler and onResume;
 * onResume restarts auto-turning and onStop halts it. The back and more buttons both lead to
 * onViewClicked.
 */
package com.valdavel.dit.finance.common.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.buy.bean.BannerBean;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.finance.common.adapter.CreditCardAdapter;
import com.valdavel.dit.finance.common.adapter.InsuranceAdapter;
import com.valdavel.dit.finance.common.adapter.LoanAdapter;
import com.valdavel.dit.finance.common.adapter.PrivilegeAdapter;
import com.valdavel.dit.finance.common.bean.BaoXianBean;
import com.valdavel.dit.finance.common.bean.XianJinDaiBean;
import com.valdavel.dit.finance.common.bean.XinYongKaBean;
import com.valdavel.dit.finance.common.constant.FinanceApi;
import com.valdavel.dit.finance.common.utils.FinanceJumpUtils;
import com.valdavel.dit.finance.common.widget.FinanceCardLayout;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.ApiConfig;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.index.bean.PrimaryEntrance;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.widegts.MorePopupWindow;
import com.valdavel.dit.widegts.NetworkImageHolderView;
import com.valdavel.dit.widegts.RecyclerViewInScrollView;
import com.valdavel.dit.widegts.TravelHomebarlayout;
import com.valdavel.dit.widegts.banner.ConvenientBanner;
import com.valdavel.dit.widegts.banner.holder.CBViewHolderCreator;
import com.valdavel.dit.widegts.banner.listener.OnItemClickListener;
import com.valdavel.dit.v2.HomeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FinanceHomeAc extends BaseActivity {

    /**
     * Each section has three bound views: a header bar (mThl*), a list (mRv*) and a content
     * wrapper (mLlContent*). The wrapper is what the load methods make visible once data arrives.
     */
    @Bind(R.id.banner)
    ConvenientBanner mConvenientBanner;
    @Bind(R.id.fcl_card)
    FinanceCardLayout mFclCard;
    @Bind(R.id.thl_card)
    TravelHomebarlayout mThlCard;
    @Bind(R.id.thl_daikuan)
    TravelHomebarlayout mThlDaikuan;
    @Bind(R.id.rv_daikuan)
    RecyclerViewInScrollView mRvDaikuan;
    @Bind(R.id.ll_content_daikuan)
    LinearLayout mLlContentDaikuan;
    @Bind(R.id.thl_xinyongka)
    TravelHomebarlayout mThlXinyongka;
    @Bind(R.id.rv_xinyongka)
    RecyclerViewInScrollView mRvXinyongka;
    @Bind(R.id.ll_content_xinyongka)
    LinearLayout mLlContentXinyongka;
    @Bind(R.id.thl_baoxian)
    TravelHomebarlayout mThlBaoxian;
    @Bind(R.id.rv_baoxian)
    RecyclerViewInScrollView mRvBaoxian;
    @Bind(R.id.ll_content_baoxian)
    LinearLayout mLlContentBaoxian;
    @Bind(R.id.rl_more)
    RelativeLayout mRlMore;
    @Bind(R.id.view_shadow)
    View mViewShadow;
    @Bind(R.id.iv_more)
    ImageView mIvMore;
    @Bind(R.id.rv_privilege)
    RecyclerView mRvPrivilege;

    /**
     * Written by the loadBanner callback and read by showBanner, by the banner item click and by
     * onResume. It stays null until a banner response succeeds.
     */
    private List<BannerBean> bannerList;
    private LoanAdapter daikuanAdapter;
    private CreditCardAdapter xinyongkaAdapter;
    private InsuranceAdapter baoxianAdapter;
    private PrivilegeAdapter privilegeAdapter;
    /**
     * Created lazily on the first tap of iv_more, then reused for every later tap.
     */
    private MorePopupWindow morePopupWindow;
    /**
     * Auto-turn interval, passed to startTurning both from showBanner and from onResume, so both
     * paths use the same value.
     */
    private final long bannerInterval = 5000;

    /**
     * Sets the layout whose ids FinanceHomeAc$$ViewBinder resolves. A missing id there makes
     * binding fail.
     */
    @Override
    protected void onCreateView() {
        setContentView(R.layout.finance_ac_home);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    /**
     * The order of steps matters here. All four adapters are assigned before the load calls,
     * because the request callbacks call setData on them and would meet null adapters if the
     * requests started first.
     */
    @Override
    protected void initView() {
        // canScrollVertically returns false, so this list never scrolls vertically by itself. It
        // lays out its rows inside the surrounding screen instead, and the same override is
        // repeated for the next two sections.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDaikuan.setLayoutManager(linearLayoutManager);
        mRvDaikuan.setItemAnimator(new DefaultItemAnimator());
        daikuanAdapter = new LoanAdapter(this);
        mRvDaikuan.setAdapter(daikuanAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRvXinyongka.setLayoutManager(linearLayoutManager2);
        mRvXinyongka.setItemAnimator(new DefaultItemAnimator());
        xinyongkaAdapter = new CreditCardAdapter(this);
        mRvXinyongka.setAdapter(xinyongkaAdapter);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBaoxian.setLayoutManager(linearLayoutManager3);
        mRvBaoxian.setItemAnimator(new DefaultItemAnimator());
        baoxianAdapter = new InsuranceAdapter(this);
        mRvBaoxian.setAdapter(baoxianAdapter);

        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The privilege row is laid out horizontally. Its vertical-scroll override has no effect
        // on that direction, and nested scrolling is turned off below.
        linearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPrivilege.setLayoutManager(linearLayoutManager4);
        mRvPrivilege.setItemAnimator(new DefaultItemAnimator());
        privilegeAdapter = new PrivilegeAdapter(this);
        mRvPrivilege.setAdapter(privilegeAdapter);
        mRvPrivilege.setNestedScrollingEnabled(false);


        // Both Puhui setup calls run before setupCardMore, which is where
        // PuhuiFinanceConfig.isEnabled is checked.
        PuhuiFinanceConfig.init();
        PuhuiFinanceConfig.initSdk();

        // The five requests are enqueued back to back and complete in any order. Each one touches
        // only its own adapter or section views, so their order does not matter.
        loadPrimaryEntrance();
        loadBanner();
        loadXianJinDai();
        loadXinYongKa();
        loadBaoXian();

        setupMoreClicks();
        setupCardMore();

        // mRlMore is made visible only by this delayed task, with 2000 passed as the delay.
        postDelay(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showView(mRlMore);
            }
        }, 2000);
    }

    /**
     * The card header's right-hand "more" view is shown and wired only when
     * PuhuiFinanceConfig.isEnabled is true. Otherwise it is left untouched.
     */
    private void setupCardMore() {
        if (PuhuiFinanceConfig.isEnabled()) {
            ViewUtils.showView(mThlCard.getRightMore());
            mThlCard.getRightMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ViewUtils.isFastClick guards every handler on this screen, so a rapid second
                    // tap does nothing and logs no statistics event.
                    if (!ViewUtils.isFastClick()) {
                        PuhuiFinanceConfig.openCardDetail(FinanceHomeAc.this, view);
                        StatisticsUtils.onEvent("PB_CardDetail");
                    }
                }
            });
        }
    }

    /**
     * Wires the right-hand "more" view of each of the three section headers. Each one opens its
     * FinanceJumpUtils target and then records a named statistics event.
     */
    private void setupMoreClicks() {
        mThlBaoxian.getRightMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    FinanceJumpUtils.jumpBaoXian(FinanceHomeAc.this);
                    StatisticsUtils.onEvent("PB_InsuranceMore");
                }
            }
        });
        mThlDaikuan.getRightMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    FinanceJumpUtils.jumpXianJinDai(FinanceHomeAc.this);
                    StatisticsUtils.onEvent("PB_CashLoansMore");
                }
            }
        });
        mThlXinyongka.getRightMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    FinanceJumpUtils.jumpXinYongKa(FinanceHomeAc.this);
                    StatisticsUtils.onEvent("PB_CreditCardMore");
                }
            }
        });
    }

    /**
     * 一级入口
     */
    private void loadPrimaryEntrance() {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        // The request parameters are kept in a TreeMap, so they stay sorted by key when
        // RequestFactory reads them.
        paramsMap.put("scenceType", "1");
        Request request = RequestFactory.createRequest(ApiConfig.PRIMARY_ENTRANCE_URL, paramsMap, getClass().getSimpleName());
        Call call = ApiClient.getClient().newCall(request);
        // This call does not block. The result arrives in the Callback, and a transport failure is
        // handed to handleFailure.
        call.enqueue(new Callback() {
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
                    public void onSuccessGetData(String data) {
                        // Unlike the three sections below, this list is passed to the adapter
                        // whole, with no size cap or empty check.
                        List<PrimaryEntrance> list = JSON.parseArray(data, PrimaryEntrance.class);
                        privilegeAdapter.setData(list);
                    }

                    @Override
                    public void onNullData() {
                    }

                    // Null data and error codes are ignored in each load method, so the related
                    // views stay as they were.
                    @Override
                    public void onErrorCode(String code, String msg) {
                    }
                });
            }
        });
    }

    /**
     * Fetches the daikuan section using an empty parameter map. The three section loaders differ
     * only in URL, bean type, adapter and wrapper view.
     */
    private void loadXianJinDai() {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        Request request = RequestFactory.createRequest(FinanceApi.CASH_XIANJINDAI, paramsMap, getClass().getSimpleName());
        Call call = ApiClient.getClient().newCall(request);
        call.enqueue(new Callback() {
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
                    public void onSuccessGetData(String data) {
                        List<XianJinDaiBean> list = JSON.parseArray(data, XianJinDaiBean.class);
                        // A null or empty list leaves the section wrapper in its existing state,
                        // which is why these sections appear only when there is content.
                        if (!CollectionUtils.isEmpty(list)) {
                            // Caps the section at three items. For example, 5 items become
                            // subList(0, 3), which is items 0 to 2, while 2 items are used as they
                            // are. subList is a view backed by the parsed list, not a copy.
                            List<XianJinDaiBean> resultList = list.size() > 3 ? list.subList(0, 3) : list;
                            ViewUtils.showView(mLlContentDaikuan);
                            daikuanAdapter.setData(resultList);
                        }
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

    /**
     * Same flow as loadXianJinDai, but for the xinyongka section with CREDIT_XINYONGKA and
     * CreditCardAdapter.
     */
    private void loadXinYongKa() {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        Request request = RequestFactory.createRequest(FinanceApi.CREDIT_XINYONGKA, paramsMap, getClass().getSimpleName());
        Call call = ApiClient.getClient().newCall(request);
        call.enqueue(new Callback() {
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
                    public void onSuccessGetData(String data) {
                        List<XinYongKaBean> list = JSON.parseArray(data, XinYongKaBean.class);
                        if (!CollectionUtils.isEmpty(list)) {
                            // Same three-item cap, so a response of 4 cards shows only the first
                            // 3.
                            List<XinYongKaBean> resultList = list.size() > 3 ? list.subList(0, 3) : list;
                            ViewUtils.showView(mLlContentXinyongka);
                            xinyongkaAdapter.setData(resultList);
                        }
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

    /**
     * Same flow for the baoxian section with INSURANCES_LISTALL and InsuranceAdapter.
     */
    private void loadBaoXian() {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        Request request = RequestFactory.createRequest(FinanceApi.INSURANCES_LISTALL, paramsMap, getClass().getSimpleName());
        Call call = ApiClient.getClient().newCall(request);
        call.enqueue(new Callback() {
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
                    public void onSuccessGetData(String data) {
                        List<BaoXianBean> list = JSON.parseArray(data, BaoXianBean.class);
                        if (!CollectionUtils.isEmpty(list)) {
                            // Same three-item cap as the other two sections.
                            List<BaoXianBean> resultList = list.size() > 3 ? list.subList(0, 3) : list;
                            ViewUtils.showView(mLlContentBaoxian);
                            baoxianAdapter.setData(resultList);
                        }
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

    private void loadBanner() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("type", "17");
        // Unlike the other loaders, the banner URL is built here from ApiClient.baseUrl rather
        // than taken from a constant.
        Request request = RequestFactory.createRequest(ApiClient.baseUrl + "/system/v1.0/banner/getBannerByType", map, getClass().getSimpleName());
        Call call = ApiClient.getClient().newCall(request);
        call.enqueue(new Callback() {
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
                    public void onSuccessGetData(String data) {
                        // bannerList is replaced before showBanner runs, because showBanner and
                        // the click handler read the field rather than a parameter.
                        bannerList = JSON.parseArray(data, BannerBean.class);
                        showBanner();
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

    /**
     * Does nothing when bannerList is null or empty. Otherwise it shows the carousel, sizes it,
     * loads one page per banner, starts auto-turning and wires page clicks.
     */
    private void showBanner() {
        if (!CollectionUtils.isEmpty(bannerList)) {
            ViewUtils.showView(mConvenientBanner);
            List<String> imgUrlList = new ArrayList<>();
            // Image URLs are collected in the same order as bannerList, so page position N
            // corresponds to bannerList.get(N) in the click handler.
            for (BannerBean b : bannerList) {
                imgUrlList.add(ImageUrlUtils.getImageUrl(b.getImg()));
            }
            /***********start 设置Banner宽高*******************/
            int width = ScreenUtils.getScreenWidth();
            // The height keeps an 82:375 ratio to the screen width, using integer division. For
            // example, a width of 1080 gives 1080 * 82 = 88560, and 88560 / 375 = 236.
            int height = width * 82 / 375;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            mConvenientBanner.setLayoutParams(params);
            /***********end 设置Banner宽高*********************/

            mConvenientBanner.setPages(new CBViewHolderCreator() {
                // Returns a new NetworkImageHolderView on every call, so each page gets its own
                // holder.
                @Override
                public Object createHolder() {
                    return createNetworkImageHolder();
                }

                public NetworkImageHolderView createNetworkImageHolder() {
                    return new NetworkImageHolderView();
                }
            }, imgUrlList);
            //设置两个点图片作为翻页指示器
            mConvenientBanner.setPageIndicatorWithSize(new int[]{R.drawable.page_indicator_white_40_4dp, R.drawable.page_indicator_white_4dp}, 3);
            // The indicator uses two drawables, one per page state, and is aligned to the parent's
            // right edge.
            mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            //开始自动翻页
            mConvenientBanner.startTurning(bannerInterval);
            // Reads bannerList at click time, so it always uses the latest list stored by
            // loadBanner.
            mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The bounds check skips clicks whose position is past the end of the current
                    // list.
                    if (bannerList != null && bannerList.size() > position) {
                        BannerBean bannerBean = bannerList.get(position);
                        if (!ViewUtils.isFastClick() && !TextUtils.isEmpty("" + bannerBean.getId())) {
                            // A click type equal to HomeUtil.CLICK_WEB opens the banner's link and
                            // title in WebViewActivity. Every other click type opens
                            // GoodsDetailActivity with the pid converted to a string.
                            if (bannerBean.getClickType() == HomeUtil.CLICK_WEB) {
                                WebViewActivity.start(FinanceHomeAc.this, bannerBean.getLink(), bannerBean.getTitle());
                            } else {
                                GoodsDetailActivity.start(FinanceHomeAc.this, "" + bannerBean.getPid());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * On the first resume, bannerList is normally still null because the request is asynchronous,
     * so turning starts from showBanner instead. Later resumes restart turning that onStop halted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both checks are needed: the view must be bound, and there must be pages to turn.
        if (mConvenientBanner != null && !CollectionUtils.isEmpty(bannerList)) {
            //开始自动翻页
            mConvenientBanner.startTurning(bannerInterval);
        }
    }

    /**
     * Stops auto-turning only when it is running, so a screen with no banner data skips the call.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //停止翻页
        if (mConvenientBanner != null && mConvenientBanner.isTurning()) mConvenientBanner.stopTurning();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Launches this screen from any Context, with no extras added to the Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FinanceHomeAc.class);
        context.startActivity(intent);
    }

    /**
     * Receives clicks from iv_back and iv_more through the binder's listeners.
     */
    @OnClick({R.id.iv_back, R.id.iv_more})
    public void onViewClicked(View view) {
        // Returns early on a fast repeat click, even after the binder's debounce has let the click
        // through.
        if (ViewUtils.isFastClick()) return;
        // Any id other than the two listed falls through without doing anything.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
        }
    }

    /**
     * Shows the popup below mIvMore and also makes mViewShadow visible. The same shadow view is
     * passed to MorePopupWindow.getInstance.
     */
    private void showMorePopup() {
        // setType(2) is applied only when the instance is first created. Later calls reuse the
        // configured popup as it is.
        if (morePopupWindow == null) {
            morePopupWindow = MorePopupWindow.getInstance(this, 2, mViewShadow);
            morePopupWindow.setType(2);
        }
        morePopupWindow.showAsDropDown(mIvMore);
        ViewUtils.showView(mViewShadow);
    }
}
