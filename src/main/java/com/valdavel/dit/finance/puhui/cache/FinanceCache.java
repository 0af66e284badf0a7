package com.valdavel.dit.finance.puhui.cache;

import com.valdavel.dit.finance.puhui.bean.BankInfo;

import java.lang.ref.SoftReference;
import java.util.List;

/** The partner line's bank list, kept for the process while memory allows (the bank picker fills it). */
public final class FinanceCache {
    public static SoftReference<List<BankInfo>> bankList;

    private FinanceCache() {
    }
}
