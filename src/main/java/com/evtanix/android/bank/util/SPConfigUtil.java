package com.evtanix.android.bank.util;

import com.evtanix.fund.file.IfundSPConfig;

/**
 * Short forms for two preferences files: "sp_hexin_new" (the module's settings) and
 * "sp_leak_monitor" (the performance monitor's switches).
 */
public final class SPConfigUtil {
    static final String SP_HEXIN = "sp_hexin_new";
    static final String SP_LEAK = "sp_leak_monitor";

    private SPConfigUtil() {
    }

    public static String getStringValueInSPHexin(String key) {
        return IfundSPConfig.getString(SP_HEXIN, key);
    }

    public static int getIntValueInSPHexin(String key, int def) {
        return IfundSPConfig.getInt(SP_HEXIN, key, def);
    }

    public static void saveValueToSPHexin(String key, String value) {
        IfundSPConfig.saveValue(key, value, SP_HEXIN);
    }

    public static boolean getBooleanValueInSPLeak(String key, boolean def) {
        return IfundSPConfig.getBoolean(SP_LEAK, key, def);
    }

    public static void saveValueToSPLeak(String key, boolean value) {
        IfundSPConfig.saveValue(key, value, SP_LEAK);
    }
}
