/*
 * Runs the payment screen for an air order. It loads cashier data for the order id, plus the pay
 * id when one is given, and shows the price, route, departure time and a countdown that closes the
 * screen when it ends. A tap on the detail-info view reads the checked payment option and creates
 * a charge. Depending on the channel, the charge completes on the success code, opens a web page,
 * or hands the returned data to PayActivity, whose result returns in onActivityResult. Payment can
 * also be confirmed by a FinancePayEvent on RxBus or by an order-status query after the web page
 * closes. Four routes lead to onPaySuccess, and cashierData must be loaded before any charge is
 * sent.
 */
package com.valdavel.dit.air.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.valdavel.dit.air.bean.AirCashierResBean;
import com.valdavel.dit.air.constans.AirApi;
import com.valdavel.dit.air.event.CloseAirOrderProcessEvent;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DateUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.hotel.events.AirPaySuccessEvent;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.utils.LogUtils;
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

public class AirCashierActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback {

    /**
     * These are the intent keys that start writes and onCreateView reads.
     */
    public static final String EXTRA_AIR_ORDER_PAY_ID = "extra_air_order_pay_id";
    public static final String EXTRA_AIR_ORDER_ID = "extra_air_order_id";

    @Bind(R.id.air_topbar)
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
    @Bind(R.id.rootView)
    LinearLayout rootView;
    @Bind(R.id.tv_start)
    TextView mTvStart;
    @Bind(R.id.tv_end)
    TextView mTvEnd;
    @Bind(R.id.tv_time_info)
    TextView mTvTimeInfo;
    @Bind(R.id.tv_ph_finance)
    TextView tvPhFinance;

    /**
     * Both ids come from the launching intent. orderId also filters FinancePayEvent and is sent to
     * the status query and the order detail screen.
     */
    private String orderId, orderPayId;
    /**
     * Stays null until the first cashier response parses. While it is null, createCharge does
     * nothing.
     */
    private AirCashierResBean cashierData;
    /**
     * Holds the channel data last handed to PayActivity, kept so that a successful result can
     * clear its stored record.
     */
    private String payData;
    /**
     * Kept so that onDestroy can unsubscribe from the RxBus stream.
     */
    private Subscription financeSubscription;
    /**
     * Set just before the web page opens, and read and cleared in onResume.
     */
    private boolean btPending=false;//标识是否已跳转到黑卡签单页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mTopbarLayout is used right after super.onCreate, so the views must already be bound by
        // the time it returns.
        super.onCreate(savedInstanceState);
        mTopbarLayout.setTopbarOptListener(this);
    }

    @Override
    protected void onCreateView() {
        // The ids are read here, and requestCashierData and the FinancePayEvent filter both depend
        // on them.
        setContentView(R.layout.air_activity_cashier);
        orderId = getIntent().getStringExtra(EXTRA_AIR_ORDER_ID);
        orderPayId = getIntent().getStringExtra(EXTRA_AIR_ORDER_PAY_ID);
    }

    @Override
    protected boolean initData() {
        // Loads the cashier data and starts listening for finance payments. When the countdown
        // completes, the screen closes without paying.
        requestCashierData();
        subscribeFinancePay();
        layCountDown.setComplete(new CountDownLayout.OnCompleteListener() {
            @Override
            public void complete() {
                finish();
            }
        });
        return false;
    }

    private void subscribeFinancePay() {
        // Events are delivered on the main thread, so onPaySuccess can update views and start
        // activities.
        financeSubscription = RxBus.toObservable(FinancePayEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        FinancePayEvent event = (FinancePayEvent) o;
                        // Only type 1 events whose order number equals this screen's orderId count
                        // as a payment. Events for other orders are ignored.
                        if (event.getType() == 1 && orderId.equals(event.getOrderNum())) {
                            onPaySuccess();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                    }
                });
    }

    /**
     * 收银台资料
     */
    private void requestCashierData() {
        // orderId is always sent. orderPayId is added only when the extra is non-empty, so a null
        // or empty pay id is left out of the request.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("orderId", orderId);
        if (!TextUtils.isEmpty(orderPayId)) {
            param.put("orderPayId", orderPayId);
        }

        Request request = RequestFactory.create(AirApi.GET_CASHIER_DATA, param, getClass().getSimpleName());
        ApiClient.getClient().newCall(request)
                .enqueue(new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A failure whose message is exactly "Canceled" is treated as a cancelled
                        // call and only logged. Every other failure goes to handleFailure.
                        if ("Canceled".equals(e.getMessage())) {
                            LogUtils.e("xxxxxxxxxxx request isCanceled return");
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
                                try {
                                    // Parsing and all the view updates share one try block. A
                                    // malformed response is printed, and the screen keeps its
                                    // previous state.
                                    cashierData = JSON.parseObject(data, AirCashierResBean.class);
                                    // The stop-point text is built before the time check, so it is
                                    // set even for an order that is about to close.
                                    buildStopPointStr();
                                    long leftMs = cashierData.getLeftTime();
                                    // A negative left time shows the order-cancelled error and
                                    // finishes the screen 1500 ms later. A left time of exactly
                                    // zero falls through to the normal display.
                                    if (leftMs < 0) {
                                        svProgressHUD.showErrorWithStatus("订单已取消");
                                        postDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1500);
                                    } else {
                                        ViewUtils.showContent(rootView);
                                        tvPrice.setText(MoneyUtils.format(cashierData.getPayPrice()));
                                        mTvStart.setText(cashierData.getDepartCity());
                                        mTvEnd.setText(cashierData.getArriveCity());
                                        // departDate is split on hyphens. A three-part value such
                                        // as Y-M-D becomes Y年M月D日, then the weekday, then the
                                        // departure time followed by 起飞. Any other shape leaves
                                        // the time line empty.
                                        String[] array = cashierData.getDepartDate().split("-");
                                        String tempStr = "";
                                        if (array.length == 3) {
                                            tempStr = array[0] + "年" + array[1] + "月" + array[2] + "日  ";
                                            tempStr += DateUtils.getWeekDay(cashierData.getDepartDate()) + "  " + cashierData.getDepartTime() + "起飞";
                                        }
                                        mTvTimeInfo.setText(tempStr);
                                        // The countdown starts from the server's left time. The
                                        // completion listener set in initData finishes the screen
                                        // when it runs out.
                                        layCountDown.setStatus(leftMs);

                                    }
                                } catch (Exception e) {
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

    /**
     * 构造经停点字符串
     */
    public void buildStopPointStr(){
        // Runs only when the stop count is positive and the list has entries. Otherwise
        // stopPointStr keeps whatever value it already had.
        if(cashierData.getStopNum() > 0 && CollectionUtils.isNotEmpty(cashierData.getStopPointList())){
            String stopPointStr = "";
            // Joins the city names with 、 in list order. Stops A, B and C give A、B、C, and a single
            // stop gives just its own name.
            for(int i = 0; i < cashierData.getStopPointList().size(); i++){
                if(i == 0){
                    stopPointStr = cashierData.getStopPointList().get(0).getStopCityName();
                }else{
                    stopPointStr = stopPointStr+ "、"+cashierData.getStopPointList().get(i).getStopCityName();
                }
            }
            cashierData.stopPointStr = stopPointStr;
        }
    }

    @Override
    protected void initView() {
        tvPayPre.setSuperText("待付金额： ", R.color.black, "¥");
        // The rb_hk option and its divider are hidden only when hideBaiTiao is true and baitiao is
        // false. Every other combination shows the option.
        if (PreferenceUtils.getBoolean("hideBaiTiao", false) && !PreferenceUtils.getBoolean("baitiao", false)) {
            rbHk.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rbHk.setVisibility(View.VISIBLE);
        }
        // rb_wx is checked by default, so a tap without changing the choice pays through wx.
        rg.check(R.id.rb_wx);
        hotleTvDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any payment type is chosen.
                if (ViewUtils.isFastClick())
                    return;
                // qb is the fallback when the checked id matches none of the cases below.
                String payType = "qb";
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.rb_wx:
                        payType = "wx";
                        break;
                    case R.id.rb_zfb:
                        payType = "alipay";
                        break;
                    case R.id.rb_hk:
                        // The same rb_hk option maps to ph_finance when PuhuiFinanceConfig reports
                        // it enabled, and to bt otherwise.
                        if(PuhuiFinanceConfig.isPuhuiEnabled()){
                            payType = "ph_finance";
                            break;
                        }else {
                            payType = "bt";
                            break;
                        }
                    case R.id.rb_qb:
                        payType = "qb";
                        break;
                }
                if (payType.equals("ph_finance")) {
                    if(cashierData==null){
                        return;
                    }
                } else if (payType.equals("qb")) {
                    // For qb, a password is collected in a dialog first. The channel and password
                    // the dialog returns are passed on to createCharge.
                    new SuperPay().showPswDialog(AirCashierActivity.this,payType, rootView, new SuperPay.OnTypePayListener() {
                        @Override
                        public void type(String t, String pwd) {
                            createCharge(t, pwd);
                        }
                    });
                }else if(payType.equals("bt")){
                    // bt charges only once signing is done. Otherwise a toast asks the user to
                    // sign first, and no request is sent.
                    if(PuhuiFinanceConfig.isBaiTiaoSigned()){
                        createCharge(payType,"");
                    }else {
                        ToastUtils.show("请先开通黑卡签单");
                    }
                } else {
                    // The remaining channels, such as wx and alipay, charge straight away with an
                    // empty password.
                    createCharge(payType, "");
                }
            }
        });
    }

    /**
     * 按支付渠道创建支付
     *
     * @param type 支付渠道
     * @param pwd  支付密码，可为空
     */
    private void createCharge(final String type, String pwd) {
        // Nothing is sent until the cashier data has loaded, because the pay id comes from it.
        if (cashierData != null) {
            svProgressHUD.showWithStatus("支付中...");
            TreeMap<String, String> param = new TreeMap<>();
            param.put("payId", cashierData.getOrderPayId() + "");
            param.put("channel", type);
            // An empty password sends neither needCheckPWD nor payPWD, so a password check is
            // requested only when a password was entered.
            if (!TextUtils.isEmpty(pwd)) {
                param.put("needCheckPWD", "true");
                param.put("payPWD", pwd);
            }

            Request request = RequestFactory.create(AirApi.CREATE_CHARGE, param, getClass().getSimpleName());
            ApiClient.getClient().newCall(request)
                    .enqueue(new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if ("Canceled".equals(e.getMessage())) {
                                LogUtils.e("xxxxxxxxxxx request isCanceled return");
                            } else {
                                handleFailure(e);
                            }
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {

                            handleCodeAndGetData(response, new ResponseCallback() {
                                @Override
                                public void onSuccessCode() {
                                    // For qb, the success code alone completes the payment, and
                                    // the response data is not needed.
                                    if ("qb".equals(type)) {
                                        onPaySuccess();
                                    }
                                }

                                @Override
                                public void onSuccessGetData(String data) {
                                    // Other channels act on the returned data. bt opens it as a
                                    // URL in a web page and sets btPending so that onResume can
                                    // ask about the result. The rest pass the data and channel to
                                    // PayActivity and wait for its result under REQUEST_PAY.
                                    if (!"qb".equals(type)) {
                                        if("bt".equals(type)){
                                            btPending=true;
                                            Intent intent = new Intent(AirCashierActivity.this, WebViewActivity.class);
                                            intent.putExtra("url", data);
                                            intent.putExtra("title", "黑卡签单");
                                            startActivity(intent);
                                        }else {
                                            payData = data;
                                            Intent intent = new Intent(AirCashierActivity.this, PayActivity.class)
                                                    .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, data).putExtra(PayActivity.EXTRA_PAY_CHANNEL, type);
                                            startActivityForResult(intent, OrderDetailActivity.REQUEST_PAY);
                                        }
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
    }

    /**
     * 支付成功
     */
    private void onPaySuccess() {
        // The steps run in this order: post CloseAirOrderProcessEvent, show the success status,
        // open PaySuccessActivity, post AirPaySuccessEvent, then finish. This method is reached
        // from the qb success code, a successful PayActivity result, a matching FinancePayEvent
        // and the order-status query.
        new CloseAirOrderProcessEvent().postEvent();
        svProgressHUD.showSuccessWithStatus("支付成功", SVProgressHUD.SVProgressHUDMaskType.None);

        PaySuccessActivity.start(AirCashierActivity.this, "");

        RxBus.post(new AirPaySuccessEvent(), AirPaySuccessEvent.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_PAY that come back with RESULT_OK are read. Any other result is
        // ignored.
        if (requestCode == OrderDetailActivity.REQUEST_PAY && resultCode == RESULT_OK) {
            final int SUCCESS = 0, FAIL = 1, CANCEL = 2, INVALID_INSTALLED = 3;

            String payResult = data.getExtras().getString("pay_result");
            LogUtils.e("payResult-----" + payResult + "---" + data.getExtras().getString("error_msg") + "----"
                    + data.getExtras().getString("extra_msg"));

            // pay_result is mapped to a local code. An unknown string leaves -1, which matches no
            // case below, so nothing is shown.
            int result = -1;
            switch (payResult) {
                case "success":
                    result = SUCCESS;
                    break;
                case "fail":
                    result = FAIL;
                    break;
                case "cancel":
                    result = CANCEL;
                    break;
                case "invalid":
                    result = INVALID_INSTALLED;
                    break;
            }

            switch (result) {
                case SUCCESS:
                    // The order record is saved and the record keyed by payData is cleared before
                    // the shared success path runs.
                    OrderRecordUtils.saveRecord(orderId, "hotel");
                    OrderRecordUtils.clearRecord(payData);
                    onPaySuccess();
                    break;
                case FAIL:
                    ToastUtils.show("支付失败");
                    break;
                case CANCEL:
                    ToastUtils.show("您已取消操作");
                    break;
                case INVALID_INSTALLED:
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
        // The top bar's back button goes through the same leave confirmation as the system back
        // key.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs 200 ms after resuming. btPending is cleared before the dialog opens, so
        // the question is asked once per web visit. Choosing 是 queries the order status, and 否
        // only closes the dialog.
        postDelay(new Runnable() {
            @Override
            public void run() {
                if(btPending) {
                    btPending = false;
                    AlertDialogUtils.showDialog(AirCashierActivity.this, "您是否已经完成订单的支付?", "否", "是", new AlertDialogUtils.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                            queryOrderStatus();
                        }
                    });
                }
            }
        }, 200);
    }

    private void queryOrderStatus() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("orderId", orderId);
        // Unlike the other requests, a cancelled call is not filtered here, so every failure goes
        // to handleFailure.
        Request request = RequestFactory.create(com.valdavel.dit.air.constans.AirApi.QUERYORDERSTATUS, param, getClass().getSimpleName());
        ApiClient.getClient().newCall(request)
                .enqueue(new com.squareup.okhttp.Callback() {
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
                                // Only these two status values lead to onPaySuccess. Any other
                                // value leaves the screen open for another try.
                                switch (data){
                                    case "OS0006":
                                    case "OS0008":
                                        onPaySuccess();
                                        break;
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
        // Releases the finance config and stops the FinancePayEvent subscription, so events no
        // longer reach a destroyed screen.
        PuhuiFinanceConfig.release();
        if (financeSubscription != null) {
            financeSubscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. 取消 only dismisses the dialog, while 确定 posts
        // CloseAirOrderProcessEvent, opens the air order list and finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的支付尚未完成，是否离开？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CloseAirOrderProcessEvent().postEvent();
                        startActivity(new Intent(AirCashierActivity.this, AirOrderListActivity.class));
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean proceErrorCodeWithMsg(String code, String msg) {
        // For code 0017 with a non-empty message, a dialog leading to the order detail is shown.
        // Code 0017 returns false whether or not a message came, and every other code is left to
        // the base class.
        boolean handled = true;
        if ("0017".equals(code)) {
            if (!TextUtils.isEmpty(msg)) {
                showMessageThenOpenDetail(msg);
            }
            handled = false;
        } else {
            handled = super.proceErrorCodeWithMsg(code, msg);
        }

        return handled;
    }

    public void showMessageThenOpenDetail(String msg) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // The only button, 确定, posts CloseAirOrderProcessEvent and AirPaySuccessEvent, opens the
        // order detail for orderId, then finishes this screen.
        builder.setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new CloseAirOrderProcessEvent().postEvent();
                RxBus.post(new AirPaySuccessEvent(), AirPaySuccessEvent.class);
                AirOrderDetailAc.start(AirCashierActivity.this, orderId);
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * Packs both ids into the intent. orderPayId may be null or empty, and in that case the
     * cashier request leaves it out.
     */
    public static void start(Context context, String orderId, String orderPayId) {
        Intent intent = new Intent(context, AirCashierActivity.class);
        intent.putExtra(EXTRA_AIR_ORDER_ID, orderId);
        intent.putExtra(EXTRA_AIR_ORDER_PAY_ID, orderPayId);
        context.startActivity(intent);
    }

}
