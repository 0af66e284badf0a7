package com.valdavel.dit.finance.common.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the finance home lists the first-level entries and at most three products a section. */
@RunWith(RobolectricTestRunner.class)
public class FinanceHomeAcTest extends FinanceTestSupport {
    @Test
    public void sectionsShowAtMostThreeProductsAndTheScenesEntries() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        FinanceHomeAc home = Robolectric.buildActivity(FinanceHomeAc.class).setup().get();
        RecyclerView loans = home.findViewById(R.id.rv_daikuan);
        RecyclerView insurances = home.findViewById(R.id.rv_baoxian);
        RecyclerView entries = home.findViewById(R.id.rv_privilege);

        assertTrue(await(() -> loans.getAdapter().getItemCount() > 0 && insurances.getAdapter().getItemCount() > 0
                && entries.getAdapter().getItemCount() > 0));
        // Four cash loans on the server: the section keeps the first three.
        assertEquals(3, loans.getAdapter().getItemCount());
        assertEquals(2, insurances.getAdapter().getItemCount());
        // Only the entries of scene 1 (the finance home).
        assertEquals(3, entries.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_content_daikuan).getVisibility());
    }
}
