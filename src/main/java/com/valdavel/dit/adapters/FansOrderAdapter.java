package com.valdavel.dit.adapters;

import android.content.Context;

import com.valdavel.dit.beans.FansOrder;
import com.valdavel.dit.utils.DateUtils;
import com.valdavel.dit.utils.ImageUrlUtils;

/** The fans' purchases: who bought what for how much, the award and the day. */
public class FansOrderAdapter extends TwoLineAdapter<FansOrder> {
    public FansOrderAdapter(Context context) {
    }

    @Override
    protected String[] lines(FansOrder order) {
        return new String[]{order.getNickname() + "  " + order.getProductName(),
                "消费" + ImageUrlUtils.formatAmount(order.getAmount()) + "元  奖励" + ImageUrlUtils.formatAmount(order.getPraise())
                        + "元  " + DateUtils.format(order.getCreated())};
    }
}
