/*
 * Runs the checkout screen for one movie-ticket order, identified by the order id and order number
 * passed in the launch intent. On start it loads the order detail to show the countdown, title and
 * price, and it listens on the bus for payment events that match the order. Tapping pay maps the
 * checked option to a channel string and calls submitPayment. The result depends on the channel:
 * the wallet ("qb") finishes from the response itself, "bt" opens a web page and later asks the
 * user, and other channels run PayActivity for a result. Every success path goes through
 * onPaySuccess, which opens the order list, posts MovieSuccessEvent and finishes.
 */
package com.valdavel.dit.movie.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.air.event.CloseAirOrderProcessEvent;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.activity.AllOrderListAc;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.movie.bean.OrderDetailBean;
import com.valdavel.dit.movie.constans.MovieApi;
import com.valdavel.dit.movie.event.MovieSuccessEvent;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.OrderRecordUtils;
import com.valdavel.dit.utils.StatisticsUtils;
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
 * The top bar's back option routes into onBackOpt. When the countdown layout reports completion,
 * complete() is called.
 */
public class MovieCashierActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback, CountDownLayout.OnCompleteListener {

    /**
     * 影票订单id
     */
    public static final String EXTRA_MOVIE_ORDER_ID = "extra_movie_order_id";
    /**
     * 影票订单号
     */
    public static final String EXTRA_MOVIE_ORDER_NO = "extra_movie_order_no";
    /**
     * 支付金额
     */
    public static final String EXTRA_SUM_PRICE = "sumprice";
    /**
     * 电影名字
     */
    public static final String EXTRA_MOVIE_NAME = "moviename";
    /**
     * 电影播放时间
     */
    public static final String EXTRA_MOVIE_PLAY_TIME = "movieplaytime";

    /**
     * 电影票code
     */
    public static final String ORDER_TYPE_MOVIE = "ORD1009";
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
    @Bind(R.id.tv_pay_pre)
    SuperTextView tvPayPre;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.rootView)
    LinearLayout rootView;

    @Bind(R.id.line)
    View line;

    @Bind(R.id.tv_start)
    TextView mTvStart;
    @Bind(R.id.tv_time_info)
    TextView mTvTimeInfo;
    @Bind(R.id.tv_ph_finance)
    TextView tvPhFinance;
    @Bind(R.id.tv_time_out)
    TextView tv_out;
    /**
     * Sent with both the detail and payment requests, and compared against the order number
     * carried by incoming FinancePayEvents.
     */
    private String orderId;
    private String orderNo;
    /**
     * Kept so onDestroy can stop listening for payment events.
     */
    private Subscription paySubscription;
    /**
     * Stays null until the first detail response parses. While it is null, the pay click does
     * nothing and back finishes without asking.
     */
    private OrderDetailBean orderDetail = null;
    /**
     * Set once the "bt" web page has been opened, so that the next onResume asks whether the
     * payment was finished.
     */
    private boolean webViewOpened = false;

    /**
     * mTopbarLayout is used right after super.onCreate, so the views must already be bound by the
     * time that call returns.
     */
    @Override
    protected void onCreate(Bundle savedInsatnceState) {
        super.onCreate(savedInsatnceState);
        mTopbarLayout.setTopbarOptListener(this);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_movie_cashier);

        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        }
        // Both values can be null if the extras lack them. The launch helper below always supplies
        // both.
        orderId = getIntent().getStringExtra(EXTRA_MOVIE_ORDER_ID);
        orderNo = getIntent().getStringExtra(EXTRA_MOVIE_ORDER_NO);
        Log.i("kkkk-----", orderId + "---" + orderNo);
    }

    @Override
    protected boolean initData() {
        // 订阅支付事件
        paySubscription = RxBus.toObservable(FinancePayEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            // Events are observed on the main thread, so onPaySuccess can touch views and start
            // activities from here.
            @Override
            public void call(Object o) {
                handlePayEvent((FinancePayEvent) o);
            }

            public void handlePayEvent(FinancePayEvent event) {
                // Only type 1 events for this same order count as success. Any other type, or
                // another order's number, is ignored.
                if (event.getType() == 1 && orderId.equals(event.getOrderNum())) {
                    onPaySuccess();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handlePayError((Throwable) o);
            }

            public void handlePayError(Throwable e) {
            }
        });
        return false;
    }

    /**
     * Wires the countdown callback, sets up the pay options and click handler, then starts the
     * first detail load.
     */
    @Override
    protected void initView() {
        layCountDown.setComplete(this);
        boolean hidePayhf = PreferenceUtils.getBoolean("hideBaiTiao", false);
        boolean eplanRRJ = PreferenceUtils.getBoolean("baitiao", false);
        // The card option is hidden only when "hideBaiTiao" is true and "baitiao" is false. Any
        // other combination shows it. The divider is changed only when hiding.
        if (hidePayhf && !eplanRRJ) {
            rbHk.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rbHk.setVisibility(View.VISIBLE);
        }
        // WeChat starts checked, so a pay tap has a channel even if the user picks nothing.
        rg.check(R.id.rb_wx);
        hotleTvDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, which keeps one tap from sending the payment
                // twice.
                if (!ViewUtils.isFastClick()) {
                    if (orderDetail == null) {
                        return;
                    }
                    // "qb" is the fallback when the checked id matches none of the cases, for
                    // example -1 when nothing is checked.
                    String paymentId = "qb";
                    switch (rg.getCheckedRadioButtonId()) {
                        case R.id.rb_wx:
                            paymentId = "wx";
                            break;
                        case R.id.rb_zfb:
                            paymentId = "alipay";
                            break;
                        case R.id.rb_hk:
                            // The same card button maps to "ph_finance" or "bt", depending on
                            // which finance mode is enabled.
                            if (PuhuiFinanceConfig.isPhFinanceEnabled()) {
                                paymentId = "ph_finance";
                            } else {
                                paymentId = "bt";
                            }
                            break;
                        case R.id.rb_qb:
                            paymentId = "qb";
                            break;
                    }

                    // ph_finance 渠道不在此处理
                    if (paymentId.equals("ph_finance")) {
                        return;
                    }

                    // The wallet asks for a password first. The dialog's callback passes the
                    // chosen type and typed password on to submitPayment.
                    if (paymentId.equals("qb")) {
                        SuperPay superPay = new SuperPay();
                        superPay.showPswDialog(MovieCashierActivity.this, paymentId, rootView, new SuperPay.OnTypePayListener() {
                            @Override
                            public void type(String type, String psw) {
                                submitPayment(type, psw);
                            }
                        });
                    } else if (paymentId.equals("bt")) {
                        // "bt" is submitted only once that service is opened. Otherwise the user
                        // gets a toast and no request is made.
                        if (PuhuiFinanceConfig.isBaitiaoOpened()) {
                            submitPayment(paymentId, "");
                        } else {
                            ToastUtils.show("请先开通黑卡签单");
                        }
                    } else {
                        submitPayment(paymentId, "");
                    }
                }
            }
        });
        fetchOrderDetail("加载中...");
    }

    /**
     * An empty msg skips the progress HUD. Callers pass "加载中..." for the first load and "刷新中..."
     * after returning from the web page.
     */
    private void fetchOrderDetail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            svProgressHUD.showWithStatus(msg);
        }
        final String url = ApiClient.baseUrl + "/1.0/order/detail";
        // TreeMap keeps the parameter keys in sorted order when they are handed to RequestFactory.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", orderId);
        params.put("orderNo", orderNo);
        Request request = RequestFactory.createRequest(url, params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A request whose failure message is "Canceled" is dropped silently. Every other
                // IO failure goes to handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.e("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Only a non-empty data string is parsed. The success-code, null-data and
                // error-code callbacks do nothing here.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        Log.i("p-----", data);
                        if (!TextUtils.isEmpty(data)) {
                            parseOrderDetail(data);
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errorCode, String errorMsg) {

                    }
                });
            }
        });
    }

    /**
     * Missing keys fall back to the opt defaults (0 for numbers, "" for strings). A status of 1 or
     * 2 calls onPaySuccess before the other fields are filled.
     */
    private void parseOrderDetail(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            orderDetail = new OrderDetailBean();
            orderDetail.setStatus(jo.optInt("status"));
            // Status 1 or 2 is treated as already paid. Status 0 is the only state in which back
            // asks for confirmation.
            if ((orderDetail.getStatus() == 2) || (orderDetail.getStatus() == 1)) {
                onPaySuccess();
            }
            orderDetail.setId(jo.optString("id"));
            orderDetail.setGoodsName(jo.optString("goodsName"));
            orderDetail.setNum(jo.optString("num"));
            orderDetail.setPrice(jo.optString("price"));
            orderDetail.setPhone(jo.optString("phone"));
            orderDetail.setTimeOut(jo.optLong("timeOut"));
            orderDetail.setPayType(jo.optInt("payType"));
            orderDetail.setCreated(jo.optString("created"));

            orderDetail.setTransactionId(jo.optString("transactionId"));

            String jsonExt = jo.optString("ext1");
            // ext1 holds a second JSON object encoded as a string. If it is absent, optString
            // gives "", the constructor throws, and the catch skips showOrderDetail.
            JSONObject joExt = new JSONObject(jsonExt);

            orderDetail.setSeatId(joExt.optString("seatId"));
            orderDetail.setPayOrderId(joExt.optString("payOrderId"));
            orderDetail.setHallType(joExt.optString("hallType"));
            orderDetail.setHallName(joExt.optString("hallName"));
            orderDetail.setCinemaName(joExt.optString("cinemaName"));
            orderDetail.setPlayTime(joExt.optString("playTime"));
            orderDetail.setMovieName(joExt.optString("movieName"));
            showOrderDetail(orderDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 9 counts timeOut down and hides the timeout label. Any other status shows the timeout
     * label instead of the countdown.
     */
    private void showOrderDetail(OrderDetailBean orderDetail) {
        // layCountDown gets timeOut as its starting value. When it runs out, complete() closes the
        // screen.
        if (orderDetail.getStatus() == 9) {
            layCountDown.setStatus(orderDetail.getTimeOut());
            ViewUtils.hide(tv_out);
            ViewUtils.show(layCountDown);
        } else {
            ViewUtils.show(tv_out);
            ViewUtils.hide(layCountDown);
        }

        mTvStart.setText(orderDetail.getMovieName());


        // For example, playTime "19:30", hallType "IMAX" and hallName "Hall 3" display as "19:30
        // (IMAX Hall 3)".
        mTvTimeInfo.setText(orderDetail.getPlayTime() + " (" + orderDetail.getHallType() + " " + orderDetail.getHallName() + ")");


        // The price string is shown as received, with a yen sign in front: "35.00" becomes
        // "¥35.00".
        tvPrice.setText("¥" + orderDetail.getPrice());
    }

    /**
     * channel is one of "wx", "alipay", "bt" or "qb". pwd is non-empty only on the wallet path, so
     * only that path adds the password fields.
     */
    private void submitPayment(String channel, String pwd) {
        svProgressHUD.showWithStatus("支付中...");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel", channel);
        params.put("orderId", orderId);
        params.put("orderNo", orderNo);
        // Every payment from this screen is tagged with the movie-ticket order type code.
        params.put("orderType", ORDER_TYPE_MOVIE);
        if (!TextUtils.isEmpty(pwd)) {
            params.put("needCheckPWD", "true");
            params.put("payPWD", pwd);
        }
        Request request = RequestFactory.createRequest(MovieApi.MOVIE_SAVE_ORDER, params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.e("xxxxxxxxxxx request isCanceled return");
                    return;
                }

                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // For the wallet, a success code alone completes the payment, because no
                        // separate payment step follows.
                        if ("qb".equals(channel)) {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Wallet data is ignored here because onSuccessCode has already finished
                        // the screen.
                        if ("qb".equals(channel)) {
                            return;
                        } else if ("bt".equals(channel)) {
                            // The flag is set before the web page opens, so the onResume that
                            // follows the return shows the "did you pay" prompt.
                            webViewOpened = true;
                            Intent intent = new Intent(MovieCashierActivity.this, WebViewActivity.class);
                            intent.putExtra("url", data);
                            intent.putExtra("title", "黑卡签单");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MovieCashierActivity.this, PayActivity.class)
                                    .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, data).putExtra(PayActivity.EXTRA_PAY_CHANNEL, channel);
                            // PayActivity reports back through onActivityResult under REQUEST_PAY.
                            startActivityForResult(intent, OrderDetailActivity.REQUEST_PAY);
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errorCode, String errorMsg) {

                    }
                });
            }
        });
    }

    /**
     * This is reached from the bus event, from a detail status of 1 or 2, from a wallet success
     * code, or from a "success" pay result.
     */
    private void onPaySuccess() {
        svProgressHUD.showSuccessWithStatus("支付成功", SVProgressHUD.SVProgressHUDMaskType.None);
        AllOrderListAc.launch(this,"电影票");
        RxBus.post(new MovieSuccessEvent(), MovieSuccessEvent.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理支付结果
        if (requestCode == OrderDetailActivity.REQUEST_PAY && resultCode == -1) {
            // A resultCode of -1 is Activity.RESULT_OK. Other result codes, and other request
            // codes, are ignored.
            String result = data.getExtras().getString("pay_result");
            LogUtils.e("payResult-----" + result + "---" + data.getExtras().getString("error_msg") + "----" + data.getExtras().getString("extra_msg"));
            /* 处理返回值
			 * "success" - 支付成功
			 * "fail"    - 支付失败
			 * "cancel"  - 取消支付
			 * "invalid" - app未安装
			 */
            int stateCode = -1;
            // Any result string outside the four known ones leaves stateCode at -1, which matches
            // no case, so nothing is shown.
            switch (result) {
                case "success":
                    stateCode = 0;
                    break;
                case "cancel":
                    stateCode = 2;
                    break;
                case "fail":
                    stateCode = 1;
                    break;
                case "invalid":
                    stateCode = 3;
                    break;
            }
            switch (stateCode) {
                case 0:
                    onPaySuccess();
                    // finish only schedules the activity to close, so the order record is still
                    // saved after onPaySuccess returns.
                    OrderRecordUtils.save(orderId, "movie");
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
            }
        }
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * The top bar's back goes through the same confirmation as the system back key.
     */
    @Override
    public void onBackOpt() {
        onBackPressed();
    }

    /**
     * Logs a statistics event each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.event("movie_cashier_click");
        // 查看白条是否已经明确支付了
        postDelay(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the dialog, so one web visit yields one prompt.
                // Answering "是" reloads the detail, and a status of 1 or 2 then completes the
                // payment.
                if (webViewOpened) {
                    webViewOpened = false;
                    AlertDialogUtils.showDialog(MovieCashierActivity.this, "您是否已经完成订单的支付?", "否", "是", new AlertDialogUtils.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                            fetchOrderDetail("刷新中...");
                        }
                    });
                }
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PuhuiFinanceConfig.release();
        // The subscription exists only if initData ran, so it is checked for null before
        // unsubscribing.
        if (paySubscription != null) {
            paySubscription.unsubscribe();
        }
    }

    /**
     * The "leave?" dialog is built every time but shown only for status 0. Confirming posts
     * CloseAirOrderProcessEvent, opens the order list and finishes.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("您的支付尚未完成，是否离开？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new CloseAirOrderProcessEvent().postEvent();
                AllOrderListAc.launch(MovieCashierActivity.this,"电影票");
                finish();
            }
        });
        // With no detail yet, or any status other than 0, back closes the screen without asking.
        if (orderDetail == null) {
            finish();
        } else if (orderDetail.getStatus() == 0) {
            // 只有待支付才会提示
            dialog.create().show();
        } else {
            finish();
        }
    }

    /**
     * 用于直接跳转收银台
     *
     * @param context
     * @param orderId
     * @param orderNo
     */
    public static void launch(Context context, String orderId, String orderNo) {
        // Puts the id and number under the same keys that onCreateView reads back.
        Intent intent = new Intent(context, MovieCashierActivity.class);
        intent.putExtra(EXTRA_MOVIE_ORDER_ID, orderId);
        intent.putExtra(EXTRA_MOVIE_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    /**
     * When the countdown ends, the cashier closes.
     */
    @Override
    public void complete() {
        finish();
    }
}
