package com.valdavel.dit.warehouse.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.hotel.events.HotelChangeConditionEvent;
import com.valdavel.dit.warehouse.bean.BaseFilterCheck;
import com.valdavel.dit.warehouse.bean.BrandImp;
import com.valdavel.dit.warehouse.bean.FeeDetail;
import com.valdavel.dit.warehouse.bean.FilterInfo;
import com.valdavel.dit.warehouse.bean.WarehouseCityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The warehouse query's filter panel (location, order, price, brands) and its fee detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WarehousePanelsTest {
    /** The warehouse screen that the panels ask (no screen of the first commit hosts them). */
    public static class Host extends ServicesTesting.PanelHost implements WarehouseQuerySelectRequireFragment.FilterCallback,
            OrderDetailFragment.DetailCallback {
        final List<FilterInfo> applied = new ArrayList<>();
        final WarehouseCityBean city = new WarehouseCityBean();
        final List<BrandImp> brands = Arrays.asList(new BrandImp("万库"), new BrandImp("普洛斯"));

        @Override
        public String getCityName() {
            return "上海";
        }

        @Override
        public List<BrandImp> getBrandList() {
            return brands;
        }

        @Override
        public WarehouseCityBean getCityBean() {
            return city;
        }

        @Override
        public HotelChangeConditionEvent getHotelChangeCondition() {
            return null;
        }

        @Override
        public boolean isHotelMode() {
            return false;
        }

        @Override
        public void onFilterSelected(int tab) {
        }

        @Override
        public void onFilterApplied(FilterInfo data) {
            applied.add(data);
        }

        @Override
        public void onPanelClosed(int tab) {
        }

        @Override
        public void onExpanded() {
        }

        @Override
        public void onCollapsed() {
        }

        @Override
        public List<FeeDetail> getFeeDetails() {
            return Arrays.asList(new FeeDetail("仓储费 30天", "¥1200"));
        }
    }

    private Host host;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.city.setBusiness(Arrays.asList(new WarehouseCityBean.BusinessBean("陆家嘴", "b1"), new WarehouseCityBean.BusinessBean("外高桥", "b2")));
        host.city.setDistrict(Arrays.asList(new WarehouseCityBean.DistrictBean("浦东新区", "d1")));
    }

    private static void tap(View view) throws Exception {
        ServicesTesting.resetTaps();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(RecyclerView list, int position) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void theLocationOrderAndBrandsAreApplied() throws Exception {
        WarehouseQuerySelectRequireFragment filter = new WarehouseQuerySelectRequireFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, filter).commitNow();
        filter.refresh();
        View panel = filter.getView();
        RecyclerView locations = panel.findViewById(R.id.rcv_location_selected);

        filter.selectTab(0);
        tapRow(locations, 2);
        tapRow(locations, 1);
        tap(panel.findViewById(R.id.rl_trading_area));
        assertEquals(2, locations.getAdapter().getItemCount());
        tapRow(locations, 1);
        tap(panel.findViewById(R.id.hotel_tv_sure));

        FilterInfo info = host.applied.get(host.applied.size() - 1);
        List<String> distances = new ArrayList<>();
        for (BaseFilterCheck distance : info.locationDistanceList) {
            if (distance.getRealCheck()) {
                distances.add(distance.getName());
            }
        }
        assertEquals(Arrays.asList("1km"), distances);
        assertTrue(info.businessList.get(1).getRealCheck());
        assertFalse(info.businessList.get(0).getRealCheck());

        filter.selectTab(1);
        tap(panel.findViewById(R.id.hotel_rl_price_highy_to_low));
        info = host.applied.get(host.applied.size() - 1);
        assertEquals(String.valueOf(WarehouseQuerySelectRequireFragment.SORT_PRICE_DESC), info.hotelStarPriceAndOrderbyBean.getOrderBy());

        filter.selectTab(3);
        tapRow((RecyclerView) panel.findViewById(R.id.rv_brand_selecte), 1);
        tap(panel.findViewById(R.id.hotel_tv_sure));
        info = host.applied.get(host.applied.size() - 1);
        assertTrue(info.brandList.get(1).getRealCheck());
        assertFalse(info.brandList.get(0).getRealCheck());
    }

    @Test
    public void theFeesAreListed() {
        OrderDetailFragment fees = new OrderDetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fees).commitNow();
        fees.toggleDetail();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fees.isExpanded());
        assertTrue(ServicesTesting.texts(fees.getView()).containsAll(Arrays.asList("仓储费 30天", "¥1200")));
    }

    @Test
    public void theFeeDetailClosesOnAScreenWithoutItsCallback() {
        OrderDetailFragment detail = new OrderDetailFragment();
        assertEquals(View.GONE, ServicesTesting.visibilityAfterOpenAndClose(detail, detail::toggleDetail));
    }
}
