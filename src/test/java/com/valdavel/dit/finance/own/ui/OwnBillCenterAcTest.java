package com.valdavel.dit.finance.own.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bill center shows the latest issued bill with its purchases, and the month still open. */
@RunWith(RobolectricTestRunner.class)
public class OwnBillCenterAcTest extends FinanceTestSupport {
    private static List<Fragment> pages(OwnBillCenterAc center) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OwnBillFragment) {
                pages.add(fragment);
            }
        }
        return pages;
    }

    @Test
    public void theIssuedAndTheOpenBillAreShownWithTheirPurchases() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        OwnBillCenterAc center = Robolectric.buildActivity(OwnBillCenterAc.class).setup().get();
        // The pager makes its two pages (issued, then not issued) when it is laid out.
        assertTrue(await(() -> pages(center).size() == 2 && pages(center).get(1).getView() != null));
        Fragment issued = pages(center).get(0);
        Fragment open = pages(center).get(1);
        TextView issuedTotal = issued.getView().findViewById(R.id.tv_total_num);
        TextView openTotal = open.getView().findViewById(R.id.tv_total_num);

        assertTrue(await(() -> issuedTotal.length() > 0 && openTotal.length() > 0));
        // November is the latest issued bill; December is still open.
        assertEquals("1,250.00", issuedTotal.getText().toString());
        assertEquals("11月应还金额(元)", ((TextView) issued.getView().findViewById(R.id.tv_month)).getText().toString());
        assertEquals(2, ((RecyclerView) issued.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("318.00", openTotal.getText().toString());
    }
}
