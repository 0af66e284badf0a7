package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static com.valdavel.dit.finance.FinanceTestSupport.says;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** A fund found by a search goes on the watch list; its detail shows its yield and can leave the list again. */
@RunWith(RobolectricTestRunner.class)
public class ThsSearchAcTest extends FinanceTestSupport {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFoundFundIsWatchedThenItsDetailTakesItOff() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        ThsSearchAc search = Robolectric.buildActivity(ThsSearchAc.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);

        EditText words = search.findViewById(R.id.et_search);
        words.setText("示例");
        assertTrue(await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() >= 1));
        // the search's clear key says 清除, whole on the screen, and touched empties the search
        View clear = search.findViewById(R.id.iv_search_clear);
        assertTrue(FinanceTestSupport.touchedByWord(clear, "清除"));
        assertEquals("", words.getText().toString());
        words.setText("示例");
        assertTrue(await(() -> results.getAdapter().getItemCount() >= 1));
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        TextView add = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add);
        pause();
        tap(add);
        assertTrue(await(() -> StubServer.find("thsOptionals", "optionalCode", "000001") != null));

        pause();
        tap(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootView));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("000001", next.getStringExtra("fundcode"));
        ThsDetailAc detail = Robolectric.buildActivity(ThsDetailAc.class, next).setup().get();
        TextView yield = detail.findViewById(R.id.tv_level);
        TextView watch = detail.findViewById(R.id.tv_add);
        assertTrue(await(() -> "2.130%".equals(yield.getText().toString())));
        assertEquals("取消自选", watch.getText().toString());

        pause();
        tap(watch);
        assertTrue(await(() -> "+自选".equals(watch.getText().toString())));
        assertEquals(null, StubServer.find("thsOptionals", "optionalCode", "000001"));
        assertNotNull(StubServer.find("thsOptionals", "optionalCode", "000011"));
    }
}
