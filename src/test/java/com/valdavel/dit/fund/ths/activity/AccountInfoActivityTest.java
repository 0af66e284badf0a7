package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evtanix.android.bank.fund.outsdk.util.IFundThirdPartyCommonUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account settings: the user's fund account number (grouped by four, in the card font)
 * and opening date; a setting of the fund module first opens its account opening when the module
 * has no customer logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest extends FinanceTestSupport {
    @Test
    public void theAccountIsShownAndASettingGoesThroughTheModule() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        IFundThirdPartyCommonUtils.exitIfundLogin(account);
        TextView number = account.findViewById(R.id.card_num);
        assertTrue(await(() -> number.length() > 0));
        assertEquals("1000 01", number.getText().toString());
        assertEquals("开户日期:  2023-08-01", ((TextView) account.findViewById(R.id.tv_account_open_time)).getText().toString());

        pause();
        tap(account.findViewById(R.id.rl_card_manager));

        Intent next = shadowOf(account).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith("com.evtanix."));
    }
}
