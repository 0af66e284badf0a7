/*
 * Records taps on a trade result page as IFundCbas actions built from pageName. The finish button
 * targets page "seat_null" and the detail row targets an order-details page.
 */
package com.evtanix.android.fundtrade.fragment;

import android.view.View;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.cbas.IFundCbas;

/**
 * Title: TradeSuccessBaseFragment
 * <p/>
 * Description: 交易成功基类
 * <p/>
 */
public class TradeSuccessBaseFragment extends BaseFragment {

    /**
     * Call before any click is handled, since onClick builds both action names and the detail page
     * from pageName; "buy" becomes "trade_result_buy".
     */
    public void setTradeResultPageName(String pageName) {
        this.pageName = "trade_result_" + pageName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_btn) {
            // 点击完成按钮
            IFundCbas.builder()
                    .context(getContext())
                    .actionName(pageName + ".finish")
                    .toPage("seat_null")
                    .build()
                    .execute();
        } else if (id == R.id.ft_trade_detail_layout) {
            // 查看详情
            String toPage = "trade_order_details_" + pageName.replace("trade_result_", "");
            IFundCbas.builder()
                    .context(getContext())
                    .actionName(pageName + ".details_succ")
                    .toPage(toPage)
                    .build()
                    .execute();
        }
    }
}
