package com.valdavel.dit.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J12: the movie cashier shows the show and pays the tickets from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MovieCashierActivityTest {
    @Test
    public void theTicketsArePaidFromTheWallet() throws Exception {
        ServicesTesting.logIn();
        MovieCashierActivity cashier = Robolectric.buildActivity(MovieCashierActivity.class, new Intent()
                .putExtra(MovieCashierActivity.EXTRA_MOVIE_ORDER_ID, "M2024030001")
                .putExtra(MovieCashierActivity.EXTRA_MOVIE_ORDER_NO, "M2024030001")).setup().get();
        ServicesTesting.settle();
        assertEquals("星际远航", ((TextView) cashier.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("2024-05-01 19:30 (IMAX 3号厅)", ((TextView) cashier.findViewById(R.id.tv_time_info)).getText().toString());

        ServicesTesting.payWithWallet(cashier);

        assertEquals("1", StubServer.find("hostOrders", "id", "M2024030001").getString("status"));
        assertTrue(cashier.isFinishing());
    }
}
