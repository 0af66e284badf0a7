/*
 * Runs a checkout screen for one order: it loads the order summary and countdown, then the payment
 * methods, lets the user choose a card-style method (the "black card" row) or a list method such
 * as "wx" or "alipay", and hands the built OrderInfo to PayHelper. Loading is a chain of
 * callbacks: loadCountDown, then loadPayMethodsData, then either applyBlackCardPay or
 * loadWalletAmount followed by loadPayMethods. Each step fills shared fields (payAmount,
 * walletAmount, blackCardPay, selectedPay) that later steps and the confirm button read. Payment
 * outcomes come back as RxBus events, which set the activity result and optionally trigger a
 * follow-up status query on resume.
 */
package com.valdavel.dit.pay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.RxBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.DialogUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.NumUtils;
import com.valdavel.basiclibrary.utils.PageUtils;
import com.valdavel.basiclibrary.utils.PayCacheUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.api.PayApi;
import com.valdavel.dit.car.helper.CarOrderHelper;
import com.valdavel.dit.finance.creditnum.helper.CreditNumInitializer;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.gold.data.GoldTotalLoader;
import com.valdavel.dit.hotel.widget.CountDownLayout;
import com.valdavel.dit.pay.PayInfoHolder;
import com.valdavel.dit.pay.adapter.PayMethodAdapter;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.pay.bean.PayMethodData;
import com.valdavel.dit.pay.bean.PayResultConverter;
import com.valdavel.dit.pay.util.PayApi2;
import com.valdavel.dit.pay.util.PayHelper;
import com.valdavel.dit.pay.util.PayTracker;
import com.valdavel.dit.utils.PrivilegeDialogUtil;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers the cashier screen with the router under this path, so it can also be opened by route
 * rather than only through the static start methods.
 */
@Route(name = "收银台", path = "/app/com/valdavel/dit/pay/activity/CashierActivity")
public class CashierActivity extends BaseActivity implements TopbarLayout.OnTopbarOptListener {
    public static final String TAG = "CashierActivity";
    /**
     * Intent extra keys are read once in onCreateView. The start helpers below write the id and
     * type, and startWithOptions also writes the finance and H5 flags; customData is stored only
     * when the launching intent carries it.
     */
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_ORDER_TYPE = "orderType";
    private static final String KEY_ORDER_FINANCE_SHOW = "orderFinanceShow";
    private static final String KEY_ORDER_FROM_H5 = "order_from_h5";
    private static final String KEY_CUSTOM_DATA = "customData";

    /**
     * Analytics event name sent by trackPayOver once a payment reports success.
     */
    private static final String PAY_OVER_EVENT = "com.valdavel.dit.Me_CashierPayOver";

    @BindView(R.id.iv_icon)
    ImageView mBlackPayIcon;

    @BindView(R.id.tv_pay_channel_name)
    TextView mTvChannelName;

    @BindView(R.id.rl_pay_method_select)
    View mPaySelectView;

    @BindView(R.id.topbar)
    TopbarLayout mTopbarLayout;

    @BindView(R.id.view_cashier_tips)
    View mViewHuijTips;

    @BindView(R.id.tv_type_name)
    TextView mTvTypeName;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;

    @BindView(R.id.tv_pay_tips)
    TextView mTvPayTips;
    @BindView(R.id.test)
    View test;
    @BindView(R.id.rv)
    RecyclerViewInScrollView mRecyclerView;

    @BindView(R.id.tv_pay_confirm)
    TextView tvPayConfirm;
    @BindView(R.id.rl_black_card_pay)
    RelativeLayout rlBlackCardPay;
    @BindView(R.id.lay_countDown)
    CountDownLayout layCountDown;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    /**
     * Order id exactly as passed in the intent. Unlike orderId, it is never replaced by the
     * server's orderSeq, so the result bundle can return both.
     */
    private String originOrderId;
    private PayMethodAdapter payMethodAdapter;
    /**
     * selectedPay is the method picked in the list (or forced to "wx"); blackCardPay is the
     * candidate for the black card row. The confirm button uses blackCardPay when rlBlackCardPay
     * is selected and selectedPay otherwise.
     */
    private PayMethodData.PayMethod selectedPay, blackCardPay;
    /**
     * Starts as the intent id but is overwritten by a non-empty orderSeq from the countdown
     * response. All later requests and the result bundle use this value.
     */
    private String orderId;
    private String orderType;
    private String orderTypeName;
    private String orderName;
    private String effectiveTime;
    /**
     * Both start from the countdown's payAmount. initialPrice stays fixed, while payAmount is
     * overwritten by updatePayConfirm whenever a chosen method carries a numeric orderAmount.
     */
    private double initialPrice; //原始价格
    private double payAmount; //支付价格
    private boolean orderFinanceShow;
    private boolean orderFromH5;//订单是否来自h5
    private String payChannel;
    private String customData;
    private double walletAmount;
    SVProgressHUD progressHud;
    private List<Subscription> subscriptions = new LinkedList<>();
    private Subscription subscription;
    /**
     * Set only on a "success" pay result. finish() reads it to decide whether to report a
     * cancelled payment for order type "25".
     */
    private boolean paid = false;
    /**
     * Gate for loadPayMethods: the black card list is requested only after the wallet total has
     * arrived.
     */
    private boolean walletLoaded = false;
    /**
     * Set by markPendingLianlian on a success event for the "lianlian_wap" channel, and consumed
     * once in onResume to ask the user whether payment really finished.
     */
    private boolean pendingLianlianCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The topbar is used right after super.onCreate, so the views must already be bound by the
        // time it returns.
        super.onCreate(savedInstanceState);
        final Activity self = this;
        mTopbarLayout.setTopbarOptListener(this);
        // The settings icon starts hidden; refreshBindingState in onResume shows it only when the
        // server reports a binding.
        mTopbarLayout.hideRightView();
        mTopbarLayout.getTobarRightImg().setImageResource(R.mipmap.ic_cashier_set);
        mTopbarLayout.getTobarRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashierSetActivity.start(self);
            }
        });
        // Event subscriptions are registered here and kept in subscriptions so onDestroy can
        // release them.
        subscribeEvents();
    }

    /**
     * Holds the raw black card list from the last loadPayMethods success.
     */
    List<PayMethodData.PayMethod> payMethods;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_cashier);

        // Stores the intent values and mirrors them into the PayInfoHolder singleton, so PayHelper
        // and other pay screens can read the same order without it being passed to them.
        orderId = originOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        orderType = getIntent().getStringExtra(KEY_ORDER_TYPE);
        // When a launcher omits these flags, the defaults apply: the finance flag is true and the
        // H5 flag is false, as with plain start().
        orderFinanceShow = getIntent().getBooleanExtra(KEY_ORDER_FINANCE_SHOW, true);
        orderFromH5 = getIntent().getBooleanExtra(KEY_ORDER_FROM_H5, false);
        customData = getIntent().getStringExtra(KEY_CUSTOM_DATA);

        PayInfoHolder.getInstance().setOrderId(orderId);
        PayInfoHolder.getInstance().setOrderType(orderType);
        PayInfoHolder.getInstance().setFromH5(orderFromH5);
        if (customData != null) {
            PayInfoHolder.getInstance().setCustomData(customData);
        }
    }

    @Override
    protected boolean initData() {
        progressHud = new SVProgressHUD(this);
        CreditNumInitializer.init(this);
        // Starts the load chain. The HUD must exist before loadCountDown, which shows it right
        // away.
        loadCountDown();
        return false;
    }


    /**
     * Loads the wallet total off the main thread and delivers it on the main thread. Setting
     * walletLoaded before calling loadPayMethods is what lets that method proceed.
     */
    private void loadWalletAmount() {
        subscriptions.add(GoldTotalLoader.loadTotal(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onWalletLoaded((Double) o);
                    }

                    public void onWalletLoaded(Double wallet) {
                        walletAmount = wallet;
                        walletLoaded = true;
                        loadPayMethods();
                    }
                }));
    }

    /**
     * Requests the black card methods for the current payAmount. From the list it picks one that
     * PayHelper judges usable for the amount and wallet total, applies the risk rule, then selects
     * it. If the request fails, selectPayMethod(null) falls back to the "wx" list entry.
     */
    private void loadPayMethods() {
        if (walletLoaded) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("orderType", orderType);
            // The amount goes out as Java's double-to-string form. For example, 99.5 becomes
            // "99.5", and if the countdown never set payAmount it becomes "0.0".
            params.put("orderAmount", "" + payAmount);
            params.put("orderNo", orderId);
            PayApi2.getBlackCardPays(this, params, new PayApi2.PayApiCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    JSONObject o = JSON.parseObject(result);
                    if (o != null) {
                        JSONArray blackArray = o.getJSONArray("blackCardPays");
                        payMethods = JSON.parseArray(blackArray.toJSONString(), PayMethodData.PayMethod.class);
                        blackCardPay = PayHelper.findAvailableBlackCardPay(payMethods, payAmount, walletAmount);
                        // The risk check runs before selection, so a method with risk flag "2" has
                        // already switched the list selection to "wx".
                        onBlackCardRisk(blackCardPay);
                        selectPayMethod(blackCardPay);
                    }
                }

                @Override
                public void onFailure() {
                    hideLoading();
                    selectPayMethod(null);
                }
            });
        }

    }

    /**
     * Fills the black card row from a method, or from null if there is none. With null, it shows
     * the fallback label, hides icon and tips, and selects "wx". A blank code leaves the row
     * untouched.
     */
    private void selectPayMethod(PayMethodData.PayMethod method) {
        if (method == null) {
            mTvChannelName.setText("黑卡签单  银行卡  零钱包");
            ViewUtils.gone(mBlackPayIcon);
            ViewUtils.gone(mTvPayTips);
            selectWechatPay();
        } else {
            String code = method.getCode();
            if (!PageUtils.isBlank(code)) {
                // The "anve_change" code uses a local wallet icon and reads its balance from the
                // config store instead of the method's extra text and icon URL.
                if ("anve_change".equals(code)) {
                    // 零钱包图片特殊处理
                    mBlackPayIcon.setImageResource(R.mipmap.ic_wallet_vaild);
                    mTvPayTips.setText("余额：" + ConfigCenter.getInstance().getConfig("wallet_amount").getValue());
                } else {
                    mTvPayTips.setText("" + method.getExtra());
                    Glide.with(this).load(method.getIconUrl()).placeholder(R.mipmap.default_empty_photo).into(mBlackPayIcon);
                }

                mTvChannelName.setText("" + method.getName());
                PayHelper.showPayTips(mViewHuijTips, method);
                // updatePayConfirm runs before the availability check below. If orderAmount is
                // numeric, that check therefore uses the method's own amount as payAmount.
                updatePayConfirm("黑卡支付", method.getOrderAmount(), method.getShowAmount());
                List<PayMethodData.PayMethod> methods = new ArrayList<>();
                methods.add(method);
                // Checks the single chosen method against the current payAmount and walletAmount.
                // When PayHelper finds it unusable, it returns null and the list selection moves
                // to "wx".
                if (PayHelper.findAvailableBlackCardPay(methods, payAmount, walletAmount) == null) {
                    selectWechatPay();
                }
            }
        }
    }

    /**
     * Applies the rule that a promotion with riskFlag "2" must not be preselected: the list
     * selection moves to "wx". Null method or null promotion leaves everything as is.
     */
    public void onBlackCardRisk(PayMethodData.PayMethod payMethod) {
        // 风控标记为2时改选微信支付
        if (payMethod != null) {
            PayMethodData.PayMethod.BlackCardPromotionBean promotion = payMethod.getBlackCardPromotion();
            if (promotion != null) {
                if (TextUtils.equals(promotion.getRiskFlag(), "2")) {
                    selectWechatPay();
                }
            }
        }
    }

    /**
     * Requires initView to have created payMethodAdapter. The confirm label changes only if the
     * adapter actually returned the "wx" entry; otherwise selectedPay may be null and the label
     * stays.
     */
    private void selectWechatPay() {
        selectedPay = payMethodAdapter.selectWechatMethod("wx");
        rlBlackCardPay.setSelected(false);
        if (selectedPay != null && "wx".equals(selectedPay.getCode())) {
            updatePayConfirm("微信支付", selectedPay.getOrderAmount(), selectedPay.getShowAmount());
        }
    }

    /**
     * Fetches the list methods and the server's preferred black card method in one call. When no
     * black card method is given, it falls back to loading the wallet total and then the black
     * card list; otherwise applyBlackCardPay handles the given one.
     */
    private void loadPayMethodsData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderType", orderType);
        params.put("orderNo", orderId);
        params.put("orderAmount", "" + payAmount);
        PayApi2.getPayMethods(this, params, new PayApi2.PayApiCallback() {
            @Override
            public void onSuccess(String json) {
                PayMethodData data = JSON.parseObject(json, PayMethodData.class);
                payMethodAdapter.setPayMethods(data.getOtherPays());
                blackCardPay = data.getBlackCardPay();
                if (blackCardPay == null) {
                    loadWalletAmount();
                } else {
                    applyBlackCardPay(blackCardPay);
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                mTvChannelName.setText("服务器异常");
                tvPayConfirm.setEnabled(false);
                ViewUtils.gone(mBlackPayIcon);
                ViewUtils.gone(mTvPayTips);
            }
        });
    }

    /**
     * Handles the server-chosen black card method by code. "anve_change" waits for the wallet
     * total before selecting. "lianlian_wap" selects at once. "MSXF" and "PPD" apply the risk rule
     * first. Other non-blank codes are not selected here.
     */
    private void applyBlackCardPay(final PayMethodData.PayMethod payMethod) {
        String code = payMethod.getCode();
        if (!PageUtils.isBlank(code)) {
            if ("anve_change".equals(code)) {
                subscriptions.add(GoldTotalLoader.loadTotal(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onWalletLoaded((Double) o);
                            }

                            public void onWalletLoaded(Double wallet) {
                                walletAmount = wallet;
                                selectPayMethod(payMethod);
                                hideLoading();
                            }
                        }));
            } else if ("lianlian_wap".equals(code)) {
                // Selection happens now, so the availability check inside selectPayMethod sees
                // whatever walletAmount holds at this moment; the wallet load below completes
                // later.
                selectPayMethod(payMethod);
                hideLoading();
            } else if ("MSXF".equals(code) || "PPD".equals(code)) {
                onBlackCardRisk(payMethod);
                selectPayMethod(payMethod);
                hideLoading();
            }

            // For every code except "anve_change", the wallet total is still fetched so
            // walletAmount is filled for later checks.
            if (!"anve_change".equals(code)) {
                GoldTotalLoader.loadTotal(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onWalletLoaded((Double) o);
                            }

                            public void onWalletLoaded(Double wallet) {
                                walletAmount = wallet;
                            }
                        });
            }
        }
    }

    /**
     * Requests the order summary and remaining time. Every outcome except a cancelled request or a
     * negative countdown continues to loadPayMethodsData, so the method list still loads when the
     * summary is missing.
     */
    private void loadCountDown() {
        progressHud.showWithStatus("加载中...");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("seq", orderId);
        params.put("orderType", orderType);

        Request request = RequestBuilder.build(PayApi.PAY_COUNT_DOWN, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancelled call with the message "Canceled". Returning here
                // avoids UI work and further requests for a call that was cancelled on purpose.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");
                    return;
                }

                handleFailure(e);
                loadPayMethodsData();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        try {
                            JSONObject json = JSON.parseObject(data);
                            orderTypeName = json.getString("orderTypeName");
                            orderName = json.getString("orderName");
                            effectiveTime = json.getString("effectiveTime");
                            String orderSeq = json.getString("orderSeq");
                            // A server-side sequence number, when present, replaces orderId for
                            // all later requests; originOrderId keeps the intent value.
                            if (!TextUtils.isEmpty(orderSeq))
                                orderId = orderSeq;
                            long countDown = json.getLong("countdown");
                            // A negative countdown means the order is cancelled: it shows an error
                            // and closes the screen after 1500 ms. A countdown of exactly 0 takes
                            // the normal path.
                            if (countDown < 0) {
                                svProgressHUD.showErrorWithStatus("订单已取消");
                                postDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1500);
                            } else {
                                // Both prices start equal. For example, with payAmount 120.0,
                                // initialPrice stays 120.0 while payAmount may later change to a
                                // method's orderAmount.
                                double p = json.getDoubleValue("payAmount");  //实际价格
                                payAmount = p;
                                initialPrice = p;
                                ViewUtils.visible(rootView);
                                mTvTypeName.setText("" + orderTypeName);
                                tvTip1.setText("" + orderName);
                                if (!TextUtils.isEmpty(effectiveTime)) {
                                    ViewUtils.visible(tvTip2);
                                    tvTip2.setText("" + effectiveTime);
                                } else {
                                    ViewUtils.gone(tvTip2);
                                }

                                layCountDown.setStatus(countDown);
                                // The black card row starts selected, so the confirm button pays
                                // with blackCardPay unless the user or a fallback picks a list
                                // method.
                                rlBlackCardPay.setSelected(true);
                                loadPayMethodsData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {
                        loadPayMethodsData();
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        loadPayMethodsData();
                    }
                });
            }
        });
    }

    /**
     * Shows the topbar settings icon, which opens CashierSetActivity, only when the server says a
     * binding exists. On failure the current visibility stays.
     */
    private void refreshBindingState() {
        PayApi2.getBindingState(this, new TreeMap<String, String>(), new PayApi2.PayApiCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject o = JSON.parseObject(json);
                if (o.getBoolean("hasBinding")) {
                    mTopbarLayout.showRightView();
                } else {
                    mTopbarLayout.hideRightView();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Keeps payAmount in step with the shown method. A non-numeric orderAmount leaves payAmount
     * unchanged, but the label still updates. For example, "黑卡支付" with showAmount "99.00" shows
     * "黑卡支付 ¥99.00元".
     */
    private void updatePayConfirm(String tip, String orderAmount, String showAmount) {
        if (NumUtils.isNumber(orderAmount)) {
            payAmount = Double.parseDouble(orderAmount);
        }

        tvPayConfirm.setText(tip + " ¥" + showAmount + "元");
    }

    private boolean hasSelectedMethod() {
        // Returns false before initView has created the adapter, so callers can ask at any time.
        return payMethodAdapter != null ? payMethodAdapter.hasSelected() : false;
    }


    @Override
    protected void initView() {
        payMethodAdapter = new PayMethodAdapter(null, this);
        // Vertical scrolling is disabled because the list sits inside a scroll view, which does
        // the scrolling instead.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(payMethodAdapter);

        //pay method select callback
        payMethodAdapter.setListener(new PayMethodAdapter.OnPayMethodSelectedListener() {
            @Override
            public void onMethodSelected(PayMethodData.PayMethod payMethod) {
                selectedPay = payMethod;
                rlBlackCardPay.setSelected(false);
                if(selectedPay != null) {
                    if("wx".equals(selectedPay.getCode())) {
                        PayTracker.track("Transaction_Checkstand_WeChat_pay");
                        updatePayConfirm("微信支付", selectedPay.getOrderAmount(), selectedPay.getShowAmount());
                    }else if("alipay".equals(selectedPay.getCode())) {
                        PayTracker.track("Transaction_Checkstand_Alipay_pay");
                        updatePayConfirm("支付宝支付", selectedPay.getOrderAmount(), selectedPay.getShowAmount());
                    }
                }
            }
        });

        //set listeners
        tvPayConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so one confirmation starts only one payment flow.
                if (!ViewUtils.isFastDoubleClick()) {
                    PayTracker.track("Transaction_Checkstand_Confirm_pay");
                    // Uses the current payAmount, not initialPrice, as the order price sent to the
                    // payment.
                    final OrderInfo organizer = buildOrderInfo(false);
                    payChannel = "anve_change";
                    // 黑卡选中
                    PayMethodData.PayMethod.BlackCardPromotionBean blackCardPromotionBean = null;
                    // With the black row selected, a missing method shows a toast, and a riskFlag
                    // of "2" shows the risk dialog and stops. Otherwise the promotion's deduction,
                    // the method code and the method id go into the order.
                    if (rlBlackCardPay.isSelected()) {
                        if (blackCardPay == null) {
                            ToastUtil.show("请选择黑卡支付方式");
                            return;
                        } else {
                            blackCardPromotionBean = blackCardPay.getBlackCardPromotion();
                            if (blackCardPromotionBean != null) {
                                if (TextUtils.equals(blackCardPromotionBean.getRiskFlag(), "2")) {
                                    PayHelper.showRiskDialog(getContext(), blackCardPromotionBean.getRiskFlagMessage());
                                    // 风控拦截
                                    return;
                                }
                                organizer.setDeductAmount(blackCardPromotionBean.getDeductAmount());
                            }
                            payChannel = blackCardPay.getCode();
                            organizer.setPayMethodId(blackCardPay.getId());
                        }
                    } else {
                        // With the list in use, nothing happens unless a list method is selected.
                        if (selectedPay != null) {
                            payChannel = selectedPay.getCode();
                            organizer.setPayMethodId(selectedPay.getId());
                        } else
                            return;
                    }
                    organizer.setPayChannel(payChannel);
                    // The order is stored in PayInfoHolder before any branch, so password and
                    // promotion dialogs act on the same OrderInfo instance.
                    PayInfoHolder.getInstance().setOrderInfo(organizer);
                    if ("lianlian_wap".equals(payChannel)) {
                        // KEY_USE_PWD picks the flow: 1 pays at once, 2 asks for a password, and 0
                        // may offer password-free payment first. Any other value does nothing.
                        int usePwd = ConfigCenter.getInstance().getConfig("KEY_USE_PWD").getInt();
                        if (usePwd == 1) {
                            //已经开通免密支付，走免密通道
                            PayHelper.pay(CashierActivity.this, organizer);
                        } else if (usePwd == 2) {
                            SuperPay superPay = new SuperPay();
                            superPay.showPswDialog(CashierActivity.this, payChannel, rootView, new SuperPay.OnTypePayListener() {
                                @Override
                                public void type(String type, String psw) {
                                    organizer.setPwd(psw);
                                    PayHelper.pay(CashierActivity.this, organizer);
                                }
                            });
                        } else if (usePwd == 0) {
                            // The password-free offer appears only if it was never shown before
                            // and the amount is at most 200. For example, 150 shows the offer,
                            // while 250 goes straight to the password dialog.
                            if (!PrivilegeDialogUtil.hasShown(CashierActivity.this) && payAmount <= 200) {
                                PrivilegeDialogUtil.showDialog(CashierActivity.this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Agreeing opens password-free payment for this amount. On
                                        // success the config is set to 1, so later payments take
                                        // the direct path, and the order is paid with an empty
                                        // password.
                                        PayApi2.openPwdFreePay(CashierActivity.this, "1", "" + payAmount, new PayApi2.PayApiCallback() {
                                            @Override
                                            public void onSuccess(String json) {
                                                ConfigCenter.getInstance().saveConfig(new ConfigBean("KEY_USE_PWD", 1));
                                                //刷新配置
                                                organizer.setPwd("");//设置密码为空
                                                PayHelper.pay(CashierActivity.this, organizer);
                                            }

                                            @Override
                                            public void onFailure() {
                                                ToastUtil.show("开通免密支付失败");
                                            }
                                        });
                                    }
                                });
                            } else {
                                SuperPay superPay = new SuperPay();
                                superPay.showPswDialog(CashierActivity.this, payChannel, rootView, new SuperPay.OnTypePayListener() {
                                    @Override
                                    public void type(String type, String psw) {
                                        organizer.setPwd(psw);
                                        PayHelper.pay(CashierActivity.this, organizer);
                                    }
                                });
                            }
                        }
                    } else if (payChannel.equals("wx") || payChannel.equals("alipay")) {//微信  支付宝
                        organizer.setPwd("");//设置密码为空
                        PayHelper.pay(CashierActivity.this, organizer);
                    } else if ("PPD".equals(payChannel) || "MSXF".equals(payChannel)) {
                        // "PPD" and "MSXF" pass the promotion along; it is null when the list path
                        // was taken.
                        PayHelper.payWithPromotion(CashierActivity.this, blackCardPromotionBean, organizer, rootView);
                    } else {
                        SuperPay superPay = new SuperPay();
                        superPay.showPswDialog(CashierActivity.this, payChannel, rootView, new SuperPay.OnTypePayListener() {
                            @Override
                            public void type(String type, String psw) {
                                organizer.setPwd(psw);
                                PayHelper.pay(CashierActivity.this, organizer);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Both streams are delivered on the main thread and kept in subscriptions for onDestroy. The
     * error handlers ignore errors.
     */
    private void subscribeEvents() {
        subscriptions.add(RxBus.toObservable(PayResultConverter.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPayResult((PayResultConverter) o);
                    }

                    // "success", "audit" and "cashier_cancel" set the activity result through
                    // notifyPayResult. "fail", "cancel" and "invalid" only show a toast, so the
                    // screen stays open for another try. Other statuses are ignored.
                    public void onPayResult(PayResultConverter result) {
                        if (result != null) {
                            switch (result.getResultStatus()) {
                                case "success"://支付回调：成功
                                    paid = true;
                                    // The cached pay info is read so a "lianlian_wap" payment can
                                    // be flagged for the status question on resume.
                                    JSONObject j = JSON.parseObject(PayCacheUtils.getPayInfo());
                                    markPendingLianlian(j);
                                    PayHelper.onPaySuccess(j);
                                    notifyPayResult("success");
                                    break;
                                case "audit"://支付回调：审核中
                                    notifyPayResult("audit");
                                    break;
                                case "cashier_cancel"://支付回调：收银台取消支付
                                    notifyPayResult("cashier_cancel");
                                    break;
                                case "fail"://支付回调：失败
                                    ToastUtil.show("支付失败");
                                    break;
                                case "cancel"://支付回调：取消支付
                                    ToastUtil.show("您已取消操作");
                                    break;
                                case "invalid"://支付回调：未安装此app,请安装或更换支付方式
                                    ToastUtil.show("未安装此app,请安装或更换支付方式");
                                    break;
                            }
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {

                    }
                }));

        subscriptions.add(RxBus.toObservable(PayMethodData.PayMethod.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onBlackCardPaySelected((PayMethodData.PayMethod) o);
                    }

                    // A method posted on the bus becomes the black card choice: the row is filled
                    // and selected, and any list selection is cleared so only one choice is
                    // active.
                    public void onBlackCardPaySelected(PayMethodData.PayMethod method) {
                        if (method != null) {
                            blackCardPay = method;
                            selectPayMethod(method);
                            rlBlackCardPay.setSelected(true);
                            if (hasSelectedMethod()) {
                                payMethodAdapter.clearSelection();
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {

                    }
                }));
    }

    // 封装支付结果通知
    private void notifyPayResult(String result) {
        // The result carries both the possibly replaced orderId and the intent's originOrderId. It
        // is always RESULT_OK; the outcome is in "key_pay_result".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("key_pay_result", result);
        bundle.putString("extra_msg", "");
        bundle.putString("order_id", orderId);
        bundle.putString("order_id_ori", originOrderId);
        bundle.putString("order_type", orderType);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        PayHelper.finishPay();
        // Only success marks the order paid and sends the analytics event with the current
        // payAmount. The "payType" argument receives orderType.
        if ("success".equals(result)) {
            paid = true;
            trackPayOver(originOrderId, orderType, String.valueOf(payAmount));
        }

        LogUtils.i(TAG, "支付回调起效:" + result);
    }


    @OnClick({R.id.rl_black_card_pay, R.id.rl_pay_method_select})
    public void onClick(View view) {
        switch (view.getId()) {
            // Selecting the row clears the list selection. The label uses the method's amounts, or
            // payAmount for both when there is none; for example, 88.0 shows "黑卡支付 ¥88.0元".
            case R.id.rl_black_card_pay:
                PayTracker.track("Transaction_Checkstand_Black_card_pay");
                rlBlackCardPay.setSelected(true);
                if (hasSelectedMethod()) {
                    payMethodAdapter.clearSelection();
                }
                String orderAmount;
                String showAmount;
                if (blackCardPay != null) {
                    orderAmount = blackCardPay.getOrderAmount();
                    showAmount = blackCardPay.getShowAmount();
                } else {
                    orderAmount = "" + payAmount;
                    showAmount = "" + payAmount;
                }
                updatePayConfirm("黑卡支付", orderAmount, showAmount);
                break;
            case R.id.rl_pay_method_select:
                PayTracker.track("Transaction_Checkstand_BMpage");
                // The method page gets the order at initialPrice, not the possibly adjusted
                // payAmount, along with the current black card choice.
                PayMethodSelectActivity.start(this, buildOrderInfo(true), blackCardPay);
                break;
        }
    }

    /**
     * The parameter shadows the field: true uses the fixed initialPrice as order price, and false
     * uses the current payAmount. The initial price is set in both cases.
     */
    private OrderInfo buildOrderInfo(boolean initialPrice) {
        OrderInfo organizer = new OrderInfo();
        organizer.setOrderType(orderType);
        organizer.setOrderSeq(orderId);
        organizer.setOrderPrice(initialPrice ? this.initialPrice : payAmount);
        organizer.setTitle(orderTypeName + " " + orderName);
        organizer.setInitialPrice(this.initialPrice);
        return organizer;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The binding state is checked on every resume, so the settings icon reflects changes made
        // in CashierSetActivity.
        refreshBindingState();
        postDelay(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the dialog shows, so the question appears only once
                // per success event.
                if (pendingLianlianCheck) {
                    pendingLianlianCheck = false;
                    DialogUtils.showConfirmDialog(CashierActivity.this, "您是否已经完成订单的支付?", "否", "是", new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            checkPaySuccess();
                        }
                    });
                }
            }
        }, 200L);
    }

    /**
     * Sets the flag only when the cached pay info names the "lianlian_wap" channel. A null object
     * or another channel leaves it unchanged.
     */
    public void markPendingLianlian(JSONObject jsonObject) {
        if (jsonObject != null) {
            String payChannel = jsonObject.getString("payChannel");
            if ("lianlian_wap".equals(payChannel)) {
                pendingLianlianCheck = true;
            }
        }
    }

    /**
     * 查询支付是否成功
     */
    private void checkPaySuccess() {
        // Queries payment status with orderType and the current orderId as seq. Only a "success"
        // body triggers PayHelper.onPayConfirmed; every other reply and every error changes
        // nothing.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("orderType", orderType);
        params.put("seq", orderId);

        Request request = RequestBuilder.build(PayApi.URL_PAY_IS_SUCCESS, params, getClass().getSimpleName());
        Call call = HttpCancelManager.getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            if ("success".equals(data)) {
                                // 成功
                                PayHelper.onPayConfirmed();
                            } else if ("fail".equals(data)) {
                                // 失败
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

    //隐藏正在加载
    private void hideLoading() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown view is stopped before super.onDestroy.
        if (layCountDown != null)
            layCountDown.stop();
        super.onDestroy();
        try {
            AmountManager.release();

            if (subscription != null)
                subscription.unsubscribe();
            // Releases every tracked subscription that is still active, then empties the list. The
            // try block keeps a failure here from crashing teardown.
            for (Subscription s : subscriptions) {
                if (s != null && !s.isUnsubscribed())
                    s.unsubscribe();
            }
            subscriptions.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // For order type "25", leaving without a success event reports a cancelled payment to
        // CarOrderHelper. This check runs on every finish, including the one after a success
        // result.
        if (TextUtils.equals(orderType, "25") && !paid) {
            CarOrderHelper.onPayCancel(this);
        }
    }

    /**
     * 启动pay activity，针对通用的各种订单
     *
     * @param activity 调用方的activity对象
     * @param orderId  订单id
     * @param type     订单类型
     */
    public static void start(Activity activity, String orderId, String type) {
        // Both id and type are required; without them no screen opens. The result comes back under
        // request code 10.
        if (PageUtils.isEmpty(orderId) || PageUtils.isEmpty(type)) {
            ToastUtil.show("缺少必需字段");
            return;
        }

        PayTracker.track("Transaction_Homepage");
        Intent intent = new Intent(activity, CashierActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_ORDER_TYPE, type);
        if (activity != null)
            activity.startActivityForResult(intent, 10);
    }

    /**
     * Same as start, but also passes the finance and H5 flags that onCreateView stores.
     */
    public static void startWithOptions(Activity activity, String orderId, String type, boolean orderFinanceShow, boolean fromH5) {
        if (PageUtils.isEmpty(orderId) || PageUtils.isEmpty(type)) {
            ToastUtil.show("缺少必需字段");
            return;
        }

        PayTracker.track("Transaction_Homepage");
        Intent intent = new Intent(activity, CashierActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_ORDER_TYPE, type);
        intent.putExtra(KEY_ORDER_FINANCE_SHOW, orderFinanceShow);
        intent.putExtra(KEY_ORDER_FROM_H5, fromH5);
        if (activity != null)
            activity.startActivityForResult(intent, 10);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回按钮...
        LogUtils.e("onkeydown======");
        boolean res = false;
        // The hardware back key is consumed and replaced by the leave-confirmation dialog; other
        // keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackOpt();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    public void onBackOpt() {
        LogUtils.e("onBackOpt======");
        // Only the positive button cancels the payment through PayHelper. The negative button just
        // closes the dialog and keeps the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的支付尚未完成，是否离开")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayHelper.cancelPay();
                    }
                });
        builder.create().show();
    }

    /**
     * Sends the order number, type and price as one analytics event under PAY_OVER_EVENT.
     */
    public void trackPayOver(String orderNo, String payType,String price) {
        Map<String, String> payOver = new HashMap<>();
        payOver.put("price",price);
        payOver.put("orderNo", orderNo);
        payOver.put("payType", payType);
        Analytics.onEvent(payOver, PAY_OVER_EVENT);
    }
}
