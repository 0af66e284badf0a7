/*
 * Shows the user's fund holdings: a collapsing header with total income, total value and
 * yesterday's income sits above tabs and a pager holding one fragment. initView wires the pager,
 * the tabs and the HeaderViewPager scroll container, adds a scroll listener that shows or hides a
 * background strip behind the top bar, and starts an asynchronous holdings request. The parsed
 * response fills the header texts and is posted on RxBus. On API 21 and above the status bar is
 * made translucent, so the top bar margin, the strip height and the scroll top offset each add the
 * status bar height.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderViewPager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.StringUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.ThsFragmentPagerAdapter;
import com.valdavel.dit.fund.ths.bean.FundPoition;
import com.valdavel.dit.fund.ths.fragment.CurrentHoldFragment;
import com.valdavel.dit.fund.ths.fragment.ThsFundDetailBaseFragment;
import com.valdavel.dit.fund.ths.utils.FundNavigator;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.StatisticsUtils;

import java.io.IOException;
import java.util.TreeMap;

public class ThsMyPositionActivity extends BaseActivity {
    public static final String TAG = "ThsMyPositionActivity";

    @Bind(R.id.viewPager) ViewPager viewPager;
    @Bind(R.id.tabs) SlidingTabLayout tabs;
    @Bind(R.id.tv_not_login) TextView tvLogin;
    @Bind(R.id.scrollableLayout) HeaderViewPager scrollableLayout;
    @Bind(R.id.topBar) TopbarLayout topBar;
    @Bind(R.id.tv_level) TextView mTvLevel;
    @Bind(R.id.tv1) TextView mTvTotalIncome;
    @Bind(R.id.tv3) TextView mTvTotalValue;
    @Bind(R.id.view) View viewBg;

    ThsFragmentPagerAdapter mAdapter;
    int mCurrentTab;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ths_my_position);
        isSetStatusBar = false;
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        ViewUtils.gone(tvLogin);
        topBar.getTobarRightImg().setImageResource(R.mipmap.ic_help);
        topBar.setTobarRightImgVisible();
        // Tapping the top bar's right-hand image area opens ThsSchoolAc.
        topBar.getTobarRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThsSchoolAc.start(ThsMyPositionActivity.this);
            }
        });
        mAdapter = createAdapter();
        viewPager.setAdapter(mAdapter);
        tabs.setViewPager(viewPager);
        // HeaderViewPager needs the visible page's scrollable container so header collapsing
        // follows that page's scroll; the cast requires every page added in createAdapter to
        // extend ThsFundDetailBaseFragment.
        scrollableLayout.setCurrentScrollableContainer((ThsFundDetailBaseFragment) mAdapter.getFragment(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mCurrentTab = i;

                // Switching pages moves the header's scroll tracking to the new page's fragment;
                // returning to page 0 also logs the THS_MinePosition event.
                scrollableLayout.setCurrentScrollableContainer((ThsFundDetailBaseFragment) mAdapter.getFragment(i));
                if(i == 0) {
                    StatisticsUtils.onEvent("THS_MinePosition");

                }
            }
        });

        // setCurrentItem(0) on the page already shown does not trigger onPageSelected, so the
        // event for the first display of page 0 is logged directly below.
        viewPager.setCurrentItem(0);
        StatisticsUtils.onEvent("THS_MinePosition");
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                mAdapter.getFragment(mCurrentTab);
            }
        });

        // replaces the listener set above
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                LogUtils.e(TAG, "currentY:" + currentY + ",maxY:" + maxY );
                updateHeaderAlpha(currentY);
            }
        });

        loadHoldings();

        // The cast assumes topBar sits in a RelativeLayout; the top margin pushes it below the now
        // translucent status bar.
        if(android.os.Build.VERSION.SDK_INT >= 21){
            //透明状态栏
            ImageUrlUtils.setStatusBarTranslucent(this);
            ((RelativeLayout.LayoutParams)topBar.getLayoutParams()).setMargins(0, ImageUrlUtils.getStatusBarHeight(), 0, 0);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
        // The strip covers the top bar area, plus the status bar on API 21+: if dp2px(48) yields
        // 144 and the status bar is 72, the strip is 216 tall there and 144 below API 21.
        params.height = android.os.Build.VERSION.SDK_INT >= 21 ? ScreenUtils.dp2px(48) + ImageUrlUtils.getStatusBarHeight() : ScreenUtils.dp2px(48);
        viewBg.setLayoutParams(params);
    }

    /**
     * Sends the key and user id from FundNavigator in a TreeMap, so parameters stay sorted by
     * name, in a request tagged with this class's simple name. OkHttp's enqueue returns at once
     * and calls back on its own worker thread.
     */
    private void loadHoldings() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("key", FundNavigator.getKey(this));
        params.put("thsUserId", FundNavigator.getUserId(this));

        Request request = RequestFactory.create(ThsApiUrls.HOLDINGS_URL, params, getClass().getSimpleName());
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
                    public void onSuccessGetData(String data) {
                        FundPoition poition = JSON.parseObject(data, FundPoition.class);
                        FundPoition.MyHoldingMainBean myHoldingMainBean = poition.getMyHoldingMain();
                        // The header texts change only when the main holding block is present, but
                        // the RxBus post below runs either way.
                        if(myHoldingMainBean != null) {
                            // String concatenation turns each value into text; a null object would
                            // show as "null".
                            mTvTotalIncome.setText("" + myHoldingMainBean.getTotalIncome());
                            mTvTotalValue.setText("" + myHoldingMainBean.getTotalCurrentVaule());

                            String yesterdayIncome = myHoldingMainBean.getYesterdayIncome();
                            if(StringUtils.isNotEmpty(yesterdayIncome)) {
                                // Adds a spaced sign: "-12.50" becomes "- 12.50" and "3.20"
                                // becomes "+ 3.20"; replace removes every minus sign, not only the
                                // first. An empty value leaves mTvLevel unchanged.
                                if(yesterdayIncome.startsWith("-")) {
                                    String absIncome = yesterdayIncome.replace("-", "");
                                    mTvLevel.setText("- " + absIncome);
                                } else {
                                    mTvLevel.setText("+ " + yesterdayIncome);
                                }
                            }
                        }

                        // Publishes the parsed object under the FundPoition type so its
                        // subscribers receive the same holdings data.
                        RxBus.post(poition, FundPoition.class);
                    }

                    // A null payload or an error code changes nothing on screen, so the header
                    // keeps its layout text.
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

    private void updateHeaderAlpha(int currentY) {
        // header background is shown only once scrolled past 420px
        if (currentY >= 420) {
            // The strip flips between fully clear and fully opaque: at currentY 419 it is hidden,
            // at 420 it shows; this check skips setting alpha 1 again on each scroll event.
            if(viewBg.getAlpha() != 1.0f) {
                viewBg.setAlpha(1);
            }
        } else {
            viewBg.setAlpha(0f);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The top bar has a measured height only after layout, so the scroll top offset, where
        // header collapsing stops, is set here on each focus change; API 21+ adds the status bar
        // the top bar was shifted below.
        if(android.os.Build.VERSION.SDK_INT >= 21){

            scrollableLayout.setTopOffset(topBar.getHeight() + ImageUrlUtils.getStatusBarHeight());
        }else{
            scrollableLayout.setTopOffset(topBar.getHeight());

        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ThsMyPositionActivity.class));
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public ThsFragmentPagerAdapter createAdapter() {
        // Registers one tab with an empty Bundle; initView's getFragment(0) relies on this page
        // being at index 0.
        ThsFragmentPagerAdapter adapter = new ThsFragmentPagerAdapter(getFragmentManager());
        adapter.addFragment("当前持有", CurrentHoldFragment.class, new Bundle());
        return adapter;
    }
}
