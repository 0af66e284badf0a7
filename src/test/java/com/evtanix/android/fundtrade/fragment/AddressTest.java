package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.OpenAccountCodeVerifiedFragment;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The account opening's follow-up: the new customer's address, then the success page. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        // the start-up settings ask for the address after an opening
        StubServer.state().getJSONObject("ftAppSwitches").put("addressswitch", "1");
        // as the module's shell (IFundTabActivity) starts: the start-up settings load
        com.evtanix.android.bank.communication.middle.MiddleProxy.init(org.robolectric.RuntimeEnvironment.getApplication());
        await(() -> "1".equals(com.evtanix.fund.file.IfundSPConfig.getString("sp_hexin_new", "addressswitch")));
    }

    static void type(FundTradeActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button a second after the last tap (closer taps are dropped as repeats). */
    static void next(FundTradeActivity activity, int id) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(activity.findViewById(id));
    }

    @Test
    public void anOpenedAccountsAddressIsKept() {
        FundTradeActivity activity = FundTradeTesting.start("openAccount");
        type(activity, R.id.phone_number_input, "13900000009");
        type(activity, R.id.password_input, "246802");
        next(activity, R.id.next_step_button);
        await(() -> shown(activity) instanceof com.evtanix.android.bank.fund.open.OpenAccountNameVerifiedFragment);
        type(activity, R.id.name_input, "李华");
        type(activity, R.id.card_input, "110101198503078031");
        next(activity, R.id.next_step_button);
        await(() -> activity.findViewById(R.id.open_account_add_bank_card_select_list_view) != null);
        ListView banks = activity.findViewById(R.id.open_account_add_bank_card_select_list_view);
        await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > banks.getHeaderViewsCount());
        banks.performItemClick(banks, banks.getHeaderViewsCount(), banks.getHeaderViewsCount());
        await(() -> activity.findViewById(R.id.open_account_add_bank_card_fill_et_bankcard) != null);
        type(activity, R.id.open_account_add_bank_card_fill_et_bankcard, "6222000000009999");
        type(activity, R.id.open_account_add_bank_card_fill_et_phone, "13900000009");
        next(activity, R.id.ft_open_account_next_step);
        await(() -> shown(activity) instanceof OpenAccountCodeVerifiedFragment);
        JSONArray codes = StubServer.list("smsCodes");
        type(activity, R.id.code_input, codes.getJSONObject(codes.size() - 1).getString("code"));
        next(activity, R.id.confirm_btn);
        await(() -> shown(activity) instanceof AccountAddAddressFragment);
        FundTradeTesting.settle(500);

        // the area row is on the screen, and shows the area picked
        assertTrue(activity.findViewById(R.id.ft_open_account_fourth_step_ll_select_address).getGlobalVisibleRect(new Rect()));
        next(activity, R.id.ft_open_account_fourth_step_ll_select_address);
        FundTradeTesting.tapInDialog("确定");
        assertTrue(FundTradeTesting.withText(activity, "北京市北京市东城区").getGlobalVisibleRect(new Rect()));
        type(activity, R.id.ft_open_account_fourth_step_et_detail_address, "示例路100号1单元101室");
        next(activity, R.id.ft_open_account_fourth_step_btn_complete);
        await(() -> shown(activity) instanceof OpenAccountSuccessFragment);
        JSONObject customer = StubServer.find("ftCustomers", "certificateNo", "110101198503078031");
        assertEquals("北京市北京市东城区", customer.getString("provinces"));
        assertEquals("示例路100号1单元101室", customer.getString("street"));
        // the success page logs the new customer in
        next(activity, R.id.ft_open_account_login);
        await(() -> FundTradeActivity.accountInfo != null);
        assertEquals(customer.getString("custId"), FundTradeActivity.accountInfo.getCustId());
    }
}
