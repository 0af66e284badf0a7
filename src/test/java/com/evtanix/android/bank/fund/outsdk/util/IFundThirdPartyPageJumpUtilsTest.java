package com.evtanix.android.bank.fund.outsdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evtanix.android.bank.FundTesting;
import com.evtanix.android.bank.LogoActivity;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.fund.file.IfundSPConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class IFundThirdPartyPageJumpUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The embedding app asks for a fund's buy page: the module starts and opens the trade screen on that fund. */
    @Test
    public void buyOpensTheModuleOnTheFund() throws Exception {
        FundTesting.fresh(false);
        IfundSPConfig.saveValue(app, "intro_guide_version", 1, "sp_hexin_new");

        IFundThirdPartyPageJumpUtils.gotoBuy(app, "000002");
        Intent logo = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
        assertEquals("action=buy,code=000002", logo.getStringExtra("logo_activity_action"));

        LogoActivity splash = Robolectric.buildActivity(LogoActivity.class, logo).setup().get();
        Intent tab = shadowOf(splash).getNextStartedActivity();
        assertEquals(IFundTabActivity.class.getName(), tab.getComponent().getClassName());
        IFundTabActivity shell = Robolectric.buildActivity(IFundTabActivity.class, tab).setup().get();
        Intent trade = shadowOf(shell).getNextStartedActivity();
        assertEquals(FundTradeActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("000002", trade.getStringExtra("code"));
    }
}
