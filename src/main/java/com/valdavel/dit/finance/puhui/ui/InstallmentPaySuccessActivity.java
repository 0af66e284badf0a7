/*
 * Shows the result screen after an installment payment, built only from the extras of its launch
 * Intent. lancherPage writes the order name, total price, order id and a JSON array of installment
 * options under the key constants. initView reads them back and shows the name, the number of
 * periods and the formatted total. It also hands the parsed options to a vertical list. Both the
 * back control and the confirm button close the screen.
 */
package com.valdavel.dit.finance.puhui.ui;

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

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.adapter.InstallmentDetailAdapter;
import com.valdavel.dit.finance.puhui.bean.InstallmentInfo;

import java.util.List;

public class InstallmentPaySuccessActivity extends BaseActivity {
    /**
     * These keys are shared by lancherPage, which writes the extras, and initView, which reads
     * them, so both must use the same constants.
     */
    private static final String ORDERNAME = "orderName";
    private static final String ORDERPRICE = "orderPrice";
    private static final String ORDERID = "orderId";
    private static final String INSTALLMENTOPTIONS = "installmentOptions";
    @BindView(R.id.tv_dis)
    TextView tvDis;
    @BindView(R.id.tv_installment_cout)
    TextView tvInstallmentCout;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_installment_quota)
    TextView tvInstallmentQuota;
    @BindView(R.id.rv_installment_deatail)
    RecyclerView rvInstallmentDeatail;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_installment_detail)
    RelativeLayout rlInstallmentDetail;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    /**
     * Created in initView and then fed the parsed options, one row per InstallmentInfo.
     */
    private InstallmentDetailAdapter installmentDetailAdapter;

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
        // The bound views are used here, so they must be bound before initView runs.
        installmentDetailAdapter = new InstallmentDetailAdapter(this);
        rvInstallmentDeatail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvInstallmentDeatail.setItemAnimator(new DefaultItemAnimator());
        rvInstallmentDeatail.setAdapter(installmentDetailAdapter);
        // Stops the list from handling nested scrolling on its own.
        rvInstallmentDeatail.setNestedScrollingEnabled(false);
        String name = getIntent().getStringExtra(ORDERNAME);
        // Falls back to 0 when the price extra is absent.
        double price = getIntent().getDoubleExtra(ORDERPRICE, 0d);
        getIntent().getStringExtra(ORDERID);
        // The options extra must hold a JSON array whose elements map to InstallmentInfo. Its
        // length becomes the period count, so three elements show "3期".
        List<InstallmentInfo> infos = JSON.parseArray(getIntent().getStringExtra(INSTALLMENTOPTIONS), InstallmentInfo.class);
        tvDis.setText(name);
        tvInstallmentCout.setText((infos.size() + "期"));
        // The raw double is passed through AmountFormatter2 before display.
        tvTotalPrice.setText(AmountFormatter2.formatAmount(price));
        getRealAmount();
        installmentDetailAdapter.setData(infos);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Back and confirm both simply finish the activity; nothing is sent back to the caller.
     */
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
     * 启动详情页面
     *
     * @param context
     * @param orderName  订单名称
     * @param orderPrice 订单总额
     * @param orderId    订单id
     * @param option     分期选项
     */
    public static void lancherPage(Context context, String orderName, double orderPrice, String orderId, String option) {

        // Every extra travels as plain Intent data; the options stay a JSON string until initView
        // parses them.
        Intent i = new Intent(context, InstallmentPaySuccessActivity.class);
        i.putExtra(ORDERNAME, orderName);
        i.putExtra(ORDERPRICE, orderPrice);
        i.putExtra(ORDERID, orderId);
        i.putExtra(INSTALLMENTOPTIONS, option);
        context.startActivity(i);
    }

    public void getRealAmount() {
    }
}
