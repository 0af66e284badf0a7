/*
 * Shows a paged list of orders in one of three categories, sent to the server as order_type "1",
 * "2" or "3" and first taken from the "type" intent extra. Every resume also requests order
 * counts. onCreate builds the dialog and views before the first requestOrders, because that method
 * and setListVisible use them. Tab clicks and pull-to-refresh reset page to 1, set needRefresh,
 * empty the adapter and call requestOrders again, which cancels the previous pending list request.
 * Replies go to handler objects built with this activity; the public static methods at the end
 * give code outside the class access to the private list state, page counter and private methods.
 */
package com.brirera.acsqzc.activity;

import sdk.core.app.activity.BackClickListener;
import app.seeding.core.activity.BaseActivity2;
import sdk.core.app.activity.LoadMoreListener;
import sdk.core.app.activity.OrderCountErrorHandler;
import sdk.core.app.activity.OrderCountSuccessHandler;
import sdk.core.app.activity.OrderListErrorHandler;
import sdk.core.app.activity.OrderListSuccessHandler;
import sdk.core.app.activity.ToSeedingClickListener;
import app.seeding.core.adapter.OrderListAdapter;
import app.seeding.core.api.ApiService;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SeedingOrderActivity extends BaseActivity2 implements View.OnClickListener, SamonSwipeRefreshLayout.OnRefreshListener {
    public TextView tvWmOrder;
    public TextView tvGoodsOrder;
    public TextView tvOtherOrder;
    public SamonEasyRecyclerView recyclerView;
    public OrderListAdapter adapter;
    /**
     * Page number sent with the next list request, starting at 1; tab clicks and onRefresh reset
     * it, and nextPage returns it and then advances it.
     */
    public int page = 1;
    /**
     * When true, requestOrders disposes the still-pending list request before starting a new one;
     * tab clicks and onRefresh set it, and within this class only setNeedRefresh can set it back
     * to false.
     */
    public boolean needRefresh = true;
    /**
     * Category sent as order_type; it comes from the "type" extra and is null if the launching
     * intent lacks it, until a tab click replaces it with "1", "2" or "3".
     */
    public String orderType;
    public LoadingDialog loadingDialog;
    public View emptyLayout;
    public ImageView ivBack;
    public TextView noItemView;
    public TextView toSeedingView;
    public TextView goodsSizeView;
    /**
     * Holds every list and count subscription so onDestroy can cancel them together; after
     * disposal, RxJava disposes anything added to it immediately.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Most recent list subscription, used to cancel a superseded request and, in onResume, to tell
     * whether a list request is still pending.
     */
    private Disposable ordersDisposable;

    @Override
    public void setStatusColor(int color) {
        // Gives the status bar the given color at alpha 0 and lets the layout extend under it;
        // setSystemUiVisibility replaces the whole flag set, so a later setFullscreen call drops
        // the LAYOUT_STABLE flag set here.
        Window window = getWindow();
        applyStatusColor(this, color, 0);

        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    @Override
    public void applyStatusColor(Activity activity, @ColorInt int statusColor, @IntRange(from = 0L, to = 255L) int alpha) {
        StatusBarUtil.a(activity, statusColor, alpha);
    }
    @Override
    public void setFullscreen(boolean enable) {
        if (enable) {
            // 内容延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // 内容延伸到状态栏下，状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fully transparent status color; setFullscreen(false) below then overwrites these system
        // UI flags, leaving LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN.
        setStatusColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.fragment_seeding_order);
        setFullscreen(false);
        // The dialog must exist before requestOrders runs, since it is shown there; touching
        // outside it does not close it.
        loadingDialog = new LoadingDialog(this, R.style.progressDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        initViews();
        Intent intent = getIntent();
        orderType = intent.getStringExtra("type");
        // Relies on initViews having run, since it touches recyclerView and emptyLayout.
        setListVisible(true);
        requestOrders();
    }

    private void bindOrderList(OrderModel orderModel) {

        // Replaces the adapter's items with the reply's order list rather than appending to them,
        // then redraws the whole list.
        adapter.setItems(orderModel.getOrder_list());
        adapter.notifyDataSetChanged();
    }

    private void requestOrders() {
        // The dialog is not shown once the activity is finishing; onStop and onResume dismiss it.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
        // TreeMap keeps keys sorted, so the JSON fields come out as ak, order_type, page,
        // sessionid; ak is read before ApiParams.init() runs and sessionid only after it.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("ak", ApiParams.getAk());
        ApiParams.init();
        paramsMap.put("sessionid", ApiParams.getSessionId());
        // Sent as a decimal string, e.g. page 3 becomes "3".
        paramsMap.put("page", page + "");
        paramsMap.put("order_type", orderType);
        ApiService apiService = new ApiService();
        Gson gson = new Gson();
        String json = gson.toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        // A tab switch or refresh drops the reply still pending for the list it replaces.
        if (needRefresh && ordersDisposable != null) {
            ordersDisposable.dispose();
        }
        // The request runs on the Schedulers.io() scheduler, and both handlers are called on the main
        // thread.
        ordersDisposable = apiService.fetchOrders(body).observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OrderListSuccessHandler(this), new OrderListErrorHandler(this));
        // Also kept in the composite, so onDestroy cancels it even when needRefresh never
        // triggered a dispose.
        disposables.add(ordersDisposable);
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new BackClickListener(this));
        tvGoodsOrder = (TextView) findViewById(R.id.tv_goods_order);
        tvWmOrder = (TextView) findViewById(R.id.tv_wm_order);
        goodsSizeView = (TextView) findViewById(R.id.tv_gode_size);
        // Handled in onClick, which opens IntegralListActivity.
        findViewById(R.id.tv_to_look).setOnClickListener(this);
        tvOtherOrder = (TextView) findViewById(R.id.tv_other_order);
        tvGoodsOrder.setOnClickListener(this);
        tvWmOrder.setOnClickListener(this);
        tvOtherOrder.setOnClickListener(this);

        // Placeholder shown instead of the list by setListVisible(false); its two text views are
        // looked up inside it.
        emptyLayout = findViewById(R.id.include);
        noItemView = (TextView) emptyLayout.findViewById(R.id.tv_no_item);
        toSeedingView = (TextView) emptyLayout.findViewById(R.id.tv_to_seeding);
        toSeedingView.setOnClickListener(new ToSeedingClickListener(this));


        recyclerView = (SamonEasyRecyclerView) findViewById(R.id.easyrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OrderListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        // The adapter drives the load-more and no-more footers; every reload calls resetLoadState
        // before fetching again.
        adapter.setLoadMoreView(R.layout.view_more, new LoadMoreListener(this));
        adapter.setNoMoreView(R.layout.view_nomore);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The local value shadows the field; each tab branch copies it into the field before
        // requestOrders, which reads the field. Example: tapping tv_wm_order sends order_type "2"
        // with page "1".
        String orderType = "";
        // Each tab branch resets page, shows the list, sets needRefresh so the pending request is
        // cancelled, and empties the adapter before fetching.
        if (v.getId() == R.id.tv_goods_order) {
            page = 1;
            setListVisible(true);
            orderType = "1";
            needRefresh = true;
            adapter.clearItems();
            adapter.resetLoadState();
            adapter.notifyDataSetChanged();
            this.orderType = orderType;
            requestOrders();
        } else if (v.getId() == R.id.tv_wm_order) {
            setListVisible(true);
            page = 1;
            orderType = "2";
            needRefresh = true;
            adapter.clearItems();
            adapter.resetLoadState();
            adapter.notifyDataSetChanged();
            this.orderType = orderType;
            requestOrders();
        } else if (v.getId() == R.id.tv_other_order) {
            setListVisible(true);
            page = 1;
            orderType = "3";
            needRefresh = true;
            adapter.clearItems();
            adapter.resetLoadState();
            adapter.notifyDataSetChanged();
            this.orderType = orderType;
            requestOrders();
        } else if (v.getId() == R.id.tv_to_look) {
            Intent intent = new Intent(this, IntegralListActivity.class);
            startActivity(intent);
        }
        // Runs for every click, including ids no branch matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the dialog is closed; a running list request keeps going.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels all list and count subscriptions before the superclass teardown.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the dialog only when no list request is pending; while one is still running
        // the dialog is left as it is.
        if (loadingDialog != null && (ordersDisposable == null || ordersDisposable.isDisposed())) {
            loadingDialog.dismiss();
        }
        // Counts are refetched on every resume, including the first one after onCreate.
        loadOrderCounts();
    }

    private void loadOrderCounts() {
        // Sends only ak and sessionid; earlier count requests are not cancelled and stay in the
        // composite until onDestroy.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("ak", ApiParams.getAk());
        ApiParams.init();
        paramsMap.put("sessionid", ApiParams.getSessionId());

        ApiService apiService = new ApiService();
        Gson gson = new Gson();
        String json = gson.toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        disposables.add(apiService.fetchOrderCounts(body).observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OrderCountSuccessHandler(this),new OrderCountErrorHandler(this)));
    }

    private void setListVisible(boolean withItem) {
        // The list and the empty placeholder are never visible at the same time.
        if (withItem) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Same reset as a tab click, but orderType is kept, so the current category is reloaded
        // from page 1.
        page = 1;
        needRefresh = true;
        adapter.clearItems();
        adapter.resetLoadState();
        adapter.notifyDataSetChanged();
        requestOrders();
    }

    /**
     * This and the static methods below take the activity as an argument and expose its private
     * members and methods to code outside the class.
     */
    public static void showOrders(SeedingOrderActivity seedingOrderActivity, OrderModel o){
        seedingOrderActivity.bindOrderList(o);
    }

    public static boolean getNeedRefresh(SeedingOrderActivity seedingOrderActivity){
        return seedingOrderActivity.needRefresh;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setNeedRefresh(SeedingOrderActivity seedingOrderActivity, boolean rr){
        seedingOrderActivity.needRefresh = rr;
        return seedingOrderActivity.needRefresh;
    }

    public static void callRequestOrders(SeedingOrderActivity seedingOrderActivity){
        seedingOrderActivity.requestOrders();
    }

    public static void callSetListVisible(SeedingOrderActivity seedingOrderActivity,boolean f){
        seedingOrderActivity.setListVisible(f);
    }

    public static  OrderListAdapter getAdapter(SeedingOrderActivity seedingOrderActivity){
        return seedingOrderActivity.adapter;
    }

    // Returns the current page, then advances it
    public static int nextPage(SeedingOrderActivity seedingOrderActivity){
        // Example: with page at 1 it returns 1 and leaves page at 2.
        return seedingOrderActivity.page++;
    }

    public static TextView getGoodsSizeView(SeedingOrderActivity seedingOrderActivity){
        return seedingOrderActivity.goodsSizeView;
    }

    public static LoadingDialog getLoadingDialog(SeedingOrderActivity seedingOrderActivity){
        return seedingOrderActivity.loadingDialog;
    }
}
