package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: buying from a fund's detail without a fund account opens the fund module's account opening. */
@RunWith(RobolectricTestRunner.class)
public class ThsDetailAcTest extends FinanceTestSupport {
    @Test
    public void buyingWithoutAnAccountOpensTheModulesAccountOpening() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsDetailAc detail = Robolectric.buildActivity(ThsDetailAc.class,
                new Intent().putExtra("fundcode", "000001")).setup().get();
        TextView yield = detail.findViewById(R.id.tv_level);
        assertTrue(await(() -> yield.length() > 0));

        pause();
        tap(detail.findViewById(R.id.tv_buy));

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith("com.evtanix."));
    }
}
