/*
 * Sends one statistics event through ActionTracker, using values kept by CbasBase. execute calls
 * send, which passes the context, action name and type, target page, orderNum, targid and logMap.
 */
package com.evtanix.android.bank.util.cbas;

import android.content.Context;

import java.util.Map;

import unnamed.ActionTracker;

/**
 * cbas统计数据。
 * 以 new IFundCbas(obj, obj, ...).execute();形式使用
 * 此处提供builder模式。链式调用。
 */
public class IFundCbas extends CbasBase {

    public IFundCbas(Context context, String actionName, String actionType, String fromPage, String toPage, String constCode, String custType, String navClass, String fundCode, String fundType, String productCode, Map<String, String> logMap) {
        super(context, actionName, actionType, fromPage, toPage, constCode, custType, navClass, fundCode, fundType, productCode, logMap);
    }

    @Override
    public void execute() {
        send();
    }

    private void send() {
        // fromPage, constCode, custType, navClass, fundCode, fundType and productCode given to the
        // constructor are not passed to the tracker here.
        ActionTracker.track(context, actionName, actionType, toPage, orderNum, targid, logMap);
    }

    public static IFundCbasBuilder builder() {
        return new IFundCbasBuilder();
    }

}
