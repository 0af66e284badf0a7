package com.evtanix.android.bank.util;

/** Syb (cash fund) rules. */
public final class SybUtils {
    private SybUtils() {
    }

    /**
     * Whether the fund can be bought in its state: "0" open, "1" issuing, "2" buy only, "6" raising.
     */
    public static boolean isSybCanBuy(String fundStatus) {
        return "0".equals(fundStatus) || "1".equals(fundStatus) || "2".equals(fundStatus) || "6".equals(fundStatus);
    }
}
