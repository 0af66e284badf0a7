package com.valdavel.dit.buy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.buy.bean.GoodsDetailServiceBean;
import com.valdavel.dit.buy.bean.LimitBean;
import com.valdavel.dit.buy.bean.TitleBean;
import com.valdavel.dit.buy.widget.CircleTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods detail's pieces: the second-level titles, the services panel, the limited-time sale, the round picture. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailPanelsTest {
    /** The goods screen that the panels ask (no screen of the first commit hosts them). */
    public static class Host extends ServicesTesting.PanelHost implements ExpandShopFragment.OnExpandListener {
        final List<String> told = new ArrayList<>();

        @Override
        public void onExpand() {
            told.add("expand");
        }

        @Override
        public void onItemSelected(String title) {
            told.add(title);
        }
    }

    private Host host;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void aTitleIsChosenAndTheServicesShown() throws Exception {
        ExpandShopFragment titles = new ExpandShopFragment();
        GoodsDetailDialog services = new GoodsDetailDialog();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, titles).add(R.id.fl_content, services).commitNow();
        titles.setTitles(Arrays.asList(new TitleBean("咖啡"), new TitleBean("茶饮")));
        titles.toggleExpand();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = titles.getView().findViewById(R.id.rv_expand);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("expand", "茶饮"), host.told);
        assertFalse(titles.isExpanded());

        services.setServices(Arrays.asList(new GoodsDetailServiceBean("七天无理由退货", "签收后七天内可退")));
        services.toggleExpand();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServicesTesting.texts(services.getView()).containsAll(Arrays.asList("七天无理由退货", "签收后七天内可退")));
        ServicesTesting.resetTaps();
        services.getView().findViewById(R.id.btn_goods_detail_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(services.isExpanded());
    }

    @Test
    public void theSaleShowsItsPricesAndAPictureIsCutSquareForItsCircle() {
        LimitShopFragment sale = new LimitShopFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("list", new LimitBean("59.00", "99.00", "https://img.example/goods/104.png"));
        sale.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, sale).commitNow();
        assertTrue(ServicesTesting.texts(sale.getView()).containsAll(Arrays.asList("59.00", "99.00")));

        Bitmap square = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        Bitmap round = new CircleTransform(host).transform(BitmapResource.obtain(square, new BitmapPoolAdapter()), 20, 20).get();
        // The middle square of the picture (the stand-in graphics draw no pixels).
        assertEquals(20, round.getWidth());
        assertEquals(20, round.getHeight());
    }
}
