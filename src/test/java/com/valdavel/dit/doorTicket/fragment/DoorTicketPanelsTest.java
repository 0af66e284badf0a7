package com.valdavel.dit.doorTicket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.air.bean.OrderDetailShowBean;
import com.valdavel.dit.doorTicket.bean.DoorQuerySelectBean;
import com.valdavel.dit.doorTicket.bean.ThemesBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The attraction tickets' sort and theme panel, and a ticket order's price detail. */
@RunWith(RobolectricTestRunner.class)
public class DoorTicketPanelsTest {
    /** The ticket screen that the panels ask (no screen of the first commit hosts them). */
    public static class Host extends ServicesTesting.PanelHost implements QuerySelectFragment.QuerySelectCallback, OrderDetailFragment.OrderDetailCallback {
        final List<DoorQuerySelectBean> selected = new ArrayList<>();

        @Override
        public void onSelected(DoorQuerySelectBean bean) {
            selected.add(bean);
        }

        @Override
        public void onExpand() {
        }

        @Override
        public void onCollapse() {
        }

        @Override
        public List<ThemesBean> getThemesList() {
            ThemesBean park = new ThemesBean();
            park.setValue("主题乐园");
            ThemesBean museum = new ThemesBean();
            museum.setValue("博物馆");
            return Arrays.asList(park, museum);
        }

        @Override
        public List<OrderDetailShowBean> getOrderDetailList() {
            return Arrays.asList(new OrderDetailShowBean("成人票", "¥120 x2"));
        }
    }

    private Host host;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void theChosenOrderIsToldAndKeptAndAThemeIsChosen() throws Exception {
        QuerySelectFragment select = new QuerySelectFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, select).commitNow();
        select.setStyleVisible(false);
        shadowOf(Looper.getMainLooper()).idle();
        select.getView().findViewById(R.id.rl_price_low_to_hight).performClick();

        assertEquals(QuerySelectFragment.SORT_PRICE_ASC, host.selected.get(0).currentOrderBy);
        assertEquals(QuerySelectFragment.SORT_PRICE_ASC, ConfigCenter.getInstance().getConfig("door_cache_order_by").getInt());

        ServicesTesting.resetTaps();
        select.setStyleVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView themes = select.getView().findViewById(R.id.rcy_style);
        assertEquals(3, themes.getAdapter().getItemCount());
        themes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("博物馆", host.selected.get(1).currentThemesBean.getValue());
    }

    @Test
    public void theOrderDetailListsItsLines() {
        OrderDetailFragment detail = new OrderDetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, detail).commitNow();
        detail.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServicesTesting.texts(detail.getView()).containsAll(Arrays.asList("成人票", "¥120 x2")));
    }

    @Test
    public void thePanelsCloseOnAScreenWithoutTheirCallback() {
        OrderDetailFragment detail = new OrderDetailFragment();
        assertEquals(View.GONE, ServicesTesting.visibilityAfterOpenAndClose(detail, detail::toggle));
        QuerySelectFragment select = new QuerySelectFragment();
        assertEquals(View.GONE, ServicesTesting.visibilityAfterOpenAndClose(select, select::toggle));
    }
}
