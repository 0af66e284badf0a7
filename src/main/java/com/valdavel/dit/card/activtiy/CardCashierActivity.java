/*
 * Cashier screen for one order, identified by the orderId extra. It loads the product name, amount
 * and remaining time, and lets the user pick a payment channel from a radio group. The choice
 * either starts the Puhui finance flow, asks for a password, or sends a pay request whose reply
 * opens PayActivity. Payment is confirmed through several routes: a FinancePayEvent, the pay
 * call's success code, a "success" activity result, or an order-status check after web pay. Every
 * route ends in onPaymentSuccess, which opens the result screen and finishes.
 */
package com.valdavel.dit.card.activtiy;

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
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.bean.OrderDetailBean;
import com.valdavel.dit.buy.constans.ShopApi;
import com.valdavel.dit.buy.event.PaySuccessEvent;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.puhui.util.PuhuiFinanceConfig;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.IpUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.OrderRecordUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.AlertDialogUtils;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：收银台
 */

public class CardCashierActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback {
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
     * Read from the intent in onCreateView. It is sent with every request and compared against
     * incoming FinancePayEvent order numbers.
     */
    private String orderNumber;
    private static final String ORDER_ID_EXTRA = "orderId";
    /**
     * JSON pay parameters from the last pay request. They are saved as an order record when
     * PayActivity reports success.
     */
    private String payInfo;

    /**
     * Set only after the countdown request succeeds. Until then the Puhui flow would receive null
     * and 0.
     */
    private String productName;
    private double payAmount;
    /**
     * Despite its name, this holds the FinancePayEvent subscription and is released in onDestroy.
     */
    private Subscription countdownSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the views are already bound when super.onCreate returns, otherwise mTopbarLayout
        // is null here.
        mTopbarLayout.setTopbarOptListener(this);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.hotel_activity_cashier);
        orderNumber = getIntent().getStringExtra(ORDER_ID_EXTRA);
    }

    @Override
    protected boolean initData() {
        // The pay-event subscription is set up right after the countdown request is sent, not
        // after its reply.
        loadCountdown();

        //订阅支付回调消息
        countdownSubscription = RxBus.toObservable(FinancePayEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FinancePayEvent>() {
                    @Override
                    public void call(FinancePayEvent financePayEvent) {
                        // Only type 1 for this order counts as a completed payment. Events of
                        // other types or for other orders are ignored.
                        switch (financePayEvent.getType()) {
                            case 1:
                                if (orderNumber.equals(financePayEvent.getOrderNum())) {
                                    onPaymentSuccess();
                                }
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    // An empty error handler keeps a stream error from reaching RxJava's default,
                    // which throws when no handler is given.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        return false;
    }

    /**
     * Asks the server for this order's remaining pay time, product name and amount. rootView is
     * only shown once that reply arrives.
     */
    private void loadCountdown() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appkey", "");

        treeMap.put("seq", orderNumber);
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/order/orderCountdown", treeMap, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new com.squareup.okhttp.Callback() {

            @Override
            public void onFailure(Request request, IOException e) {

                // OkHttp reports a cancelled call as an IOException with message "Canceled". This
                // case is only logged, so cancelled requests show no failure.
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
                    public void onSuccessGetData(String json) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String productName = jsonObject.optString("productName");
                            long countdown = jsonObject.optLong("countdown");
                            // A negative countdown means the order can no longer be paid: an error
                            // is shown and the screen closes after 1500 ms. A missing field reads
                            // as 0 and goes through the normal branch.
                            if(countdown<0) {
                                svProgressHUD.showErrorWithStatus("");
                                postDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },1500);
                            }else{
                                // optDouble yields NaN if payAmount is absent.
                                double payAmount = jsonObject.optDouble("payAmount");
                                CardCashierActivity.this.productName = productName;
                                CardCashierActivity.this.payAmount = payAmount;
                                ViewUtils.showView(rootView);
                                tvPrice.setText(MoneyUtils.format(payAmount));
                                tvName.setText(productName);
                                // The countdown arrives in seconds and CountDownLayout takes
                                // milliseconds: 900 becomes 900000.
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
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        // WeChat starts out selected, so a choice always exists when the pay button is pressed.
        tvPayPre.setSuperText("", R.color.black, "");
        rbHk.setVisibility(View.VISIBLE);

        rg.check(R.id.rb_wx);

        hotleTvDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are ignored, so two pay requests
                // cannot be fired.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                String payWay;
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.rb_wx:
                        payWay = "";
                        break;
                    case R.id.rb_zfb:
                        payWay = "alipay";
                        break;
                    case R.id.rb_hk:
                        // The rb_hk option only maps to "ph_finance" when Puhui finance is
                        // enabled. Otherwise it falls back to the empty pay way.
                        if (PuhuiFinanceConfig.isEnabled()) {
                            payWay = "ph_finance";
                        }else{
                            payWay = "";
                        }
                        break;
                    case R.id.rb_qb:
                        payWay = "";
                        break;
                    default:
                        payWay = "";
                }
                //若是普惠金融
                if(payWay.equals("ph_finance")){
                    // The finance flow handles payment itself. Its completion is seen through the
                    // FinancePayEvent subscription set up in initData.
                    PuhuiFinanceConfig.startPay(CardCashierActivity.this,productName,payAmount,orderNumber,"");
                    return;
                }else if(payWay.equals("")){
                    // For the empty pay way a password dialog is shown, and its callback supplies
                    // both the final type and the password to submitPayment.
                    new SuperPay().showPswDialog(CardCashierActivity.this, payWay, rootView, new SuperPay.OnTypePayListener() {
                        @Override
                        public void type(String type, String pwd) {
                                submitPayment(type, pwd);
                        }
                    });
                }else if(payWay.equals("")){
                    if (PuhuiFinanceConfig.isOpened()) {
                        submitPayment(payWay, "");
                    } else {
                        ToastUtils.show("请先开通黑卡签单");
                    }
                }else{
                    // Other channels, such as "alipay", are sent straight away without a password.
                    submitPayment(payWay, "");
                }
            }
        });

        // When the countdown ends, a PaySuccessEvent of type 6 is broadcast before the screen
        // closes, so subscribers learn about the timeout.
        layCountDown.setComplete(new CountDownLayout.OnCompleteListener() {
            @Override
            public void complete() {
                // 超时退出当前收银台
                RxBus.post(new PaySuccessEvent(6), PaySuccessEvent.class);
                finish();
            }
        });
    }

    /**
     * Sends the pay request for this order. The payType and the server reply decide the next step:
     * an empty type finishes on the success code alone, and other types go on to PayActivity with
     * the returned parameters.
     */
    private void submitPayment(final String payType, String password) {
        svProgressHUD.showWithStatus("");
        TreeMap<String, String> treeMap = new TreeMap<>();
        // The password entry is added only when one was typed, so channels without a password send
        // no such key.
        if (!TextUtils.isEmpty(password)) {
            treeMap.put("", password);
        }

        treeMap.put("orderNo", orderNumber);
        treeMap.put("payType", payType);
        treeMap.put("clientIp", IpUtils.getClientIp());
        treeMap.put("appkey", "");
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/pay/pay", treeMap, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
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
                        // With an empty pay type, the success code is itself the proof of payment
                        // and no data step follows.
                        if ("".equals(payType)) {
                            onPaymentSuccess();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String json) {
                        if (!"".equals(payType)) {
                            if ("".equals(payType)) {
                                startWebPay(json);
                            } else {
                                // The JSON is kept so onActivityResult can save it as a record if
                                // this payment succeeds.
                                payInfo = json;
                                Intent intent = new Intent(CardCashierActivity.this, PayActivity.class)
                                        .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, json).putExtra(PayActivity.EXTRA_PAY_CHANNEL, payType);
                                // The result comes back in onActivityResult under REQUEST_PAY.
                                startActivityForResult(intent, OrderDetailActivity.REQUEST_PAY);
                            }
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // Error code "1009" closes the cashier. Other error codes are not handled
                        // here.
                        if (code.equals("1009")) {
                            finish();
                        }
                    }
                });
            }
        });
    }
    /**
     * Set when a web payment page is opened, so onResume can ask the user about it on return.
     */
    private boolean webPayStarted = false;
    private void startWebPay(String json) {
        webPayStarted = true;
        Intent intent = new Intent(this, WebViewActivity.class);
        // The server reply is used directly as the page URL.
        intent.putExtra("url", json);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * The shared end point of every success route: shows a success HUD, opens the card pay result
     * screen and closes the cashier.
     */
    private void onPaymentSuccess() {
        svProgressHUD.showSuccessWithStatus("", SVProgressHUD.SVProgressHUDMaskType.None);
        CardPayResultAc.start(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a REQUEST_PAY result with RESULT_OK is read. The extras are then expected to carry
        // "pay_result".
        if (requestCode == OrderDetailActivity.REQUEST_PAY && resultCode == RESULT_OK) {


            int type;
            String result = data.getExtras().getString("pay_result");
            LogUtils.log("payResult-----" + result
                    + "---" + data.getExtras().getString("error_msg")
                    + "----" + data.getExtras().getString("extra_msg")
            );
            // The result string is mapped to a code first: "success" 0, "fail" 1, "cancel" 2,
            // "invalid" 3, and anything else -1, which does nothing.
            switch (result) {
                /**
                 * 支付成功后的结果
                 */
                case "success":
                    type = 0;
                    break;
                /**
                 * 支付失败后的结果
                 */
                case "fail":
                    type = 1;
                    break;
                /**
                 *取消支付后的结果
                 */
                case "cancel":
                    type = 2;
                    break;
                case "invalid":
                    type = 3;
                    break;
                default:
                    type = -1;
                    break;

            }
            switch (type) {
                case 0:
                    //支付成功的处理，
                    OrderRecordUtils.saveRecord(payInfo);
                    onPaymentSuccess();
                    break;
                case 1:
                    ToastUtils.show("");
                    break;
                case 2:
                    ToastUtils.show("您已取消操作");
                    break;
                case 3:
                    ToastUtils.show("");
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

        // The check waits 200 ms after resuming. The flag is cleared before the dialog opens, so
        // the user is asked once per web payment.
        postDelay(new Runnable() {
            @Override
            public void run() {
                if (webPayStarted) {
                    webPayStarted = false;
                    AlertDialogUtils.showDialog(CardCashierActivity.this, "您是否已经完成订单的支付?", "", "", new AlertDialogUtils.OnPositiveClickListener() {

                        @Override
                        public void onClick() {
                            // Only a positive answer triggers a server check; the user's answer
                            // alone never marks the order paid.
                            checkOrderPaid();

                        }
                    });
                }
            }
        }, 200);

    }

    /**
     * Fetches the order detail to confirm a web payment. Unlike the other requests, a cancelled
     * call here is also passed to handleFailure.
     */
    private void checkOrderPaid() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("appkey", "");
        treeMap.put("orderSeq", orderNumber);
        Request request = RequestFactory.build(ShopApi.orderDetail, treeMap, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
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
                    public void onSuccessGetData(String json) {
                        OrderDetailBean order = JSON.parseObject(json, OrderDetailBean.class);
                        // Status 2 is treated as paid. Any other status leaves the user on the
                        // cashier.
                        if (order.getStatus() == 2) {
                            onPaymentSuccess();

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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Puhui finance state and stops listening for pay events, so a late event
        // cannot reach a destroyed screen.
        PuhuiFinanceConfig.release();

        if (countdownSubscription != null)
            countdownSubscription.unsubscribe();
    }

    /**
     * Entry point for other screens: puts the order number under the same extra key that
     * onCreateView reads.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, CardCashierActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        context.startActivity(intent);
    }
}
