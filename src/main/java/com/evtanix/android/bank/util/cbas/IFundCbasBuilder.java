package com.evtanix.android.bank.util.cbas;

import android.content.Context;

import java.util.Map;

/** Builds an IFundCbas event step by step. */
public class IFundCbasBuilder {
    Context context;
    String actionName;
    String actionType;
    String fromPage;
    String toPage;
    String fundCode;
    String targid;
    Map<String, String> logMap;

    public IFundCbasBuilder context(Context context) { this.context = context; return this; }
    public IFundCbasBuilder actionName(String actionName) { this.actionName = actionName; return this; }
    public IFundCbasBuilder actionType(String actionType) { this.actionType = actionType; return this; }
    public IFundCbasBuilder fromPage(String fromPage) { this.fromPage = fromPage; return this; }
    public IFundCbasBuilder toPage(String toPage) { this.toPage = toPage; return this; }
    public IFundCbasBuilder fundCode(String fundCode) { this.fundCode = fundCode; return this; }
    public IFundCbasBuilder targid(String targid) { this.targid = targid; return this; }
    public IFundCbasBuilder logMap(Map<String, String> logMap) { this.logMap = logMap; return this; }

    public IFundCbas build() {
        return new IFundCbas(context, actionName, actionType, fromPage, toPage, null, null, null, fundCode, null, targid, logMap);
    }
}
