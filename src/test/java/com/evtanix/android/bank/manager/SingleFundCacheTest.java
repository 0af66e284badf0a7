package com.evtanix.android.bank.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppCleaner;

@RunWith(RobolectricTestRunner.class)
public class SingleFundCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        AppCleaner.clean();
    }

    private static FundInfo fund(String code) {
        FundInfo fund = new FundInfo();
        fund.setId(code);
        fund.setFundName("fund " + code);
        return fund;
    }

    @Test
    public void theFundsLookedAtComeNewestFirstOnceEachAndAtMostTwenty() {
        SingleFundCache cache = SingleFundCache.getInstance();
        for (int i = 0; i < 22; i++) {
            cache.addFundInfo(fund(String.format("%06d", i)), context);
        }
        cache.addFundInfo(fund("000005"), context);
        List<FundInfo> funds = cache.getFundsInfo(context);
        assertEquals(20, funds.size());
        assertEquals("000005", funds.get(0).getId());
        assertEquals("000021", funds.get(1).getId());
        assertEquals("000002", funds.get(19).getId());
    }
}
