package com.evtanix.android.fundtrade.obj;

/**
 * The upgrade settings of the start-up config ("and_upgradeconf"), kept for the run. The first
 * config of a run starts the update check (isFirstCheckUpdate is true until then).
 */
public final class UpgradeConfigure {
    private static String download_url;
    private static String is_force;
    private static String latest_version;
    private static String upgrade_instructions;
    private static boolean isFirstCheckUpdate = true;

    private UpgradeConfigure() {
    }

    public static String getDownload_url() { return download_url; }
    public static void setDownload_url(String value) { download_url = value; }
    public static String getIs_force() { return is_force; }
    public static void setIs_force(String value) { is_force = value; }
    /** The force flag "1" means the update may not be put off. */
    public static boolean isForce() { return "1".equals(is_force); }
    public static String getLatest_version() { return latest_version; }
    public static void setLatest_version(String value) { latest_version = value; }
    public static String getUpgrade_instructions() { return upgrade_instructions; }
    public static void setUpgrade_instructions(String value) { upgrade_instructions = value; }
    public static synchronized boolean isFirstCheckUpdate() { return isFirstCheckUpdate; }
    public static synchronized void setIsFirstCheckUpdate(boolean value) { isFirstCheckUpdate = value; }
}
