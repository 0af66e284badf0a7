/*
 * Purchase row of the trade history. The type label gains a cancelled marker when the confirm flag
 * is PURCHASE_CANCEL. The time description takes the first case that matches: payment in progress,
 * exception, cancelled refund, then expected confirmation.
 */
package com.evtanix.android.fundtrade.obj;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.fragment.TradeShenBuyDetailFragment;

public class TradeRecordPurchase extends TradeRecord {

    private static final String TYPE_NAME_SHEN = "申购";
    private static final String TYPE_NAME_SHEN_CHE = "申购(撤)";
    
    public TradeRecordPurchase(Context context, String checkFlag, String confirFlag,
            String confirmTime) {
        super(context, checkFlag, confirFlag, confirmTime);
    }

    @Override
    public String getTypeName() {
        // Flag "1" gives "申购(撤)"; every other flag gives "申购".
        return PURCHASE_CANCEL.equals(mConfirmFlag) ? TYPE_NAME_SHEN_CHE : TYPE_NAME_SHEN;
    }

    @Override
    public String getTradingTimeDesc() {
        String desc = "";
        // The payment and exception checks run first, so the refund wording appears only when
        // neither holds. Any other flag, for example "3", falls through to the
        // expected-confirmation text.
        if (isInThePayment(mCheckFlag, mConfirmFlag)) {
            desc = context.getString(R.string.ifund_ft_trade_record_inpayment);
        } else if (isException(mCheckFlag, mConfirmFlag)) {
            desc = context.getString(R.string.ifund_ft_trade_record_exeception);
        } else if (PURCHASE_CANCEL.equals(mConfirmFlag)) {
            // Once the confirmation time has passed, the refund is shown as done on that date;
            // before that, it is shown as expected.
            if (mIsArrived) {
                desc = mConfirmTime + "回款";
            } else {
                desc = "预计" + mConfirmTime + "回款";
            }
        } else {
            desc = "预计" + mConfirmTime + "确认";
        }
        
        return desc;
    }

    public String getConfirmFlag() {
        return mConfirmFlag;
    }
    
    
    /**  
    * <p>Title: getTradingDetailFragment</p>  
    * <p>Description: 获取交易详情</p>  
    * @return  
    * @see com.evtanix.android.fundtrade.obj.TradeRecord#getTradingDetailFragment()  
    */ 
     
    @Override
    public Fragment getTradingDetailFragment() {
        // Each call builds a new fragment of the same class that TradeRecordSubscription uses.
        return new TradeShenBuyDetailFragment();
    }
}
