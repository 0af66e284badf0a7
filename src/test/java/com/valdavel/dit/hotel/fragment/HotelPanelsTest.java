package com.valdavel.dit.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.hotel.bean.FeeDetail;
import com.valdavel.dit.hotel.bean.HotelQueryBrandBean;
import com.valdavel.dit.hotel.bean.HotelStarPriceAndOrderbyBean;
import com.valdavel.dit.hotel.events.HotelChangeConditionEvent;
import com.valdavel.dit.hotel.events.QueryFilterEvent;
import com.valdavel.dit.hotel.widget.HotelPriceRangeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

/** The hotel panels over the query and booking screens: stay dates, order, distance, stars and price, brands, fees. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HotelPanelsTest {
    /** The hotel screen that the panels ask (no screen of the first commit hosts them). */
    public static class Host extends ServicesTesting.PanelHost implements HotelCalendarFragment.CalendarCallback,
            QuerySelectRequireFragment.FilterCallback, QueryFilterFragment.QueryFilterListener, OrderDetailFragment.OrderDetailListener {
        final List<String> stays = new ArrayList<>();
        final List<HotelQueryBrandBean> brands = new ArrayList<>();
        int confirmed;

        @Override
        public void onDatesChanged(String startDate, String endDate) {
            stays.add(startDate + "/" + endDate);
        }

        @Override
        public boolean isFullScreen() {
            return false;
        }

        @Override
        public void onExpanded() {
        }

        @Override
        public void onCollapsed() {
        }

        @Override
        public String getCheckInDate() {
            return "";
        }

        @Override
        public String getCheckOutDate() {
            return "";
        }

        @Override
        public void onFilterOpened() {
        }

        @Override
        public void onFilterClosed() {
        }

        @Override
        public HotelChangeConditionEvent getCondition() {
            return null;
        }

        @Override
        public String getStarFilter() {
            return "1";
        }

        @Override
        public boolean isDistanceSorted() {
            return false;
        }

        @Override
        public List<HotelQueryBrandBean> getBrands() {
            return brands;
        }

        @Override
        public void onFilterShown() {
        }

        @Override
        public void onFilterHidden() {
        }

        @Override
        public void onFilterConfirmed() {
            confirmed++;
        }

        @Override
        public List<FeeDetail> getFeeDetails() {
            return Arrays.asList(new FeeDetail("12月16日 房费", "¥388"), new FeeDetail("早餐", "¥40"));
        }

        @Override
        public void onDetailShown() {
        }

        @Override
        public void onDetailHidden() {
        }
    }

    private Host host;
    private final List<HotelChangeConditionEvent> conditions = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private final List<Subscription> subscriptions = new ArrayList<>();

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        host = Robolectric.buildActivity(Host.class).setup().get();
        subscriptions.add(EventBus.toObservable(HotelChangeConditionEvent.class).subscribe(conditions::add));
        subscriptions.add(EventBus.toObservable(QueryFilterEvent.class)
                .subscribe(e -> tags.add((e.bean.isRemove ? "-" : "+") + e.bean.tag + (e.bean.name == null ? "" : ":" + e.bean.name))));
    }

    @After
    public void close() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** Taps the calendar's cell of the date, as the adapter shows it. */
    private static RecyclerView.ViewHolder tapDay(RecyclerView days, String date) throws Exception {
        RecyclerView.Adapter adapter = days.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder cell = adapter.createViewHolder(days, adapter.getItemViewType(i));
            adapter.bindViewHolder(cell, i);
            if (date.equals(cell.itemView.getContentDescription())) {
                ServicesTesting.resetTaps();
                cell.itemView.performClick();
                adapter.bindViewHolder(cell, i);
                return cell;
            }
        }
        throw new AssertionError("no day " + date);
    }

    private static String label(RecyclerView.ViewHolder cell) {
        return ((TextView) cell.itemView.findViewById(R.id.tv_calendar_price)).getText().toString();
    }

    @Test
    public void theCalendarTakesAStayOfAtMostFourteenNights() throws Exception {
        HotelCalendarFragment calendar = new HotelCalendarFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, calendar).commitNow();
        ServicesTesting.settle();
        calendar.toggle();
        RecyclerView days = calendar.getView().findViewById(R.id.recyclerView);

        RecyclerView.ViewHolder checkIn = tapDay(days, day(0));
        assertEquals("入住", label(checkIn));
        tapDay(days, day(20));
        assertEquals("入离店日期不得超过14天", ShadowToast.getTextOfLatestToast());
        assertEquals("", calendar.getCheckOutDate());

        RecyclerView.ViewHolder checkOut = tapDay(days, day(3));
        assertEquals("离店", label(checkOut));
        assertTrue(isShaded(days, day(1)));
        assertEquals(day(0) + "/" + day(3), host.stays.get(host.stays.size() - 1));
    }

    private static boolean isShaded(RecyclerView days, String date) {
        RecyclerView.Adapter adapter = days.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder cell = adapter.createViewHolder(days, adapter.getItemViewType(i));
            adapter.bindViewHolder(cell, i);
            if (date.equals(cell.itemView.getContentDescription())) {
                return cell.itemView.isActivated();
            }
        }
        return false;
    }

    @Test
    public void theOrderDistanceStarsAndPriceAreSent() throws Exception {
        QuerySelectRequireFragment select = new QuerySelectRequireFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, select).commitNow();
        View panel = select.getView();

        select.selectTab(QuerySelectRequireFragment.TAB_RECOMMEND);
        ServicesTesting.resetTaps();
        panel.findViewById(R.id.hotel_rl_price_low_to_hight).performClick();
        assertEquals("2", conditions.get(0).getHotelStarPriceAndOrderbyBean().getOrderBy());
        assertFalse(select.isExpanded);

        select.selectTab(QuerySelectRequireFragment.TAB_DISTANCE);
        ServicesTesting.resetTaps();
        panel.findViewById(R.id.hotel_rl_distance_4).performClick();
        assertEquals(Arrays.asList("-21", "+24:4公里内"), tags);
        assertEquals(QuerySelectRequireFragment.DISTANCE_4, conditions.get(1).getHotelStarPriceAndOrderbyBean().getDistance());

        select.selectTab(QuerySelectRequireFragment.TAB_START);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) panel.findViewById(R.id.hotel_cb_query_4)).setChecked(true);
        ((CheckBox) panel.findViewById(R.id.hotel_cb_query_5)).setChecked(true);
        assertFalse(((CheckBox) panel.findViewById(R.id.hotel_cb_query_all)).isChecked());
        HotelPriceRangeView price = panel.findViewById(R.id.hotel_hpr_price);
        drag(price, 0, 2);
        ServicesTesting.resetTaps();
        panel.findViewById(R.id.hotel_tv_sure).performClick();

        HotelStarPriceAndOrderbyBean sent = conditions.get(2).getHotelStarPriceAndOrderbyBean();
        assertEquals("4,5", sent.getStar());
        assertEquals("300", sent.getMinPrice());
        assertEquals(String.valueOf(Integer.MAX_VALUE), sent.getMaxPrice());
        assertEquals("+price:¥300-¥不限", tags.get(2));
    }

    @Test
    public void theSureOfStarsAndPriceKeepsThePickedDistance() throws Exception {
        QuerySelectRequireFragment select = new QuerySelectRequireFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, select).commitNow();
        for (int tab : new int[] {QuerySelectRequireFragment.TAB_DISTANCE, QuerySelectRequireFragment.TAB_START}) {
            select.selectTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            ServicesTesting.resetTaps();
            select.getView().findViewById(tab == QuerySelectRequireFragment.TAB_START ? R.id.hotel_tv_sure : R.id.hotel_rl_distance_2).performClick();
        }
        HotelStarPriceAndOrderbyBean sent = conditions.get(conditions.size() - 1).getHotelStarPriceAndOrderbyBean();
        assertEquals(QuerySelectRequireFragment.DISTANCE_2, sent.getDistance());
    }

    /** Drags the price scale from one step to another (seven steps across the view, 24dp in from each side). */
    private static void drag(HotelPriceRangeView view, int from, int to) {
        float inset = 24 * view.getResources().getDisplayMetrics().density;
        float span = view.getWidth() - 2 * inset;
        float y = view.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, inset + span * from / 6, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, inset + span * to / 6, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, inset + span * to / 6, y, 0));
    }

    @Test
    public void theStarDialogShowsTheConditionAndClearsIt() throws Exception {
        HotelStarPriceChoiceDialog dialog = new HotelStarPriceChoiceDialog();
        HotelStarPriceAndOrderbyBean condition = new HotelStarPriceAndOrderbyBean();
        condition.setStar("3,5");
        condition.setMinPrice("150");
        condition.setMaxPrice("600");
        dialog.setCondition(condition);
        dialog.show(host.getSupportFragmentManager(), "stars");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        assertTrue(((CheckBox) view.findViewById(R.id.hotel_cb_query_3)).isChecked());
        assertTrue(((CheckBox) view.findViewById(R.id.hotel_cb_query_5)).isChecked());
        assertEquals(150, ((HotelPriceRangeView) view.findViewById(R.id.hotel_hpr_price)).getMinPrice());

        ServicesTesting.resetTaps();
        view.findViewById(R.id.hotel_tv_clean).performClick();
        ServicesTesting.resetTaps();
        view.findViewById(R.id.hotel_tv_sure).performClick();
        HotelStarPriceAndOrderbyBean sent = conditions.get(0).getHotelStarPriceAndOrderbyBean();
        assertEquals("1", sent.getStar());
        assertEquals("0", sent.getMinPrice());
        assertEquals(String.valueOf(Integer.MAX_VALUE), sent.getMaxPrice());
    }

    @Test
    public void theBrandsAreAppliedOnCompleteAndTheFeesListed() throws Exception {
        HotelQueryBrandBean title = new HotelQueryBrandBean();
        title.name = "经济连锁";
        title.isTitleBean = true;
        HotelQueryBrandBean brand = new HotelQueryBrandBean();
        brand.name = "如家";
        host.brands.addAll(Arrays.asList(title, brand));
        QueryFilterFragment brands = new QueryFilterFragment();
        OrderDetailFragment fees = new OrderDetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, brands).add(R.id.fl_content, fees).commitNow();
        brands.toggle();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = brands.getView().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(brand.isCheck);
        assertFalse(brand.isRealCheck);
        brands.getView().findViewById(R.id.tv_complete).performClick();
        assertTrue(brand.isRealCheck);
        assertEquals(1, host.confirmed);

        fees.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServicesTesting.texts(fees.getView()).containsAll(Arrays.asList("12月16日 房费", "¥388", "早餐")));
    }

    @Test
    public void theFeeDetailClosesOnAScreenWithoutItsListener() {
        OrderDetailFragment detail = new OrderDetailFragment();
        assertEquals(View.GONE, ServicesTesting.visibilityAfterOpenAndClose(detail, detail::toggle));
    }
}
