/*
 * Runs the hotel order checkout screen: it loads the amount due and the remaining pay time for one
 * order, lets the user pick a payment option, and closes once payment is confirmed.
 * loadCountDownTime fills in the price, hotel name and countdown from the server. The detail
 * button sends the chosen radio option to Puhui finance, to a password dialog or straight to
 * createCharge. createCharge either counts a success code as paid, opens a web page, or hands the
 * returned parameters to PayActivity, whose result comes back in onActivityResult. Confirmation
 * can arrive from that result, from a FinancePayEvent on RxBus or from queryPayStatus after a
 * resume, and each of these paths ends in onPaySuccess. When the countdown runs out, the screen
 * posts PaySuccessEvent(2) and closes.
 */
package com.valdavel.dit.hotel.activity;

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

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.event.PaySuccessEvent;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.hotel.constans.HotelApi;
import com.valdavel.dit.hotel.events.HotelPaySuccessEvent;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.OrderRecordUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CashierActivity extends BaseActivity implements TopbarLayout.TopbarOptCallback{

    /**
     * Intent extra key for the order id, also reused as the parameter name in the countdown
     * request.
     */
    private static final String ORDER_ID_KEY = "orderId";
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
     * Order this screen pays for, read from the intent in onCreateView; every request and the
     * RxBus filter use it.
     */
    private String orderId;
    private Subscription eventSubscription;
    private String hotelName;
    /**
     * Amount due after the gold deduction, set by loadCountDownTime and passed to Puhui payment;
     * it stays 0 until that response arrives.
     */
    private double payAmount;
    /**
     * needReward and goldReturn come from the countdown response and are only forwarded to
     * HotelPayStatusAc.
     */
    private boolean needReward;
    private double goldReturn=0.00d;
    /**
     * Set when a web-page payment is launched, so that onResume then polls the server for the
     * order's status.
     */
    private boolean payStarted=false;
    /**
     * Parameters of the last PayActivity charge, recorded through OrderRecordUtils once that
     * payment reports success.
     */
    private String payParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound by the time super.onCreate returns, because the topbar listener is
        // attached right after it; the topbar's back action then closes the screen through
        // onBackOpt.
        super.onCreate(savedInstanceState);
        mTopbarLayout.setTopbarOptListener(this);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.hotel_activity_cashier);
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    @Override
    protected boolean initData() {
        loadCountDownTime();
        // Listens for Puhui finance results on RxBus and delivers them on the main thread, so
        // onPaySuccess can touch views. Only type 1 events for this exact order count as paid.
        // Errors are swallowed, which ends the stream silently. The subscription is cancelled in
        // onDestroy.
        eventSubscription = RxBus.toObservable(FinancePayEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FinancePayEvent>() {
                    @Override
                    public void call(FinancePayEvent financePayEvent) {
                        if (financePayEvent.getType()==1&&orderId.equals(financePayEvent.getOrderNum())){
                            onPaySuccess();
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
     * 获取支付的价钱和倒计时
     */
    private void loadCountDownTime() {

        TreeMap<String, String> params = new TreeMap<>();
        params.put(ORDER_ID_KEY, orderId);

        final Request request = RequestFactory.create(HotelApi.COUNTPAYTIME, params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // An IOException whose message is exactly Canceled is treated as a cancelled call
                // and only logged; any other failure goes to the base handleFailure.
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
                    public void onSuccessGetData(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String hotelName = jsonObject.optString("hotelName");
                            long time = jsonObject.optLong("time");
                            // A negative time is treated as no time left: an error is shown, and
                            // the screen closes after 1500 ms so the message stays visible first.
                            if (time < 0) {
                                svProgressHUD.showErrorWithStatus("");
                                postDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1500);
                            } else {
                                ViewUtils.showContent(rootView);
                                // The amount due is payPrice minus goldUsed, e.g. 300.00 - 50.00 =
                                // 250.00, which MoneyUtils formats for tvPrice; optDouble gives
                                // NaN for a missing key, which makes the difference NaN as well.
                                double v = jsonObject.optDouble("payPrice");
                                double v1 = jsonObject.optDouble("goldUsed");
                                double payAmount = v - v1;
                                // needReward is true only when the field equals 1; an absent field
                                // defaults to 0 and so gives false.
                                needReward = jsonObject.optInt("needReward", 0)==1;
                                goldReturn=jsonObject.optDouble("goldReturn");
                                // The locals shadow the fields, so the results are copied into the
                                // activity explicitly for the click handler and onPaySuccess to
                                // use.
                                CashierActivity.this.hotelName=hotelName;
                                CashierActivity.this.payAmount=payAmount;
                                tvPrice.setText(MoneyUtils.format(payAmount));
                                tvName.setText(hotelName);

                                // Starts the countdown from the server's time value; its
                                // completion listener is set in initView.
                                layCountDown.setStatus(time);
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
        tvPayPre.setSuperText("", R.color.black, "");
        rbHk.setVisibility(View.VISIBLE);
        // Preselects rb_wx so the switch in the click handler always finds a checked option.
        rg.check(R.id.rb_wx);
        hotleTvDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that ViewUtils.isFastClick judges too quick, so a double tap does
                // not start two charges.
                if (ViewUtils.isFastClick())return;
                String channelType="";
                switch (rg.getCheckedRadioButtonId()){
                    case R.id.rb_wx:
                        channelType ="";
                        break;
                    case R.id.rb_zfb:
                        channelType ="alipay";
                        break;
                    case R.id.rb_hk:
                        // When Puhui finance is not open, rb_hk falls back to the same channel
                        // value as rb_wx and rb_qb.
                        if (PuhuiFinanceConfig.isOpen())
                            channelType = "ph_finance";
                        else
                            channelType = "";
                        break;
                    case R.id.rb_qb:
                        channelType ="";
                        break;
                }
                // ph_finance pays through PuhuiFinanceConfig with the amount and name from
                // loadCountDownTime. A channel equal to the literal tested next opens SuperPay's
                // password dialog, whose callback supplies the channel and password for
                // createCharge. Any other channel, such as alipay, is charged at once without a
                // password.
                if (channelType.equals("ph_finance")){
                    //普惠金融支付
                    PuhuiFinanceConfig.pay(CashierActivity.this,hotelName,payAmount,orderId,"");
                }else if (channelType.equals("")) {
                    SuperPay superPay = new SuperPay();
                    superPay.showPswDialog(CashierActivity.this, channelType, rootView, new SuperPay.OnTypePayListener() {
                        @Override
                        public void type(String type, String pwd) {
                            createCharge(type, pwd);
                        }
                    });
                } else {
                    //支付宝
                    createCharge(channelType, "");
                }
            }
        });
        // Countdown expiry posts PaySuccessEvent(2) for other listeners and closes the screen.
        layCountDown.setComplete(new CountDownLayout.OnCompleteListener() {
            @Override
            public void complete() {
                //倒计时结束，发送事件并关闭页面
                RxBus.post(new PaySuccessEvent(2), PaySuccessEvent.class);
                finish();
            }
        });
    }

    /**
     * 创建charge
     *
     * @param channel
     */
    private void createCharge(final String channel, String psw) {
        svProgressHUD.showWithStatus("");
        TreeMap<String, String> params = new TreeMap<>();
        // A non-empty password adds needCheckPWD=true together with the password; a null or empty
        // one sends neither.
        if (!TextUtils.isEmpty(psw)) {
            params.put("needCheckPWD", "true");
            params.put("", psw);
        }
        // The order id is sent as orderSeq here, unlike the orderId key used by the other two
        // requests.
        params.put("orderSeq", orderId);
        params.put("channel", channel);
        final Request request = RequestFactory.create(HotelApi.CREATECHARGE, params, getClass().getSimpleName());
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
                        // For the channel equal to this literal, a success code alone counts as
                        // paid and no data is used.
                        if ("".equals(channel)) {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Other channels act on the returned data. The web branch opens it as a
                        // URL in WebViewActivity and sets payStarted so that onResume polls the
                        // status. The other branch keeps the data in payParams and hands it to
                        // PayActivity together with the channel.
                        if(!"".equals(channel)) {
                            if ("".equals(channel)) {

                                payStarted=true;
                                Intent intent = new Intent(CashierActivity.this, WebViewActivity.class);
                                intent.putExtra("url", data);
                                intent.putExtra("title", "");
                                startActivity(intent);
                            } else {
                                payParams = data;
                                Intent intent = new Intent(CashierActivity.this, PayActivity.class)
                                        .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, data).putExtra(PayActivity.EXTRA_PAY_CHANNEL, channel);
                                // Using OrderDetailActivity.REQUEST_PAY as the request code lets
                                // onActivityResult recognise the reply.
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


    /**
     * 支付成功
     */
    private void onPaySuccess() {
        // Reached from the RxBus event, a success code, a success result from PayActivity or a
        // true status query. It opens HotelPayStatusAc with the reward data, posts
        // HotelPaySuccessEvent and closes this screen.
        svProgressHUD.showSuccessWithStatus("", SVProgressHUD.SVProgressHUDMaskType.None);
        HotelPayStatusAc.start(CashierActivity.this, orderId, true, needReward, goldReturn);
        RxBus.post(new HotelPaySuccessEvent(), HotelPaySuccessEvent.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for the pay request are read; other results, including RESULT_CANCELED
        // from backing out, are ignored.
        if (requestCode == OrderDetailActivity.REQUEST_PAY &&
                resultCode == Activity.RESULT_OK) {
            String payResult = data.getExtras().getString("pay_result");
            LogUtils.log("payResult-----" + payResult + "---" + data.getExtras().getString("error_msg") + "----" + data.getExtras().getString("extra_msg"));
            // pay_result maps to success 0, fail 1, cancel 2 and invalid 3, and an unknown string
            // leaves -1, which the second switch ignores; for example, cancel gives 2 and shows
            // the cancel toast.
            int i = -1;
            switch (payResult) {
                case "success":
                    i = 0;
                    break;
                case "cancel":
                    i = 2;
                    break;
                case "fail":
                    i = 1;
                    break;
                case "invalid":
                    i = 3;
                    break;
            }
            switch (i) {
                case 0:
                    onPaySuccess();
                    // payParams is recorded after onPaySuccess has already called finish; finish
                    // only schedules the close, so this line still runs.
                    OrderRecordUtils.record(payParams);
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
        // Checks 200 ms after each resume, but only once a web payment has started, so coming back
        // from WebViewActivity triggers a status query.
        postDelay(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("onStart--" + payStarted);
                if (payStarted)
                    queryPayStatus();
            }
        },200);

    }

    private void queryPayStatus() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderId", orderId);
        final Request request = RequestFactory.create(ApiClient.baseUrl + "/hotel/v1.0/hhs/getPayStatus", params, getClass().getSimpleName());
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

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Boolean.valueOf gives true only for the text true, ignoring case; any
                        // other data, including null, leaves the screen waiting.
                        boolean b = Boolean.valueOf(data);
                        if (b) {
                            onPaySuccess();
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
        // Releases the Puhui config and unsubscribes, so a late FinancePayEvent cannot call
        // onPaySuccess on a destroyed screen.
        PuhuiFinanceConfig.release();
        if (eventSubscription != null)
            eventSubscription.unsubscribe();
    }

    /**
     * Only orderId goes into the intent; hotelName and price are not passed, and the screen loads
     * the name and amount from the countdown request instead.
     */
    public static void start(Context context, String orderId, String hotelName, double price) {
        Intent intent=new Intent(context, CashierActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        context.startActivity(intent);
    }
}
