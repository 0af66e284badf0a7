/*
 * Shows the user's fund watchlist (我的自选) as a list, loading it from the OPTIONAL_LIST endpoint at
 * start and again when a RefreshEvent of type 0 arrives on RxBus. initView builds the list,
 * subscribes to events and starts the first load. The HTTP callback parses the "recommendList"
 * array into fundList, fills the adapter and switches between the data and empty panels. A popup
 * lets the user pick a gain period; the choice sets the adapter's display mode and swaps label
 * text between the header and the picked option. fundList is also handed to the edit screen, and
 * onDestroy unsubscribes the stored subscriptions.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rx.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.MyChoiceAdapter;
import com.valdavel.dit.fund.ths.bean.FundOptional;
import com.valdavel.dit.fund.ths.bean.RefreshEvent;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.StatisticsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 同花顺 我的自选
 */
public class MyChoiceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_select_info)
    TextView tvSelectInfo;
    /**
     * Null until the first successful load, replaced by each load, and passed as is to
     * MyChoiceEditActivity, so the edit screen receives null if it is opened before data arrives.
     */
    private List<FundOptional> fundList;
    private PopupWindow popupWindow;
    /**
     * The four period options of the popup, filled when the popup is first built; until then
     * onClick finds no match.
     */
    private List<TextView> optionViews;
    MyChoiceAdapter adapter;

    @Bind(R.id.topBar)
    TopbarLayout mTopBar;

    @Bind(R.id.rv)
    RecyclerView mRecyclerView;

    @Bind(R.id.ll_edit)
    View mEditView;

    @Bind(R.id.ll_pop)
    View mViewPop;

    @Bind(R.id.ll_data)
    View mDataView;
    @Bind(R.id.ll_empty)
    View mEmptyView;

    /**
     * RxBus subscriptions are kept here so onDestroy can end them.
     */
    private List<Subscription> subscriptions;

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyChoiceActivity.class));
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ths_my_choice);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        // Created before subscribeRefreshEvents adds to it; the null check keeps an existing list
        // if initView runs again.
        if (subscriptions == null) {
            subscriptions = new LinkedList<>();
        }

        mTopBar.setTitle("我的自选");
        // The top bar's right image is made visible and turned into a search button.
        mTopBar.setTobarRightImgVisible();
        mTopBar.getTobarRightImg().setImageResource(R.mipmap.search);
        mTopBar.getTobarRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThsSearchAc.start(MyChoiceActivity.this);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyChoiceAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // Must exist before the popup is built, since showPopupWindow clears and refills it.
        optionViews = new ArrayList<>();
        subscribeRefreshEvents();
        loadRecommendFunds();
    }

    /**
     * Delivers RefreshEvents on the main thread so the reload can touch views; only type 0
     * reloads, and other types are ignored. The error handler does nothing, and under RxJava an
     * error ends the subscription, so no further events reach this screen after one.
     */
    private void subscribeRefreshEvents() {
        subscriptions.add(RxBus.toObservable(RefreshEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshEvent>() {
                    @Override
                    public void call(RefreshEvent refreshEvent) {
                        onRefreshEvent(refreshEvent);
                    }

                    public void onRefreshEvent(RefreshEvent refreshEvent) {
                        if (refreshEvent.getType() == 0) {
                            loadRecommendFunds();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRefreshError(throwable);
                    }

                    public void onRefreshError(Throwable throwable) {

                    }
                }));
    }

    /**
     * Ends every stored subscription before the base teardown so no event reaches the activity
     * after its views are gone, then empties the list.
     */
    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            subscriptions.clear();
        }
        super.onDestroy();
    }

    /**
     * The first tap on the period selector builds and shows the popup; later taps reuse the same
     * window. The edit view logs a statistics event and opens the edit screen with the current
     * fundList.
     */
    @OnClick({R.id.ll_edit, R.id.ll_pop})
    public void onViewClick(View view) {
        if (ViewUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.ll_pop:
                if (popupWindow == null) {
                    showPopupWindow();
                } else {
                    // The y offset of -30 pixels raises the popup so it overlaps the anchor,
                    // matching the offset used when it is first shown.
                    popupWindow.showAsDropDown(mViewPop, 0, -30);
                }
                break;
            case R.id.ll_edit:
                StatisticsUtils.onEvent("THS_MineOption_Edit");
                MyChoiceEditActivity.start(this, fundList);
                break;
        }
    }

    /**
     * Handles taps on the four popup options. It finds the tapped view in optionViews, maps its
     * current text to a period index, and swaps labels: the header tvSelectInfo takes the picked
     * label and the option takes the header's old label. Example: the header shows the week label
     * and the user taps the one-month option, so the adapter switches to mode 1, the header shows
     * one month, and that option now shows week and can be picked again.
     */
    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick()) return;
        int id = v.getId();
        switch (v.getId()) {
            case R.id.tv_one_yue:
            case R.id.tv_san_yue:
            case R.id.tv_ban_nian:
            case R.id.tv_nian:
                for (TextView textView : optionViews) {
                    if (id == textView.getId()) {
                        String str = textView.getText().toString();
                        int type = getPeriodIndex(str);
                        adapter.setDisplayMode(type);
                        String temp = tvSelectInfo.getText().toString();
                        tvSelectInfo.setText(str);
                        textView.setText(temp);
                        // popupWindow is non-null here because the option views only exist after
                        // showPopupWindow created it.
                        popupWindow.dismiss();
                        break;
                    }
                }
                break;
        }

    }

    /**
     * 获取涨幅周期的下标
     */
    public int getPeriodIndex(String periodStr) {
        if (getStringRes(R.string.fund_optional_week).equals(periodStr)) {
            return 0;
        } else if (getStringRes(R.string.fund_optional_one_month).equals(periodStr)) {
            return 1;
        } else if (getStringRes(R.string.fund_optional_three_month).equals(periodStr)) {
            return 2;
        } else if (getStringRes(R.string.fund_optional_half_year).equals(periodStr)) {
            return 3;
        } else if (getStringRes(R.string.fund_optional_one_year).equals(periodStr)) {
            return 4;
        } else {
            return 0;
        }
    }

    private String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    TextView oneMonthView;
    TextView threeMonthView;
    TextView halfYearView;
    TextView oneYearView;

    /**
     * Inflates the period menu, makes this activity the click handler of its four options, sets up
     * touch handling and dismissal, sets the width and shows the menu below mViewPop. It runs on
     * the first open only, and later opens reuse popupWindow.
     */
    private void showPopupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.fund_pop, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        oneMonthView = (TextView) inflate.findViewById(R.id.tv_one_yue);
        threeMonthView = (TextView) inflate.findViewById(R.id.tv_san_yue);
        halfYearView = (TextView) inflate.findViewById(R.id.tv_ban_nian);
        oneYearView = (TextView) inflate.findViewById(R.id.tv_nian);
        // Cleared so the list holds exactly the four views of this popup.
        optionViews.clear();
        optionViews.add(oneMonthView);
        optionViews.add(threeMonthView);
        optionViews.add(halfYearView);
        optionViews.add(oneYearView);
        for (TextView textView : optionViews) {
            textView.setOnClickListener(this);
        }

        //设置pop菜单的属性
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A fully transparent background leaves only the inflated layout visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch is consumed and closes the popup; any other touch returns false
                // and reaches the window normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        Resources resources = getResources();
        // getDimension returns pixels as a float, truncated here; this width replaces the
        // WRAP_CONTENT width given at construction.
        int w = (int) resources.getDimension(R.dimen.popw);
        popupWindow.setWidth(w);
        popupWindow.setAnimationStyle(R.style.shop_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAsDropDown(mViewPop, 0, -30);

    }

    /**
     * Shows the progress HUD and sends an OPTIONAL_LIST request with an empty parameter map,
     * tagged with this class's simple name. The response goes through handleCodeAndGetData. Of the
     * callbacks written here, only onSuccessGetData dismisses the HUD.
     */
    private void loadRecommendFunds() {
        svProgressHUD.showWithStatus("加载中...");
        String method = ThsApiUrls.OPTIONAL_LIST;
        TreeMap<String, String> treeMap = new TreeMap<>();
        Request request = RequestFactory.createRequest(method, treeMap, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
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
                        // data is a JSON object whose "recommendList" field holds the fund array.
                        String fundData = JSON.parseObject(data).getString("recommendList");
                        fundList = JSON.parseArray(fundData, FundOptional.class);
                        // 设置视图
                        if (CollectionUtils.isNotEmpty(fundList)) {
                            ViewUtils.show(mDataView);
                            ViewUtils.hide(mEmptyView);
                            adapter.setItems(fundList);
                        } else {
                            ViewUtils.show(mEmptyView);
                            ViewUtils.hide(mDataView);
                        }
                        svProgressHUD.dismiss();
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

}
