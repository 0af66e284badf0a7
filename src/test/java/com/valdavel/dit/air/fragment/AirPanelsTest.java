package com.valdavel.dit.air.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.air.bean.OrderDetailShowBean;
import com.valdavel.dit.air.bean.PriceCalendarBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The flight panels over the screen that books: the price calendar and the order's price detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AirPanelsTest {
    /** The booking screen that the panels ask (no screen of the first commit hosts them). */
    public static class Host extends ServicesTesting.PanelHost implements AirCalendarFragment.CalendarCallback, OrderDetailFragment.DetailListener {
        final List<PriceCalendarBean> chosen = new ArrayList<>();

        @Override
        public void onDateSelected(PriceCalendarBean calendarBean) {
            chosen.add(calendarBean);
        }

        @Override
        public String getDepartCityCode() {
            return "BJS";
        }

        @Override
        public String getArrivalCityCode() {
            return "SHA";
        }

        @Override
        public String getCabinCode() {
            return "Y";
        }

        @Override
        public boolean isOneWay() {
            return true;
        }

        @Override
        public void onCalendarShow() {
        }

        @Override
        public void onCalendarHide() {
        }

        @Override
        public List<OrderDetailShowBean> getOrderDetails() {
            return Arrays.asList(new OrderDetailShowBean("成人票", "¥680 x2"), new OrderDetailShowBean("机建燃油", "¥50 x2"));
        }

        @Override
        public void onExpanded() {
        }

        @Override
        public void onCollapsed() {
        }
    }

    private Host host;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCalendarShowsTheDaysPricesAndGivesTheChosenDay() throws Exception {
        AirCalendarFragment calendar = new AirCalendarFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, calendar).commitNow();
        calendar.toggleCalendar();
        ServicesTesting.settle();

        RecyclerView days = calendar.getView().findViewById(R.id.recyclerView);
        List<String> texts = ServicesTesting.texts(days);
        assertTrue(texts.toString(), texts.contains("今天"));
        View today = null;
        for (View cell : ServicesTesting.views(days)) {
            if (cell instanceof TextView && "今天".equals(((TextView) cell).getText().toString())) {
                today = (View) cell.getParent();
            }
        }
        today.performClick();
        assertEquals(1, host.chosen.size());
        assertTrue(host.chosen.get(0).getPrice() != null && Integer.parseInt(host.chosen.get(0).getPrice()) > 0);
    }

    @Test
    public void theDetailPanelListsTheOrdersLines() {
        OrderDetailFragment detail = new OrderDetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, detail).commitNow();
        detail.toggle();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(detail.isExpanded());
        List<String> texts = ServicesTesting.texts(detail.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("成人票", "¥680 x2", "机建燃油")));
    }

    @Test
    public void theOrderDetailClosesOnAScreenWithoutItsListener() {
        OrderDetailFragment detail = new OrderDetailFragment();
        assertEquals(View.GONE, ServicesTesting.visibilityAfterOpenAndClose(detail, detail::toggle));
    }
}
