/*
 * Shows the opened own-finance screen by starting three independent loads when the view is set up:
 * a quota query through AmountManager on an Rx io thread, and a banner request and a privilege
 * request through the shared OkHttp client. Each result fills its own part of the layout. The
 * quota result is kept in quotaBean, which the click handler needs before it opens the repayment,
 * bill, bank card or quota page. Banner data is turned into image URLs for the carousel by initVP.
 * Privilege data gets an adapter first, then updateCompareCach compares it with the cached list to
 * flag updated items before handing it to that adapter.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.BannerViewHolder;
import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.basiclibrary.widgets.banner.holder.HolderCreator;
import com.valdavel.basiclibrary.widgets.banner.listener.OnItemClickListener;
import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.finance.own.adapter.OwnPrivilegeAdapter;
import com.valdavel.dit.finance.own.bean.OwnQuotaBean;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.v2.index.util.HomeCach;
import com.valdavel.dit.v2.HomeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OwnFinanceOpenedFragment extends BaseFragment {
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    /**
     * Image URLs built from bannerInfos in the same order, so a carousel position indexes both
     * lists.
     */
    private List<String> vpUrls;
    @BindView(R.id.tv_quota)
    TextView tvQuota;
    @BindView(R.id.tv_total_quota)
    TextView tvTotalQuota;
    @BindView(R.id.tv_seven_day_refund)
    TextView tvSevenDayRefund;
    @BindView(R.id.vp_privilege)
    ViewPager mVpPrivilege;
    @BindView(R.id.rl_privilege)
    RelativeLayout mRlPrivilege;
    @BindView(R.id.ci_indicator)
    MagicIndicator mCiIndicator;
    /**
     * Filled by the banner response and read by the click listener to map a carousel position back
     * to its entry.
     */
    private List<BannerBean> bannerInfos;
    /**
     * Stays null until the quota query succeeds, and onClick ignores every click while it is null.
     */
    private OwnQuotaBean quotaBean;
    private List<Privilege> mPrivileges;
    @BindView(R.id.tv_bill)
    TextView mTvBill;
    @BindView(R.id.tv_add_quota)
    TextView mTvAddQuota;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_own_opened;

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The three loads are started without waiting on each other, so their results can arrive
        // in any order.
        initQuota();
        initBanner();
        initPrivalege();
    }

    /**
     * Builds the carousel once banner data has arrived; with null or empty data it returns before
     * showing the banner view.
     */
    private void initVP() {
        if (bannerInfos == null || bannerInfos.size() == 0)
            return;
        ViewUtils.show(convenientBanner);
        vpUrls = new ArrayList<>();
        for (BannerBean bannerInfo : bannerInfos) {
            vpUrls.add(AmountFormatter2.getImageUrl(bannerInfo.getImg()));
        }
        // Height is two fifths of the screen width, e.g. 1080 px wide gives 1080 * 2 / 5 = 432 px;
        // integer division drops any fraction.
        int widthPixels = ScreenUtils.getScreenWidth();
        int heightPixels = widthPixels * 2 / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, heightPixels);
        convenientBanner.setLayoutParams(layoutParams);
        // Each page gets a new BannerViewHolder, and each one is given one entry of vpUrls.
        convenientBanner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return newViewHolder();
            }

            public BannerViewHolder newViewHolder() {
                return new BannerViewHolder();
            }
        }, vpUrls);
        //设置小圆点
        convenientBanner.setPageIndicator(new int[]{R.drawable.page_indicator_focus,
                R.drawable.page_indicator});

        //设置点击事件
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check skips a position that is not in the current list.
                if (bannerInfos != null && bannerInfos.size() > position) {
                    BannerBean banner = bannerInfos.get(position);
                    if (!ViewUtils.isFastClick()) {
                        // Non-empty route parameters take precedence; otherwise the click type
                        // decides between a web page and a goods detail page.
                        String routeParams = banner.getRouteParams();
                        if (!TextUtils.isEmpty(routeParams)) {
                            Router.route(routeParams);//路由
                        } else if (!TextUtils.isEmpty(banner.getId() + "")) {
                            if (banner.getClickType() == HomeUtil.CLICK_WEB) {
                                WebViewActivity.launch(getActivity(), banner.getLink(), banner.getTitle());
                            } else {
                                // Any click type other than HomeUtil.CLICK_WEB opens the goods
                                // detail page for the banner's pid.
                                GoodsDetailActivity.launch(getActivity(), banner.getPid() + "");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    /**
     * The generated view binding wraps this handler in a DebouncingOnClickListener, and
     * isFastClick below adds a second guard against repeated taps.
     */
    @OnClick({R.id.ll_add_quota, R.id.ll_banks, R.id.ll_bill, R.id.ll_recent_repayment})
    public void onClick(View view) {
        // Clicks are dropped until the quota has loaded, because the add-quota case reads
        // quotaBean and the other pages open only after it is present.
        if (ViewUtils.isFastClick() || quotaBean == null)
            return;
        switch (view.getId()) {
            case R.id.ll_recent_repayment://还款
                Intent intent = new Intent(getActivity(), OwnRepaymentAc.class);
                startActivity(intent);
                break;
            case R.id.ll_bill://账单查询
                Intent intent1 = new Intent(getActivity(), OwnBillCenterAc.class);
                startActivity(intent1);
                break;
            case R.id.ll_banks://银行卡
                Intent intent2 = new Intent(getActivity(), OwnBankCardActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_add_quota://额度调整
                // Passes the overdraft limit, the same value shown as the total quota.
                OwnAddQuotaActivity.lanchePage(getActivity(), quotaBean.getOverdraftLimit());
                break;

        }
    }

    /**
     * 查询额度
     */
    private void initQuota() {
        // The query runs on the io scheduler and its result is delivered on the main thread, so
        // bindQuota can set view text directly.
        AmountManager.queryQuota(getBaseActivity()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OwnQuotaBean>() {
            @Override
            public void call(OwnQuotaBean ownQuotaBean) {
                bindQuota(ownQuotaBean);
            }

            public void bindQuota(OwnQuotaBean ownQuotaBean) {
                if (ownQuotaBean != null) {
                    quotaBean = ownQuotaBean;
                    // unbind nulls tvQuota together with the other bound text views, so this one
                    // check covers all of them; a late result still updates quotaBean.
                    if (tvQuota != null) {
                        tvQuota.setText(AmountFormatter.format(AmountFormatter.pattern, quotaBean.getAvailableLimit()));
                        tvTotalQuota.setText("总额度" + AmountFormatter.format(AmountFormatter.pattern, quotaBean.getOverdraftLimit()) + "元");
                        // A zero or negative amount shows the placeholder text instead of a
                        // formatted figure; the bill amount follows the same rule.
                        if (quotaBean.getPeriodRepayAmount() > 0)
                            tvSevenDayRefund.setText(AmountFormatter.format(AmountFormatter.pattern, quotaBean.getPeriodRepayAmount()));
                        else {
                            tvSevenDayRefund.setText("暂无");
                        }
                        if (quotaBean.getBillRepayAmount() > 0)
                            mTvBill.setText(AmountFormatter.format(AmountFormatter.pattern, quotaBean.getBillRepayAmount()));
                        else {
                            mTvBill.setText("暂无");
                        }
                        // An empty max limit leaves the add-quota text as it was.
                        if (!TextUtils.isEmpty(quotaBean.getMaxLimit()))
                            mTvAddQuota.setText(quotaBean.getMaxLimit());
                    }
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only printed; quotaBean keeps its old value, so if it never loaded
                // the buttons keep ignoring clicks.
                throwable.printStackTrace();
            }
        });
    }


    private void initBanner() {

        // TreeMap keeps the request parameters sorted by key.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("appkey", "YOUR_APP_KEY");
        treeMap.put("type", "13");
        Request request = RequestBuilder.build(HttpCancelManager.baseUrl + "/system/v1.0/banner/getBannerByType", treeMap, this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When the fragment has no activity, the failure is dropped because there is
                // nothing to report it to.
                if (getBaseActivity() != null) {
                    getBaseActivity().handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no activity, nothing reads the response, so it is closed here to release
                // its body.
                if (getBaseActivity() != null) {
                    getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {
                        }

                        @Override
                        public void onSuccessGetData(String json) {
                            // Replaces the whole banner list before initVP rebuilds the carousel
                            // from it.
                            bannerInfos = JSON.parseArray(json, BannerBean.class);
                            initVP();
                        }

                        @Override
                        public void onNullData() {
                        }

                        @Override
                        public void onErrorCode(String code, String msg) {
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Requests privileges for the current app version and a fixed show area, then sets up a paged
     * view with a dot indicator and passes the list on to updateCompareCach.
     */
    public void initPrivalege() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("appversion", AmountFormatter2.getAppVersion());
        treeMap.put("showArea", "自有签单");
        final Request request = RequestBuilder.build(HttpCancelManager.baseUrl + "/system/v1.0/pri/getAllPriviles", treeMap, this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getBaseActivity() != null) {
                    getBaseActivity().handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getBaseActivity() != null) {
                    getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {
                        }


                        @Override
                        public void onSuccessGetData(String json) {
                            try {
                                mPrivileges = JSON.parseArray(json, Privilege.class);

                                if (!ListUtils.isEmpty(mPrivileges)) {
                                    CircleNavigator circleNavigator = new CircleNavigator(HomeActivity.instance);
                                    circleNavigator.setCircleColor(getActivity().getResources().getColor(R.color.c1));
                                    mCiIndicator.setNavigator(circleNavigator);
                                    // One dot per page of eight items, e.g. 17 items give
                                    // getPageCount(17) = 3 dots.
                                    circleNavigator.setCircleCount(getPageCount(mPrivileges.size()));
                                    // Eight or fewer items fit on one page, so the indicator is
                                    // hidden.
                                    if (mPrivileges.size() > 8) {
                                        ViewUtils.show(mCiIndicator);
                                    } else {
                                        ViewUtils.hide(mCiIndicator);
                                    }
                                    ViewPagerHelper.bind(mCiIndicator, mVpPrivilege);

                                    ViewUtils.show(mRlPrivilege);
                                    // The adapter must exist before updateCompareCach runs,
                                    // because each of its result paths calls setData on it.
                                    mOwnPrivilegeAdapter = new OwnPrivilegeAdapter(getActivity());
                                    mVpPrivilege.setAdapter(mOwnPrivilegeAdapter);
                                    updateCompareCach(mPrivileges);
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or building the views is printed,
                                // and the privilege section is not shown.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onNullData() {
                        }

                        @Override
                        public void onErrorCode(String code, String msg) {
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    private OwnPrivilegeAdapter mOwnPrivilegeAdapter;

    /**
     * Marks each privilege whose update time is newer than the cached entry with the same id, then
     * shows the list; it returns at once on empty input.
     */
    private void updateCompareCach(final List<Privilege> privileges) {
        if (ListUtils.isEmpty(privileges)) return;
        HomeCach.getOwnFinanceAllPrivilege()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Privilege>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the cache cannot be read, the list is shown without any update marks.
                        mOwnPrivilegeAdapter.setData(privileges);
                    }

                    @Override
                    public void onNext(final List<Privilege> cachePrivileges) {
                        handleCachedPrivileges(cachePrivileges);
                    }

                    /**
                     * 根据缓存处理 显示小红点
                     */
                    public void handleCachedPrivileges(List<Privilege> cachePrivileges) {
                        // With no cached list nothing is marked, and the current list is saved as
                        // the cache.
                        if (ListUtils.isEmpty(cachePrivileges)) {
                            mOwnPrivilegeAdapter.setData(privileges);
                            HomeCach.saveOwnFinanceAllPrivileges(privileges);
                        } else {
                            // Each new item is compared with every cached item, and an item
                            // missing from the cache is never marked. Example: id 5 updated at 200
                            // against a cached 150 is marked; against a cached 200 it is not.
                            for (Privilege priviles : privileges) {
                                for (Privilege cachePrivile : cachePrivileges) {
                                    if (priviles.getId() == cachePrivile.getId() && priviles.getUpdated() > cachePrivile.getUpdated()) {
                                        priviles.setShowUpdate(true);
                                    }
                                }
                            }
                            // This branch does not save the list to the cache.
                            mOwnPrivilegeAdapter.setData(privileges);
                        }

                    }

                });
    }

    /**
     * Ceiling division at eight items per page: 16 gives 2, 17 gives 3, and 0 gives 0.
     */
    private int getPageCount(int size) {
        return size % 8 == 0 ? size / 8 : size / 8 + 1;
    }
}
