/*
 * Cashier screen for paying one shop order: it loads the order's countdown, amount and product
 * name, lets the user pick a channel, and submits the payment to the shop API. Network calls run
 * through OkHttp callbacks, and their replies go through handleCodeAndGetData. The chosen channel
 * decides what follows. For qb the reply itself confirms payment; bt opens a web page and asks
 * about the outcome on return; any other channel hands the reply to PayActivity and reads its
 * result. Success can also come from a matching finance event or an order-status query, and every
 * success path ends in showPaySuccess.
 */
package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rx.RxBus;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.bean.OrderDetailBean;
import com.valdavel.dit.buy.constans.ShopApi;
import com.valdavel.dit.buy.event.PaySuccessEvent;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.utils.IpUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.OrderRecordUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.AlertDialogUtils;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 商城的支付收银台页面
 */
public class GoodsCashierActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback {


    @Bind(R.id.hotel_topbar)
    TopbarLayout mTopbarLayout;//头部
    @Bind(R.id.lay_countDown)
    CountDownLayout layCountDown;
    @Bind(R.id.rb_wx)
    RadioButton rbWx;
    @Bind(R.id.rb_zfb)
    RadioButton rbZfb;
    @Bind(R.id.rb_hk)
    RadioButton rbHk;
    @Bind(R.id.rb_qb)
    RadioButton rbQb;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.hotle_tv_detail_info)
    TextView hotleTvDetailInfo;//详情
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_pay_pre)
    SuperTextView tvPayPre;//应付金额
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_ph_finance)
    TextView tvPhFinance;
    @Bind(R.id.rootView)
    LinearLayout rootView;
    /**
     * Read from the launch intent in onCreateView. Every request and the finance-event filter use
     * it, so it must be non-null by the time initData runs.
     */
    private String orderId;
    private static final String ORDER_ID_KEY = "orderId";
    /**
     * Kept so that onDestroy can stop event delivery to this activity.
     */
    private Subscription paySubscription;
    /**
     * Set only when the bt channel opens its web page, so that onResume asks whether payment
     * finished. The next prompt clears it.
     */
    private boolean webPayPending = false;
    /**
     * Reply of the last payment request on a channel other than qb or bt; it is recorded only when
     * PayActivity reports success.
     */
    private String payData;
    private String productName;
    /**
     * Set only by a countdown reply whose countdown is not negative. Until then it stays 0.0, and
     * that is the value showPaySuccess would pass on.
     */
    private double payAmount;

    // static accessors used by the pay-type listener
    static void access$6200(GoodsCashierActivity activity, String payType, String payPass) {
        // submitPayment is private, so the pay-type listener reaches it through this static
        // method.
        activity.submitPayment(payType, payPass);
    }

    static String access$6600(GoodsCashierActivity activity) {
        // Returns null until the countdown reply has been handled.
        return activity.productName;
    }

    static double access$6700(GoodsCashierActivity activity) {
        // Returns 0.0 until the countdown reply has been handled.
        return activity.payAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTopbarLayout must already be bound when super.onCreate returns, or this line throws.
        mTopbarLayout.setTopbarOptListener(this);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.hotel_activity_cashier);
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    @Override
    protected boolean initData() {
        loadCountdown();
        // Listens for finance payments finished elsewhere. Only type 1 events for this same order
        // count as a paid order, and errors on the stream are ignored.
        paySubscription = RxBus.toObservable(FinancePayEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FinancePayEvent>() {
                    @Override
                    public void call(FinancePayEvent financePayEvent) {
                        if (financePayEvent.getType() == 1 && orderId.equals(financePayEvent.getOrderNum())) {
                            showPaySuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        return false;
    }

    /**
     * 加载倒计时
     */
    private void loadCountdown() {
        // TreeMap keeps the parameters sorted by key. The second appkey put replaces the first, so
        // the request carries ShopApi.APPKEY_ORDER_CENTER.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("seq", orderId);
        params.put("appkey", ShopApi.APPKEY_ORDER_CENTER);
        Request request = RequestFactory.create(ShopApi.HOST_SHOP + "/v2/order/orderCountdown", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // OkHttp reports a cancelled call as an IOException with the message Canceled.
                // That case is only logged, so a cancelled request shows no failure to the user.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String o) {
                        try {
                            JSONObject obj = new JSONObject(o);
                            String productName = obj.optString("productName");
                            long countdown = obj.optLong("countdown");
                            // A negative countdown is treated as a cancelled order: the error
                            // shows for 1500 ms before the screen closes, and the page content is
                            // never revealed. A countdown of zero still takes the normal branch.
                            if (countdown < 0) {
                                svProgressHUD.showErrorWithStatus("订单已取消");
                                postDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1500);
                            } else {
                                // These locals shadow the fields of the same name, which is why
                                // the assignments below are qualified. This is the only place
                                // those fields are set.
                                double payAmount = obj.optDouble("payAmount");
                                GoodsCashierActivity.this.productName = productName;
                                GoodsCashierActivity.this.payAmount = payAmount;
                                ViewUtils.showView(rootView);
                                tvPrice.setText(MoneyUtils.format(payAmount));
                                tvName.setText(productName);
                                // The reply's countdown is multiplied by 1000 before it reaches
                                // the widget, so a countdown of 90 becomes 90000.
                                layCountDown.setStatus(countdown * 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String error_code, String errorMsg) {

                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        tvPayPre.setSuperText("待付金额： ", R.color.black, "¥");
        rbHk.setVisibility(View.VISIBLE);
        // rb_wx starts checked, so a channel is selected from the start.
        rg.check(R.id.rb_wx);
        // GoodsCashierActivity$4 receives this activity, so its pay-type listener can call back
        // through access$6200 into submitPayment.
        hotleTvDetailInfo.setOnClickListener(new GoodsCashierActivity$4(this));
        layCountDown.setComplete(new CountDownLayout.OnCompleteListener() {
            @Override
            public void complete() {
                RxBus.post(new PaySuccessEvent(6), PaySuccessEvent.class);
                finish();
            }
        });
    }

    /**
     * 提交支付
     *
     * @param payType 支付渠道
     */
    private void submitPayment(final String payType, String payPass) {
        svProgressHUD.showWithStatus("支付中...");
        TreeMap<String, String> params = new TreeMap<>();
        // payPWD is sent only for a non-empty password, so a payment without one sends no such
        // key.
        if (!TextUtils.isEmpty(payPass)) {
            params.put("payPWD", payPass);
        }
        params.put("orderNo", orderId);
        params.put("payType", payType);
        params.put("clientIp", IpUtils.getIp());
        params.put("appkey", "YOUR_APP_KEY");
        Request request = RequestFactory.create(ShopApi.HOST_SHOP + "/v2/pay/pay", params, this.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // For qb the success code alone confirms payment. onSuccessGetData returns
                        // early for qb, so the reply data is not used.
                        if ("qb".equals(payType)) {
                            showPaySuccess();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String o) {
                        if ("qb".equals(payType)) return;
                        // bt returns a url, which opens in a web view. The flag makes onResume ask
                        // the user about the outcome when they come back.
                        if ("bt".equals(payType)) {
                            webPayPending = true;
                            Intent intent = new Intent(GoodsCashierActivity.this, WebViewActivity.class);
                            intent.putExtra("url", o);
                            intent.putExtra("title", "黑卡签单");
                            startActivity(intent);
                        } else {
                            // Any other channel passes the reply to PayActivity, and the outcome
                            // comes back through onActivityResult under REQUEST_PAY.
                            payData = o;
                            Intent intent = new Intent(GoodsCashierActivity.this, PayActivity.class)
                                    .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, o).putExtra(PayActivity.EXTRA_PAY_CHANNEL, payType);
                            startActivityForResult(intent, OrderDetailActivity.REQUEST_PAY);
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String error_code, String errorMsg) {
                        // Error code 1009 closes the cashier. Other error codes leave it open, and
                        // nothing is shown here.
                        if (error_code.equals("1009")) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared end point for every confirmed payment: it shows the success HUD, opens the result
     * screen with the order number and payAmount as text, then closes this screen.
     */
    private void showPaySuccess() {
        svProgressHUD.showSuccessWithStatus("支付成功", SVProgressHUD.SVProgressHUDMaskType.None);
        PayResultAc.start(this, this.orderId, String.valueOf(payAmount));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_PAY results with RESULT_OK are read, and other results are ignored. For
        // those results, data must carry extras.
        if (requestCode == OrderDetailActivity.REQUEST_PAY) {
            if (resultCode == RESULT_OK) {
                String payRes = data.getExtras().getString("pay_result");/**支付结果**/
                LogUtils.log("payResult-----" + payRes + "---" + data.getExtras().getString("error_msg") + "----" + data.getExtras().getString("extra_msg"));
                // For success, payData is recorded before the payment is confirmed. fail, cancel
                // and invalid only show a toast and leave the screen open for another try; any
                // other value does nothing.
                switch (payRes) {
                    case "success":
                        OrderRecordUtils.record(payData);
                        showPaySuccess();
                        break;
                    case "fail":
                        ToastUtils.show("支付失败");
                        break;
                    case "cancel":
                        ToastUtils.show("您已取消操作");
                        break;
                    case "invalid":
                        ToastUtils.show("未安装此app,请安装或更换支付方式");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public void onBackOpt() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the dialog appears, so the question is asked once per web
        // visit. Only the 是 answer starts a status query.
        postDelay(new Runnable() {
            @Override
            public void run() {
                if (webPayPending) {
                    webPayPending = false;
                    AlertDialogUtils.showDialog(GoodsCashierActivity.this, "您是否已经完成订单的支付?", "否", "是", new AlertDialogUtils.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                            queryOrderPaid();
                        }
                    });
                }
            }
        }, 200);
    }

    /**
     * 查询订单状态
     */
    private void queryOrderPaid() {
        // Unlike the other two requests, this one also sends a cancelled call to handleFailure.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("orderSeq", orderId);
        Request request = RequestFactory.create(ShopApi.orderDetail, params, this.getClass().getSimpleName());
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
                    public void onSuccessGetData(String o) {
                        OrderDetailBean orderDetailBean = JSON.parseObject(o, OrderDetailBean.class);
                        // Only status 2 counts as paid. Any other status leaves the cashier open
                        // with no message.
                        if (orderDetailBean.getStatus() == 2) {
                            showPaySuccess();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String error_code, String errorMsg) {

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases PuhuiFinanceConfig and stops the finance-event subscription, so no event
        // reaches a destroyed activity.
        PuhuiFinanceConfig.release();
        if (paySubscription != null) {
            paySubscription.unsubscribe();
        }
    }

    /**
     * Launch entry point: stores the order number under ORDER_ID_KEY, which onCreateView reads
     * back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, GoodsCashierActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        context.startActivity(intent);
    }
}
