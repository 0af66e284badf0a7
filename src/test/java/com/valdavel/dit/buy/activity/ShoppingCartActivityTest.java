package com.valdavel.dit.buy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.buy.bean.ProductCreateOrderBean;
import com.valdavel.dit.buy.widget.GoodsSpecDialog;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The cart groups the products by shop, totals the checked ones and orders them; the order page's back key closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShoppingCartActivityTest {
    private ShoppingCartActivity cart;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ServicesTesting.settle();
    }

    @Test
    public void theCheckedProductsAreTotalledAndOrdered() throws Exception {
        assertTrue(ServicesTesting.texts(cart.getWindow().getDecorView()).containsAll(
                Arrays.asList("咖啡工坊", "手冲咖啡礼盒", "规格:标准装", "¥168.00  x2", "行旅良品", "真丝眼罩", "售罄商品", "已售罄")));

        cart.findViewById(R.id.cb_check_cart).performClick();
        assertEquals("合计: ¥395.00", ((TextView) cart.findViewById(R.id.tv_total_cart)).getText().toString());
        assertEquals("原价: ¥475.00,已为您节省¥80.00!", ((TextView) cart.findViewById(R.id.tv_save_cart)).getText().toString());
        assertEquals("结算(3)", ((TextView) cart.findViewById(R.id.tv_submit_cart)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        cart.findViewById(R.id.tv_submit_cart).performClick();
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderCreateAc.class.getName(), order.getComponent().getClassName());
        assertEquals(2, ((ProductCreateOrderBean) order.getSerializableExtra("order")).getCartBeanList().size());

        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        OrderCreateAc page = Robolectric.buildActivity(OrderCreateAc.class, order).setup().get();
        assertTrue(FinanceTestSupport.backCloses(page));
    }

    @Test
    public void clearingTheSoldOutProductsTakesThemOutOfTheCart() throws Exception {
        for (View view : ServicesTesting.views(cart.getWindow().getDecorView())) {
            if (view.getId() == R.id.tv_clear) {
                view.performClick();
            }
        }
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServicesTesting.settle();

        assertFalse(ServicesTesting.texts(cart.getWindow().getDecorView()).contains("售罄商品"));
        assertEquals(2, StubServer.list("cartItems").size());
    }

    /** The spec dialog open while the cart is made again (a turn of the device) closes. */
    @Test
    public void theSpecDialogClosesWhenTheCartIsMadeAgain() throws Exception {
        ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        ServicesTesting.settle();
        controller.get().findViewById(R.id.tv_shop_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.tv_goods_attr).performClick();
        ServicesTesting.settle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("dialog") instanceof GoodsSpecDialog);
        controller.recreate();
        ServicesTesting.settle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
