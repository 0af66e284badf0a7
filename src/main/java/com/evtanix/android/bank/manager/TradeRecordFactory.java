package com.evtanix.android.bank.manager;

import android.content.Context;

import com.evtanix.android.fundtrade.obj.TradeRecord;
import com.evtanix.android.fundtrade.obj.TradeRecordPurchase;
import com.evtanix.android.fundtrade.obj.TradeRecordSubscription;

/**
 * The record of a trade in process on the account home (ProfitRateSource.TradeRequestItem): a
 * subscription ("020") or, for any other business code, a purchase, with the trade's confirm flag
 * and confirmation time. The account home lists trades that have passed review, so the check flag
 * is the reviewed one.
 */
public final class TradeRecordFactory {
    /** The check flag of a reviewed trade. */
    static final String CHECK_REVIEWED = "1";
    static final String SUBSCRIPTION = "020";

    private TradeRecordFactory() {
    }

    public static TradeRecord getTradeRecord(Context context, String businessCode, String confirmTime, String fundCode,
                                             String confirmFlag) {
        String flag = confirmFlag == null ? "" : confirmFlag;
        String time = confirmTime == null ? "" : confirmTime;
        if (SUBSCRIPTION.equals(businessCode)) {
            return new TradeRecordSubscription(context, CHECK_REVIEWED, flag, time);
        }
        return new TradeRecordPurchase(context, CHECK_REVIEWED, flag, time);
    }
}
