package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.adapter.order.NewOrderListAdapter;
import com.valdavel.dit.buy.bean.OrderListBean;
import com.valdavel.dit.buy.constans.ShopApi;
import com.valdavel.dit.buy.fragment.OrderItemFragment;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.TreeMap;

/**
 * The user's orders of one kind (the tab it opens on, e.g. "专享好物"); the title opens the kinds to
 * pick another (OrderItemFragment).
 */
public class AllOrderListAc extends BaseActivity implements OrderItemFragment.OrderItemListener {
    static final String ORDER_LIST = ShopApi.HOST_SHOP + "/v2/order/orderList";
    private TextView tvTitle;
    private NewOrderListAdapter adapter;
    private OrderItemFragment typeFragment;
    private String type;

    public static void start(Context context, String tab) {
        Intent intent = new Intent(context, AllOrderListAc.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    public static void launch(Context context, String tab) {
        start(context, tab);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_all_order_list);
        type = getIntent().getStringExtra("tab");
    }

    @Override
    protected boolean initData() {
        loadOrders();
        return true;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_order_title);
        tvTitle.setText(type + " ▾");
        tvTitle.setOnClickListener(v -> typeFragment.toggle());
        findViewById(R.id.iv_order_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_orders);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewOrderListAdapter();
        list.setAdapter(adapter);
        typeFragment = new OrderItemFragment();
        typeFragment.setSelectedType(type);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_order_types, typeFragment).commitNow();
    }

    private void loadOrders() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", ShopApi.APPKEY_ORDER_CENTER);
        params.put("type", type);
        Request request = RequestFactory.build(ORDER_LIST, params, getClass().getSimpleName());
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
                        adapter.setOrderList(JSON.parseArray(data, OrderListBean.class));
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

    @Override
    public void onExpanded() {
        tvTitle.setText(type + " ▴");
    }

    @Override
    public void onTypeSelected(String type, int index) {
        this.type = type;
        tvTitle.setText(type + " ▾");
        loadOrders();
    }

    @Override
    public void onCollapsed() {
        tvTitle.setText(type + " ▾");
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
