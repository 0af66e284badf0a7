package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.activity.ErrorConsumer;
import app.seeding.core.activity.ItemClickListener;
import app.seeding.core.activity.LoadMoreCallback;
import app.seeding.core.activity.SigninDataConsumer;
import app.seeding.core.adapter.PointsAdapter;
import app.seeding.core.api.ApiService;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.SettingsStore;
import app.seeding.core.dialog.LoadingDialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.IntegralModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IntegralListActivity extends BaseActivity2{
    public boolean hasMore = true;
    public PointsAdapter pointsAdapter;
    public int page = 1;
    public SamonEasyRecyclerView recyclerView;
    public LoadingDialog loadingDialog;
    public TextView totalPointsView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable integralDisposable;

    public static void onIntegralDataLoaded(IntegralListActivity activity, IntegralModel model) {
        activity.showIntegralData(model);
    }

    public static boolean getHasMore(IntegralListActivity activity) {
        return activity.hasMore;
    }

    public static boolean setHasMore(IntegralListActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
        return hasMore;
    }

    public static void loadIntegralList(IntegralListActivity activity) {
        activity.requestIntegralList();
    }

    // 返回当前页码后页码加一
    public static int getAndIncrementPage(IntegralListActivity activity) {
        return activity.page++;
    }

    public static LoadingDialog getLoadingDialog(IntegralListActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(Color.argb(0 ,0, 0, 0));
        setContentView(R.layout.activity_seeding_integral_list);
        setFullscreen(true);

        loadingDialog = new LoadingDialog(this, R.style.progressDialog);
        loadingDialog.setCanceledOnTouchOutside(false);

        initRecyclerView();
        requestIntegralList();
    }

    // 显示我的积分数据
    private void showIntegralData(IntegralModel model) {
        if (totalPointsView != null) {
            SettingsStore.getInstance().put("sigin_data", model.getTotal_points()); // 我的积分数据
            totalPointsView.setText(model.getTotal_points());
        }
        pointsAdapter.addAll(model.getPoints_list());
        pointsAdapter.notifyDataSetChanged();
    }

    private void requestIntegralList() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }

        Map<String, String> map = new TreeMap<>();
        String ak = ApiParams.getAk();
        map.put("ak", ak);
        String session_id = ApiParams.getInstance().getSessionId();
        map.put("sessionid", session_id);
        map.put("page", "" + page);

        Gson gson = new Gson();

        integralDisposable = new ApiService()
                .getIntegralList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map)))
                .observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SigninDataConsumer(this), new ErrorConsumer(this));
        disposables.add(integralDisposable);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.easyrecyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        pointsAdapter = new PointsAdapter(this);
        recyclerView.setAdapter(pointsAdapter);
        pointsAdapter.setOnItemClickListener(new ItemClickListener(this));
        pointsAdapter.setMore(R.layout.view_more, new LoadMoreCallback(this));

    }

    @Override
    public void setStatusColor(int color) {
        Window window = getWindow();
        applyStatusColor(this, color, 0 );
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
    }

    @Override
    public void applyStatusColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha );
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadingDialog != null && (integralDisposable == null || integralDisposable.isDisposed())) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void setFullscreen(boolean fullscreen){
        if (fullscreen){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }




}
