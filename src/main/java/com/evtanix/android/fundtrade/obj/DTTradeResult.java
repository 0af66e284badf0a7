package com.evtanix.android.fundtrade.obj;

/** A plan payment's confirmed result: the same fields as a buy's confirmed result. */
public class DTTradeResult extends TradeResultDetail {
}
