/*
 * Reads device facts through Config's context: the telephony device id, and whether the active
 * network is Wi-Fi.
 */
package movie.coolsoft.com.manmlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import movie.coolsoft.com.manmlib.Config;

public class SystemUtils {
    /*
    * 获取硬件设备id
    */

    public static String getDeviceId2(){
        String deviceId ="manman_default";
        try {
            TelephonyManager tm = (TelephonyManager) Config.getInstance().mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // If the lookup throws, for example because a permission is missing, manman_default is
            // kept; a null id from the service is returned unchanged.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {}
        return deviceId;
    }
    /*
    * 获取联网类型
    */
    public static int getNetworkType(){
        int netType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)Config.getInstance().mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            int nType = networkInfo.getType();
            // Returns 1 for Wi-Fi, and 0 for any other network type, for no active network or
            // after an exception.
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            }
        } catch (Exception e) {}
        return netType;
    }
}
