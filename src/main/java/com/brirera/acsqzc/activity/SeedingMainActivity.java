package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.activity.ConfigErrorHandler;
import app.seeding.core.activity.ConfigSuccessHandler;
import app.seeding.core.activity.AdapterItemListener;
import app.seeding.core.activity.ItemListener;
import app.seeding.core.activity.LoadMoreListener;
import app.seeding.core.activity.MoreViewBinder;
import app.seeding.core.activity.PageErrorHandler;
import app.seeding.core.activity.PageSuccessHandler;
import app.seeding.core.activity.ScrollRunnable;
import app.seeding.core.activity.SeedingTypeToken;
import app.seeding.core.activity.SnackbarClickListener;
import app.seeding.core.activity.SubmitErrorHandler;
import app.seeding.core.activity.SubmitSuccessHandler;
import app.seeding.core.adapter.ProductAdapter;
import app.seeding.core.api.ApiService;
import app.seeding.core.util.AppConfig;
import app.seeding.core.util.AppLog;
import app.seeding.core.util.CartManager;
import app.seeding.core.util.DeviceInfo;
import app.seeding.core.util.MessageBus;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.SettingsStore;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.ShowBigWindowConfig;
import app.seeding.core.config.AppInfo;
import app.seeding.core.dialog.LoadingDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Main product list screen. The swipe refresh and the load-more listener drive paging through
 * `page` and `canRequest`, and cached JSON fills the list before the network answers.
 */
public class SeedingMainActivity extends BaseActivity2 implements SamonSwipeRefreshLayout.OnRefreshListener {
    public ProductAdapter adapter;
    public boolean canRequest = true;
    public Handler handler = new Handler();
    /**
     * One-based page index. It is sent as a decimal string (page 2 becomes "2"), and onRefresh
     * puts it back to 1.
     */
    public int page = 1;
    public LoadingDialog progressDialog;
    public Runnable scrollTask = new ScrollRunnable(this);
    public RelativeLayout snackbarLayout;
    public SamonEasyRecyclerView recyclerView;
    public TextView titleView;
    public AutoScrollViewPager viewPager;
    public static final String TAG = "SeedingMainActivity";

    private void startTaoBao(SeedingModel.ProductsBean productsBean) {
        AppLog.log(TAG, "startTaoBao");
        CartManager.getInstance().openProduct(this, productsBean);
    }

    /**
     * Shows the last saved "seeding_data" JSON so the list isn't blank while loading. An empty or
     * absent value binds nothing and leaves the adapter empty.
     */
    private void loadCachedData() {
        AppLog.log(TAG, "getData");
        String seedingModelData = SettingsStore.getInstance().getString("seeding_data");
        if (!TextUtils.isEmpty(seedingModelData)) {
            bindData((SeedingModel) new Gson().fromJson(seedingModelData, new SeedingTypeToken(this).getType()));
        }
    }

    /**
     * Changes the model passed in, because blank beans are inserted at the front of its product
     * list. After the two unconditional inserts the list is never empty, so three blank items
     * always lead it (two products become five rows).
     */
    private void bindData(SeedingModel seedingModel) {
        AppLog.log(TAG, "initsetview");
        seedingModel.getProducts().add(0, new SeedingModel.ProductsBean());
        seedingModel.getProducts().add(0, new SeedingModel.ProductsBean());
        if (seedingModel.getProducts().size() != 0) {
            seedingModel.getProducts().add(0, new SeedingModel.ProductsBean());
        }
        // The header goes in only while the adapter holds no rows, so binding again doesn't stack
        // a second header.
        if (this.adapter.getAllData().size() == 0) {
            this.adapter.addHeader(seedingModel, new AdapterItemListener(this));
            this.recyclerView.setAdapter(this.adapter);
        }
        // Clears before adding, so each bind replaces the whole list rather than appending to it.
        this.adapter.clear();
        this.adapter.addAll(seedingModel.getProducts());
        this.adapter.notifyDataSetChanged();
        this.adapter.setNoMore(R.layout.view_no_more_item_one);
        this.adapter.setMore(R.layout.view_more, new MoreViewBinder(this));
        this.adapter.setOnItemClickListener(new ItemListener(this));
    }

    /**
     * The adapter must exist before loadCachedData runs, because bindData writes into it.
     */
    private void initView() {
        AppLog.log(TAG, "加载initview");
        this.recyclerView = (SamonEasyRecyclerView) findViewById(R.id.easyrecyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setRefreshListener(this);
        this.adapter = new ProductAdapter(this);
        this.snackbarLayout = (RelativeLayout) findViewById(R.id.sncakbar_relativeLayout);
        TextView tips_content = (TextView) findViewById(R.id.tv_content);
        tips_content.setText(AppConfig.appName + "发生故障，需要手动开启");
        this.recyclerView.addLoadMoreListener(new LoadMoreListener(this));
        this.snackbarLayout.setOnClickListener(new SnackbarClickListener(this));
        this.recyclerView.setAdapter(this.adapter);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        Spanned spanned = Html.fromHtml("<font color=#EB5F2A> " + AppConfig.appName + " </font>- 您的省钱专家");
        this.titleView.setText(spanned);
        loadCachedData();
    }

    /**
     * The TreeMap sorts the keys, so the JSON body is always ordered ak, sessionid, sku_id,
     * sku_name. The sku_id field carries the product's deeplink, not a separate id.
     */
    private void submitSku(SeedingModel.ProductsBean productsBean) {
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Map<String, String> hashMap = new TreeMap<>();
        hashMap.put("ak", ApiParams.getAppKey());
        hashMap.put("sku_id", productsBean.getDeeplink());
        ApiParams.getInstance();
        hashMap.put("sessionid", ApiParams.getSessionId());
        hashMap.put("sku_name", productsBean.getTitle());
        ApiService mApiService = new ApiService();
        Gson gson = new Gson();
        // Results are observed on RxSchedulers.mainThread() so the handlers can touch views.
        mApiService.submitSku(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(hashMap))).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SubmitSuccessHandler(this), new SubmitErrorHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_shop_main);
        // The config request starts before the dialog exists, so it never shows a loading dialog;
        // loadPage does, because the dialog is created first.
        loadSettings();
        setStatusBarMode(false);
        this.progressDialog = new LoadingDialog(this, R.style.progressDialog);
        this.progressDialog.setCanceledOnTouchOutside(false);
        loadPage();
        initView();
        MessageBus.getInstance().post(this, "to_seeding");
        if (!AczkHelpManager.isOPenAllPermission()) {
            // Show the accessibility intro only once per config message
            String configMsg = ShowBigWindowConfig.getInstance().getConfigMessage();
            // The stored message is replaced only after the intro has started, so any new config
            // message shows the intro again. configMsg must be non-null for the equals call.
            String lastConfigMsg = SettingsStore.getInstance().getString("open_permission_page");
            if (!configMsg.equals(lastConfigMsg)) {
                AczkHelpManager.startAccessibilityIntroduceActivity(this);
                SettingsStore.getInstance().putString("open_permission_page", configMsg);
            }
        }
    }

    private void loadPage() {
        Map<String, String> hashMap = new TreeMap<>();
        hashMap.put("ak", ApiParams.getAppKey());
        ApiParams.getInstance();
        hashMap.put("sessionid", ApiParams.getSessionId());
        hashMap.put("page", "" + this.page);
        ApiService mApiService = new ApiService();
        Gson gson = new Gson();
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        mApiService.getSeedingList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(hashMap))).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new PageSuccessHandler(this), new PageErrorHandler(this));
    }

    private void loadSettings() {
        Map<String, String> hashMap = new TreeMap<>();
        hashMap.put("ak", ApiParams.getAppKey());
        hashMap.put("mobile", DeviceInfo.getModel().toLowerCase());
        hashMap.put("version", "" + AppInfo.version);
        ApiService mApiService = new ApiService();
        Gson gson = new Gson();
        mApiService.getConfig(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(hashMap))).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ConfigSuccessHandler(this), new ConfigErrorHandler(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, 1.5 s after it.
        this.handler.postDelayed(this.scrollTask, 1500L);
        // Any loading dialog still open is hidden on each resume, whether or not a request is
        // still pending.
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // viewPager stays null until it is assigned outside this class, so every lifecycle hook
        // checks it first.
        AutoScrollViewPager autoScrollViewPager = this.viewPager;
        if (autoScrollViewPager != null) {
            autoScrollViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.scrollTask);
        AutoScrollViewPager autoScrollViewPager = this.viewPager;
        if (autoScrollViewPager != null) {
            autoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AutoScrollViewPager autoScrollViewPager = this.viewPager;
        if (autoScrollViewPager != null) {
            autoScrollViewPager.destroy();
        }
    }

    @Override
    public void onRefresh() {
        try {
            this.page = 1;
            AppLog.log(TAG, "刷新");
            this.canRequest = true;
            this.adapter.reset();
            loadPage();
        } catch (Exception e) {
            AppLog.log(TAG, "onRefresh Exception=" + e.getMessage());
        }
    }

    public static void loadPage(SeedingMainActivity activity) {
        activity.loadPage();
    }

    public static void bindData(SeedingMainActivity activity, SeedingModel seedingModel) {
        activity.bindData(seedingModel);
    }

    public static void submitSku(SeedingMainActivity activity, SeedingModel.ProductsBean productsBean) {
        activity.submitSku(productsBean);
    }

    public static void startTaoBao(SeedingMainActivity activity, SeedingModel.ProductsBean productsBean) {
        activity.startTaoBao(productsBean);
    }
}
