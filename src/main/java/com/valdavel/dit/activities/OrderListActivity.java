/*
 * Shows the user's orders as a paged, pull-to-refresh list. Refresh and load-more gestures and an
 * OrderRefreshEvent subscription are wired in initData, and each of them ends in loadData.
 * loadData posts a page number to the order list endpoint, and the reply replaces or extends the
 * adapter's rows and updates the empty view and the list's loading state. currentPage and
 * pageCount are shared between the gestures and the replies, and a page counts as loaded only once
 * its reply arrives. The adapter is created in initView and used by every reply, so replies rely
 * on initView having run.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.adapters.OrderListAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.OrderDetail;
import com.valdavel.dit.events.OrderRefreshEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.PullToRefresh;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {
    @Bind(R.id.order_list)PullToRefresh orderList;
    @Bind(R.id.ll_null_data)LinearLayout llCenter;

    private OrderListAdapter adapter;
    /**
     * Last page whose reply was shown, starting at 1; loadData(pageNum) sets it only on success.
     */
    private int currentPage=1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    public boolean initData() {
        if (orderList!=null) {
            orderList.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reload runs 500 ms later; currentPage is reset first so the no-argument
                    // loadData asks for page 1.
                    postDelay(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = 1;
                            loadData();
                        }
                    },500);

                }

                @Override
                public void onLoadingMore() {

                    // When the last loaded page equals the server's pageCount, nothing is
                    // requested: a toast shows and loading ends. For example, pageCount 3 and
                    // currentPage 3 stops here, while currentPage 2 asks for page 3. Before any
                    // reply pageCount is 0, so page 2 is requested.
                    if (currentPage==pageCount){
                        ToastUtils.show(getString(R.string.null_data));
                        orderList.finishLoading(false);
                    }else {
                        postDelay(new Runnable() {
                            @Override
                            public void run() {
                                // The page only advances once the next page has arrived, so a
                                // failed load is asked for again.
                                loadData(currentPage + 1);
                            }
                        },100);
                    }

                }
            });
        }
        // Events arrive on the main thread and reload from the first page. Passing an error action
        // means a failing stream ends quietly instead of throwing.
        subscription= RxBus.observe(OrderRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrderRefreshEvent>() {
            @Override
            public void call(OrderRefreshEvent orderRefreshEvent) {
                // Page 1 is passed explicitly because currentPage may be past it.
                loadData(1);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {

            }
        });

        loadData();
        return true;
    }
    /**
     * Total pages from the last reply; 0 until a reply arrives.
     */
    private int pageCount;

    /**
     * Held so onDestroy can unsubscribe from the bus.
     */
    private Subscription subscription;

    /**
     * Asks for page currentPage (from 1) of the user's orders, {"pageCount", "list"}: the first page
     * replaces the rows, a later one adds to them; no orders shows the empty view.
     */
    private void loadData() {
        loadData(currentPage);
    }

    /**
     * The page number is sent as a string in a sorted map, and the class's simple name goes along
     * with the request.
     */
    private void loadData(final int pageNum) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        Request request = RequestFactory.createRequest(ApiClient.baseUrl + "/1.0/order/list", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
                // OkHttp calls this on its own thread, so the list is told on the main thread, as
                // the replies are.
                post(new Runnable() {
                    @Override
                    public void run() {
                        orderList.finishLoading(true);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // currentPage moves only here, once handleCodeAndGetData has found data in
                        // the reply.
                        currentPage = pageNum;
                        JSONObject page = JSON.parseObject(data);
                        pageCount = page.getIntValue("pageCount");
                        List<OrderDetail> orders = JSON.parseArray(page.getString("list"), OrderDetail.class);
                        // Page 1 replaces the rows, so a refresh drops stale orders; later pages
                        // append.
                        if (currentPage == 1) {
                            adapter.setData(orders);
                        } else {
                            adapter.addData(orders);
                        }
                        // Reused by the no-data case, so both paths update the empty view and the
                        // loading state the same way.
                        onNullData();
                    }

                    @Override
                    public void onNullData() {
                        llCenter.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                        // Passes whether pages remain: with pageCount 3, page 2 passes true and
                        // page 3 passes false.
                        orderList.finishLoading(currentPage < pageCount);
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                        // An error code ends loading without changing the rows or currentPage.
                        orderList.finishLoading(true);
                    }
                });
            }
        });
    }

    @Override
    public void initView() {

        adapter = new OrderListAdapter(this);
        orderList.setAdapter(adapter);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * The back view and the hardware back key both go through goBack.
     */
    @OnClick(R.id.ll_back)
    public void click(View v){
        goBack();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK ){
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {

        // When isFromNoti is set, HomeActivity is started before finishing, so it is what remains
        // once this screen closes.
        if(isFromNoti){
            startActivity(new Intent(this,HomeActivity.class));
        }
        finish();
        // The exit animation is set right after finish so it applies to this close.
        overridePendingTransition(R.anim.slide_gj_in,R.anim.slide_gj_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so refresh events no longer reach this finished activity.
        if (subscription!=null) {
            subscription.unsubscribe();
        }
    }
}
