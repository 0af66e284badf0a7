package com.evtanix.android.bank.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The module's one pool of background threads (tasks may also run later or repeatedly). */
public final class HexinThreadPool {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(4);

    private HexinThreadPool() {
    }

    public static ScheduledExecutorService getThreadPool() {
        return POOL;
    }
}
