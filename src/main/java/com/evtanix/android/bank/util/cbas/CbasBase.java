package com.evtanix.android.bank.util.cbas;

import android.content.Context;

import java.util.Map;

/**
 * An analytics (CBAS) event of a user action: its name and type, the pages it goes from and to,
 * the product it is about and the log map of its module; execute sends it (and, for a protocol
 * event, follows the protocol).
 */
public abstract class CbasBase {
    protected Context context;
    protected String actionName;
    protected String actionType;
    protected String fromPage;
    protected String toPage;
    protected String constCode;
    protected String custType;
    protected String navClass;
    protected String fundCode;
    protected String fundType;
    protected String productCode;
    protected String orderNum;
    protected String targid;
    protected Map<String, String> logMap;

    protected CbasBase(Context context, String actionName, String actionType, String fromPage, String toPage,
                       String constCode, String custType, String navClass, String fundCode, String fundType,
                       String productCode, Map<String, String> logMap) {
        this.context = context;
        this.actionName = actionName;
        this.actionType = actionType;
        this.fromPage = fromPage;
        this.toPage = toPage;
        this.constCode = constCode;
        this.custType = custType;
        this.navClass = navClass;
        this.fundCode = fundCode;
        this.fundType = fundType;
        this.productCode = productCode;
        this.logMap = logMap;
        this.targid = productCode != null ? productCode : fundCode;
    }

    public abstract void execute();

    public void submit() {
        execute();
    }
}
