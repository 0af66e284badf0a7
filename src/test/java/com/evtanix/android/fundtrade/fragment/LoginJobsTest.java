package com.evtanix.android.fundtrade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.fund.file.IfundSPConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
    }

    @Test
    public void loginStoresTheAccountAndTheSessionKeys() {
        FundTradeActivity activity = FundTradeTesting.start("biglogin_login");
        assertTrue(FundTradeTesting.shown(activity) instanceof LoginFragment);
        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, FundTradeTesting.PASSWORD);
        FundTradeTesting.await(() -> FundTradeActivity.accountInfo != null);
        assertEquals(FundTradeTesting.CERTIFICATE, FundTradeActivity.accountInfo.getCertificateNo());
        assertNotNull(IfundSPConfig.getString("login_new", "account_info"));
        assertEquals(FundTradeTesting.CERTIFICATE, IfundSPConfig.getString("login_new", "login_account"));
        assertEquals(32, IfundSPConfig.getString("sp_hexin_new", "login_key3", "").length());
        assertTrue(activity.isFinishing());
    }
}
