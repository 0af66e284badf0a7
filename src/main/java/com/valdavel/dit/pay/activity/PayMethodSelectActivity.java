/*
 * Shows the payment methods for one order and reports the one the user picks. initData reads the
 * OrderInfo and a preselected method from the launch extras. initView sets up the list, then
 * starts the methods request and the card-binding request at the same time. Each request's
 * callback sets its own loaded flag and calls refreshList, which passes data to the adapter only
 * once both flags are set, so the responses may arrive in either order. Picking a method posts it
 * on EventBus and closes the screen. Adding a card first checks the server's forbidden result and
 * then asks for the password before opening AddBankActivity.
 */
package com.valdavel.dit.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.pay.util.PayApi2;
import com.valdavel.dit.pay.util.PayTracker;
import com.valdavel.dit.pay.adapter.PayMethodSelectAdapter;
import com.valdavel.dit.pay.bean.ForBiddenResult;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.pay.bean.PayMethodData;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.util.List;
import java.util.TreeMap;

public class PayMethodSelectActivity extends BaseActivity {
    /**
     * Bundle key for the Serializable OrderInfo that start puts in and initData reads back.
     */
    public static final String KEY_ORDER_INFO = "KEY_ORDER_INFO";
    /**
     * Bundle key for the preselected PayMethod, which markSelectedMethod matches against the
     * loaded list by id.
     */
    public static final String KEY_BLACK_PAY = "KEY_BLACK_PAY";
    public static final String KEY_ORDER_PRICE = "KEY_ORDER_PRICE";
    /**
     * Request parameter name under which loadPayMethods sends orderType.
     */
    private static final String ORDER_TYPE_KEY = "orderType";
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.topbar)
    TopbarLayout mTopBar;
    @BindView(R.id.root_view)
    View mRootView;
    PayMethodSelectAdapter adapter;
    SVProgressHUD progressHud;
    /**
     * Set from the binding-status response and passed to adapter.setData with the methods; it
     * stays false if that request fails.
     */
    boolean hasBinding;
    /**
     * Filled from the response's blackCardPays array, not from a key named after this field.
     */
    List<PayMethodData.PayMethod> payMethods;
    private List<PayMethodData.PayMethod> blackCardPays;
    /**
     * Stays null until the methods response carries a forBiddenResult object; while it is null,
     * onBindCard only tracks the tap and returns.
     */
    ForBiddenResult forbiddenResult;
    private OrderInfo orderInfo;
    /**
     * Zero when no OrderInfo was passed in; given to the adapter when it is constructed.
     */
    private double orderPrice;
    private PayMethodData.PayMethod blackPay;
    private String orderType;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_pay_method_select);
    }

    @Override
    protected boolean initData() {
        progressHud = new SVProgressHUD(this);
        // getExtras() is used without a check, so the activity must be launched with extras, as
        // start does.
        orderInfo = (OrderInfo) getIntent().getExtras().get(KEY_ORDER_INFO);
        orderPrice = orderInfo == null ? 0 : orderInfo.getOrderPrice();
        blackPay = (PayMethodData.PayMethod) getIntent().getExtras().get(KEY_BLACK_PAY);
        if (orderInfo != null)
            orderType = orderInfo.getOrderType();
        return false;
    }

    @Override
    protected void initView() {
        mTopBar.setTitle("选择支付方式");
        mTopBar.getTobarRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the right topbar button has no action here
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data; rows appear only when refreshList passes in both
        // results.
        adapter = new PayMethodSelectAdapter(null, orderPrice, this);
        mRecyclerView.setAdapter(adapter);

        adapter.setSelectListener(new PayMethodSelectAdapter.SelectListener() {

            @Override
            public void onMethodSelected(PayMethodData.PayMethod selected) {
                if (selected != null) {
                    // Only the coin-purse code sends an extra tracking event before the common
                    // path.
                    if ("anve_change".equals(selected.getCode()))
                        PayTracker.track("Transaction_BMpage_coin_purse");
                    // The choice goes back to subscribers of PayMethod on EventBus, and the screen
                    // closes right after.
                    EventBus.post(selected, PayMethodData.PayMethod.class);
                    finish();
                }
            }

            @Override
            public void onBindCard() {
                // Tracking runs before the checks, so a tap is counted even when adding a card is
                // blocked or not yet possible.
                PayTracker.track("Transaction_BMpage_Add_bank_card");
                if (forbiddenResult == null)
                    return;
                if (forbiddenResult.isForbidden()) {
                    ToastUtil.show(forbiddenResult.getMsg() + "");
                    return;
                }
                SuperPay superPay = new SuperPay();
                // The listener ignores the type and password it receives; completing the dialog
                // only opens AddBankActivity.
                superPay.showPswDialog(PayMethodSelectActivity.this, "", mRootView, new SuperPay.OnTypePayListener() {
                    @Override
                    public void type(String type, String psw) {
                        AddBankActivity.start(PayMethodSelectActivity.this);
                    }
                });

            }
        });
        // Only the methods request dismisses this HUD, on success or failure.
        progressHud.showWithStatus("加载中...");
        loadPayMethods();
        queryBindingStatus();
    }

    /**
     * Marks at most one entry: the first whose id equals blackPay's id, compared with ==. With no
     * blackPay the loop stops on its first pass and every flag stays as the server sent it.
     */
    private void markSelectedMethod() {
        //将外部指定的支付方式置为选中状态
        if (ListUtils.isNotEmpty(payMethods)) {
            for (PayMethodData.PayMethod method : payMethods) {
                if (blackPay == null) {
                    break;
                }
                if (blackPay.getId() == method.getId()) {
                    method.setSelected(true);
                    break;
                }
            }
        }
    }

    private void queryBindingStatus() {
        // The binding query sends no parameters.
        TreeMap treeMap = new TreeMap<>();
        PayApi2.getBindingStatus(this, treeMap, new PayApi2.PayApiCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                hasBinding = jsonObject.getBoolean("hasBinding");
                // The flag is set in both callbacks, so a failed query still lets the list appear,
                // with hasBinding left false.
                bindingLoaded = true;
                refreshList();
            }

            @Override
            public void onFailure() {
                bindingLoaded = true;
                refreshList();
            }
        });
    }

    private void loadPayMethods() {
        TreeMap treeMap = new TreeMap<>();
        // orderType is null when there is no OrderInfo. orderNo and orderAmount are added only
        // when an OrderInfo exists, and the price is sent in its string form, e.g. 12.5 becomes
        // "12.5".
        treeMap.put(ORDER_TYPE_KEY, orderType);
        if (orderInfo != null) {
            treeMap.put("orderNo", orderInfo.getOrderSeq());
            treeMap.put("orderAmount", orderInfo.getOrderPrice() + "");
        }
        PayApi2.getPayMethods(this, treeMap, new PayApi2.PayApiCallback() {
            @Override
            public void onSuccess(String json) {
                // The HUD is dismissed before parsing, so it is already closed if the parsing
                // below throws.
                dismissProgress();
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("blackCardPays");

                    JSONObject forbiddenObj = (JSONObject) jsonObject.get("forBiddenResult");
                    if (forbiddenObj != null)
                        forbiddenResult = JSON.parseObject(forbiddenObj.toJSONString(), ForBiddenResult.class);

                    // Turning the generic array back into a string and parsing it again yields
                    // typed PayMethod objects.
                    payMethods = JSON.parseArray(jsonArray.toJSONString(), PayMethodData.PayMethod.class);
                    // The preselection is applied before the data reaches the adapter, so the
                    // first render already shows it.
                    markSelectedMethod();
                    methodsLoaded = true;
                    refreshList();
                }
            }

            @Override
            public void onFailure() {
                // methodsLoaded stays false on failure, so refreshList never hands the list to the
                // adapter.
                dismissProgress();
            }
        });
    }

    /**
     * Both flags start false. methodsLoaded is set by its request's success callback, bindingLoaded
     * once its request answers either way.
     */
    private boolean bindingLoaded, methodsLoaded;

    /**
     * Called from both request callbacks; only the call that arrives after both flags are set
     * reaches setData.
     */
    public void refreshList() {
        if (bindingLoaded && methodsLoaded)
            adapter.setData(this.payMethods, hasBinding);
    }

    /**
     * The null and isShowing checks make this harmless to call when the HUD is already closed.
     */
    private void dismissProgress() {
        if (progressHud != null)
            if (progressHud.isShowing())
                progressHud.dismiss();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Starts the activity for a result with request code 1, while the chosen method itself arrives
     * through EventBus. Either argument may be null; with no OrderInfo the price stays zero and
     * orderType null.
     */
    public static void start(Activity activity, OrderInfo orderInfo, PayMethodData.PayMethod defaultMethod) {
        Intent intent = new Intent(activity, PayMethodSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ORDER_INFO, orderInfo);
        bundle.putSerializable(KEY_BLACK_PAY, defaultMethod);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }
}
