/*
 * Shows the payout destinations for a redemption: a bank-card row, and either a row for a held
 * fund (sybPay) or the noSybPay placeholder when there is none. The rows are found in
 * onFinishInflate, so both init methods and setOnClick need the view to be inflated first. The
 * caller fills each row and attaches one listener to the selectable rows.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.FundDtBean;

/**
 * 赎回选择渠道自定义控件
 */
public class RedemptionSelect extends RelativeLayout {

    private RelativeLayout bankPay;
    private TextView bankName;
    private TextView bankArriveTime;
    private TextView bankTOne;
    private RelativeLayout sybPay;
    private TextView sybName;
    private TextView sybArriveTime;
    private RelativeLayout noSybPay;

    public RedemptionSelect(Context context) {
        super(context);
    }

    public RedemptionSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bankPay = (RelativeLayout) findViewById(R.id.bank_pay);
        bankName = (TextView) findViewById(R.id.bank_name);
        bankArriveTime = (TextView) findViewById(R.id.bank_arrive_time);
        bankTOne = (TextView) findViewById(R.id.bank_t_one);
        sybPay = (RelativeLayout) findViewById(R.id.syb_pay);
        sybName = (TextView) findViewById(R.id.syb_name);
        sybArriveTime = (TextView) findViewById(R.id.syb_arrive_time);
        noSybPay = (RelativeLayout) findViewById(R.id.no_syb_pay);
    }

    /**
     * 初始化银行账户选择条目
     *
     * @param bankNameStr      银行名称
     * @param arriveTimeStr    赎回到账时间
     * @param bankTOneVisibile 银行卡T+1是否可见
     */
    public void initBankData(String bankNameStr, String arriveTimeStr, Boolean bankTOneVisibile) {
        bankName.setText(bankNameStr);
        bankArriveTime.setText(arriveTimeStr);
        // bankTOneVisibile is a boxed Boolean, so passing null throws NullPointerException on
        // unboxing.
        if (bankTOneVisibile) {
            bankTOne.setVisibility(View.VISIBLE);
        } else {
            bankTOne.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化收益宝账户选择条目
     *
     * @param fundDtBean   持有的收益宝基金
     * @param arriveTimeStr 赎回到账时间
     */
    public void initSybData(FundDtBean fundDtBean, String arriveTimeStr) {
        // A null bean means there is no such holding, so its row is hidden and the noSybPay
        // placeholder is shown. Otherwise the label is the resource text followed by the fund name
        // from Utils.getStringWithBracket.
        if (fundDtBean != null) {
            sybName.setText(getResources().getString(R.string.ifund_buy_fund_shouyibao_text) + Utils.getStringWithBracket(fundDtBean.getFundName()));
            sybArriveTime.setText(arriveTimeStr);
            sybPay.setVisibility(View.VISIBLE);
            noSybPay.setVisibility(View.GONE);
        } else {
            sybPay.setVisibility(View.GONE);
            noSybPay.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClick(OnClickListener onClick) {
        // Null is ignored, so earlier listeners stay. The same listener serves both rows, so it
        // must tell them apart by the view it is given, and noSybPay never gets one.
        if (onClick != null) {
            bankPay.setOnClickListener(onClick);
            sybPay.setOnClickListener(onClick);
        }
    }
}
