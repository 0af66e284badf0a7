package com.evtanix.android.fundtrade.obj.protocol;

/** Reads the action of a jump protocol: "action=buy,code=000001" is the page "buy" targeting "000001". */
public final class Glider {
    private Glider() {
    }

    public static ActionBase getAction(String protocol) {
        return new ActionBase(param(protocol, "action="), param(protocol, "code="));
    }

    static String param(String protocol, String key) {
        if (protocol == null) {
            return "";
        }
        int start = protocol.lastIndexOf(key);
        if (start < 0) {
            return "";
        }
        start += key.length();
        int end = start;
        while (end < protocol.length() && ",#&".indexOf(protocol.charAt(end)) < 0) {
            end++;
        }
        return protocol.substring(start, end);
    }
}
