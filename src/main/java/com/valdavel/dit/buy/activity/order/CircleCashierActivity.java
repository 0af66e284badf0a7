/*
 * Runs a payment cashier for one order, identified by the sequence number passed in the intent. It
 * loads the order's price, title and remaining seconds from the server, lets the user pick a
 * channel and submits the charge. Success arrives by several routes: a wallet charge accepted at
 * once, a result from PayActivity, a matching FinancePayEvent on the RxBus, or a status check
 * after returning from the web signing page. Each route ends in onPaySuccess, which closes this
 * screen and most others. initData reads orderSeq, so it needs onCreateView to have run first.
 */
package com.valdavel.dit.buy.activity.order;

import android.app.Activity;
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
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.activity.AllOrderListAc;
import com.valdavel.dit.buy.bean.CircleOrderDetailBean;
import com.valdavel.dit.buy.event.PaySuccessEvent;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.friends.api.FriendsApi;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.OrderRecordUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.AlertDialogUtils;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CircleCashierActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback {

    /**
     * Intent key written by start() and read in onCreateView.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    @Bind(R.id.hotel_topbar)
    TopbarLayout mTopbarLayout;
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
    TextView hotleTvDetailInfo;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_pay_pre)
    SuperTextView tvPayPre;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_ph_finance)
    TextView tvPhFinance;
    @Bind(R.id.rootView)
    LinearLayout rootView;
    /**
     * Charge data returned for the channels that go through PayActivity. It is removed from
     * OrderRecordUtils once that payment succeeds.
     */
    private String payOrderNum;
    /**
     * Created in initData and unsubscribed in onDestroy.
     */
    private Subscription payEventSubscription;
    /**
     * Consumed in onResume, which resets it to false before showing its dialog, so the question is
     * asked once per return.
     */
    private boolean awaitingPayConfirm = false; //待弹窗提醒是否完成支付
    /**
     * Sent with every request and compared against the order number of incoming FinancePayEvents.
     */
    private String orderSeq;
    /**
     * Amount after dividing the server value by 100.
     */
    private double price;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes onBackOpt receive the top bar's back action. The bound view must already exist
        // once super.onCreate returns.
        mTopbarLayout.setTopbarOptListener(this);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.hotel_activity_cashier);
        // Reads the order id that start() placed in the intent.
        orderSeq = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    @Override
    protected boolean initData() {
        // The load runs asynchronously, so the subscription below is in place before any order
        // data arrives.
        loadOrder();
        // Events are delivered on the main thread, so onPaySuccess can update the HUD and finish
        // activities from the callback.
        payEventSubscription = RxBus.toObservable(FinancePayEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FinancePayEvent>() {
            @Override
            public void call(FinancePayEvent financePayEvent) {
                onPayEvent(financePayEvent);
            }

            public void onPayEvent(FinancePayEvent event) {
                // Only type 1 for this order's number counts as success. Other types, and events
                // for other orders, are ignored.
                if (event.getType() == 1) {
                    if (orderSeq.equals(event.getOrderNum())) {
                        onPaySuccess();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onPayEventError(throwable);
            }

            public void onPayEventError(Throwable throwable) {
            }
        });
        return false;
    }

    /**
     * Posts orderSeq to the pay-info endpoint and fills the price, title and countdown from the
     * reply.
     */
    private void loadOrder() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderSeq", orderSeq);
        Request request = RequestFactory.build(FriendsApi.CIRCLE_ORDER_PAY_INFO, params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A canceled call is only logged and is not reported through handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                    return;
                }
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
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            long countDown = jsonObject.optLong("countDown");
                            String title = jsonObject.optString("title");
                            // optLong gives 0 when the key is absent, so a missing countDown is
                            // treated like an expired order. The screen shows an error and closes
                            // after 1.5 s.
                            if (countDown <= 0) {
                                svProgressHUD.showErrorWithStatus("订单已失效");
                                postDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1500);
                            } else {
                                // price holds the value divided by 100, e.g. 12345 becomes 123.45,
                                // and the label shows it. A missing key gives NaN.
                                Double totalDouble = jsonObject.optDouble("price");
                                price = totalDouble / 100;
                                CircleCashierActivity.this.title = title;
                                // The formatted amount is placed after the "¥" prefix set on
                                // tvPayPre in initView.
                                String priceStr = MoneyUtils.format(price);
                                tvPrice.setText(priceStr);
                                tvName.setText(title);
                                // The server's seconds are scaled by 1000, so 900 becomes 900000.
                                layCountDown.setStatus(countDown * 1000);
                                // The content is revealed only after valid order data has been
                                // applied.
                                ViewUtils.animateShow(rootView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("订单信息获取失败");
                            finish();
                        }
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        // Labels the amount row, and WeChat is preselected, so a click always has a checked
        // channel unless the user clears it.
        tvPayPre.setSuperText("待付金额： ", R.color.black, "¥");
        rbHk.setVisibility(View.VISIBLE);
        rg.check(R.id.rb_wx);
        hotleTvDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps, so one press does not submit the charge
                // twice.
                if (!ViewUtils.isFastClick()) {
                    // Stays "qb" when no button or an unlisted id is checked.
                    String type = "qb";
                    switch (rg.getCheckedRadioButtonId()) {
                        case R.id.rb_wx:
                            type = "wx";
                            break;
                        case R.id.rb_zfb:
                            type = "alipay";
                            break;
                        case R.id.rb_hk:
                            // The same button maps to "ph_finance" when PuhuiFinanceConfig is
                            // enabled, otherwise to "bt". For example, with the config disabled, a
                            // tap sends channel "bt".
                            type = PuhuiFinanceConfig.isEnabled() ? "ph_finance" : "bt";
                            break;
                        case R.id.rb_qb:
                            type = "qb";
                            break;
                        default:
                            break;
                    }
                    if (type.equals("ph_finance")) {
                        // The "ph_finance" channel starts no payment from this screen.
                        return;
                    } else if (type.equals("qb")) {
                        // The wallet needs a payment password, collected by a SuperPay dialog
                        // before startPayment runs.
                        new SuperPay().showPswDialog(CircleCashierActivity.this, type, rootView, new SuperPay.OnTypePayListener() {
                            @Override
                            public void type(String type, String psw) {
                                startPayment(type, psw);
                            }
                        });
                    } else {
                        startPayment(type, "");
                    }
                }
            }
        });
        // When the countdown runs out, the screen shows an expired message, posts the same
        // PaySuccessEvent(7) as a successful payment, and closes after 1 s.
        layCountDown.setComplete(new CountDownLayout.OnCompleteListener() {
            @Override
            public void complete() {
                svProgressHUD.showErrorWithStatus("订单已失效", SVProgressHUD.SVProgressHUDMaskType.None);
                RxBus.post(new PaySuccessEvent(7), PaySuccessEvent.class);
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Sends the charge: the wallet (qb) is paid at once, bt opens its signing page and asks on
     * return, the other channels go to the pay screen with their charge.
     */
    private void startPayment(final String type, String psw) {
        svProgressHUD.showWithStatus("支付中...");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderSeq", orderSeq);
        params.put("channel", type);
        // Password fields are sent only when a password is present. For example, "wx" sends just
        // orderSeq and channel.
        if (!TextUtils.isEmpty(psw)) {
            params.put("needCheckPWD", "true");
            params.put("payPWD", psw);
        }
        Request request = RequestFactory.build(FriendsApi.CIRCLE_ORDER_PAY, params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // A wallet payment is judged by the success code alone. onSuccessGetData
                        // returns early for "qb", which avoids a second onPaySuccess call.
                        if ("qb".equals(type)) {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        if ("qb".equals(type)) {
                            return;
                        }
                        if ("bt".equals(type)) {
                            // Set before leaving for the web page, so onResume asks on return
                            // whether payment was completed.
                            awaitingPayConfirm = true;
                            startActivity(new Intent(CircleCashierActivity.this, WebViewActivity.class)
                                    .putExtra("url", data).putExtra("title", "黑卡签单"));
                        } else {
                            // The same data string is passed to PayActivity as its parameters and
                            // kept for the record cleanup in onActivityResult.
                            payOrderNum = data;
                            // The outcome returns through onActivityResult under REQUEST_PAY.
                            startActivityForResult(new Intent(CircleCashierActivity.this, PayActivity.class)
                                    .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, data).putExtra(PayActivity.EXTRA_PAY_CHANNEL, type),
                                    OrderDetailActivity.REQUEST_PAY);
                        }
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                    }
                });
            }
        });
    }

    private void onPaySuccess() {
        // Posts PaySuccessEvent(7) so subscribers learn of the payment, then closes the other
        // screens and this one.
        svProgressHUD.showSuccessWithStatus("支付成功", SVProgressHUD.SVProgressHUDMaskType.None);
        RxBus.post(new PaySuccessEvent(7), PaySuccessEvent.class);
        closeOtherActivities();
        finish();
    }

    private void closeOtherActivities() {
        // AppManager.activities is shared, so activities to close are collected first and finished
        // in a second loop after the iteration has ended.
        ArrayList<Activity> allActivities = AppManager.activities;
        ArrayList<Activity> needCloseActivities = new ArrayList<>();
        for (Activity activity : allActivities) {
            // HomeActivity, CircleOrderDetailAc and AllOrderListAc stay open. Every other listed
            // activity is finished, including this one if it appears in the list.
            if (activity instanceof HomeActivity || activity instanceof CircleOrderDetailAc || activity instanceof AllOrderListAc) {

            } else {
                needCloseActivities.add(activity);
            }
        }

        for (Activity a : needCloseActivities) {
            a.finish();
        }

        needCloseActivities.clear();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int result = -1;
        if (requestCode == OrderDetailActivity.REQUEST_PAY && resultCode == RESULT_OK) {
            String str = data.getExtras().getString("pay_result");// 支付结果
            LogUtils.debug("payResult-----" + str + "---" + data.getExtras().getString("error_msg")
                    + "----" + data.getExtras().getString("extra_msg"));
            switch (str) {
                case "success":
                    result = 0;
                    break;
                case "fail":
                    result = 1;
                    break;
                case "cancel":
                    result = 2;
                    break;
                case "invalid":
                    result = 3;
                    break;
                default:
                    break;
            }
            switch (result) {
                case 0:
                    onPaySuccess();
                    // After success, the order is recorded under orderSeq and the pending charge
                    // number is dropped.
                    OrderRecordUtils.save(orderSeq, null);
                    OrderRecordUtils.remove(payOrderNum);
                    break;
                case 1:
                    ToastUtils.show("支付失败");
                    break;
                case 2:
                    ToastUtils.show("您已取消操作");
                    break;
                case 3:
                    ToastUtils.show("未安装此app,请安装或更换支付方式");
                    break;
                default:
                    break;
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
        // After a 200 ms delay, if the web signing page was opened, asks whether payment was made.
        // The positive answer checks the server.
        postDelay(new Runnable() {
            @Override
            public void run() {
                if (awaitingPayConfirm) {
                    awaitingPayConfirm = false;
                    AlertDialogUtils.showDialog(CircleCashierActivity.this, "您是否已经完成订单的支付?", "否", "是", new AlertDialogUtils.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                            checkPaymentStatus();
                        }
                    });
                }
            }
        }, 200);
    }

    /**
     * Fetches the order detail. Status 2 is taken as paid; any other status leaves the screen open
     * without a message.
     */
    private void checkPaymentStatus() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderSeq", orderSeq);
        Request request = RequestFactory.build(FriendsApi.CIRCLE_ORDER_DETAIL, params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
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
                        CircleOrderDetailBean bean = JSON.parseObject(data, CircleOrderDetailBean.class);
                        if (bean.getStatus() == 2) {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops FinancePayEvents from reaching this activity after it is destroyed.
        PuhuiFinanceConfig.release();
        if (payEventSubscription != null) {
            payEventSubscription.unsubscribe();
        }
    }

    /**
     * Launches the cashier for orderId, stored under EXTRA_ORDER_ID for onCreateView to read.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, CircleCashierActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }
}
