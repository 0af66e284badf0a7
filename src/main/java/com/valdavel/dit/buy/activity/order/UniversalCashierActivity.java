/*
 * Lets the user pay for one order, identified by the id passed through start. Once the id is read,
 * initData fetches the order detail. A status of 1, 2 or 11 closes the screen as paid, a countdown
 * of zero or less closes it as cancelled, and otherwise the price, name and countdown are shown.
 * Tapping the pay view picks a channel from the radio group and calls showPaying. Its reply either
 * ends the payment, opens a signing page that onResume checks afterwards, or opens the pay screen
 * whose result arrives in onActivityResult. Success from any path, or a matching finance pay event
 * from the bus, goes through onPaySuccess, which posts a PaySuccessEvent and finishes.
 */
package com.valdavel.dit.buy.activity.order;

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
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.OrderDetail;
import com.valdavel.dit.buy.event.PaySuccessEvent;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.Md5Util;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.OrderRecordUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.AlertDialogUtils;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.util.TreeMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UniversalCashierActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback{

    /**
     * Intent key shared by start, which writes the order id, and onCreateView, which reads it
     * back.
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
     * Order id from the launching intent. It is sent with every detail and pay request and is also
     * used to filter pay events from the bus.
     */
    private String orderId;
    /**
     * Kept so that onDestroy can unsubscribe from finance pay events.
     */
    private Subscription paySubscription;
    /**
     * Set only when the bt signing page is opened. onResume clears it and asks the user once
     * whether they paid.
     */
    private boolean awaitingConfirm = false;
    private double price ;
    /**
     * Channel of the latest pay request. The asynchronous reply callbacks in showPaying read it to
     * decide how to handle the reply.
     */
    private String payMethod;
    private String quantity;
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the bound topbar field, so it has to come after super.onCreate; back taps then
        // reach onBackOpt.
        mTopbarLayout.setTopbarOptListener(this);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.hotel_activity_cashier);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }
    @Override
    protected boolean initData() {
        // The detail request is queued first, and its reply decides whether the page is shown or
        // closed.
        loadOrderDetail();
        // Listens on the bus for FinancePayEvent, delivered on the main thread so that
        // onPaySuccess can touch views. Only type 1 for this order id counts as paid; every other
        // event is ignored.
        paySubscription = RxBus.toObservable(FinancePayEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        handlePayEvent((FinancePayEvent) event);
                    }

                    public void handlePayEvent(FinancePayEvent payEvent) {
                        if (payEvent.getType()==1&&orderId.equals(payEvent.getOrderNum())) {
                            onPaySuccess();
                        }
                    };
                }, new Action1(){
                    public void call(Object event) {
                        handlePayError((Throwable) event);
                    }

                    public void handlePayError(Throwable err) {};
                });
        return false;
    }

    /**
     * Fetches this order from the detail endpoint and acts on its status. It is called again after
     * the bt signing page when the user confirms payment.
     */
    private void loadOrderDetail() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", orderId);
        Request request = RequestFactory.buildRequest(ApiClient.BASEURL + "/1.0/order/detail", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A call that fails with the message Canceled is only logged and gets no failure
                // handling; any other IO error goes to handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.debug("xxxxxxxxxxx request isCanceled return");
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
                    public void onSuccessGetData(String data) {
                        // Any parse or view error is caught and printed, a message is shown and
                        // the screen closes. A null status also throws in the switch and ends up here.
                        try {
                            OrderDetail detail = JSON.parseObject(data, OrderDetail.class);
                            price = detail.getPrice();
                            typeName = detail.getTypeName();
                            quantity = detail.getNum();
                            // Statuses 1, 2 and 11 are handled as already paid and close the
                            // screen through onPaySuccess. Any other status is treated as still
                            // payable.
                            switch (detail.getStatus()) {
                                case "1":
                                case "2":
                                case "11":
                                    onPaySuccess();
                                    break;
                                default:
                                    String title = detail.getTypeName();
                                    long countDown = detail.getCountDown();
                                    // Example: countDown 0 shows the cancelled error and finishes
                                    // after a delay of 1500, without the page ever being made
                                    // visible. countDown 90 fills in the price and name, starts
                                    // the countdown and shows rootView.
                                    if (countDown <= 0) {
                                        svProgressHUD.showErrorWithStatus("订单已取消");
                                        postDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        },1500L);
                                        return;
                                    }
                                    tvPrice.setText(MoneyUtils.formatPrice(detail.getPrice()));
                                    tvName.setText(title);
                                    layCountDown.setStatus(countDown);
                                    ViewUtils.showView(rootView);
                                    break;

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
                    public void onErrorCode(String code, String msg) {
                    }
                });
            }
        });

    }
    @Override
    protected void initView() {
        tvPayPre.setSuperText("待付金额： ",R.color.black,"¥");

        // The rb_hk option is made visible here, and rb_wx is checked as the default choice.
        rbHk.setVisibility(View.VISIBLE);
        rg.check(R.id.rb_wx);
        hotleTvDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick flags are ignored, which keeps a quick double tap from
                // starting two pay requests.
                if (ViewUtils.isFastClick())
                    return;
                // qb is the fallback when the checked id matches no case, for example -1 when
                // nothing in the group is checked.
                String payType = "qb";
                int radioButtonId = rg.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.rb_wx:
                        payType = "wx";
                        break;
                    case R.id.rb_zfb:
                        payType = "alipay";
                        break;
                    case R.id.rb_hk:
                        // rb_hk maps to ph_finance while PuhuiFinanceConfig is enabled, and to bt
                        // otherwise.
                        if (PuhuiFinanceConfig.isEnabled()) {
                            payType = "ph_finance";
                        } else {
                            payType = "bt";
                        }
                        break;
                    case R.id.rb_qb:
                        payType = "qb";
                        break;
                }
                if(payType.equals("ph_finance")){
                    // Puhui finance payment is not started from this screen.
                }else if(payType.equals("qb")){
                    // qb asks for a password first. showPaying runs only from the dialog callback,
                    // with the type and password it returns.
                    SuperPay superPay = new SuperPay();
                    superPay.showPswDialog(UniversalCashierActivity.this, payType, rootView, new SuperPay.OnTypePayListener() {
                        @Override
                        public void type(String type, String psw) {
                            showPaying(type, psw);
                        }
                    });
                }else{
                    // The other channels pay without a password, so no password parameter is sent
                    // for them.
                    showPaying(payType, "");
                }
            }
        });
        // When the countdown runs out, an error is shown and a PaySuccessEvent(1) is posted the
        // same way as on success. The screen then closes after a delay of 1000.
        layCountDown.setComplete(new CountDownLayout.OnCompleteListener() {
            @Override
            public void complete() {
                svProgressHUD.showErrorWithStatus("订单已失效",SVProgressHUD.SVProgressHUDMaskType.None);
                RxBus.post(new PaySuccessEvent(1), PaySuccessEvent.class);
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Sends the charge to the order service: the wallet (qb) is paid at once with the password's
     * MD5, bt opens its signing page and the order is read again on return, the other channels go
     * to the pay screen with their pay parameters.
     */
    private void showPaying(final String type, String psw) {
        svProgressHUD.showWithStatus("支付中...");
        payMethod = type;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", orderId);
        params.put("payType", type);
        // A password is hashed with MD5 and sent only when it is non-empty; non-qb channels pass
        // an empty one and send none.
        if (!TextUtils.isEmpty(psw)) {
            params.put("password", Md5Util.md5(psw));
        }
        Request request = RequestFactory.buildRequest(ApiClient.BASEURL + "/1.0/order/pay", params, getClass().getSimpleName());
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
                        // For qb, the success code alone completes the order here, and
                        // onSuccessGetData skips qb.
                        if ("qb".equals(payMethod)) {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        if ("qb".equals(payMethod)) {
                            return;
                        }
                        // For bt, data is used as the URL of a signing page. awaitingConfirm makes
                        // onResume ask about payment when the user comes back.
                        if ("bt".equals(payMethod)) {
                            awaitingConfirm = true;
                            startActivity(new Intent(UniversalCashierActivity.this, WebViewActivity.class)
                                    .putExtra("url", data).putExtra("title", "黑卡签单"));
                        } else {
                            // The other channels read payParameters from the JSON data and pass
                            // it, with the channel, to PayActivity. Its result returns in
                            // onActivityResult under REQUEST_PAY.
                            startActivityForResult(new Intent(UniversalCashierActivity.this, PayActivity.class)
                                    .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, JSON.parseObject(data).getString("payParameters"))
                                    .putExtra(PayActivity.EXTRA_PAY_CHANNEL, payMethod),
                                    OrderDetailActivity.REQUEST_PAY);
                        }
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
    /**
     * Shared end of every successful path: shows success, posts PaySuccessEvent(1) on the bus for
     * other listeners and closes this screen.
     */
    private void onPaySuccess() {
        svProgressHUD.showSuccessWithStatus("支付成功",SVProgressHUD.SVProgressHUDMaskType.None);
        RxBus.post(new PaySuccessEvent(1), PaySuccessEvent.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only pay-screen results with RESULT_OK are handled; any other request or result code is
        // ignored.
        if (requestCode == OrderDetailActivity.REQUEST_PAY && resultCode == RESULT_OK) {
            String pay_result = data.getExtras().getString("pay_result");
            String error_msg = data.getExtras().getString("error_msg");
            String extra_msg = data.getExtras().getString("extra_msg");
            LogUtils.debug("payResult-----" + pay_result + "---" + error_msg + "----" + extra_msg);
            // pay_result is first mapped to a code (success 0, fail 1, cancel 2, invalid 3) and
            // then acted on. An unknown string leaves -1, and nothing is shown. Example: cancel
            // gives 2, which shows the cancel toast.
            int payStatus=-1;
            switch (pay_result) {
                case "success":
                    payStatus=0;
                    break;
                case "cancel":
                    payStatus=2;
                    break;
                case "fail":
                    payStatus=1;
                    break;
                case "invalid":
                    payStatus=3;
                    break;
            }
            switch (payStatus) {
                case 0:
                    onPaySuccess();
                    // The order is recorded after onPaySuccess. finish does not stop this method,
                    // so this line still runs.
                    OrderRecordUtils.record(orderId,null);
                    break;
                case 1:
                    ToastUtils.show("支付失败");
                    break;
                case 2:
                    // 您已取消操作。
                    ToastUtils.show("您已取消操作");
                    break;
                case 3:
                    // 未安装此app,请安装或更换支付方式
                    ToastUtils.show("未安装此app,请安装或更换支付方式");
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
        // The check waits 200 after resume. The flag is cleared before the dialog, so the question
        // appears once per signing visit. Choosing yes reloads the detail, which closes the screen
        // if the status now reads as paid.
        postDelay(new Runnable() {
            @Override
            public void run() {
                if (awaitingConfirm) {
                    awaitingConfirm = false;
                    AlertDialogUtils.showDialog(UniversalCashierActivity.this, "您是否已经完成订单的支付?", "否",
                            "是", new AlertDialogUtils.OnPositiveClickListener() {

                                @Override
                                public void onClick() {
                                    loadOrderDetail();
                                }
                            });
                }
            }
        }, 200L);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Puhui finance config and stops bus delivery, so pay events no longer reach
        // this destroyed activity.
        PuhuiFinanceConfig.release();
        if(paySubscription!=null)paySubscription.unsubscribe();
    }

    /**
     * Entry point for other screens. The order id travels in the intent under EXTRA_ORDER_ID,
     * which onCreateView reads.
     */
    public static void start(Context context, String orderId){
        Intent intent = new Intent(context,UniversalCashierActivity.class);
        intent.putExtra(EXTRA_ORDER_ID,orderId);
        context.startActivity(intent);
    }
}
