package com.valdavel.dit.buy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.activities.GoodsDetail2Activity;
import com.valdavel.dit.buy.activity.ShoppingCartActivity;
import com.valdavel.dit.buy.bean.TodayBean;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shop home: banners, categories, exclusive banners, and the popular and hot goods a page at a time; its back key leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class NewGoodsHomeFragmentPlanBTest {
    private ServicesTesting.PanelHost host;
    private View home;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        host = Robolectric.buildActivity(ServicesTesting.PanelHost.class).setup().get();
        NewGoodsHomeFragmentPlanB fragment = new NewGoodsHomeFragmentPlanB();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNow();
        ServicesTesting.settle();
        home = fragment.getView();
    }

    private NewGoodsHomeRecommandFragment tab(String title) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewGoodsHomeRecommandFragment && title.equals(((NewGoodsHomeRecommandFragment) fragment).getTitle())) {
                return (NewGoodsHomeRecommandFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static List<String> ids(NewGoodsHomeRecommandFragment tab) {
        List<String> ids = new ArrayList<>();
        for (TodayBean product : tab.getGoods()) {
            ids.add(product.getId());
        }
        return ids;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theHomeShowsItsBannersCategoriesAndTheMostSoldGoods() throws Exception {
        assertEquals(View.VISIBLE, home.findViewById(R.id.cbanner_home_banner).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_root_exclusive_three).getVisibility());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_new_goods_catogory)).getAdapter().getItemCount());

        assertEquals(Arrays.asList("人气好货", "当前热品"), ServicesTesting.texts(home.findViewById(R.id.sliding_tabs)));
        // at the default density each title has room for its letters inside the strip
        ViewGroup tabs = home.findViewById(R.id.sliding_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertTrue(tab.getText() + " is cut off", tab.getBottom() <= tabs.getHeight()
                    && tab.getHeight() - tab.getTotalPaddingTop() - tab.getTotalPaddingBottom() >= tab.getTextSize());
        }
        NewGoodsHomeRecommandFragment popular = tab("人气好货");
        assertEquals(Arrays.asList("106", "104", "101", "102"), ids(popular));
        assertTrue(popular.hasMore());
        // by finger: drags scroll the page to the end of the goods, where a pull up brings the next page; with
        // no more, a pull brings nothing; back at the top, a pull down brings the first page again
        View page = home.findViewById(R.id.nest_view);
        RecyclerView cells = popular.getView().findViewById(R.id.rv_goods_recommend);
        FinanceTestSupport.dragIntoSight(host, cells.getChildAt(3));
        assertTrue(page.getScrollY() > 0);
        assertEquals(4, ids(popular).size());
        FinanceTestSupport.drag(host, 400, 300);
        ServicesTesting.settle();
        assertEquals(Arrays.asList("106", "104", "101", "102", "105", "103", "107"), ids(popular));
        assertFalse(popular.hasMore());
        FinanceTestSupport.dragIntoSight(host, cells.getChildAt(6));
        FinanceTestSupport.drag(host, 400, 300);
        ServicesTesting.settle();
        assertEquals(7, ids(popular).size());
        for (int i = 0; i < 5 && page.canScrollVertically(-1); i++) {
            FinanceTestSupport.drag(host, 150, 450);
        }
        FinanceTestSupport.drag(host, 150, 300);
        ServicesTesting.settle();
        assertEquals(Arrays.asList("106", "104", "101", "102"), ids(popular));
        assertEquals(Arrays.asList("106", "104", "101"), ids(tab("当前热品")));
        assertTrue(ServicesTesting.texts(home.findViewById(R.id.view_pager)).contains("挂耳咖啡 30 包"));
    }

    @Test
    public void aProductABannerAndTheMenuOpenTheirScreens() throws Exception {
        RecyclerView goods = tab("人气好货").getView().findViewById(R.id.rv_goods_recommend);
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent product = nextStarted();
        assertEquals(GoodsDetail2Activity.class.getName(), product.getComponent().getClassName());
        GoodsDetail2Activity page = Robolectric.buildActivity(GoodsDetail2Activity.class, product).setup().get();
        ServicesTesting.settle();
        assertEquals("保温随行杯", ((TextView) page.findViewById(R.id.name)).getText().toString());

        home.findViewById(R.id.iv_right_top).performClick();
        assertEquals("105", nextStarted().getStringExtra("id"));

        home.findViewById(R.id.goods_common_top_bar_iv_help).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_goods_pop_cart).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), nextStarted().getComponent().getClassName());

        TextView back = (TextView) FinanceTestSupport.withText(home, "返回");
        assertTrue(FinanceTestSupport.wholeOnScreen(back) && FinanceTestSupport.linesWhole(back));
        FundTradeTesting.touch(back);
        assertTrue(host.isFinishing());
    }
}
