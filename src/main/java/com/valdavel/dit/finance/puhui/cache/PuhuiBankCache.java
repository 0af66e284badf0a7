package com.valdavel.dit.finance.puhui.cache;

import com.valdavel.dit.finance.own.bean.OwnBankInfo;

import java.lang.ref.SoftReference;
import java.util.List;

/** The own line's bank list, kept for the process while memory allows (the bank picker fills it). */
public final class PuhuiBankCache {
    public static SoftReference<List<OwnBankInfo>> banks;

    private PuhuiBankCache() {
    }
}
