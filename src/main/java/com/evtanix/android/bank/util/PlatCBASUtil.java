/*
 * Looks up a CBASInterface through BindCenter and forwards page-show, click and slide events to
 * it. Each send repeats the lookup and does nothing when no interface is found.
 */
package com.evtanix.android.bank.util;

import unnamed.ActionProvider;
import unnamed.BindCenter;
import unnamed.CBASInterface;

public class PlatCBASUtil {
    public static CBASInterface getBdLocInterface() {
        BindCenter methodM = BindCenter.getInstance();
        //  首先由BindCenter获取对应的SDK
        Object loginResult = methodM.getSdk(5);
        if (loginResult instanceof ActionProvider) {
            Object interfaceAction = ((ActionProvider) loginResult).getAction("action_hexin_cbas");
            if (interfaceAction instanceof CBASInterface) {
                return (CBASInterface) interfaceAction;
            }
        }
        return null;
    }

    public static void sendShowPageCBAS(String curPageId) {
        CBASInterface bdLoc = getBdLocInterface();
        if (null != bdLoc) {
            bdLoc.sendShowPage(curPageId);
        }
    }

    /**
     * isGoonTimer is passed to sendClick unchanged, as sendSlide receives it below.
     */
    public static void sendFuncionCBASByClick(String btnId,boolean isGoonTimer){
        CBASInterface bdLoc = getBdLocInterface();
        if (null != bdLoc){
            bdLoc.sendClick(btnId, isGoonTimer);
        }
    }

    public static void sendFuncionCBASBySlide(String btnId,boolean isGoonTimer){
        CBASInterface bdLoc = getBdLocInterface();
        if (null != bdLoc){
            bdLoc.sendSlide(btnId, isGoonTimer);
        }
    }
}
