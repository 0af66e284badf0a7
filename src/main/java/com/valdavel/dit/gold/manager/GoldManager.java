package com.valdavel.dit.gold.manager;

import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.gold.data.GoldTotalLoader;

import rx.Observable;

/** The mine tab's names for the account's balances, which {@link GoldTotalLoader} loads. */
public final class GoldManager {
    private GoldManager() {
    }

    /** The gold coins. */
    public static Observable<Double> getGoldBalance(BaseActivity activity) {
        return GoldTotalLoader.loadGold(activity);
    }

    /** The wallet's balance (the mine tab's assets page shows it as the wallet). */
    public static Observable<Double> getCoinBalance(BaseActivity activity) {
        return GoldTotalLoader.loadWallet(activity);
    }
}
