/*
 * Builds analytics action names from the inherited pageName, adding fixed suffixes for the
 * title-bar text button, the customer service button and two confirm reports. setDetailPageName
 * should be called first, so that, for example, "buy" gives "trade_order_details_buy.ctrade".
 */
package com.evtanix.android.fundtrade.fragment;

import android.view.View;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.cbas.IFundCbas;

/**
 * 交易订单详情页基类，负责埋点上报
 * 
 */
public class TradeDetailBaseFragment extends BaseFragment {

    public void setDetailPageName(String from) {
        pageName = "trade_order_details_" + from;
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called, so only these two ids get a response here.
        int id = v.getId();
        if (id == R.id.right_text) {
            IFundCbas.builder().context(getContext()).actionName(pageName + ".ctrade")
                    .build().execute();
        } else if (id == R.id.ft_trade_detail_kfzx_btn) {
            IFundCbas.builder().context(getContext()).actionName(pageName + ".fankui")
                    .toPage("func_fankui").build().execute();
        }
    }

    public void reportTradeConfirm() {
        IFundCbas.builder().context(getContext()).actionName(pageName + ".ctrade.ok")
                .build().execute();
    }

    public void reportTradeConfirmBank() {
        // This gives pageName plus ".ctrade.ok.bank".
        IFundCbas.builder().context(getContext())
                .actionName(pageName.concat(".ctrade.ok").concat(".bank")).build().execute();
    }
}
