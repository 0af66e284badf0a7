/*
 * Shows the user's credit home screen: when the view is set up it sends two background requests,
 * one for quota figures and one for banner entries, and fills the widgets as each answer arrives.
 * The quota answer is kept in quotaBean, which also gates the three click targets, so taps do
 * nothing until it has loaded. The banner answer is kept in bannerInfos and turned into an image
 * carousel; a carousel position indexes back into that same list to open a web page. Both
 * callbacks check getBaseActivity() first, so a response that reaches a detached fragment is
 * dropped without touching views.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.BannerViewHolder;
import com.valdavel.basiclibrary.widgets.banner.ConvenientBanner;
import com.valdavel.basiclibrary.widgets.banner.holder.HolderCreator;
import com.valdavel.basiclibrary.widgets.banner.listener.OnItemClickListener;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.finance.puhui.bean.BannerInfo;
import com.valdavel.dit.finance.puhui.bean.QuotaBean;
import com.valdavel.dit.finance.puhui.widget.NumberAnimTextView;
import com.valdavel.dit.v2.widegts.AngelRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OpenedFragment extends BaseFragment {
    /**
     * Static description of the onClick method-execution join point. It is filled once by the
     * static initializer and passed to the analytics aspect with each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.tv_total_quota)
    NumberAnimTextView tvTotalQuota;
    @BindView(R.id.tv_quota)
    NumberAnimTextView tvQuota;
    @BindView(R.id.tv_seven_day_refund)
    TextView tvSevenDayRefund;
    @BindView(R.id.rv_goods)
    AngelRecyclerView rvGoods;
    /**
     * Image URLs kept in the same order as bannerInfos, so a carousel position maps to the
     * matching BannerInfo.
     */
    private List<String> vpUrls;
    /**
     * Set from the banner response and read again at click time by the carousel's item listener.
     */
    private List<BannerInfo> bannerInfos;
    /**
     * Null until the quota request succeeds; onClick ignores every tap while it is null.
     */
    private QuotaBean quotaBean;
    @BindView(R.id.view_red_round)
    View viewRedRound;

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    static {
        ajc$preClinit();
    }

    /**
     * Builds ajc$tjp_0 from onClick's signature. It runs from the static block, so the value is
     * set before any click can happen.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenedFragment.java", OpenedFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.valdavel.dit.finance.puhui.ui.OpenedFragment", "android.view.View", "view",
                "", "void"), 144);
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_puhui_opened;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Starts both requests without waiting for either. Their callbacks may finish in either order,
     * since each one writes only its own widgets.
     */
    @Override
    protected void initView() {
        initQuota();
        initBanner();
    }

    /**
     * Called from the banner callback after bannerInfos is set. With a null or empty list it
     * returns at once, and the carousel keeps whatever layout and pages it already had.
     */
    private void initVP() {
        if (bannerInfos == null || bannerInfos.size() == 0) return;
        vpUrls = new ArrayList<>();
        for (BannerInfo bannerInfo : bannerInfos) {
            vpUrls.add(bannerInfo.getImg());
        }
        int width = ScreenUtils.getScreenWidth();
        // Keeps the banner at a 5:2 ratio across the full screen width. For example, a width of
        // 1080 px gives 1080 * 2 / 5 = 432 px high, and integer division drops any remainder.
        int height = width * 2 / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        convenientBanner.setLayoutParams(params);
        // Each page gets a new BannerViewHolder, and the URL list supplies the page count and each
        // page's image.
        convenientBanner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return createBannerHolder();
            }

            public BannerViewHolder createBannerHolder() {
                return new BannerViewHolder();
            }
        }, vpUrls);
        convenientBanner.setPageIndicator(new int[]{R.drawable.page_indicator_focus, R.drawable.page_indicator});
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes bannerInfos directly. This holds because vpUrls was built from
                // that list in the same order.
                BannerInfo bannerInfo = bannerInfos.get(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", bannerInfo.getDescript());
                intent.putExtra("url", bannerInfo.getUrl());
                startActivity(intent);
            }
        });

    }

    /**
     * Handles the three bound click targets. The join point goes to the analytics aspect in the
     * finally block, so the aspect sees every click, including those rejected early and those that
     * throw.
     */
    @OnClick({R.id.tv_add_quota, R.id.ll_recent_repayment, R.id.tv_banks})
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try {
                Intent intent = new Intent();
                // Drops rapid repeat taps and any tap made before quota data exists. The early
                // return still passes through finally.
                if (ViewUtils.isFastClick() || quotaBean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_banks:
                        intent.setClass(getActivity(), BankCardActivity.class);
                        break;
                    case R.id.tv_add_quota:
                        // Add-quota starts its own flow through AmountManager, so it returns here
                        // instead of reaching startActivity below.
                        AmountManager.startAddQuota(getActivity());
                        return;
                    case R.id.ll_recent_repayment:
                        intent.setClass(getActivity(), RepaymentActivity.class);
                        break;
                }
                startActivity(intent);
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable undeclared$) {
            // rethrow$ lets a checked Throwable escape a method that declares no exceptions.
            throw rethrow$(undeclared$);
        }
    }


    /**
     * Shows a non-cancelable QuotaDialogFragment. When its button dismisses it, fixed number
     * strings are set on both quota views.
     */
    private void showDialog() {
        QuotaDialogFragment fragment = new QuotaDialogFragment();
        fragment.setCancelable(false);
        fragment.setListener(new QuotaDialogFragment.onDismissListener() {
            @Override
            public void onDismiss() {
                tvQuota.setNumberString("1000.00", "19000.00");
                tvTotalQuota.setNumberString("2000.00", "20000.00");

            }
        });
        // Requires the fragment to be attached, because the dialog is shown through the host
        // activity's support fragment manager.
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * 获取额度
     */
    private void initQuota() {
        // Sends an empty parameter map, and the request is tagged with this class's simple name.
        Map<String, String> requestData = new TreeMap<>();
        Request request = RequestBuilder.build("/2.4/finance/hfive/getQuotaAvailableCSevenDRefund", requestData, this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure that arrives after the fragment has detached is dropped without any
                // handling.
                if (getBaseActivity() != null) {
                    getBaseActivity().handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When the fragment is detached, the response is closed so its body is released,
                // and view updates are skipped.
                if (getBaseActivity() == null) {
                    response.close();
                    return;
                }
                getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Assigning quotaBean here is what lets the click handlers proceed.
                        quotaBean = JSON.parseObject(data, QuotaBean.class);
                        tvQuota.setText(AmountFormatter.format(AmountFormatter.DISPLAY_FORMAT, quotaBean.getAvailableCredit()));
                        tvTotalQuota.setText(AmountFormatter.format(AmountFormatter.DISPLAY_FORMAT, quotaBean.getQuota()));
                        // A refund amount of zero or less shows placeholder text instead of a
                        // formatted amount. The red dot is made visible only when the amount is
                        // positive.
                        if (quotaBean.getSevenDayRefund() > 0) {
                            tvSevenDayRefund.setText(AmountFormatter.format(AmountFormatter.DISPLAY_FORMAT, quotaBean.getSevenDayRefund()));
                        } else {
                            tvSevenDayRefund.setText("暂无");
                        }
                        if (quotaBean.getSevenDayRefund() > 0) {
                            viewRedRound.setVisibility(View.VISIBLE);
                        }
                        // Stores the total quota under the key financeTotalAmount in ConfigCenter,
                        // formatted with CONFIG_FORMAT rather than the display format.
                        ConfigCenter.getInstance().save(new ConfigBean("financeTotalAmount", AmountFormatter.format(AmountFormatter.CONFIG_FORMAT, quotaBean.getQuota())));

                    }
                });
            }
        });
    }


    /**
     * banner
     */
    private void initBanner() {
        // Follows the same request pattern as initQuota: an empty parameter map, with the request
        // tagged by this class's simple name.
        Map<String, String> requestData = new TreeMap<>();
        Request request = RequestBuilder.build("/2.4/finance/hfive/getFinBanner", requestData, this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getBaseActivity() != null) {
                    getBaseActivity().handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getBaseActivity() == null) {
                    response.close();
                    return;
                }
                getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Replaces bannerInfos before initVP reads it, so the click listener
                        // indexes the newest list.
                        bannerInfos = JSON.parseArray(data, BannerInfo.class);
                        initVP();
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {

                    }
                });
            }
        });
    }

    /**
     * Generic rethrow: the cast to T is erased, so any Throwable is thrown unchanged while Java
     * treats it as unchecked. The RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
