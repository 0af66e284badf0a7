/*
 * Collects device, app and network identifiers into JSON for a fingerprint request and caches each
 * looked-up value in the single enum instance. buildDeviceJson builds a basic set of fields.
 * buildFingerprintRequest adds the risk fields and DeviceInfoProvider results, URL-encodes most
 * values, nests the result under fp_info in the caller's JSON, and pairs it with an encrypted
 * conversation id. Lookups that need a denied runtime permission return null; the field then stays
 * unset, so later calls try again.
 */
package com.lorritor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorritor.api.FingerprintRequest;
import com.lorritor.api.ProductResolver;
import com.risk.fingerprint.agent.DeviceInfoProvider;

public enum DeviceUtil {
    INSTANCE;
    private static final String FLAG_FALSE = "0";
    private static final String FLAG_TRUE = "1";
    /**
     * Static cache of the su check; an empty string means the check has not run yet.
     */
    private static String rootState = "";
    private String imei;
    private String imsi;
    private String machineId;
    private String line1Number;
    private String packageName;
    private String appName;
    private String macAddress;
    private String wifiName;

    /**
     * Guards only the machineId cache; the other cached fields are set without it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Public fields copied into the fingerprint request as divid_risk, checkid_risk and
     * device_info; a null value leaves that key out of the JSON.
     */
    public String riskDivId;
    public String riskCheckId;
    public JSONObject deviceInfo;

    /**
     * A JSONException stops the filling, and the fields added so far are returned; null values
     * leave their keys out.
     */
    public JSONObject buildDeviceJson(Context context) {
        JSONObject devjs = new JSONObject();
        try {
            devjs.put("transcode", "1000");
            // 设备信息
            devjs.put("id_machine", getMachineId(context));
            devjs.put("flag_chnl", "1");
            devjs.put("ver_sdk", "V4.3.LL20180525.20180525");
            devjs.put("manufacturer", Build.MANUFACTURER);
            devjs.put("app_id", getPackageName(context));
            devjs.put("app_name", getAppName(context));

            // 网络信息
            devjs.put("imei_mob", getImei(context));
            devjs.put("imsi_mob", getImsi(context));
            devjs.put("mac_address", getMacAddress(context));
            devjs.put("wifi_name", getWifiName(context));
            devjs.put("dri_name", Build.MODEL);
            devjs.put("and_root", checkRoot());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return devjs;
    }

    /**
     * stJson must be JSON object text, otherwise the JSONException propagates to the caller.
     * ProductResolver picks the noProduct value from transcode.
     */
    public FingerprintRequest buildFingerprintRequest(Context context, String stJson, String transcode, String conversationId) throws JSONException {
        JSONObject srcjs = new JSONObject(stJson);
        JSONObject fpjs = new JSONObject();
        fpjs.put("transcode", transcode);
        // 设备信息
        fpjs.put("id_machine", getMachineId(context));
        fpjs.put("noProduct", ProductResolver.getNoProduct(transcode));

        fpjs.put("platform", "1");
        fpjs.put("access_key", DeviceInfoProvider.getAccessKey());
        fpjs.put("device_id", DeviceInfoProvider.getDeviceId());
        // When the provider has no device id, fp_msg records its error as "[code]message".
        if (TextUtils.isEmpty(DeviceInfoProvider.getDeviceId())) {
            fpjs.put("fp_msg", "[" + DeviceInfoProvider.getErrorCode() + "]" + DeviceInfoProvider.getErrorMessage());
        }

        fpjs.put("flag_chnl", "1");
        fpjs.put("ver_sdk", "V4.3.LL20180525.20180525");
        fpjs.put("manufacturer", Build.MANUFACTURER);
        fpjs.put("app_id", getPackageName(context));
        fpjs.put("app_name", getAppName(context));

        // 网络信息
        fpjs.put("imei_mob", getImei(context));
        fpjs.put("imsi_mob", getImsi(context));
        fpjs.put("mac_address", getMacAddress(context));
        fpjs.put("wifi_name", getWifiName(context));
        fpjs.put("dri_name", Build.MODEL);
        fpjs.put("and_root", checkRoot());
        fpjs.put("divid_risk", riskDivId);
        fpjs.put("checkid_risk", riskCheckId);
        fpjs.put("device_info",deviceInfo);

        // 替换双引号并进行URL编码
        Iterator<String> iterator = fpjs.keys();
        // Every value except device_info is converted to a string, its double quotes become single
        // quotes, and the result is URL-encoded in UTF-8. For example, a"b c becomes a'b c and
        // then a%27b+c.
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                if ("timer_active".equals(key)) {
                    continue;
                } else if ("photo_active".equals(key)) {
                    continue;
                }else if ("device_info".equals(key)){
                    continue;
                }
                fpjs.put(key, URLEncoder.encode(fpjs.optString(key, "").replaceAll("\"", "'"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        DebugLog.debug("fp_infoRequest: " + fpjs.toString());

        // The encoded object is nested as fp_info in the caller's JSON, and the whole text becomes
        // the request body.
        srcjs.put("fp_info", fpjs);
        String allRequest = srcjs.toString();

        DebugLog.debug("allRequest: " + allRequest);
        // Only the conversation id goes through CipherUtil here; allRequest is passed on as the
        // JSON text.
        String stChiperData = CipherUtil.encrypt(conversationId);
        return new FingerprintRequest(stChiperData, allRequest);
    }

    /**
     * Returns "1" if an su file exists in any of the listed directories, otherwise "0", including
     * when an exception occurs. The result is cached for the life of the process, so later changes
     * are not seen.
     */
    public static String checkRoot() {
        if (!"".equals(rootState)){
            return rootState;
        }
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                if (new File(path + "su").exists()) {
                    rootState = FLAG_TRUE;
                    return rootState;
                }
            }
        } catch (Exception e) {
        }
        rootState = FLAG_FALSE;
        return rootState;
    }

    /**
     * 判断运行时权限
     */
    private boolean hasPermission(Context context, String permission) {
        // 在6.0之上，需要检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A failed check is treated as granted, and so is every permission below Android
                // 6.0, where permissions are granted at install.
                boolean result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (!result) {
                    return false;
                }
            } catch (Exception ex) {

            }
        }

        return true;
    }

    private String getImei(Context context) {
        if (imei == null) {
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null result leaves imei unset, so the next call asks again.
                imei = tm.getDeviceId();
            }
        }
        return imei;
    }

    private String getImsi(Context context) {
        if (imsi == null) {
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
            }
        }
        return imsi;
    }

    private String getMachineId(Context context) {
        String machineId;
        try {
            // The lock makes the id get built once even when several threads ask at the same time.
            lock.lock();
            if (this.machineId == null) {
                this.machineId = buildMachineId(context);
            }
            machineId = this.machineId;
        } finally {
            lock.unlock();
        }
        return machineId;
    }

    private String buildMachineId(Context context) {
        String imei = getImei(context);
        String imsi = getImsi(context);

        /**
         * 使用imei + imsi拼接生成machineId
         */
        String id = (TextUtils.isEmpty(imei) ? "" : imei)
                + (TextUtils.isEmpty(imsi) ? "" : imsi);

        /**
         * 如果imei和imsi无法获得，则使用Mac地址生成id
         */
        if (TextUtils.isEmpty(id)) id = getMacAddress(context);

        /**
         * 仍然无法获得，则返回 NotGrant
         */
        if (TextUtils.isEmpty(id)) return "NotGrant";

        // The UUID comes only from the 32-bit hash h of id: the high long is h sign-extended, and
        // the low long is (h << 32) | h sign-extended. For h = 1 this gives
        // 00000000-0000-0001-0000-000100000001.
        UUID deviceUuid = new UUID(id.hashCode(), ((long) id.hashCode() << 32) | id.hashCode());
        return deviceUuid.toString();
    }

    /**
     * 获取设备机器的MAC地址
     */
    private String getMacAddress(Context context) {
        // Cached after the first non-null result; a denied permission or a null WifiInfo leaves it
        // unset so it is retried.
        if (macAddress == null) {
            if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        }

        return macAddress;
    }

    private String getWifiName(Context context) {
        if (wifiName == null) {
            if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    // The SSID's double quotes become single quotes, so "home" is stored as
                    // 'home'.
                    wifiName = ssid.replaceAll("\"", "'");
                }
            }
        }

        return wifiName;
    }

    /**
     * 获取手机号码
     */
    public String getLine1Number2(Context context) {
        if (line1Number == null) {
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                line1Number = tm.getLine1Number();
            }
        }
        return line1Number;
    }

    private String getAppName(Context context) {
        if (appName == null) {
            ApplicationInfo info = context.getApplicationInfo();
            // The label is cached after the first call, and later calls ignore the context passed
            // in.
            appName = (String) context.getPackageManager().getApplicationLabel(info);
        }
        return appName;
    }

    private String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }

        return packageName;
    }
}
