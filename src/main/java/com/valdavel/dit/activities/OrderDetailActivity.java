package com.valdavel.dit.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.OrderDetail;
import com.valdavel.dit.common.utils.FragmentUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.events.OrderRefreshEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.friends.config.FriendsConfig;
import com.valdavel.dit.friends.activity.PersonalPageActivity;
import com.valdavel.dit.friends.bean.FriendInfo;
import com.valdavel.dit.friends.fragment.IdoleShowFragment;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.ui.OrderDetailRelativeLayout;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.Md5Util;
import com.valdavel.dit.utils.OrderRecordUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.ui.WuliuInfoActivity;
import com.valdavel.dit.widegts.pay.Pay;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shows one order, loaded by the "id" extra. It fills status, amount, cashback and delivery rows
 * and offers pay or cashback and delete. After a paid order of STAR_ORDER_TYPE it hands off to
 * that star's personal page.
 */
@Deprecated
public class OrderDetailActivity extends BaseActivity implements IdoleShowFragment.OnAnimEndListener {

    private static final String TAG = "OrderDetailActivity";
    /**
     * Only results with this request code are handled in onActivityResult; any other request code
     * is ignored.
     */
    public static int REQUEST_PAY = 10;
    public static String STAR_ORDER_TYPE = "ORD1005";//男神专享订单类型
    private OrderDetail orderDetail;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.orderdetail_lay)
    LinearLayout orderdetail_lay;
    @Bind(R.id.order_num)
    OrderDetailRelativeLayout order_num;
    @Bind(R.id.order_type)
    OrderDetailRelativeLayout order_type;
    @Bind(R.id.order_money)
    OrderDetailRelativeLayout order_money;
    @Bind(R.id.order_status)
    OrderDetailRelativeLayout order_status;
    @Bind(R.id.order_cashBack)
    OrderDetailRelativeLayout order_cashBack;
    @Bind(R.id.order_phonenum)
    OrderDetailRelativeLayout order_phonenum;
    @Bind(R.id.order_time)
    OrderDetailRelativeLayout order_time;
    @Bind(R.id.good_detail)
    OrderDetailRelativeLayout good_detail;

    @Bind(R.id.btn_pay)
    Button btn_pay;
    @Bind(R.id.tv_backcashdesc)
    TextView tv_backcashdesc;
    @Bind(R.id.btn_delete)
    Button btn_delete;

    //物流信息
    @Bind(R.id.order_wuliu)
    OrderDetailRelativeLayout orderWuliu;

    private String orderId;
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    private String orderNum;
    private String status;
    private String cashbackPriceText;
    private double price;
    private boolean cashbackEnabled;
    private String payOrderNo;
    private SVProgressHUD progressHud;
    private Subscription eventSubscription;
    private boolean hasStarOrder = false;//是否有男神专享订单
    private String starId;
    /**
     * Set only when the loaded status is "0", so the delayed list refresh in showPaid fires only
     * for an order this screen saw as unpaid.
     */
    private boolean wasUnpaid = false;//是否未支付
    private int starRelation = 0;//订单和男神关系，0：未判断；1：不是追的男神的订单；2：是追的男神的订单
    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected boolean initData() {
        // Read once here and reused by loadOrder for both the detail and the delete request.
        orderId = getIntent().getStringExtra("id");
        loadOrder(false);
        // The bus callback touches views, so it is observed on the main thread. Only type-1 events
        // whose order number matches the loaded order switch the screen to paid. Events that
        // arrive before the detail has loaded are dropped because orderDetail is still null.
        // Unsubscribed in onDestroy.
        eventSubscription = RxBus.observe(FinancePayEvent.class)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new Action1() {
                                     @Override
                                     public void call(Object o) {
                                         handleFinancePay((FinancePayEvent) o);
                                     }
                                     public void handleFinancePay(FinancePayEvent event){
                                         if (event.getType() == 1) {
                                             if (null != orderDetail && orderDetail.getNum().equals(event.getOrderNum())) {
                                                 showPaid();
                                             }
                                         }
                                     }
                                 }, new Action1() {
                                     @Override
                                     public void call(Object o) {
                                         handleError((Throwable) o);
                                     }
                                     public void handleError(Throwable error){

                                     }
                                 });
        return false;
    }

    /**
     * 请求订单详情或删除订单
     */
    private void loadOrder(final boolean delete) {
        // Both endpoints take the same single "id" parameter; the delete flag only picks the path
        // and is passed on to handleResponse.
        TreeMap<String, String> t = new TreeMap<>();
        t.put("id", orderId);
        Request request = RequestFactory.createRequest(ApiClient.baseUrl + (delete ?
                                                                        "/1.0/order/del" :
                                                                        "/1.0/order/detail"), t, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //判断是否是手动取消的请求
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");
                } else {
                    // This callback runs off the main thread, so the failure HUD is shown through
                    // post.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            //主线程中提示请求失败
                            if (svProgressHUD != null) {
                                svProgressHUD.showErrorWithStatus(getString(R.string.access_failure), SVProgressHUD.SVProgressHUDMaskType.None);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here on the network thread, because OkHttp's string() blocks
                // and can be consumed only once. Parsing and view updates are then posted to the
                // main thread.
                final String body = response.body()
                                            .string();
                post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(body, delete);
                    }
                });
            }
        });
    }

    /**
     * Dispatches on "code", and "0001" is the only code whose data is used. On delete, the screen
     * sets result 1 and finishes once the message HUD is dismissed. Otherwise the detail is
     * parsed, checked for a star order, bound, and the HUD closed.
     */
    private void handleResponse(String body, final boolean delete) {
        LogUtils.i("result--" + body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            final String code = jsonObject.optString("code");
            final String msg = jsonObject.optString("msg");
            switch (code) {
                case "0001":
                    final String data = jsonObject.optString("data");
                    if (delete) {
                        svProgressHUD.setOnDismissListener(new SVProgressHUD.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                setResult(1);
                                finish();
                            }
                        })
                                .showSuccessWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.None);
                    } else {
                        orderDetail = JSON.parseObject(data, OrderDetail.class);
                        // Must run before bindOrderDetail. For status "1" the bind calls showPaid,
                        // which reads hasStarOrder and starId. starRelation is filled by an
                        // asynchronous request, so at this first bind it may still be 1.
                        checkStarOrder();
                        bindOrderDetail(orderDetail);
                        if (svProgressHUD != null && svProgressHUD.isShowing()) {
                            svProgressHUD.dismiss();
                        }
                    }
                    break;
                // These three codes share one path: show the server message, then open
                // ClearActivity 300 ms later.
                case "1013":
                case "1018":
                case "1002":
                    ToastUtils.show(msg);
                    postDelay(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OrderDetailActivity.this, ClearActivity.class);
                            startActivity(intent);
                        }
                    }, 300);
                    break;
                // Any other code, including an absent one, shows the no-network message.
                default:
                    showMessage("无网络连接，请检查");
            }
        } catch (JSONException e) {
            // An unparseable body is only logged; the HUD and the screen are left as they were.
            e.printStackTrace();
        }
    }

    /**
     * Fills every row from the detail and sets button visibility. payType "-1" overrides status
     * and hides both buttons. A status not listed below leaves the status row and buttons
     * unchanged. Status "0" changes only the text, colour and wasUnpaid, not the buttons.
     */
    private void bindOrderDetail(OrderDetail orderDetail) {
        LogUtils.d("orderDetail--" + orderDetail.toString());
        orderNum = orderDetail.getNum();

        order_num.setContent(orderNum, 12);

        int typeIcon = OrderRecordUtils.getTypeIcon(orderDetail.getType());
        order_type.setLeftImageResource(typeIcon);
        order_type.setContent(orderDetail.getTypeName());

        status = orderDetail.getStatus();
        price = orderDetail.getPrice();
        // "#0.00" always shows two decimals and at least one integer digit, with no grouping: 0.5
        // gives "0.50", 1234.5 gives "1234.50".
        String priceStr = new DecimalFormat("#0.00").format(price);
        order_money.setContent("¥ " + priceStr);

        String payType = orderDetail.getPayType();
        cashbackEnabled = orderDetail.isCashback();

        if ("-1".equals(payType)) {
            order_status.setContent("到付");
            btn_pay.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
        } else {
            switch (status) {
                case "0":
                    order_status.setContent("待付款");
                    order_status.setContentColor(getResources().getColor(R.color.order_list_text_red));
                    wasUnpaid = true;
                    break;
                case "1":
                case "2":
                    showPaid();
                    break;
                case "3":
                    showTradeFailed();
                    break;
                case "4":
                    order_status.setContent("已退款");
                    btn_pay.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    order_status.setContent("已发货");
                    btn_pay.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);
                    break;
                case "7":
                    order_status.setContent("已收货");
                    btn_pay.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);
                    break;
                case "8":
                    order_status.setContent("已拒收");
                    btn_pay.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);
                    break;
                case "9":
                    order_status.setContent("已失效");
                    order_status.setContentColor(getResources().getColor(R.color.order_list_text_red));
                    btn_pay.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);
                    break;
                case "11":
                    order_status.setContent("派送中");
                    order_status.setContentColor(getResources().getColor(R.color.order_list_text_red));
                    btn_pay.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.GONE);
                    break;
                case "12":
                    order_status.setContent("已送达");
                    btn_pay.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);
                    break;

            }
        }

        order_phonenum.setContent(orderDetail.getPhone());
        order_time.setContent(orderDetail.getCreated());

        String expressName = orderDetail.getExpressName();//快递公司
        String expressNo = orderDetail.getExpressNo();//快递单号
        // The logistics row is shown only when both the company and the number are non-empty.
        // Otherwise it is hidden, so its click handler is unreachable.
        if (!TextUtils.isEmpty(expressName) && !TextUtils.isEmpty(expressNo)) {
            orderWuliu.setContent(expressName);
            orderWuliu.setArrowVisible();
        } else {
            orderWuliu.setVisibility(View.GONE);
        }

        String goodsName = orderDetail.getGoodsName();
        good_detail.setContent(goodsName);
        String useStartTime = orderDetail.getUseStartTime();
        String useEndTime = orderDetail.getUseEndTime();
        if (!TextUtils.isEmpty(useStartTime) && !TextUtils.isEmpty(useEndTime)) {
            good_detail.setSubContent(useStartTime);
            good_detail.setSubContent(useEndTime);
        }

        // This runs after the status switch and can override the buttons set there. Only statuses
        // "2" and "5" use cashbackStatus. Value 1 re-shows btn_pay labelled as cashback, which
        // pay() routes to handleCashback. A cashbackStatus other than 0–2 leaves the row without
        // content. Every other status hides the cashback row and its description.
        if (cashbackEnabled) {
            order_cashBack.setVisibility(View.VISIBLE);
            double cashbackPrice = orderDetail.getCashbackPrice();
            cashbackPriceText = new DecimalFormat("#0.00").format(cashbackPrice);
            if (status.equals("2") || status.equals("5")) {
                int cashbackStatus = orderDetail.getCashbackStatus();
                switch (cashbackStatus) {
                    case 0:
                        order_cashBack.setContent("¥ " + cashbackPriceText + " (处理中)");
                        break;
                    case 1:
                        order_cashBack.setContent("¥ " + cashbackPriceText);
                        btn_pay.setVisibility(View.VISIBLE);
                        btn_pay.setText("返现");
                        tv_backcashdesc.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        order_cashBack.setContent("¥ " + cashbackPriceText + " (已返现)");
                        btn_delete.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                if (order_cashBack.getVisibility() == View.VISIBLE) {
                    order_cashBack.setVisibility(View.GONE);
                }
                if (tv_backcashdesc.getVisibility() == View.VISIBLE) {
                    tv_backcashdesc.setVisibility(View.GONE);
                }
            }
        }

        // The content container is made visible only after every row is filled.
        orderdetail_lay.setVisibility(View.VISIBLE);
    }

    private void showTradeFailed() {
        order_status.setContent("交易失败");
        order_status.setContentColor(getResources().getColor(R.color.order_list_text_red));
    }

    /**
     * Also reached from a matching FinancePayEvent and from a successful pay result, so it runs on
     * an already bound screen. Delete is shown here only when cashback is off; for cashback orders
     * bindOrderDetail decides. The list refresh is posted 2 s later only when wasUnpaid is set.
     */
    private void showPaid() {
        btn_pay.setVisibility(View.GONE);
        if (!cashbackEnabled) {
            btn_delete.setVisibility(View.VISIBLE);
        }
        order_status.setContent("已付款");
        order_status.setContentColor(getResources().getColor(R.color.order_list_text));
        if (wasUnpaid) {
            postDelay(new Runnable() {
                @Override
                public void run() {
                    RxBus.post(new OrderRefreshEvent(), OrderRefreshEvent.class);//通知订单列表刷新状态
                }
            }, 2000);
        }
        // Star hand-off: other screens are closed first. If the "isStarAnim" preference is on
        // (default true) and starRelation is 2, the animation plays and onAnimEnd continues.
        // Otherwise the personal page opens after 1 s and this screen finishes.
        if (hasStarOrder && !TextUtils.isEmpty(starId)) {
            finishOtherActivities();
            if (PreferenceUtils.getBoolean("isStarAnim", true) && starRelation == 2) {//是关注的男神大驾
                final IdoleShowFragment idoleShowFragment = new IdoleShowFragment();
                FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_show, idoleShowFragment);
                postDelay(new Runnable() {
                    @Override
                    public void run() {

                        idoleShowFragment.startAnim();
                    }
                }, 500);
            } else {
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        PersonalPageActivity.start(OrderDetailActivity.this, starId, "");
                        finish();
                    }
                }, 1000);
            }

        }
    }

    /**
     * Uses the svProgressHUD field, not progressHud from showLoading.
     */
    public void showMessage(String msg) {
        svProgressHUD.showErrorWithStatus(msg);
    }

    @Override
    protected void initView() {
        // Tapping the order number copies orderNum to the clipboard as plain text.
        order_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", orderNum);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(OrderDetailActivity.this, "订单编号已复制到粘贴板", Toast.LENGTH_LONG)
                     .show();
            }
        });

        good_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OrderDetailActivity.this).setTitle("详情")
                                                                 .setMessage(good_detail.getContent())
                                                                 .show();
            }
        });

        orderWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(OrderDetailActivity.this, WuliuInfoActivity.class);
                    intent.putExtra("OrderNum", orderDetail.getNum());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Back, pay and delete share this handler. Delete asks for confirmation, then reuses loadOrder
     * with delete set.
     */
    @OnClick({R.id.ll_back, R.id.btn_pay, R.id.btn_delete})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                goBack();
                break;
            case R.id.btn_pay:
                pay();
                break;
            case R.id.btn_delete:
                new AlertDialog.Builder(OrderDetailActivity.this).setTitle("提示")
                                                                 .setMessage("您确定要删除订单吗？")
                                                                 .setNegativeButton("取消", null)
                                                                 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(DialogInterface dialog, int which) {
                                                                         dialog.dismiss();
                                                                         deleteOrder();
                                                                     }
                                                                 })
                                                                 .show();
                break;
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        loadOrder(true);
    }

    //支付或返现
    private void pay() {
        // Statuses "2" and "5" treat the button as cashback and never open payment; with cashback
        // off the tap does nothing. Any other status opens the pay-type dialog for
        // String.valueOf(price), e.g. 12.5 gives "12.5" and 100 gives "100.0". "ph_finance" does
        // nothing here, "qb" asks for the wallet password first, and every other type goes
        // straight to onPayTypeSelected.
        if (status.equals("2") || status.equals("5")) {
            if (cashbackEnabled) {
                //返现
                handleCashback();
            }
        } else {
            final SuperPay superPay = new SuperPay(new Pay(this, getSupportFragmentManager(), rootView, String.valueOf(price), 0));
            superPay.showPayTypeDialog(new SuperPay.OnTypePayListener() {
                @Override
                public void type(String type, String pswType) {
                    Log.i(TAG, "type: -->" + type);
                    switch (type) {
                        case "ph_finance":
                            break;
                        case "qb"://钱包验证
                            superPay.showPswDialog(OrderDetailActivity.this, "qb", rootView, new SuperPay.OnTypePayListener() {
                                @Override
                                public void type(String typePay, String content) {
                                    onPayTypeSelected(typePay, content);
                                }
                            });
                            break;
                        default:
                            onPayTypeSelected(type, pswType);
                    }
                }
            });
        }
    }

    /** Collects the order's cash-back into the wallet; the row then shows it paid. */
    private void handleCashback() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", orderId);
        send(ApiClient.baseUrl + "/1.0/order/cashback", params, new ResponseCallback() {
            @Override
            public void onSuccessCode() {
            }

            @Override
            public void onSuccessGetData(String data) {
            }

            @Override
            public void onNullData() {
                order_cashBack.setContent("¥ " + cashbackPriceText + " (已返现)");
                btn_pay.setVisibility(View.GONE);
                tv_backcashdesc.setVisibility(View.GONE);
                btn_delete.setVisibility(View.VISIBLE);
                RxBus.post(new OrderRefreshEvent(), OrderRefreshEvent.class);
            }

            @Override
            public void onErrorCode(String code, String message) {
            }
        });
    }

    /**
     * Pays the order with the chosen way: the wallet ("qb", with the six digits) is paid at once;
     * another way gets its pay parameters and number from the server and goes to the pay screen
     * (the answer comes back under REQUEST_PAY).
     */
    private void onPayTypeSelected(final String payType, String psw) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", orderId);
        params.put("payType", payType);
        if (!TextUtils.isEmpty(psw)) {
            params.put("password", Md5Util.md5(psw));
        }
        send(ApiClient.baseUrl + "/1.0/order/pay", params, new ResponseCallback() {
            @Override
            public void onSuccessCode() {
            }

            @Override
            public void onSuccessGetData(String data) {
                com.alibaba.fastjson.JSONObject pay = JSON.parseObject(data);
                payOrderNo = pay.getString("payOrderNo");
                OrderRecordUtils.save(payOrderNo, orderId);
                showLoading();
                Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                intent.putExtra(PayActivity.EXTRA_PAY_CHANNEL, payType);
                intent.putExtra(PayActivity.EXTRA_PAY_PARAMETERS, pay.getString("payParameters"));
                startActivityForResult(intent, REQUEST_PAY);
            }

            @Override
            public void onNullData() {
                handlePayResult(true);
                OrderRecordUtils.save(orderId, null);
            }

            @Override
            public void onErrorCode(String code, String message) {
            }
        });
    }

    /**
     * The loading HUD is dismissed for every result. A non-OK result with REQUEST_PAY reloads the
     * detail. Result strings map to 0–3, and an unknown string stays -1 and does nothing. "cancel"
     * is a no-op. Success marks the screen paid, records orderId and removes the payOrderNo
     * record.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int payResult = -1;
        dismissLoading();
        if (requestCode == REQUEST_PAY) {
                if (resultCode == RESULT_OK) {
                    String result = data.getExtras()
                                        .getString("pay_result");
                    /**
                     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                     */
                    String errorMsg = data.getExtras()
                                          .getString("error_msg");
                    // 错误信息

                    String extraMsg = data.getExtras()
                                          .getString("extra_msg");
                    // 错误信息详细描述
                    LogUtils.d("payResult-----" + result + "---" + errorMsg + "----" + extraMsg);
                    switch (result) {
                        case "success":
                            payResult = 0;
                            break;
                        case "fail":
                            payResult = 1;
                            break;
                        case "cancel":
                            payResult = 2;
                            break;
                        case "invalid":
                            payResult = 3;
                            break;
                    }
                    switch (payResult) {
                        case 0:
                            handlePayResult(true);
                            //支付成功之后进行记录
                            OrderRecordUtils.save(orderId, null);
                            OrderRecordUtils.remove(payOrderNo);
                            break;
                        case 1:
                            handlePayResult(false);
                            break;
                        case 2:
                            break;
                        case 3:
                            ToastUtils.show("未安装此app,请安装或更换支付方式");
                            break;
                    }
                } else {
                    loadOrder(false);
                }
        }
    }

    private void handlePayResult(boolean success) {
        if (success) {
            showPaid();
        } else {
            showTradeFailed();
        }
    }

    /**
     * The back key goes through goBack like the on-screen back and is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * When the screen was opened from a notification, HomeActivity is started with isMe=true
     * before this screen finishes.
     */
    private void goBack() {
        if (isFromNoti) {
            Intent intent = new Intent(OrderDetailActivity.this, HomeActivity.class);
            intent.putExtra("isMe", true);
            startActivity(intent);
        }
        finish();
    }

    private void showLoading() {
        progressHud = new SVProgressHUD(this);
        progressHud.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.None);
    }

    /**
     * Posted, so it may be called from any thread. It acts only on progressHud and only when that
     * HUD exists.
     */
    private void dismissLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismissImmediately();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoading();
    }

    /**
     * 检查是否是男神专享订单
     */
    private void checkStarOrder() {
        // Only orders of STAR_ORDER_TYPE whose status is not "2" qualify. ext1 must be JSON with a
        // non-empty "starId". Any failure, including a missing ext1, is logged and leaves the star
        // fields unset.
        if (orderDetail != null && !"2".equals(orderDetail.getStatus()) && STAR_ORDER_TYPE.equals(orderDetail.getType())) {
            try {
                JSONObject extJson = new JSONObject(orderDetail.getExt1());
                starId = extJson.optString("starId", "");
                if (!TextUtils.isEmpty(starId)) {
                    hasStarOrder = true;
                    // Stays 1 unless loadStarInfo later sets 2, so showPaid takes the
                    // personal-page branch by default.
                    starRelation = 1;//预设不是追的男神订单
                    loadStarInfo(starId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭除首页、订单列表和订单详情外的所有界面
     */
    private void finishOtherActivities() {
        // Collects the activities first and finishes them in a second pass, so
        // AppManager.activities is not walked while activities finish.
        ArrayList<Activity> activities = AppManager.activities;
        ArrayList<Activity> needClose = new ArrayList<>();
        for (Activity activity : activities) {
            if (!(activity instanceof HomeActivity || activity instanceof OrderDetailActivity || activity instanceof OrderListActivity)) {
                needClose.add(activity);
            }
        }
        for (Activity activity : needClose) {
            activity.finish();
        }
        needClose.clear();
    }


    /**
     * Called by IdoleShowFragment when its animation ends. Opens the star's page with a fixed
     * display name and finishes this screen.
     */
    @Override
    public void onAnimEnd() {
        PersonalPageActivity.start(this, starId, "郑爽");
        finish();
    }

    /**
     * Sets starRelation to 2 only when the fetched user's name equals the fixed name, and to 1 for
     * any other name. Failures, empty data and error codes leave the preset value.
     */
    private void loadStarInfo(String starId) {
        TreeMap<String, String> t = new TreeMap<>();
        t.put("detailUserId", starId);
        Request request = RequestFactory.createRequest(FriendsConfig.BASE_URL + "/userInfo/getUserDetail", t, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        FriendInfo friendInfo = JSON.parseObject(data, FriendInfo.class);
                        if ("郑爽".equals(friendInfo.getName())) {
                            starRelation = 2;
                        } else {
                            starRelation = 1;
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
        // PuhuiFinanceConfig is reset every time this screen is destroyed, before the bus
        // subscription is released.
        PuhuiFinanceConfig.reset();
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
    }
}
