package com.valdavel.dit.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home entry "Wallet": the account's balance as the server has it, kept for the pay rows. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Test
    public void showsAndKeepsTheAccountsBalance() throws Exception {
        StubServer.start();
        StubServer.reset();
        TestLogin.logIn("13800000001", "123456");
        StubServer.find("accounts", "userId", 1).put("balance", 99.5);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestLogin.waitForServer();
        assertEquals("¥99.50", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(99.5, Double.parseDouble(ConfigCenter.getInstance().get("wallet_amount").getValue()), 0);
    }
}
