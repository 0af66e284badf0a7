package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The records: trades in progress, a trade's detail and its cancellation (job 14). */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    /** The records' trade in progress opened, its cancellation confirmed with the password on the pad. */
    static android.app.Activity cancel(FundTradeActivity activity, String password) {
        await(() -> withText(activity, "申购  示例白酒指数") != null);
        tap(withText(activity, "申购  示例白酒指数"));
        await(() -> shown(activity) instanceof TradeShenBuyDetailFragment && withText(activity, "撤单") != null);
        tap(withText(activity, "撤单"));
        return FundTradeTesting.payWithPassword(activity, password);
    }

    @Test
    public void aTradeInProgressIsCancelledFromItsDetail() {
        FundTradeActivity activity = start("process_transaction_record");
        assertTrue(shown(activity) instanceof TradeReqFragment);
        android.app.Activity pad = cancel(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> "交易已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已撤单", StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").getString("c_confirmflagname"));
        // the detail loads again in its cancelled state
        TextView state = activity.findViewById(R.id.ft_trade_detail_trade_msg);
        await(() -> "已撤单".equals(state.getText().toString()));
    }

    @Test
    public void aWrongPasswordCancelsNothing() {
        android.app.Activity pad = cancel(start("process_transaction_record"), "654321");
        TextView error = pad.findViewById(R.id.fragment_pay_password_tv_error_hint);
        await(() -> error.getText().toString().contains("交易密码错误"));
        assertEquals("待确认", StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").getString("c_confirmflagname"));
    }
}
