package com.evtanix.android.bank;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtanix.performancemonitor.PerformanceMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankFinancingApplicationTest {
    @Test
    public void theFundModuleStartsWithTheHostApp() {
        // The host's Application is the fund module's too: its context and its monitor are there.
        assertSame(RuntimeEnvironment.getApplication(), BankFinancingApplication.getContext());
        assertTrue(PerformanceMonitor.isStarted());
    }
}
