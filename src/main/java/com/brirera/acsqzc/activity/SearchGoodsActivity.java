/*
 * Shows product search results for the query passed in the "search_info" extra, filtered by a
 * merchant tab (merchantType "1" to "3") and a sort order (orderType "1" to "4"). requestSearch
 * posts the query, page, merchantType and orderType as JSON. It runs the call on the io scheduler
 * and hands the result to SearchSuccessAction or SearchErrorAction on the main thread. onClick
 * clears paging and list contents and starts a fresh search when a tab, a sort button or the
 * search button is pressed; before that, selectTab and selectOrder only restyle buttons and set
 * the two type fields. Listener and action classes in another package reach fields and private
 * methods through the static accessors at the end, which is how paging state and results flow back
 * into the activity.
 */
package com.brirera.acsqzc.activity;

import seeding.sdk.core.activity.BackClickListener2;
import app.seeding.core.activity.BaseActivity2;
import seeding.sdk.core.activity.ListLoadMoreListener;
import seeding.sdk.core.activity.ListRefreshListener;
import seeding.sdk.core.activity.ListScrollListener;
import seeding.sdk.core.activity.MoreViewClickListener;
import seeding.sdk.core.activity.ProductItemClickListener;
import seeding.sdk.core.activity.SearchErrorAction;
import seeding.sdk.core.activity.SearchSuccessAction;
import seeding.sdk.core.activity.SkuSubmitErrorAction;
import seeding.sdk.core.activity.SkuSubmitSuccessAction;
import seeding.sdk.core.activity.SortClickListener;
import app.seeding.core.adapter.ProductAdapter;
import app.seeding.core.api.ApiService;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.CartManager;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.UserSession;
import app.seeding.core.dialog.LoadingDialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Serves as its own click listener for the sort buttons and the search button. The merchant tabs
 * and the head sort tabs are not looked up in initViews and are assigned only through the static
 * setters, so they must be set before a click reaches selectTab or selectOrder.
 */
public class SearchGoodsActivity extends BaseActivity2 implements View.OnClickListener {

    public SamonEasyRecyclerView recyclerView;
    public ProductAdapter adapter;
    public View noMoreView;
    public TextView noMoreText;
    public View noMessageView;

    public TextView noItemText;
    public TextView toSeedingText;

    /**
     * Page number sent with each search, starting at 1. onClick puts it back to 1 and nextPage
     * advances it.
     */
    public int page = 1;
    /**
     * Set back to true on every new search. Outside onClick it is changed only through
     * setLoadMore.
     */
    public boolean loadMore = true;
    /**
     * Query text. It is re-read from searchEdit on every click, and a null or empty value is sent
     * as an empty string.
     */
    public String searchInfo;
    public EditText searchEdit;
    public TextView tbTab;
    public TextView jdTab;
    public TextView pddTab;
    public TextView buySizeTab;
    public TextView priceTab;
    public TextView couponTab;
    public TextView headCouponTab;
    public TextView headPriceTab;
    public TextView headBuySizeTab;
    /**
     * Merchant filter sent as merchant_type. selectTab sets it to "1", "2" or "3", and it starts
     * at "1".
     */
    public String merchantType = "1";
    /**
     * Sort key sent as order_type: "1" for the coupon buttons, "2" for the buy-size buttons, and
     * "3" or "4" for the price buttons with a down or up arrow.
     */
    public String orderType = "1";
    public LinearLayout sortLayout;
    public LoadingDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color.argb(0, 0, 0, 0) is fully transparent.
        setStatusBarColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_search_goods);
        // setSystemUiVisibility replaces the whole flag set. This call therefore drops the
        // LAYOUT_STABLE flag set by setStatusBarColor and leaves LIGHT_STATUS_BAR |
        // LAYOUT_FULLSCREEN.
        setLightStatusBar(false);
        searchInfo = getIntent().getStringExtra("search_info");

        // A single dialog serves the whole activity and is shown by requestSearch and submitSku.
        // Touching outside it does not close it.
        progressDialog = new LoadingDialog(this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        initViews();
        // The first page is requested at once, using the extra's query with merchant "1" and order
        // "1".
        requestSearch();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any dialog still showing is hidden whenever the activity comes back to the foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is also hidden when the activity is stopped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener2(this));
        recyclerView = (SamonEasyRecyclerView) this.findViewById(R.id.easyrecyclerview);

        noMessageView = View.inflate(this, R.layout.no_message_item_seeding, null);
        // A top padding of 300 px pushes the empty-state content down. The view is not added to
        // the list here; getNoMessageView exposes it.
        noMessageView.setPadding(0, 300, 0, 0);
        noItemText = noMessageView.findViewById(R.id.tv_no_item);
        toSeedingText = noMessageView.findViewById(R.id.tv_to_seeding);

        couponTab = findViewById(R.id.coupon);
        couponTab.setOnClickListener(this);
        buySizeTab = findViewById(R.id.tv_buy_size);
        buySizeTab.setOnClickListener(this);
        priceTab = findViewById(R.id.tv_price);
        priceTab.setOnClickListener(this);
        sortLayout = (LinearLayout) findViewById(R.id.paixu);
        sortLayout.setOnClickListener(new SortClickListener(this));

        // Both empty-state texts start hidden.
        noItemText.setVisibility(View.GONE);
        toSeedingText.setVisibility(View.GONE);

        searchEdit = findViewById(R.id.et_search);
        // Prefills the box with the incoming query, so a later click re-reads the same text unless
        // the user edits it.
        searchEdit.setText(searchInfo);
        findViewById(R.id.tv_search).setOnClickListener(this);
        //布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);     // 设置布局管理器
        recyclerView.setLayoutManager(manager);
        adapter = new ProductAdapter(this);
        recyclerView.setAdapter(adapter);               // 设置适配器

        //点击事件
        adapter.setOnItemClickListener(new ProductItemClickListener(this));
        //列表滑动监听
        recyclerView.setScrollListener(new ListScrollListener(this));
        //载入更多内容
        adapter.setOnLoadMoreListener(new ListLoadMoreListener(this));

        //刷新内容
        adapter.setOnRefreshListener(new ListRefreshListener(this));

        //点击加载更多按钮时
        adapter.setMore(R.layout.view_more, new MoreViewClickListener(this));
        // Footer for the point where no pages remain. Its text view is exposed through
        // getNoMoreText.
        noMoreView = View.inflate(this, R.layout.view_nomore, null);
        noMoreText = (TextView) noMoreView.findViewById(R.id.text);
        adapter.setNoMoreView(noMoreView);
    }

    private void requestSearch() {
        //页面未结束时才显示加载框
        if (!this.isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
        UserSession.getInstance().attach(this);
        //请求搜索数据
        Map<String, String> pageMap = new TreeMap<>();
        // TreeMap keeps its keys sorted, so Gson writes them in the order ak, merchant_type,
        // order_type, page, query.
        pageMap.put("ak", ApiParams.getAppKey());
        pageMap.put("query", TextUtils.isEmpty(searchInfo) ? "" : searchInfo);
        // The page number goes out as a string, e.g. "1" for the first page.
        pageMap.put("page", "" + page);
        pageMap.put("merchant_type", merchantType);
        pageMap.put("order_type", orderType);
        ApiService service = new ApiService();
        Gson gson = new Gson();
        //将参数转化为json类型字符串
        String string = gson.toJson(pageMap);
        //添加到body中
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);
        // The network call runs on the io scheduler, and the success or error action runs on the
        // main thread. Both actions hold this activity.
        service.searchGoods(body).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SearchSuccessAction(this), new SearchErrorAction(this));
    }

    @Override
    public void setStatusBarColor(int color) {
        // Makes the status bar transparent and lets content extend under it.
        // FLAG_FORCE_NOT_FULLSCREEN plus clearing FLAG_FULLSCREEN keep the bar visible, while
        // LAYOUT_STABLE | LAYOUT_FULLSCREEN draw the layout behind it.
        Window window = getWindow();
        setStatusBarColor(this, color, 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Translucent status bar
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void setStatusBarColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        // When called from setStatusBarColor(int), the alpha passed here is 0.
        StatusBarUtil.a(activity, color, statusBarAlpha);
    }

    @Override
    public void setLightStatusBar(boolean isLightStatusBar) {
        // false sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which requests dark status-bar icons; true
        // leaves only LAYOUT_FULLSCREEN. Either way, every other UI flag is replaced.
        if (isLightStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Picking a merchant tab also resets the sort to the coupon order "1".
        if (id == R.id.tv_head_tb || id == R.id.tv_head_jd || id == R.id.tv_head_pdd) {
            selectTab(id);
            selectOrder(R.id.coupon);
        } else if (id == R.id.coupon || id == R.id.head_coupon || id == R.id.tv_buy_size
                || id == R.id.tv_head_buy_size || id == R.id.tv_price || id == R.id.tv_head_price) {
            // Each sort has two ids, e.g. tv_price and tv_head_price, and both are handled alike.
            selectOrder(id);
        }
        // Any click, including tv_search and ids matched by neither branch, falls through to a
        // fresh search from page 1 using the current box text.
        searchInfo = searchEdit.getText().toString();
        page = 1;
        loadMore = true;
        // Clearing, resetMore and the notify must come before the request, because refreshProducts
        // only appends; otherwise the new first page would be added to the old list.
        adapter.clear();
        adapter.resetMore();
        adapter.notifyDataSetChanged();
        requestSearch();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selectTab(int id) {
        // All three merchant tabs are first reset to no background and #FF4646 text, and then the
        // chosen one gets rect_button and #EB5F2A. An unknown id leaves all three unselected and
        // merchantType unchanged.
        tbTab.setBackground(null);
        tbTab.setTextColor(Color.parseColor("#FF4646"));
        jdTab.setBackground(null);
        jdTab.setTextColor(Color.parseColor("#FF4646"));
        pddTab.setBackground(null);
        pddTab.setTextColor(Color.parseColor("#FF4646"));

        if (id == R.id.tv_head_tb) {
            merchantType = "1";
            tbTab.setBackground(getResources().getDrawable(R.drawable.rect_button));
            tbTab.setTextColor(Color.parseColor("#EB5F2A"));
        } else if (id == R.id.tv_head_jd) {
            merchantType = "2";
            jdTab.setBackground(getResources().getDrawable(R.drawable.rect_button));
            jdTab.setTextColor(Color.parseColor("#EB5F2A"));
        } else if (id == R.id.tv_head_pdd) {
            merchantType = "3";
            pddTab.setBackground(getResources().getDrawable(R.drawable.rect_button));
            pddTab.setTextColor(Color.parseColor("#EB5F2A"));
        }

    }

    private void selectOrder(int id) {
        // Every sort button on both rows is first reset to #666666 text and gray_button, so
        // afterwards exactly one pair is highlighted. If the id matches no branch, none is
        // highlighted and orderType stays as it was.
        headCouponTab.setTextColor(Color.parseColor("#666666"));
        headCouponTab.setBackgroundResource(R.drawable.gray_button);
        // The same arrows_default Drawable instance is placed on both price buttons. Its minimum
        // size also sets the bounds of the up or down arrow below.
        Drawable drawable = getResources().getDrawable(R.mipmap.arrows_default);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        headPriceTab.setCompoundDrawables(null, null, drawable, null);
        headBuySizeTab.setTextColor(Color.parseColor("#666666"));
        headBuySizeTab.setBackgroundResource(R.drawable.gray_button);

        headPriceTab.setTextColor(Color.parseColor("#666666"));
        headPriceTab.setBackgroundResource(R.drawable.gray_button);

        couponTab.setTextColor(Color.parseColor("#666666"));
        couponTab.setBackgroundResource(R.drawable.gray_button);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceTab.setCompoundDrawables(null, null, drawable, null);
        buySizeTab.setTextColor(Color.parseColor("#666666"));
        priceTab.setTextColor(Color.parseColor("#666666"));
        priceTab.setBackgroundResource(R.drawable.gray_button);
        buySizeTab.setBackgroundResource(R.drawable.gray_button);

        if (id == R.id.coupon || id == R.id.head_coupon) {
            orderType = "1";
            headCouponTab.setTextColor(Color.parseColor("#EB5F2A"));
            couponTab.setTextColor(Color.parseColor("#EB5F2A"));

            headCouponTab.setBackgroundResource(R.drawable.rect_button);
            couponTab.setBackgroundResource(R.drawable.rect_button);
        } else if (id == R.id.tv_buy_size || id == R.id.tv_head_buy_size) {
            headBuySizeTab.setTextColor(Color.parseColor("#EB5F2A"));
            buySizeTab.setTextColor(Color.parseColor("#EB5F2A"));
            orderType = "2";

            headBuySizeTab.setBackgroundResource(R.drawable.rect_button);
            buySizeTab.setBackgroundResource(R.drawable.rect_button);

        } else if (id == R.id.tv_price || id == R.id.tv_head_price) {
            Drawable arrowDrawable;
            // Price toggles: from "4" it goes to "3" with the down arrow, and from any other value
            // to "4" with the up arrow. Starting at "1", three price clicks give "4", then "3",
            // then "4".
            if ("4".equals(orderType)) {
                orderType = "3";
                arrowDrawable = getResources().getDrawable(R.mipmap.arrows_down);
            } else {
                orderType = "4";
                arrowDrawable = getResources().getDrawable(R.mipmap.arrows_up);
            }
            // 箭头图标沿用默认图标的尺寸
            arrowDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // One arrow instance is shared by both price buttons, just as the default arrow was.
            headPriceTab.setCompoundDrawables(null, null, arrowDrawable, null);
            headPriceTab.setTextColor(Color.parseColor("#EB5F2A"));

            priceTab.setCompoundDrawables(null, null, arrowDrawable, null);
            priceTab.setTextColor(Color.parseColor("#EB5F2A"));

            headPriceTab.setBackgroundResource(R.drawable.rect_button);
            priceTab.setBackgroundResource(R.drawable.rect_button);
        }

    }

    private void refreshProducts(SeedingModel seedingModel) {
        // Appends the model's products to what the adapter already holds. Clearing for a new
        // search happens in onClick.
        adapter.addAll(seedingModel.getProducts());
        adapter.notifyDataSetChanged();
    }

    private void collectSku(SeedingModel.ProductsBean bean) {
        // Stores the product through CartManager, using the context from ApiParams rather than
        // this activity.
        CartManager.getInstance().addProduct(ApiParams.getContext(), bean);
    }

    private void submitSku(SeedingModel.ProductsBean bean) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        Map<String, String> skuMap = new TreeMap<>();
        skuMap.put("ak", ApiParams.getAppKey());
        // sku_id is filled from the product's deeplink field.
        skuMap.put("sku_id", bean.getDeeplink());
        skuMap.put("app", bean.getApp());
        skuMap.put("sku_name", bean.getTitle());
        // prepareSession is called before getSessionId is read, the same order the login screen
        // uses.
        ApiParams.prepareSession();
        skuMap.put("sessionid", ApiParams.getSessionId());
        ApiService service = new ApiService();
        Gson gson = new Gson();
        //将参数转化为json类型字符串
        String string = gson.toJson(skuMap);
        //添加到body中
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);
        // Runs on the io scheduler and reports to the SKU submit success or error action on the
        // main thread.
        service.submitSku(body).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SkuSubmitSuccessAction(this), new SkuSubmitErrorAction(this));
    }

    /**
     * These static accessors let listener and action objects read and write this activity's
     * fields. Each setter returns the value it was given.
     */
    public static ProductAdapter getAdapter(SearchGoodsActivity activity) {
        return activity.adapter;
    }

    public static TextView setTbTab(SearchGoodsActivity activity, TextView tbTab) {
        activity.tbTab = tbTab;
        return tbTab;
    }

    /**
     * Gives outside callers access to the private submitSku; refreshProducts, requestSearch and
     * collectSku below do the same for their methods.
     */
    public static void submitSku(SearchGoodsActivity activity, SeedingModel.ProductsBean bean) {
        activity.submitSku(bean);
    }

    public static void refreshProducts(SearchGoodsActivity activity, SeedingModel seedingModel) {
        activity.refreshProducts(seedingModel);
    }

    public static boolean setLoadMore(SearchGoodsActivity activity, boolean loadMore) {
        activity.loadMore = loadMore;
        return loadMore;
    }

    public static TextView setJdTab(SearchGoodsActivity activity, TextView jdTab) {
        activity.jdTab = jdTab;
        return jdTab;
    }

    public static void requestSearch(SearchGoodsActivity activity) {
        activity.requestSearch();
    }

    public static void collectSku(SearchGoodsActivity activity, SeedingModel.ProductsBean bean) {
        activity.collectSku(bean);
    }

    // 返回当前页码后再自增
    public static int nextPage(SearchGoodsActivity activity) {
        // For page 1 this returns 1 and leaves page at 2, so a requestSearch made afterwards sends
        // page "2".
        return activity.page++;
    }

    public static TextView setPddTab(SearchGoodsActivity activity, TextView pddTab) {
        activity.pddTab = pddTab;
        return pddTab;
    }

    public static TextView getNoMoreText(SearchGoodsActivity activity) {
        return activity.noMoreText;
    }

    public static TextView setHeadCouponTab(SearchGoodsActivity activity, TextView headCouponTab) {
        activity.headCouponTab = headCouponTab;
        return headCouponTab;
    }

    public static View getNoMessageView(SearchGoodsActivity activity) {
        return activity.noMessageView;
    }

    public static TextView setHeadBuySizeTab(SearchGoodsActivity activity, TextView headBuySizeTab) {
        activity.headBuySizeTab = headBuySizeTab;
        return headBuySizeTab;
    }

    public static TextView setHeadPriceTab(SearchGoodsActivity activity, TextView headPriceTab) {
        activity.headPriceTab = headPriceTab;
        return headPriceTab;
    }

    public static SamonEasyRecyclerView getRecyclerView(SearchGoodsActivity activity) {
        return activity.recyclerView;
    }

    public static LinearLayout getSortLayout(SearchGoodsActivity activity) {
        return activity.sortLayout;
    }

    public static TextView getTbTab(SearchGoodsActivity activity) {
        return activity.tbTab;
    }

    public static TextView getJdTab(SearchGoodsActivity activity) {
        return activity.jdTab;
    }

    public static TextView getPddTab(SearchGoodsActivity activity) {
        return activity.pddTab;
    }

    public static TextView getHeadCouponTab(SearchGoodsActivity activity) {
        return activity.headCouponTab;
    }

    public static TextView getHeadBuySizeTab(SearchGoodsActivity activity) {
        return activity.headBuySizeTab;
    }

    public static TextView getHeadPriceTab(SearchGoodsActivity activity) {
        return activity.headPriceTab;
    }

    public static boolean isLoadMore(SearchGoodsActivity activity) {
        return activity.loadMore;
    }
}
