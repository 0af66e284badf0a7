/*
 * Shows a product feed with a header block (banner and search) in a swipe-to-refresh list, loading
 * products page by page from a server request. onCreateView first asks the server whether to
 * suppress the permission hint, builds the list from the cached JSON, then requests page 1. A
 * page-1 response replaces the cache and rebuilds the list through getData and initsetview, while
 * later pages are appended. page and isLoadModel are shared by appStatistics, onRefresh and the
 * load-more listener. onResume schedules a delayed check that may show a bar asking for
 * accessibility permission and fetches coupons for a dialog; onPause cancels that check.
 */
package com.brirera.acsqzc.fragment;

import app.seeding.core.adapter.ProductAdapter;
import app.seeding.core.helper.CouponHelper;
import app.seeding.core.base.BaseFragment;
import app.seeding.core.banner.BannerAdapterHelper;
import app.seeding.core.adapter.BaseRecyclerAdapter;
import app.seeding.core.util.AppConfig;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.AppLog;
import app.seeding.core.util.CartManager;
import app.seeding.core.util.DeviceInfo;
import app.seeding.core.util.DialogUtils;
import app.seeding.core.util.MessageBus;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.SettingsStore;
import app.seeding.core.util.ShowBigWindowConfig;
import app.seeding.core.util.UserSession;
import app.seeding.core.api.ApiService;
import app.seeding.core.config.AppInfo;
import app.seeding.core.dialog.LoadingDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.AczkHelpManager;
import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.model.GoodsCouponModel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SeedingFragment extends BaseFragment implements SamonSwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "SeedingFragment";
    public SamonEasyRecyclerView easyRecyclerView;
    /**
     * Next page to request: starts at 1, goes up by one after every r==1 response and is reset to
     * 1 by onRefresh. For example, after the first response it is 2, so the first load-more asks
     * for page 2.
     */
    public int page = 1;
    public ProductAdapter adapter;
    /**
     * Set to false after an empty page or an r!=1 response; the load-more listener then pauses
     * instead of requesting again, until onRefresh sets it back to true.
     */
    public boolean isLoadModel = true;//加载更多
    public RelativeLayout sncakbar_relativeLayout;
    /**
     * Used only to delay the permission bar check by posting runnable, and to cancel it in
     * onPause.
     */
    public Handler handler = new Handler();
    public TextView iv_sign, tv_title;

    public AutoScrollViewPager mBanner;

    public View view;
    /**
     * One dialog shared by every request here: shown when a request starts and dismissed in its
     * callbacks and in onResume.
     */
    public LoadingDialog progressDialog;

    public static SeedingFragment newInstance() {
        return new SeedingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Light status bar icons, with the layout drawn under the status bar.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        view = inflater.inflate(R.layout.activity_seeding_shop_main, container, false);
        progressDialog = new LoadingDialog(getContext(), R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // The request runs asynchronously. Its result is stored as "mobile_state", which runnable
        // reads later, so an early check may still see the value saved on an earlier run.
        getShowAccessiblityState();
        MessageBus.getInstance().send(getContext(), "to_seeding");
        // initView must run before appStatistics because the response callbacks use adapter.
        // initView also renders any cached feed right away.
        initView();
        appStatistics();//请求数据
        // The intro screen opens at most once per value of the current key: the key is saved after
        // launching, so it shows again only when the key changes. getCurrentKey must not return
        // null here.
        if (!AczkHelpManager.isOPenAllPermission()) {
            String key = ShowBigWindowConfig.getInstance().getCurrentKey();
            if (!key.equals(SettingsStore.getInstance().getString("open_permission_page"))) {
                AczkHelpManager.startAccessibilityIntroduceActivity(getActivity());
                SettingsStore.getInstance().putString("open_permission_page", key);
            }
        }
        return view;
    }

    @Override
    public void setData() {
        // Adds nothing beyond the base implementation.
        super.setData();
    }

    // 请求种草列表数据
    private void appStatistics() {
        // The TreeMap keeps the keys sorted (ak, page, sessionid) before Gson turns them into the
        // JSON request body.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("ak", ApiParams.getAk());
        // The session is prepared before its id is read.
        ApiParams.prepareSession();
        param.put("sessionid", ApiParams.getSessionId());
        param.put("page", page + "");//页码（默认为1）
        ApiService service = new ApiService();
        Gson gson = new Gson();
        if (progressDialog != null)
            progressDialog.show();
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views.
        service.getSeedingList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param)))
                .observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SeedingModel>() {
                    @Override
                    public void accept(SeedingModel seedingModel) throws Exception {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (seedingModel.getR() == 1) {
                            if (AppConfig.isDebug)
                                Toast.makeText(getActivity(), "请求成功 r=1", Toast.LENGTH_SHORT).show();
                            Gson gson = new Gson();
                            String msg = gson.toJson(seedingModel);
                            AppLog.d(TAG, "appStatistics model =" + msg);
                            // Page 1 rebuilds the list: the adapter is emptied, the raw JSON is
                            // cached under "seeding_data", and getData parses that cache back. The
                            // list is built from the cached copy, not from seedingModel directly.
                            if (page == 1) {
                                AppLog.d(TAG, "有数据");
                                if (adapter != null) {
                                    // Clearing only when items are present leaves the adapter
                                    // empty, so initsetview sets up the header callbacks again.
                                    if (adapter.getAllData().size() != 0) {//当第一条数据不为空的时候，就全部清空,防止数据重复
                                        adapter.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                SettingsStore.getInstance().putString("seeding_data", msg);
                                getData();// 说明刷新的时候才去获取数据
                            } else {
                                // A later page with no products ends paging. getProducts must not
                                // return null here.
                                if (seedingModel.getProducts().size() == 0) {
                                    adapter.stopMore();
                                    isLoadModel = false;
                                } else
                                    adapter.addAll(seedingModel.getProducts());
                            }
                            // Runs after every r==1 response, including an empty later page.
                            ++page;
                        } else {
                            // Any r other than 1 is treated as the end of the data: load-more
                            // stops and no more pages are requested.
                            AppLog.d(TAG, "么有数据 model.getR()=" + seedingModel.getR());
                            adapter.stopMore();
                            isLoadModel = false;
                            // The toasts appear only in debug builds, and any exception they throw
                            // is swallowed.
                            try {
                                if (AppConfig.isDebug) {
                                    Toast.makeText(getActivity(), "请求成功 r=0", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(getActivity(), "我们是有底线的", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error, page and isLoadModel are left as they are, so the
                        // next load-more asks for the same page again.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        try {
                            if (AppConfig.isDebug) {
                                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }

                        // Logged under a different tag than TAG.
                        AppLog.d("SeedingMainActivity", throwable.getMessage());
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        //延迟检查无障碍权限提示
        handler.postDelayed(runnable, 1500);
        // Clears a dialog that may still be showing from a request made before the pause.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (mBanner != null) {
            mBanner.startAutoScroll();
        }
        // Runs on every resume, so the coupon dialog can appear each time the user comes back.
        getJQBData();//获取智多星优惠券
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When "mobile_state" is true (the server sent toast==1), the bar's visibility is left
            // unchanged.
            if (SettingsStore.getInstance().getBoolean("mobile_state")) {
                //服务端配置为不提示时直接返回
                return;
            }
            // Otherwise the bar is hidden once every permission is granted and shown while any is
            // missing.
            if (AczkHelpManager.isOPenAllPermission())
                sncakbar_relativeLayout.setVisibility(View.GONE);
            else
                sncakbar_relativeLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Without this, the delayed check could change the bar after the fragment is no longer
        // visible.
        handler.removeCallbacks(runnable);
        if (mBanner != null) {
            mBanner.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBanner != null) {
            // mBanner is set only after the header's dissCallBack, so it may still be null here.
            mBanner.release();
        }
    }

    /**
     * 获取种草数据
     */
    private void getData() {
        AppLog.d(TAG, "getData");
        // An empty or missing cache leaves the list as it is. Otherwise the JSON is parsed back
        // into a SeedingModel and rendered.
        String data = SettingsStore.getInstance().getString("seeding_data");
        if (!TextUtils.isEmpty(data)) {
            SeedingModel seedingModel = new Gson().fromJson(data, new TypeToken<SeedingModel>(){}.getType());
            initsetview(seedingModel);
        }
    }

    /**
     * 获取智多星额优惠券列表
     */
    private void getJQBData() {
        String data = UserSession.getInstance().getUserData();
        // With no user data there is nothing to send, so no coupon request is made.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ApiService service = new ApiService();
        Gson gson = new Gson();
        TreeMap<String, String> param = new TreeMap<>();
        ApiParams.prepareSession();
        param.put("sessionid", ApiParams.getSessionId());
        param.put("ak", ApiParams.getAk());
        param.put("data", data);
        service.getGoodsCoupon(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param)))
                .observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GoodsCouponModel>() {
                    @Override
                    public void accept(GoodsCouponModel goodsCouponModel) throws Exception {
                        // r==1 opens the coupon dialog; any other value is only logged.
                        if (goodsCouponModel.getR() == 1) {
                            //打开dialog弹窗
                            CouponHelper.showCoupon(getActivity(), goodsCouponModel);
                        } else
                            AppLog.d("BaseActivity", "智多星");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.d("BaseActivity", throwable.getMessage());
                    }
                });
    }

    /**
     * 初始化view
     */
    private void initView() {
        AppLog.d("SeedingFragment", "加载initview");

        easyRecyclerView = view.findViewById(R.id.easyrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        easyRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh calls this fragment's onRefresh.
        easyRecyclerView.setRefreshListener(this);
        // The only adapter instance; initsetview and appStatistics reuse it.
        adapter = new ProductAdapter(getContext());
        sncakbar_relativeLayout = view.findViewById(R.id.sncakbar_relativeLayout);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(AppConfig.appName+"发生故障，需要手动开启");
        easyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView's dragging state, so the soft keyboard is hidden as soon
                // as the user starts dragging the list.
                if (newState == 1) {  //滚动的时候隐藏软键盘
                    if (getActivity().getCurrentFocus() != null)
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Tapping the bar hides it, opens the permission screen and records the click with the
        // tracking helper.
        sncakbar_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sncakbar_relativeLayout.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        easyRecyclerView.setAdapter(adapter);
        tv_title = view.findViewById(R.id.tv_title);
        // The app name is drawn in orange through an HTML font tag, followed by the slogan.
        Spanned spanned = Html.fromHtml("<font color=#EB5F2A> " + AppConfig.appName + " </font>- 您的省钱专家");
        tv_title.setText(spanned);
        Drawable drawable = getResources().getDrawable(R.mipmap.zhongcao);
        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_title.setCompoundDrawables(drawable, null, null, null);
        // Shows the cached feed at once, before the network response arrives.
        getData();
    }


    /**
     * 根据数据初始化列表
     */
    private void initsetview(SeedingModel model) {
        AppLog.d(TAG, "initsetview");
        // Empty beans are inserted at the front of the model's own list. After two inserts the
        // size is at least 2, so the third insert always happens too. That leaves three
        // placeholder rows at positions 0 to 2, and real products start at position 3.
        model.getProducts().add(0, new SeedingModel.ProductsBean());
        model.getProducts().add(0, new SeedingModel.ProductsBean());
        if (model.getProducts().size() != 0)
            model.getProducts().add(0, new SeedingModel.ProductsBean());
        // The header and its callbacks are set only when the adapter is empty, which is on the
        // first build or after a page-1 clear.
        if (adapter.getAllData().size() == 0) {
            adapter.setHeaderData(model, new BannerAdapterHelper.BannerCallback() {
                @Override
                public void showCallBack() {
                    if (progressDialog != null)
                        progressDialog.show();
                }

                @Override
                public void requestSuccessCallBack(SeedingModel.ProductsBean bean) {
                    progressDialog.dismiss();
                    // r==1 opens the product. Any other value shows a notice that the coupon has
                    // expired, and both of its buttons do nothing.
                    if (bean.getR() == 1) {
                        try {
                            startTaoBao(bean);
                        } catch (Exception e) {
                            AppLog.d(TAG, e.getMessage());
                        }
                    } else {
                        DialogUtils.showDialog(getActivity(), "温馨提示：", "万万没想到，这件商品优惠券已经失效了😭", "好的", false, new DialogUtils.ConfirmCallback() {
                            @Override
                            public void clickPositive() {

                            }

                            @Override
                            public void clickNegative() {

                            }
                        });
                    }
                }

                @Override
                public void dissCallBack(AutoScrollViewPager mBanner) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Keeps the banner so that onResume, onPause and onDestroy can start, stop and
                    // release its auto-scroll.
                    SeedingFragment.this.mBanner = mBanner;
                }

                @Override
                public void startSearch(String key) {
                    // The search key from the header and the app name are passed as extras to the
                    // search screen.
                    Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
                    intent.putExtra("search_info", key);
                    intent.putExtra("title",AppConfig.appName);
                    startActivity(intent);
                }
            });
            // The adapter is attached again after its header has been set.
            easyRecyclerView.setAdapter(adapter);
        }
        // Replaces the whole list with the model's products, placeholders included.
        adapter.clear();
        adapter.addAll(model.getProducts());
        adapter.notifyDataSetChanged();
        // 设置没有更多数据时的布局
        adapter.setNoMore(R.layout.view_no_more_item_one);
        // When the list reaches its end, the next page is requested while isLoadModel is true;
        // otherwise load-more is paused.
        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                AppLog.d(TAG, "onLoadMore");
                if (isLoadModel)
                    appStatistics();
                else
                    adapter.pauseMore();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps on the three placeholder rows are ignored. For example, position 3 is the
                // first real product.
                if (position <= 2) {
                    return;
                }
                getUrl((SeedingModel.ProductsBean) adapter.getAllData().get(position));
            }
        });
    }

    // 请求商品链接
    private void getUrl(SeedingModel.ProductsBean bean) {
        if (progressDialog != null)
            progressDialog.show();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("ak", ApiParams.getAk());
        // The product's deeplink value is sent as "sku_id", with its title as "sku_name".
        param.put("sku_id", bean.getDeeplink());
        ApiParams.prepareSession();
        param.put("sessionid", ApiParams.getSessionId());
        param.put("sku_name", bean.getTitle());
        ApiService service = new ApiService();
        Gson gson = new Gson();
        service.getProductUrl(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param)))
                .observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SeedingModel.ProductsBean>() {
                    @Override
                    public void accept(SeedingModel.ProductsBean bean) throws Exception {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (bean.getR() == 1) {
                            try {
                                // Any exception from opening the product is caught and logged, so
                                // it does not reach the error consumer.
                                startTaoBao(bean);
                            } catch (Exception e) {
                                AppLog.d(TAG, e.getMessage());
                            }
                        } else {
                            DialogUtils.showDialog(getActivity(), "温馨提示：", "万万没想到，这件商品优惠券已经失效了😭", "好的", false, new DialogUtils.ConfirmCallback() {
                                @Override
                                public void clickPositive() {

                                }

                                @Override
                                public void clickNegative() {
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only logged and the dialog closed; the user gets
                        // no message.
                        AppLog.d(TAG, throwable.getMessage());
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
    }


    @Override
    public void onRefresh() {
        try {
            // Resets paging to page 1, turns load-more back on and stops the current load-more
            // footer before asking for page 1. That response then clears and rebuilds the list.
            page = 1;
            AppLog.d(TAG, "刷新");
            isLoadModel = true;
            adapter.stopMore();
            appStatistics();
        } catch (Exception e) {
            AppLog.d(TAG, "onRefresh Exception=" + e.getMessage());
        }

    }

    /**
     * 打开商品详情
     */
    private void startTaoBao(final SeedingModel.ProductsBean item) {
        AppLog.d(TAG, "startTaoBao");
        // Opens the product with the activity held by ApiParams, not with this fragment's
        // activity.
        CartManager.getInstance().openProduct(ApiParams.getCurrentActivity(), item);
    }

    private void getShowAccessiblityState() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("ak", ApiParams.getAk());
        // Sends the device model in lower case and the app version, so the server can answer for
        // each device and version.
        param.put("mobile", DeviceInfo.getMobile().toLowerCase());
        param.put("version", AppInfo.version + "");
        ApiService service = new ApiService();
        Gson gson = new Gson();
        service.getAccessibilityState(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param)))
                .observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        // Only r==1 updates the stored flag: toast==1 stores true, and any other
                        // toast value stores false. If a key is missing, getInt throws, which ends
                        // the subscription in the error consumer, and that consumer ignores it.
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("r") == 1) {
                            if (jsonObject.getInt("toast") == 1) {
                                SettingsStore.getInstance().putBoolean("mobile_state", true);
                            } else
                                SettingsStore.getInstance().putBoolean("mobile_state", false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
