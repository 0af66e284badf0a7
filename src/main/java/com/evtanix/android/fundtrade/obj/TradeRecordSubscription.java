/*
 * Subscription row of the trade history. It shares the cancelled-label rule with the purchase row
 * but checks more flags for the time description. Payment and exception come first, then not
 * confirmed ("0"), waiting to be established ("5") and cancelled ("1").
 */
package com.evtanix.android.fundtrade.obj;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.fragment.TradeShenBuyDetailFragment;

/** 
 * <p>交易记录认购类</p>  
 */
public class TradeRecordSubscription extends TradeRecord {

    private static final String TYPE_NAME = "认购";
    public static final String TYPE_NAME_CHE = "认购(撤)";
    
    public TradeRecordSubscription(Context context, String checkFlag, String confirFlag,
            String confirmTime) {
        super(context, checkFlag, confirFlag, confirmTime);
    }

    @Override
    public String getTypeName() {
        // Flag "1" gives the public TYPE_NAME_CHE label; every other flag gives "认购".
        return PURCHASE_CANCEL.equals(mConfirmFlag) ? TYPE_NAME_CHE : TYPE_NAME;
    }

    @Override
    public String getTradingTimeDesc() {
        String desc = "";
        // The checks run in order, so the first match wins. Unlike the purchase row, a flag that
        // no branch matches, such as "3", returns the empty string.
        if (isInThePayment(mCheckFlag, mConfirmFlag)) {
            desc = context.getString(R.string.ifund_ft_trade_record_inpayment);
        } else if (isException(mCheckFlag, mConfirmFlag)) {
            desc = context.getString(R.string.ifund_ft_trade_record_exeception);
        } else if (SUBSCRIPTION_NOT_CONFIRMED.equals(mConfirmFlag)) {
            desc = "预计" + mConfirmTime + "确认";
        } else if (SUBSCRIPTION_WAIT.equals(mConfirmFlag)) {
            desc = context.getString(R.string.ifund_ft_trade_record_wait_establish);
        } else if (PURCHASE_CANCEL.equals(mConfirmFlag)) {
            // This uses the same arrived/expected refund wording as TradeRecordPurchase.
            if (mIsArrived) {
                desc = mConfirmTime + "回款";
            } else {
                desc = "预计" + mConfirmTime + "回款";
            }
        }
        
        return desc;
    }

    /**  
    * <p>Title: getTradingDetailFragment</p>  
    * <p>Description: 获取交易详情</p>  
    * @return  
    * @see com.evtanix.android.fundtrade.obj.TradeRecord#getTradingDetailFragment()  
    */ 
     
    @Override
    public Fragment getTradingDetailFragment() {
        // This returns the same detail fragment class as the purchase row, a new instance on each
        // call.
        return new TradeShenBuyDetailFragment();
    }

    public String getConfirmFlag() {
        return mConfirmFlag;
    }
}
