package com.evtanix.android.bank.util.cbas;

import android.content.Context;

import java.util.Map;

/** Builds a ProtocolCbas (a jump protocol with its analytics event) step by step. */
public class ProtocolBuilder {
    Context context;
    String protocol;
    String actionName;
    String actionType;
    String fromPage;
    String toPage;
    String targid;
    Map<String, String> logMap;

    public ProtocolBuilder context(Context context) { this.context = context; return this; }
    public ProtocolBuilder protocol(String protocol) { this.protocol = protocol; return this; }
    public ProtocolBuilder actionName(String actionName) { this.actionName = actionName; return this; }
    public ProtocolBuilder actionType(String actionType) { this.actionType = actionType; return this; }
    public ProtocolBuilder fromPage(String fromPage) { this.fromPage = fromPage; return this; }
    public ProtocolBuilder toPage(String toPage) { this.toPage = toPage; return this; }
    public ProtocolBuilder targid(String targid) { this.targid = targid; return this; }
    public ProtocolBuilder logMap(Map<String, String> logMap) { this.logMap = logMap; return this; }

    public ProtocolCbas build() {
        return new ProtocolCbas(context, protocol, actionName, actionType, fromPage, toPage, null, null, null, null, null, targid, logMap);
    }
}
