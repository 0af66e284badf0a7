/*
 * Shows an installment plan for the order passed in the intent, lets the user change the term and
 * coupon, then pays. initData reads the OrderInfo, subscribes to two bus events, sets up both
 * lists and requests the plan from FinanceApi. The parsed FenQiPlan fills the header, the coupon
 * row and the first term's totals and schedule. A QdFenQiPlan event switches the shown term, and a
 * FinanceCouponEvent changes the coupon and reloads the plan. Paying asks for a password, writes
 * period, password and coupon into the OrderInfo and hands it to PayHelper. onDestroy unsubscribes
 * every bus subscription.
 */
package com.valdavel.dit.finance.creditnum.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.PrefsUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.events.FinanceCouponEvent;
import com.valdavel.dit.events.QdFenQiPlan;
import com.valdavel.dit.finance.creditnum.adapter.QdFenqiAdapter;
import com.valdavel.dit.finance.creditnum.adapter.QdFenqiDetailAdapter;
import com.valdavel.dit.finance.creditnum.api.FinanceApi;
import com.valdavel.dit.finance.creditnum.bean.FenQiPlan;
import com.valdavel.dit.finance.creditnum.bean.FinanceCouponModel;
import com.valdavel.dit.finance.creditnum.bean.QdBankInfo;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.pay.helper.PayHelper;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QdFenqiActivity extends BaseActivity {

    /**
     * The key under which start stores the OrderInfo and initData reads it back.
     */
    public static final String ORDER_INFO_EXTRA = "KEY_ORDER_INFO";

    @BindView(R.id.topBar)
    TopbarLayout topBar;

    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.tv_total_lixi)
    TextView tvTotalLxi;
    @BindView(R.id.tv_total_cost)
    TextView tvTotalCost;
    @BindView(R.id.tv_repay_amount)
    TextView tvRepayAmount;
    @BindView(R.id.tv_jianm_lixi)
    TextView tvJianmLxi;
    @BindView(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_coupon_desc)
    TextView tv_coupon_desc;
    @BindView(R.id.tv_coupon_money)
    TextView tv_coupon_money;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.ll_plan)
    View planView;
    private QdFenqiAdapter planAdapter;
    private QdFenqiDetailAdapter detailAdapter;

    private List<QdBankInfo> bankInfos;
    /**
     * Every bus subscription is kept here so onDestroy can cancel them all.
     */
    private List<Subscription> subscriptions;

    private OrderInfo orderInfo;
    /**
     * Set from the plan response when it has a coupon, from the chosen coupon's cdk, or to "" when
     * the coupon is cleared. It is sent on every reload and with the payment.
     */
    private String couponId;
    /**
     * Null until the first coupon event, then "Y" or "N". It is sent as isUseCoupon only when
     * non-empty.
     */
    private String useCoupon;
    private FenQiPlan plan;
    /**
     * The loan amount from the last plan shown. It is passed as a string to coupon selection.
     */
    private double loanAmount;
    /**
     * -1 means no term picked yet. Requests leave "term" out, and payment sends the period of the
     * first term, which is the one shown by default.
     */
    private int term = -1;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_qd_fenqi);
    }

    /**
     * Subscribes to the bus before the first loadPlan, so coupon and term events can be handled as
     * soon as the plan arrives.
     */
    @Override
    protected boolean initData() {
        if (subscriptions == null) {
            subscriptions = new LinkedList<>();
        }
        // The order must have been put there by start. If it is null, loadPlan, payment and the
        // coupon click all do nothing.
        orderInfo = (OrderInfo) getIntent().getExtras().get(ORDER_INFO_EXTRA);
        subscribeEvents();
        planAdapter = new QdFenqiAdapter(this);
        // A two-column grid whose own vertical scrolling is turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(planAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvDetail.setLayoutManager(linearLayoutManager);
        // The detail list also turns off its own vertical scrolling.
        rvDetail.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        detailAdapter = new QdFenqiDetailAdapter(this);
        rvDetail.setAdapter(detailAdapter);
        loadPlan();
        return false;
    }

    @Override
    protected void initView() {
        topBar.setTopbarOptListener(new TopbarLayout.TopbarOptListener() {
            @Override
            public void onBackOpt() {
                finish();
            }
        });
    }


    /**
     * Rebuilds the request from the current state each time. Keys sit in a TreeMap, so they are
     * kept in sorted order. For example, after picking term 6 and a coupon, the params carry
     * term=6, isUseCoupon=Y and the coupon's cdk as couponId. On the first load, couponId is still
     * null and term is left out.
     */
    private void loadPlan() {

        if (orderInfo != null) {
            svProgressHUD.showWithStatus("加载中");
            TreeMap<String, String> params = new TreeMap<>();
            params.put("domain", "MSXF");
            // The order price is turned into a string by concatenation.
            params.put("loanAmt", "" + orderInfo.getOrderPrice());
            params.put("orderSeq", orderInfo.getOrderSeq());
            params.put("orderType", orderInfo.getOrderType());
            params.put("titel", orderInfo.getTitle());
            params.put("userCard", PrefsUtils.getString("CARDNUM"));
            params.put("couponId", couponId);
            if (!TextUtils.isEmpty(useCoupon)) {
                params.put("isUseCoupon", useCoupon);
            }
            if (term != -1) {
                params.put("term", "" + term);
            }
            FinanceApi.getFenqiPlan(this, params, new FinanceApi.Callback() {
                @Override
                public void onSuccess(String json) {
                    // Replaces the plan field, which the term event handler and the payment
                    // fallback read afterwards.
                    plan = JSON.parseObject(json, FenQiPlan.class);
                    showPlan(plan);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Fills the header and loanAmount. The coupon row is only ever made visible here, never
     * hidden. The detail area shows the first term's totals and schedule.
     */
    private void showPlan(FenQiPlan plan) {
        if (plan != null) {
            tvOrderAmount.setText("" + AmountFormatter.format(plan.getLoanAmt()));
            loanAmount = plan.getLoanAmt();
            tvOrderName.setText("" + plan.getTitel());
            if (plan.isCoupon()) {
                couponId = plan.getCouponId();
                rl_coupon.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                tv_coupon_desc.setText(plan.getCouponTypeDesc());
                tv_coupon_money.setText("(优惠￥" + plan.getCounopAmount() + "元)");
            }
            detailAdapter.setExtraInfo(plan.getCouponId());
            List<FenQiPlan.InstallmentTermsBean> terms = plan.getInstallmentTerms();
            planAdapter.setTerms(terms);
            // The first term is the one shown by default, which matches the payment fallback used
            // while term is -1.
            FenQiPlan.InstallmentTermsBean termsBean = terms.get(0);
            if (termsBean != null) {
                if (termsBean.getPlan() != null) {
                    showPlanDetail(termsBean.getPlan());
                    detailAdapter.setSchedules(termsBean.getPlan().getSchedules());
                }
            }
        }
    }

    /**
     * Both streams are observed on the main thread, so the handlers can update views directly.
     */
    private void subscribeEvents() {
        Subscription subscription = EventBus.toObservable(QdFenQiPlan.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QdFenQiPlan>() {
                    @Override
                    public void call(QdFenQiPlan qdFenQiPlan) {
                        FenQiPlan.InstallmentTermsBean.PlanBean plan = qdFenQiPlan.getTermsBean().getPlan();
                        // The discount is printed with two decimals, so 12.5 shows as 12.50
                        // between the prefix and the suffix.
                        tv_coupon_money.setText(String.format("%s%.2f%s", "(优惠￥", qdFenQiPlan.getTermsBean().getDisCountAmt(), "元)"));
                        if (plan != null) {
                            // Stored so that the next loadPlan request and the payment use this
                            // term.
                            term = plan.getTerm();
                            // A single-term plan hides the plan section, the coupon row and its
                            // divider. Otherwise the coupon row comes back only when the loaded
                            // plan has a coupon. This reads the plan set by loadPlan.
                            if (term == 1) {
                                ViewUtils.hide(planView);
                                ViewUtils.hide(rl_coupon);
                                ViewUtils.hide(view);
                            } else {
                                if (QdFenqiActivity.this.plan.isCoupon()) {
                                    ViewUtils.show(rl_coupon);
                                    ViewUtils.show(view);
                                }
                                ViewUtils.show(planView);
                                // The schedule list is refreshed only for terms above one, while
                                // the totals below are refreshed in both cases.
                                detailAdapter.setSchedules(plan.getSchedules());
                            }
                            showPlanDetail(plan);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        subscriptions.add(subscription);

        subscription = EventBus.toObservable(FinanceCouponEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FinanceCouponEvent>() {
                    @Override
                    public void call(FinanceCouponEvent financeCouponEvent) {
                        // A non-null event with a model selects that coupon. A null event clears
                        // the coupon. A non-null event whose model is null changes nothing. Both
                        // real changes reload the plan with the new coupon state.
                        if (financeCouponEvent != null) {
                            FinanceCouponModel model = financeCouponEvent.mModel;
                            if (model != null) {
                                tv_coupon_desc.setVisibility(View.VISIBLE);
                                tv_coupon_money.setVisibility(View.VISIBLE);
                                tv_tip.setVisibility(View.GONE);
                                couponId = model.getCdk();
                                useCoupon = "Y";
                                loadPlan();
                            }
                        } else {
                            tv_coupon_desc.setVisibility(View.GONE);
                            tv_coupon_money.setVisibility(View.GONE);
                            tv_tip.setVisibility(View.VISIBLE);
                            useCoupon = "N";
                            couponId = "";
                            loadPlan();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Formats four totals with AmountFormatter. The interest reduction is shown with a leading
     * minus sign.
     */
    private void showPlanDetail(FenQiPlan.InstallmentTermsBean.PlanBean plan) {
        tvTotalLxi.setText("¥ " + AmountFormatter.format(plan.getIntSum()));
        tvTotalCost.setText("¥ " + AmountFormatter.format(plan.getFeeSum()));
        tvRepayAmount.setText("¥ " + AmountFormatter.format(plan.getTotalAmt()));
        tvJianmLxi.setText("¥ -" + AmountFormatter.format(plan.getReductInt()));
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rl_coupon, R.id.tv_pay_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_confirm:
                // Repeated taps in quick succession are ignored.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (orderInfo != null) {
                    new SuperPay().showPswDialog(QdFenqiActivity.this, orderInfo.getPayChannel(), rootView, new SuperPay.OnTypePayListener() {
                        @Override
                        public void type(String type, String pwd) {
                            // If no term was picked, the first term's period is used. For example,
                            // term -1 and a first term of 3 send period 3, and a plan that is not
                            // yet loaded leaves -1.
                            int period = term;
                            if (period == -1 && plan != null) {
                                FenQiPlan.InstallmentTermsBean first = plan.getInstallmentTerms().get(0);
                                if (first != null && first.getPlan() != null) {
                                    period = first.getPlan().getTerm();
                                }
                            }
                            orderInfo.setPeriodNumber(period);
                            orderInfo.setPwd(pwd);
                            orderInfo.setCouponId(couponId);
                            PayHelper.pay(QdFenqiActivity.this, orderInfo);
                        }
                    });
                }
                break;
            case R.id.rl_coupon:
                if (orderInfo != null) {
                    // Passes the current couponId, the loan amount as a string, the order type and
                    // "1".
                    FinanceCouponSelectActivity.start(QdFenqiActivity.this, couponId, loanAmount + "", orderInfo.getOrderType(), "1");
                }
                break;
        }
    }

    /**
     * Puts the order under ORDER_INFO_EXTRA, where initData expects it.
     */
    public static void start(Context context, OrderInfo orderInfo) {
        Intent it = new Intent(context, QdFenqiActivity.class);
        it.putExtra(ORDER_INFO_EXTRA, orderInfo);
        context.startActivity(it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each live subscription is cancelled, so the bus handlers stop updating this
            // activity's views after it is destroyed.
            for (Subscription s : subscriptions) {
                if (s != null && !s.isUnsubscribed()) {
                    s.unsubscribe();
                }
            }
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
