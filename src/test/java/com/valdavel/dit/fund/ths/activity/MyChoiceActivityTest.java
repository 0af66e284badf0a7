package com.valdavel.dit.fund.ths.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The fixed-term funds; the watch list, whose editor deletes an entry and the list loads again. */
@RunWith(RobolectricTestRunner.class)
public class MyChoiceActivityTest extends FinanceTestSupport {
    @Test
    public void theFixedTermFundsAreListed() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        RegularAc regular = Robolectric.buildActivity(RegularAc.class).setup().get();
        RecyclerView funds = regular.findViewById(R.id.xRecyclerView);
        // The one fixed-term fund between the list's refresh header and footer.
        assertTrue(await(() -> funds.getAdapter().getItemCount() == 1 + 2));
    }

    @Test
    public void anEntryDeletedInTheEditorLeavesTheWatchList() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        MyChoiceActivity watch = Robolectric.buildActivity(MyChoiceActivity.class).setup().get();
        RecyclerView list = watch.findViewById(R.id.rv);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));

        pause();
        tap(watch.findViewById(R.id.ll_edit));
        Intent editIntent = shadowOf(watch).getNextStartedActivity();
        MyChoiceEditActivity edit = Robolectric.buildActivity(MyChoiceEditActivity.class, editIntent).setup().get();
        RecyclerView rows = edit.findViewById(R.id.rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        pause();
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete));

        assertTrue(await(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(null, StubServer.find("thsOptionals", "optionalCode", "000011"));
    }
}
