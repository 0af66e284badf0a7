package com.valdavel.dit.v2.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.GoodsDetail2Activity;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.activities.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older home's recommendations: a section's goods (IndexGoodAdapter1) with a
 * footer; a good opens its goods page, the section's title the last good's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAdapterTest {
    @Test
    public void aGoodOpensItsPageAndTheTitleTheSectionsPage() throws Exception {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        RecommendInfo.ListBean good = new RecommendInfo.ListBean();
        good.setTitle("手工茶具");
        good.setPrice(12990);
        good.setClickType(2);
        good.setClickTartget("{\"opId\":\"GoodsDetail\",\"opParam\":\"{\\\"pid\\\":\\\"P100\\\"}\"}");
        RecommendInfo.ListBean last = new RecommendInfo.ListBean();
        last.setTitle("更多好物");
        last.setSkipType(1);
        last.setSkipTarget("https://m.example.com/goods");
        RecommendInfo section = new RecommendInfo();
        section.setTitle("今日推荐");
        section.setList(new ArrayList<>(Arrays.asList(good, last)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RecommendAdapter adapter = new RecommendAdapter(activity);
        list.setAdapter(adapter);
        List<RecommendInfo> sections = new ArrayList<>();
        sections.add(section);
        adapter.setData(sections);
        layOut(list);
        View row = list.getChildAt(0);
        RecyclerView goods = (RecyclerView) row.findViewById(R.id.rv);
        layOut(goods);
        assertEquals(2 + 1, goods.getAdapter().getItemCount());

        TestLogin.openClickGuard();
        goods.getChildAt(0).findViewById(R.id.ll_base).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetail2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("P100", next.getStringExtra("id"));

        TestLogin.openClickGuard();
        row.findViewById(R.id.ll_title).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example.com/goods", next.getStringExtra("url"));
    }

    @Test
    public void theFooterOfASectionWithNoGoodsOpensNothing() throws Exception {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        RecyclerView goods = new RecyclerView(activity);
        goods.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(goods);
        goods.setAdapter(new IndexGoodAdapter1(activity));
        layOut(goods);
        assertEquals(1, goods.getAdapter().getItemCount());

        TestLogin.openClickGuard();
        goods.getChildAt(0).findViewById(R.id.ll_base).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void layOut(RecyclerView view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
