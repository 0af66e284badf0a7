package com.valdavel.dit.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.order.bean.OrderTypeBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The orders' type picker starts on the given type; another type is reported and the panel closes. */
@RunWith(RobolectricTestRunner.class)
public class OrderCategoryFragmentTest {
    /** An orders screen as the picker expects its host: told of the chosen type. */
    public static class Host extends FragmentActivity implements OrderCategoryFragment.OrderCategoryListener {
        final List<String> chosen = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.fl_content);
            setContentView(content);
        }

        @Override
        public void onExpand() {
        }

        @Override
        public void onCollapse() {
        }

        @Override
        public void onTypeSelected(OrderTypeBean type, int position) {
            chosen.add(type.getBusinessTypeView() + "@" + position);
        }
    }

    @Test
    public void anotherTypeIsReportedAndThePanelCloses() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        OrderCategoryFragment picker = new OrderCategoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, picker).commitNow();
        picker.setBusinessType(3);
        List<OrderTypeBean> types = new ArrayList<>();
        String[] names = {"全部", "酒店", "机票"};
        int[] kinds = {0, 3, 5};
        for (int i = 0; i < names.length; i++) {
            OrderTypeBean type = new OrderTypeBean();
            type.setBusinessType(kinds[i]);
            type.setBusinessTypeView(names[i]);
            types.add(type);
        }
        picker.setTypes(types);
        picker.toggle();
        RecyclerView list = (RecyclerView) picker.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        assertTrue(((CheckedTextView) list.getChildAt(1).findViewById(R.id.tv_content)).isChecked());

        TestLogin.openClickGuard();
        list.getChildAt(2).findViewById(R.id.tv_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[机票@2]", host.chosen.toString());
        assertFalse(picker.isExpanded());
    }
}
