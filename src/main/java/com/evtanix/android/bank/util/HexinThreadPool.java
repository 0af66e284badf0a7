package com.evtanix.android.bank.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The module's one pool of background threads. */
public final class HexinThreadPool {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    private HexinThreadPool() {
    }

    public static ExecutorService getThreadPool() {
        return POOL;
    }
}
