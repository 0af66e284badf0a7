package com.valdavel.dit.activities.spokesman;

import android.content.Context;

import com.valdavel.dit.adapters.TwoLineAdapter;
import com.valdavel.dit.beans.FanPraise;
import com.valdavel.dit.utils.DateUtils;
import com.valdavel.dit.utils.ImageUrlUtils;

/** The spokesman's withdrawals: the amount, whether it was paid, and the day. */
public class TiXianAdapter extends TwoLineAdapter<FanPraise> {
    public TiXianAdapter(Context context) {
    }

    @Override
    protected String[] lines(FanPraise cash) {
        return new String[]{"提现" + ImageUrlUtils.formatAmount(cash.getAmount()) + "元",
                (cash.getStatus() == 1 ? "已到账" : "处理中") + "  " + DateUtils.format(cash.getCreated())};
    }
}
