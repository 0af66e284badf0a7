package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.beans.ProductItem;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.fragments.PlaneTicketFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A plane ticket that the butler offered: its detail from the server, a passenger picked, an
 * extra chosen, the total, the order paid from the wallet; an expired ticket cannot be ordered, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaneTicketActivityTest {
    private static PlaneTicketActivity open(String ticketId) throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        ProductItem item = new ProductItem();
        ProductItem.Message flight = new ProductItem.Message();
        flight.setPrice("800");
        flight.setFlightNum("MU5101");
        flight.setDpt("北京");
        flight.setArr("上海");
        item.setMessage(flight);
        item.setExtraJson("{\"staffId\":\"s1\"}");
        ArrayList<String> ids = new ArrayList<>();
        ids.add(ticketId);
        ArrayList<ProductItem> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaneTicketActivity.class)
                .putStringArrayListExtra("tichet_ids", ids).putParcelableArrayListExtra("items", items);
        PlaneTicketActivity screen = Robolectric.buildActivity(PlaneTicketActivity.class, intent).setup().get();
        waitForServer();
        return screen;
    }

    /** The ticket's booking page in the pager. */
    private static PlaneTicketFragment page(PlaneTicketActivity screen) {
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof PlaneTicketFragment) {
                return (PlaneTicketFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aPassengerAndAnExtraArePaidFromTheWallet() throws Exception {
        PlaneTicketActivity screen = open("T1001");
        PlaneTicketFragment ticket = page(screen);
        View page = ticket.getView();
        assertEquals("东方航空MU5101", ((TextView) ((ListView) page.findViewById(R.id.lvisv_ticket)).getAdapter()
                .getView(0, null, null).findViewById(R.id.tv_companey)).getText().toString());

        page.findViewById(R.id.rl_passenger).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        PassengerActivity passengers = Robolectric.buildActivity(PassengerActivity.class, pick).setup().get();
        waitForServer();
        ListView rows = (ListView) passengers.findViewById(R.id.lv);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.cb_passenger).performClick();
        passengers.findViewById(R.id.ll_save).performClick();
        ticket.onActivityResult(PlaneTicketFragment.REQUEST_PASSENGER, Activity.RESULT_OK, shadowOf(passengers).getResultIntent());

        ListView extras = (ListView) page.findViewById(R.id.lvisv_cheakitem);
        extras.getAdapter().getView(0, null, extras).findViewById(R.id.rl_base).performClick();
        assertEquals("¥880.0元", ((TextView) page.findViewById(R.id.tv_totel_money)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        TestLogin.openClickGuard();
        ((EditText) page.findViewById(R.id.et_contact_number)).setText("13800000001");
        page.findViewById(R.id.tv_order).performClick();
        ViewGroup payWays = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        payWays.getChildAt(payWays.getChildCount() - 1).performClick();
        waitForServer();
        waitForServer();
        assertTrue(screen.isFinishing());
        assertEquals(new java.math.BigDecimal("400.50"), StubServer.find("accounts", "userId", 1).getBigDecimal("balance"));
    }

    /** A cancelled payment asks for the ticket again; with no flight left it cannot be ordered. */
    @Test
    public void aTicketWithNoFlightLeftCannotBeOrdered() throws Exception {
        PlaneTicketActivity screen = open("T1001");
        PlaneTicketFragment ticket = page(screen);
        StubServer.find("planeTickets", "id", "T1001").getJSONArray("tickets").clear();
        ticket.onActivityResult(OrderDetailActivity.REQUEST_PAY, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        waitForServer();
        assertEquals("机票过期", ((TextView) ticket.getView().findViewById(R.id.tv_order)).getText().toString());
    }

    @Test
    public void anExpiredTicketCannotBeOrdered() throws Exception {
        PlaneTicketActivity screen = open("T1002");
        View page = page(screen).getView();
        assertEquals("机票过期", ((TextView) page.findViewById(R.id.tv_order)).getText().toString());
        assertTrue(!page.findViewById(R.id.tv_order).isEnabled());

        assertTrue(FinanceTestSupport.backCloses(screen));
    }
}
