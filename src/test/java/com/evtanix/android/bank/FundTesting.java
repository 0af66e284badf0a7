package com.evtanix.android.bank;

import com.alibaba.fastjson.JSONArray;

import stubserver.StubServer;
import unnamed.ActivityStack;

/**
 * For the fund module's tests: the stand-in server with its state as loaded, and the module's
 * static state that an earlier test's screens leave (an update dialog never answered) put away.
 */
public final class FundTesting {
    private FundTesting() {
    }

    /** A fresh start; without notices the tab shell shows none at its start. */
    public static void fresh(boolean notices) throws Exception {
        com.evtanix.android.bank.fund.FundSession.dropEarlierTestsReplies();
        StubServer.start();
        StubServer.reset();
        if (!notices) {
            StubServer.state().put("fundNotices", new JSONArray());
        }
        ActivityStack.getInstance().reset();
    }
}
