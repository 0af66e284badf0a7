package com.evtanix.android.bank.util;

import android.text.TextUtils;

import com.evtanix.android.bank.manager.LaunchLogoBean;

import org.json.JSONObject;

/**
 * The analytics (CBAS) action names of the remote-configured home modules: "<tempid>.<logid_res>."
 * then the action, each part when known.
 */
public final class IFundCBASUtil {
    private IFundCBASUtil() {
    }

    public static String appendHomeModuleActionNamePrefix(JSONObject config, String moduleName) {
        if (config == null) {
            return prefix(null, moduleName);
        }
        String resId = config.optString("logid_res");
        return prefix(config.optString("tempid"), TextUtils.isEmpty(resId) ? moduleName : resId);
    }

    public static String appendHomeModuleActionNamePrefix(LaunchLogoBean launchLogo) {
        return prefix(launchLogo.getTempId(), launchLogo.getLogIdRes());
    }

    static String prefix(String tempId, String resId) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(tempId)) {
            builder.append(tempId).append('.');
        }
        if (!TextUtils.isEmpty(resId)) {
            builder.append(resId).append('.');
        }
        return builder.toString();
    }
}
