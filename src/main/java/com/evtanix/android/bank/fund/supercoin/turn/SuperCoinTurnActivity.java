/*
 * Hosts one super-coin transfer screen, chosen from the "where_from" extra: plain turn-in,
 * turn-out, or turn-in launched from recharge with a callback. startSuperCoinTurnWithCallback
 * packs the turn type as its enum ordinal, plus the fund code, the account id and an optional
 * callback, into an Intent. onCreate reads these back to choose which fragment to show in
 * R.id.content. Each show method reuses a fragment already in the container and pairs it with a
 * new presenter on every call.
 */
package com.evtanix.android.bank.fund.supercoin.turn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.util.ActivityUtils;

import unnamed.CoinTurnType;
import unnamed.DynamicLoadHelper;
import unnamed.RechargeTurnInCallback;
import unnamed.TurnInPresenter;
import unnamed.TurnOutPresenter;

/**
 * 超级转账页面
 */

public class SuperCoinTurnActivity extends BaseActivity {
    /**
     * Read from the intent in onCreate before any fragment is shown, and passed only to the
     * turn-in fragment.
     */
    private String accountId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        //先通过intent找到是转入还是转出的页面
        int whereFrom = intent.getIntExtra("where_from", CoinTurnType.TYPE_TURN_IN.ordinal());
        CoinTurnType coinTurnType = CoinTurnType.values()[whereFrom];
        //fund code;
        String fundCode = intent.getStringExtra("super_coin_fund_code");
        accountId = intent.getStringExtra("select_bank_transactionaccountid");
        // A type that matches none of the three branches leaves the container empty.
        if (coinTurnType == CoinTurnType.TYPE_TURN_IN) {
            startTurnIn(fundCode);
        } else if (coinTurnType == CoinTurnType.TYPE_TURN_OUT) {
            showTurnOutFragment(fundCode);
        } else if (coinTurnType == CoinTurnType.TYPE_TURN_IN_RECHARGE) {
            RechargeTurnInCallback callback = intent.getParcelableExtra("trade_recharge_to_turn_in_callback");
            // Recharge turn-in uses request type 1002 with the parceled callback, while plain
            // turn-in uses 1001 with a null callback.
            showTurnInFragment(fundCode, 1002, callback);
        }
    }

    private void startTurnIn(String fundCode) {
        showTurnInFragment(fundCode, 1001, null);
    }

    private void showTurnInFragment(String fundCode, int requestType, RechargeTurnInCallback callback) {
        // Casts whatever fragment is already in R.id.content. If one exists it is kept, and
        // newInstance is not called again, so its original arguments stay.
        SuperCoinTurnInFragment superCoinTurnInFragment = (SuperCoinTurnInFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content);
        if (superCoinTurnInFragment == null) {
            superCoinTurnInFragment = SuperCoinTurnInFragment.newInstance(fundCode, requestType, callback, accountId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), superCoinTurnInFragment, R.id.content, false);
        }
        // A new presenter is built on every call, whether the fragment is new or reused.
        new TurnInPresenter(superCoinTurnInFragment);
    }

    private void showTurnOutFragment(String fundCode) {
        SuperCoinTurnOutFragment superCoinTurnOutFragment = (SuperCoinTurnOutFragment)
                getSupportFragmentManager().findFragmentById(R.id.content);
        if (superCoinTurnOutFragment == null) {
            // Turn-out receives only the fund code; the account id and callback are not passed.
            superCoinTurnOutFragment = SuperCoinTurnOutFragment.newInstance(fundCode);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), superCoinTurnOutFragment, R.id.content, false);
        }
        new TurnOutPresenter(superCoinTurnOutFragment);
    }

    /**
     * 通过该静态方法进行统一的超级转账代码打开
     *
     * @param context      the context
     * @param coinTurnType 转账类型，主要用来区分转入转出
     * @param fundCode     基金代码
     */
    public static void startSuperCoinTurn(Context context, CoinTurnType coinTurnType, String fundCode) {
        // Convenience entry point that passes no callback and a null account id.
        startSuperCoinTurnWithCallback(context, coinTurnType, fundCode, null, null);
    }

    /**
     * 打开超级转账页面
     *
     * @param context
     * @param coinTurnType
     * @param fundCode
     * @param recharge2SuperCoinCallback
     */
    public static void startSuperCoinTurnWithCallback(Context context, CoinTurnType coinTurnType, String fundCode,
                                                      RechargeTurnInCallback recharge2SuperCoinCallback, String accountId) {
        // Does nothing when the context or the type is null. The callback extra is added only when
        // a callback is given, so the recharge branch reads null otherwise. The launch goes
        // through DynamicLoadHelper rather than context.startActivity.
        if (context != null && coinTurnType != null) {
            Intent intent = new Intent(context, SuperCoinTurnActivity.class);
            intent.putExtra("where_from", coinTurnType.ordinal());
            intent.putExtra("super_coin_fund_code", fundCode);
            intent.putExtra("select_bank_transactionaccountid", accountId);
            if (recharge2SuperCoinCallback != null) {
                intent.putExtra("trade_recharge_to_turn_in_callback", recharge2SuperCoinCallback);
            }
            DynamicLoadHelper.startActivity(context, intent);
        }
    }
}
