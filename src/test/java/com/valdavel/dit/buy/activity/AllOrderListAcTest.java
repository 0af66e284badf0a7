package com.valdavel.dit.buy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The shop orders, paying an unpaid one, switching the kinds and deleting a lapsed one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AllOrderListAcTest {
    private AllOrderListAc orders;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        orders = Robolectric.buildActivity(AllOrderListAc.class, new Intent().putExtra("tab", "专享好物")).setup().get();
        ServicesTesting.settle();
        list = orders.findViewById(R.id.rv_orders);
    }

    @Test
    public void anUnpaidOrderGoesToTheShopCashier() {
        // the orders between the list's refresh header and its footer
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.getChildAt(1);
        assertEquals("待付款", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("待收货", ((TextView) list.getChildAt(2).findViewById(R.id.tv_status)).getText().toString());

        first.findViewById(R.id.tv_pay).performClick();
        Intent cashier = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodsCashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("P2024030001", cashier.getStringExtra("orderId"));
    }

    /** Picks a kind in the kinds' panel that the title opens. */
    private void pick(String kind) throws Exception {
        orders.findViewById(R.id.tv_order_title).performClick();
        ServicesTesting.settle();
        for (View item : ServicesTesting.views(orders.findViewById(R.id.fl_order_types))) {
            if (item instanceof TextView && kind.equals(((TextView) item).getText().toString())) {
                item.performClick();
            }
        }
        ServicesTesting.settle();
    }

    @Test
    public void theKindsAreSwitchedAndBack() throws Exception {
        pick("电影票");
        assertEquals("电影票 ▾", ((TextView) orders.findViewById(R.id.tv_order_title)).getText().toString());
        // the user's one ticket is still to pay (at the movie cashier), so none is listed: the header and footer only
        assertEquals(2, list.getAdapter().getItemCount());
        pick("专享好物");
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("真丝眼罩", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLapsedOrderIsDeleted() throws Exception {
        // the middle one of the three lapsed too, and the list loaded again
        StubServer.find("shopOrders", "orderSeq", "S2024020001").put("status", 9);
        pick("电影票");
        pick("专享好物");
        View lapsed = list.getChildAt(2);
        TextView delete = lapsed.findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // the label fits within the button, and the row holds its neighbours whole
        assertTrue(FinanceTestSupport.linesWhole(delete));
        assertTrue(lapsed.findViewById(R.id.tv_v1).getBottom() <= ((View) delete.getParent()).getHeight());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServicesTesting.settle();

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("旅行收纳套装", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(StubServer.find("shopOrders", "orderSeq", "S2024020001") == null);
    }
}
