package com.evtanix.android.bank.manager;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evtanix.android.fundtrade.fragment.TradeConvertDetailFragment;
import com.evtanix.android.fundtrade.fragment.TradeRedemptionDetailFragment;
import com.evtanix.android.fundtrade.obj.TradeRecord;
import com.evtanix.android.fundtrade.obj.TradeRecordPurchase;
import com.evtanix.android.fundtrade.obj.TradeRecordSubscription;

/**
 * The record of a trade in process on the account home (ProfitRateSource.TradeRequestItem): a
 * subscription ("020"), a redemption ("024"), a conversion ("036") or, for any other business code,
 * a purchase, with the trade's confirm flag and confirmation time. The account home lists trades
 * that have passed review, so the check flag is the reviewed one.
 */
public final class TradeRecordFactory {
    /** The check flag of a reviewed trade. */
    static final String CHECK_REVIEWED = "1";
    static final String SUBSCRIPTION = "020";
    static final String REDEMPTION = "024";
    static final String CONVERSION = "036";

    private TradeRecordFactory() {
    }

    public static TradeRecord getTradeRecord(Context context, String businessCode, String confirmTime, String fundCode,
                                             String confirmFlag) {
        String flag = confirmFlag == null ? "" : confirmFlag;
        String time = confirmTime == null ? "" : confirmTime;
        if (SUBSCRIPTION.equals(businessCode)) {
            return new TradeRecordSubscription(context, CHECK_REVIEWED, flag, time);
        }
        if (REDEMPTION.equals(businessCode) || CONVERSION.equals(businessCode)) {
            return new OutRecord(context, REDEMPTION.equals(businessCode), flag, time);
        }
        return new TradeRecordPurchase(context, CHECK_REVIEWED, flag, time);
    }

    /** A redemption or a conversion: named, and opening its details page, as the records pages do. */
    private static final class OutRecord extends TradeRecord {
        private final boolean redemption;

        OutRecord(Context context, boolean redemption, String confirmFlag, String confirmTime) {
            super(context, CHECK_REVIEWED, confirmFlag, confirmTime);
            this.redemption = redemption;
        }

        @Override
        public String getTypeName() {
            return redemption ? "赎回" : "转换";
        }

        @Override
        public String getTradingTimeDesc() {
            return "预计" + mConfirmTime + "确认";
        }

        @Override
        public Fragment getTradingDetailFragment() {
            return redemption ? new TradeRedemptionDetailFragment() : new TradeConvertDetailFragment();
        }
    }
}
