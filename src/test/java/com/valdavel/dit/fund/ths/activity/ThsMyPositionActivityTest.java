package com.valdavel.dit.fund.ths.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.fund.ths.fragment.ThsMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account page, the holdings and the trade records, opened from the fund
 * home's mine tab after the fund module's trade login that the logged-out customer is sent through.
 */
@RunWith(RobolectricTestRunner.class)
public class ThsMyPositionActivityTest extends FinanceTestSupport {
    /** Taps the mine tab's entry while logged out, logs in on the module's page; the screen opened after. */
    static Intent afterTradeLogin(int entry) throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsHomeAc home = Robolectric.buildActivity(ThsHomeAc.class).setup().get();
        pause();
        home.findViewById(R.id.tv2).performClick();
        pause();
        // the mine tab's own entry (the index page's header has a login row under the same id)
        View row = home.getFragmentManager().getFragments().stream().filter(f -> f instanceof ThsMineFragment)
                .findFirst().get().getView().findViewById(entry);
        // logged out, the login prompt stands in the account row's place; the code still takes
        // that row's tap through the login first
        if (entry == R.id.rely_login) {
            row.performClick();
        } else {
            tap(row);
        }
        Intent loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(FundTradeActivity.class.getName(), loginIntent.getComponent().getClassName());
        FundTradeActivity login = Robolectric.buildActivity(FundTradeActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.edit_identify_card)).setText("110101199001011237");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void theHoldingsOpenAfterTheTradeLogin() throws Exception {
        Intent next = afterTradeLogin(R.id.rl_my_position);
        assertEquals(ThsMyPositionActivity.class.getName(), next.getComponent().getClassName());
        ThsMyPositionActivity holdings = Robolectric.buildActivity(ThsMyPositionActivity.class, next).setup().get();
        TextView total = holdings.findViewById(R.id.tv3);
        assertTrue(await(() -> "22007.10".equals(total.getText().toString())));
        assertEquals("1105.59", ((TextView) holdings.findViewById(R.id.tv1)).getText().toString());
        assertEquals("+ 23.99", ((TextView) holdings.findViewById(R.id.tv_level)).getText().toString());
    }

    @Test
    public void theTradeRecordsOpenAfterTheTradeLogin() throws Exception {
        Intent next = afterTradeLogin(R.id.rl_trans_records);
        assertEquals(MyTransRecordActivity.class.getName(), next.getComponent().getClassName());
        MyTransRecordActivity records = Robolectric.buildActivity(MyTransRecordActivity.class, next).setup().get();
        RecyclerView all = records.findViewById(R.id.rv);
        assertTrue(await(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 7));
        all.measure(0, 0);
        all.layout(0, 0, 1080, 1920);
        // newest first: the last of the customer's trades
        assertEquals("定期宝180天", ((TextView) all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_fund_name)).getText().toString());
        View bar = records.findViewById(R.id.topBar);
        View tabs = records.findViewById(R.id.tabs);
        View pager = records.findViewById(R.id.viewPager);
        // the title bar on top, then the tabs, then the pages in the rest of the screen
        assertTrue(bar.getBottom() <= tabs.getTop() && tabs.getBottom() <= pager.getTop());
        assertEquals(((View) pager.getParent()).getHeight(), pager.getBottom());
        assertTrue(all.isShown());
        assertFalse(page(records, 0).findViewById(R.id.ll_empty).isShown());

        // the buys: the customer's five purchases; the redemptions: none, so the empty text
        tap(withText(tabs, "购买"));
        RecyclerView buys = page(records, 1).findViewById(R.id.rv);
        assertTrue(await(() -> buys.getAdapter().getItemCount() == 5));
        assertTrue(buys.isShown());
        assertFalse(page(records, 1).findViewById(R.id.ll_empty).isShown());
        // the next tab's page loads beside the shown one
        assertTrue(await(() -> page(records, 2) != null && page(records, 2).findViewById(R.id.ll_empty).isShown()));
        tap(withText(tabs, "赎回"));
        assertTrue(page(records, 2).findViewById(R.id.ll_empty).isShown());
        assertFalse(page(records, 2).findViewById(R.id.rv).isShown());
        // on in order, the dividends: the customer's one dividend
        tap(withText(tabs, "撤单"));
        tap(withText(tabs, "分红"));
        RecyclerView bonuses = page(records, 4).findViewById(R.id.rv);
        assertTrue(await(() -> bonuses.getAdapter().getItemCount() == 1 && bonuses.isShown()));
    }

    /** The records page of the tab at the position, once made. */
    private static View page(MyTransRecordActivity records, int position) {
        return records.pagerAdapter.getFragment(position).getView();
    }

    @Test
    public void theAccountPageOpensAfterTheTradeLogin() throws Exception {
        Intent next = afterTradeLogin(R.id.rely_login);
        assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());
        AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        TextView opened = account.findViewById(R.id.tv_account_open_time);
        assertTrue(await(() -> opened.getText().toString().startsWith("开户日期:  ")
                && opened.getText().length() > "开户日期:  ".length()));
    }
}
