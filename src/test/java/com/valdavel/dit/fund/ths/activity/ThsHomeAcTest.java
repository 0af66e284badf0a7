package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.fund.ths.fragment.ThsIndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The fund home shows the money fund with the best seven-day yield; its ranking
 * lists the money funds best first; buying it starts from the fund picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ThsHomeAcTest extends FinanceTestSupport {
    @Test
    public void theHomesFundLeadsTheRankingAndIsPickedToBuy() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsHomeAc home = Robolectric.buildActivity(ThsHomeAc.class).setup().get();
        assertTrue(await(() -> {
            TextView yield = home.findViewById(R.id.tv_curLevel);
            return yield != null && "近7日年化 2.460%".equals(yield.getText().toString());
        }));

        pause();
        tap(home.findViewById(R.id.rely_level));
        Intent rankIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ThsIncomeAc.class.getName(), rankIntent.getComponent().getClassName());
        ThsIncomeAc ranking = Robolectric.buildActivity(ThsIncomeAc.class, rankIntent).setup().get();
        RecyclerView funds = ranking.findViewById(R.id.recyclerView);
        // The three money funds, between the list's refresh header and footer.
        assertTrue(await(() -> funds.getAdapter() != null && funds.getAdapter().getItemCount() == 3 + 2));
        funds.measure(0, 0);
        funds.layout(0, 0, 1080, 1920);
        assertEquals("000011", ((TextView) funds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("000021", ((TextView) funds.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_code)).getText().toString());

        pause();
        tap(home.findViewById(R.id.tv_buy));
        Intent pickIntent = shadowOf(home).getNextStartedActivity();
        ThsSelectFundAc pick = Robolectric.buildActivity(ThsSelectFundAc.class, pickIntent).setup().get();
        assertEquals("稳盈货币A", ((TextView) pick.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, pick.findViewById(R.id.tv_next).getVisibility());
    }

    @Test
    public void theIndexPagesStartOpensTheFundHome() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThsIndexFragment.start(from);
        assertEquals(ThsHomeAc.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
