package com.evtanix.android.bank.fund.outsdk.util;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.fund.outsdk.interfaces.LoginResultListener;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.fund.file.IfundSPConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The module's outer API as an embedding app calls it (only its public classes). */
@RunWith(RobolectricTestRunner.class)
public class OutSdkTest {

    /** Follows the screens that the started ones start in turn, up to the start of one of the class. */
    @SuppressWarnings("unchecked")
    static Intent follow(Activity from, Class<? extends Activity> target) throws Exception {
        Activity current = from;
        for (int hops = 0; hops < 4; hops++) {
            final Activity shown = current;
            until(() -> shadowOf(shown).peekNextStartedActivity() != null);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                break;
            }
            if (target.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, next).setup().get();
        }
        throw new AssertionError("not reached: " + target.getName() + ", last " + current);
    }

    /**
     * A fund's buy, asked for by the embedding app, goes through the module's start screens (its
     * guide seen at an earlier start) to the trade screen: its login first, as the module's start
     * forgets a login that was not kept, then the buy of the fund.
     */
    @Test
    public void gotoBuyGoesThroughTheModuleStart() throws Exception {
        FundSession.logIn();
        Application app = RuntimeEnvironment.getApplication();
        IfundSPConfig.saveValue(app, "intro_guide_version",
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, "sp_hexin_new");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IFundThirdPartyPageJumpUtils.gotoBuy(host, "000002");
        Intent trade = follow(host, FundTradeActivity.class);
        assertEquals("login_buy", trade.getStringExtra("process"));
        assertEquals("000002", trade.getStringExtra("code"));
    }

    /** The login state, customer id and keys for the embedding app, a login that is reported, and the logout. */
    @Test
    public void loginStateForTheEmbeddingApp() throws Exception {
        FundSession.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertFalse(IFundThirdPartyCommonUtils.isLogined(host));
        assertNull(IFundThirdPartyCommonUtils.getRequestKeyParams(host));
        final boolean[] told = {false};
        LoginResultListener listener = () -> told[0] = true;
        IFundThirdPartyPageJumpUtils.gotoLogin(host, listener);
        assertFalse(told[0]);
        assertEquals(FundTradeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        FundSession.logIn();
        assertTrue(IFundThirdPartyCommonUtils.isLogined(host));
        assertEquals(FundSession.CUST_ID, IFundThirdPartyCommonUtils.getCurrentCustId(host));
        assertTrue(IFundThirdPartyCommonUtils.getRequestKeyParams(host).contains(FundSession.CUST_ID));
        IFundThirdPartyPageJumpUtils.gotoLogin(host, listener);
        assertTrue(told[0]);
        assertTrue(IFundThirdPartyCommonUtils.exitIfundLogin(host));
        assertFalse(IFundThirdPartyCommonUtils.isLogined(host));
    }
}
