package com.evtanix.android.bank.fund.supercoin;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinHomePageFragment;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinIntroduceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperCoinJobsTest {

    private static Fragment page(SuperCoinActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** J6: nobody logged in sees the introduction; the customer with a wallet sees its figures. */
    @Test
    public void walletHome() throws Exception {
        FundSession.start();
        final SuperCoinActivity guest = Robolectric.buildActivity(SuperCoinActivity.class).setup().get();
        assertTrue(until(() -> page(guest) instanceof SuperCoinIntroduceFragment));

        FundSession.logIn();
        final SuperCoinActivity activity = Robolectric.buildActivity(SuperCoinActivity.class).setup().get();
        assertTrue(until(() -> page(activity) instanceof SuperCoinHomePageFragment
                && ((TextView) activity.findViewById(R.id.fragment_super_coin_home_page_tv_my_remaining_money))
                        .getText().length() > 2));
        assertEquals("1520.50", ((TextView) activity.findViewById(
                R.id.fragment_super_coin_home_page_tv_my_remaining_money)).getText().toString());
    }
}
