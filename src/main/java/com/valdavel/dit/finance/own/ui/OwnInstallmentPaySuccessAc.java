/*
 * Receipt screen shown after an installment payment succeeds. It reads the order name, price, id
 * and chosen plan from the extras written by lancherPage, shows the period count and total, and
 * lists the plan's per-period details. In parallel it asks AmountManager for an amount, and the
 * callback reveals the amount label and writes that figure as the installment quota. Back and
 * confirm both just close the screen.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.adapter.OwnInstallmentDetailAdapter;
import com.valdavel.dit.finance.own.bean.OwnInstallmentListInfo;
import com.valdavel.dit.finance.puhui.manager.AmountManager;

public class OwnInstallmentPaySuccessAc extends BaseActivity {


    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_dis)
    TextView tvDis;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_installment_cout)
    TextView tvInstallmentCout;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_installment_quota)
    TextView tvInstallmentQuota;
    @BindView(R.id.rv_installment_deatail)
    RecyclerView rvInstallmentDeatail;
    @BindView(R.id.rl_installment_detail)
    RelativeLayout rlInstallmentDetail;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Keys must match the ones lancherPage writes; the plan travels as a Parcelable under
     * INSTALLMENTOPTIONS.
     */
    private static final String ORDERNAME = "orderName";
    private static final String ORDERPRICE = "orderPrice";
    private static final String ORDERID = "orderId";
    private static final String INSTALLMENTOPTIONS = "installmentOptions";
    private OwnInstallmentListInfo ownInstallmentListInfo;
    private OwnInstallmentDetailAdapter installmentDetailAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_installment_pay_success);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        installmentDetailAdapter = new OwnInstallmentDetailAdapter(this);
        rvInstallmentDeatail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvInstallmentDeatail.setItemAnimator(new DefaultItemAnimator());
        rvInstallmentDeatail.setAdapter(installmentDetailAdapter);
        // Nested scrolling is turned off so the detail list moves with its parent layout rather
        // than scrolling on its own.
        rvInstallmentDeatail.setNestedScrollingEnabled(false);
        String orderName = getIntent().getStringExtra(ORDERNAME);
        double orderPrice = getIntent().getDoubleExtra(ORDERPRICE, 0.0);
        String orderId = getIntent().getStringExtra(ORDERID);
        // The plan is required: its details are read right below for both the period count and the
        // list.
        ownInstallmentListInfo = getIntent().getParcelableExtra(INSTALLMENTOPTIONS);
        tvDis.setText(orderName);
        // A single-detail plan reads "不分期"; any other count shows the number with "期", e.g. 6
        // details gives "6期".
        int periodNum = ownInstallmentListInfo.getDetails().size();
        if(periodNum == 1){
            tvInstallmentCout.setText("不分期");
        }else{
            tvInstallmentCout.setText(periodNum+"期");
        }
        // The total uses AmountFormatter2, not the formatter the checkout screen uses for the same
        // price.
        tvTotalPrice.setText(AmountFormatter2.format(orderPrice));
        getRealAmount();
        installmentDetailAdapter.setData(ownInstallmentListInfo.getDetails());
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rely_back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rely_back:
                finish();
                break;
            case R.id.tv_confirm:
                finish();
                break;
        }
    }


    /**
     * OwnInstallmentAc passes its order number as orderId and its selected plan as the Parcelable.
     */
    public static void lancherPage(Context context, String orderName, double orderPrice, String orderId,OwnInstallmentListInfo ownInstallmentListInfo) {
        Intent intent = new Intent(context, OwnInstallmentPaySuccessAc.class);
        intent.putExtra(ORDERNAME, orderName);
        intent.putExtra(ORDERPRICE, orderPrice);
        intent.putExtra(ORDERID, orderId);
        intent.putExtra(INSTALLMENTOPTIONS, ownInstallmentListInfo);
        context.startActivity(intent);
    }





    /**
     * Asynchronous: the quota label is filled only when the callback fires. The amount is written
     * raw after "元"'s number, e.g. 3000.0 gives "3000.0元", and tvAmount becomes visible at the
     * same time.
     */
    public void getRealAmount(){
        AmountManager.getInstance();
        AmountManager.requestRealAmount(new AmountManager.RealAmountCallback() {
            @Override
            public void onRealAmount(double amount) {
                ViewUtils.setVisible(tvAmount);
                tvInstallmentQuota.setText(amount+"元");
            }
        });
    }





}
