/*
 * Shows a paged list of win records fetched from a server, with pull-to-refresh and automatic
 * loading of the next page when the list end appears. onCreate builds the views and then calls
 * requestWinRecords, which posts the current pageIndex as JSON. Its success callback appends that
 * page to the adapter, calls resumeLoadMore or stopLoadMore according to hasNextPage, and switches
 * between the list and the empty view. Refresh resets pageIndex to 1 and clears the adapter before
 * making the same request. pageIndex, isFirtsPage and recordsDisposable are shared by these
 * callbacks, and onDestroy releases the disposable.
 */
package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.adapter.WinRecordAdapter;
import app.seeding.core.api.ApiService;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.dialog.LoadingDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.WinRecordModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SeedingWinRecordActivity extends BaseActivity2 implements SamonSwipeRefreshLayout.OnRefreshListener {
    /**
     * One-based page number sent as "page". onMoreShow increments it before each next-page
     * request, and onRefresh sets it back to 1.
     */
    public int pageIndex = 1;
    public SamonEasyRecyclerView recyclerView;
    public WinRecordAdapter adapter;
    public View emptyView;
    public TextView noItemText;
    public TextView toSeedingText;
    public LoadingDialog progressDialog;
    /**
     * Holds only the latest request's subscription, because each call to requestWinRecords
     * overwrites it, so onDestroy disposes only the most recent one.
     */
    private Disposable recordsDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_win_record);
        progressDialog = new LoadingDialog(this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        setStatusBarTextWhite(true);
        iniView();
        // Runs before any data has arrived, while the adapter is still empty, so the empty view
        // shows and the list stays hidden during the first request.
        updateEmptyView();
        requestWinRecords();
    }

    /**
     * onRefresh sets this back to true, and the first successful response sets it to false.
     */
    public boolean isFirtsPage = true;

    private void iniView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty view is an included layout, so its text and link are looked up inside it
        // rather than in the activity layout.
        emptyView = findViewById(R.id.include);
        noItemText = emptyView.findViewById(R.id.tv_no_item);
        noItemText.setText("暂时没有中奖记录");
        toSeedingText = emptyView.findViewById(R.id.tv_to_seeding);
        toSeedingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the back icon and the empty view's link close this screen.
                finish();
            }
        });

        recyclerView = (SamonEasyRecyclerView) findViewById(R.id.easyrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WinRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        // 刷新监听。
        recyclerView.setRefreshListener(this);
        // 自动加载更多。
        adapter.setMore(R.layout.view_more, new SamonEasyRecyclerView.OnMoreListener() {

            @Override
            public void onMoreShow() {
                // Advances the page before requesting, for example from 1 to 2, so the request
                // asks for the rows after those already shown.
                pageIndex++;
                requestWinRecords();
            }

        });

        // 没有更多。
        adapter.setNoMore(R.layout.view_nomore);

    }

    @Override
    public void onRefresh() {
        // The page and flag are reset and the adapter is cleared before the request, so the page-1
        // response is appended to an empty list rather than after old rows.
        pageIndex = 1;
        isFirtsPage = true;
        adapter.clear();
        adapter.resetLoadMore();
        adapter.notifyDataSetChanged();
        requestWinRecords();
    }

    private void updateEmptyView() {
        // Visibility depends only on the adapter's row count: zero rows shows the empty view, and
        // one or more rows shows the list.
        int sumRows = adapter.getAllData().size();
        if (sumRows != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /*
      中奖记录网络请求
     */
    private void requestWinRecords() {
        if (!isFinishing() && progressDialog != null)
            progressDialog.show();
        // A TreeMap keeps its keys sorted, so Gson writes the body fields in the order ak, page,
        // sessionid.
        Map<String, String> params = new TreeMap<>();
        params.put("ak", ApiParams.getAk());
        // initSession runs before getSessionId is read, so the session id placed in params is the
        // value after that call.
        ApiParams.initSession();
        params.put("sessionid", ApiParams.getSessionId());
        params.put("page", pageIndex + "");
        ApiService apiService = new ApiService();
        Gson gson = new Gson();
        // The params map is sent as a JSON body. The call is subscribed on the io scheduler and
        // results are observed on RxSchedulers.mainThread, so both callbacks can touch views.
        recordsDisposable = apiService.queryWinRecords(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params)))
                .observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<WinRecordModel>() {
                    @Override
                    public void accept(WinRecordModel recordModel) throws Exception {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (isFirtsPage) {
                            isFirtsPage = false;
                            updateRecords(recordModel);
                        } else {
                            updateRecords(recordModel);
                        }
                        // The response's hasNextPage flag decides whether resumeLoadMore or
                        // stopLoadMore is called after each page.
                        if (recordModel.isHasNextPage()) {
                            adapter.resumeLoadMore();
                        } else {
                            adapter.stopLoadMore();
                        }
                        // Runs after every successful page: an empty first page keeps the empty
                        // view, and any records switch to the list.
                        updateEmptyView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // On failure the dialog is dismissed and a toast is shown, while pageIndex
                        // and the list are left as they were.
                        Toast.makeText(SeedingWinRecordActivity.this, "中奖记录失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateRecords(WinRecordModel recordsModel) {
        // Records are always appended to what is already there. Only onRefresh clears the list.
        adapter.addAll(recordsModel.getRecord());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed whenever the screen stops or resumes, so it is not showing when
        // the activity comes back, even if a request is still running.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Disposing drops the pending response, so neither callback runs against a destroyed
        // activity.
        if (recordsDisposable != null)
            recordsDisposable.dispose();
        super.onDestroy();
    }
}
