/*
 * Shows the spokesman's fans page by page in a pull-to-refresh list with an empty view. initData
 * configures the recycler view and loads page 1. initView's listeners change pageNum after a delay
 * and call loadFans. Its callback replaces or appends rows, tells the list whether more pages
 * exist, and shows the empty view while the adapter has no items. completeLoading then stops the
 * refresh or load-more indicator on the UI thread, and onDestroy unsubscribes an Rx subscription
 * if one is held.
 */
package com.valdavel.dit.activities.spokesman;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.FansAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import rx.Subscription;

public class MyFansActivity extends BaseActivity {
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    private FansAdapter fansAdapter;
    /**
     * Page last requested, starting at 1; the delayed listener runnables write it and onFailure
     * rolls it back.
     */
    private int pageNum = 1;
    private Subscription subscription;
    @Bind(R.id.ll_null_data)
    LinearLayout llCenter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_spoke_fans);
    }

    @Override
    protected boolean initData() {
        pageNum = 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        fansAdapter = new FansAdapter(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(fansAdapter);
        loadFans(pageNum);
        return false;
    }

    @Override
    protected void initView() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both pulls go through postDelay with a delay of 500, so pageNum changes when the
                // runnable runs rather than at the gesture.
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        loadFans(pageNum);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with pageNum 2 this requests page 3, and a failure in
                        // loadFans sets it back to 2.
                        pageNum++;
                        loadFans(pageNum);
                    }
                }, 500);
            }
        });

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    private void loadFans(final int page) {
        // A page (from 1) of the spokesman's fans: {"hasNextPage", "list"}; none shows the empty
        // view on the first page.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageNum", String.valueOf(page));
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.2/distribution/fansList", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
                completeLoading(page);
                // The page was not loaded, so the next pull up asks for it again.
                if (page > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Parses the envelope with fastjson and maps list onto FansAdapter.Fan;
                        // page 1 replaces the rows and later pages append.
                        JSONObject object = JSON.parseObject(data);
                        List<FansAdapter.Fan> fans = JSON.parseArray(object.getString("list"), FansAdapter.Fan.class);
                        if (page == 1) {
                            fansAdapter.setData(fans);
                        } else {
                            fansAdapter.addData(fans);
                        }
                        // getBooleanValue gives false for a missing hasNextPage, and in that case
                        // the list is marked as having no more pages.
                        xRecyclerView.setNoMore(!object.getBooleanValue("hasNextPage"));
                        // Reuses onNullData to update the empty view and stop the indicator once
                        // the rows have changed.
                        onNullData();
                    }

                    @Override
                    public void onNullData() {
                        // The empty view follows the adapter's total count, not this page's: a
                        // later page with no rows keeps it hidden because the earlier rows remain.
                        llCenter.setVisibility(fansAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        completeLoading(page);
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // An error code only stops the indicator; the rows, the empty view and
                        // pageNum stay as they were.
                        completeLoading(page);
                    }
                });
            }
        });
    }

    /**
     * Stops the refresh indicator for page 1, or the load-more indicator otherwise, posted through
     * ThreadUtils.runOnUiThread. The null check skips the update once unbind has cleared the
     * field.
     */
    private void completeLoading(final int page) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    if (page == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            value = true;
            goBack();
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes only when a subscription is held and still active, before the superclass
        // teardown.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
