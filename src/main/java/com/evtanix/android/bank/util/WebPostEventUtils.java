/*
 * Parses analytics parameters carried at the end of a URL, after its last '^', into an
 * AnalysisDataInfo and reports page events through ActionTracker and AnalyticsHelper.
 * postEventForAnalysisData passes the URL through getAnalysisInfoByUrl, which calls
 * getKeysAndValues and then getAnalysisInfoByKeysAndValues, and reports the result only when
 * parsing yields an object. For a page's lifetime, newPostEventUrlPageStart stores the start time
 * in ActionTracker before reporting, and postEventUrlPageEnd reports the page end followed by a
 * leave event. All members are static and this class keeps no state of its own.
 */
package com.evtanix.android.bank.util;

import android.content.Context;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.fundtrade.obj.AnalysisDataInfo;

import java.util.HashMap;

import unnamed.ActionTracker;
import unnamed.DateFormatUtil;

/**
 * 页面打点工具类
 */
public class WebPostEventUtils {
    /**
     * Event key for the leave event, which is sent with the page's actionName and toPage.
     */
    private static final String PAUSE_KEY = "page_leave_analysis";

    /**
     * 页面打点
     *
     * @param context 上下文
     * @param url     url路径
     * @return data info
     */
    public static AnalysisDataInfo postEventForAnalysisData(Context context,
                                                            String url) {
        // Stays null for a null or empty url, or one with no parsable parameters; in that case
        // nothing is reported and null is returned.
        AnalysisDataInfo info = null;
        if (!Utils.isTextNull(url)) {
            info = getAnalysisInfoByUrl(url);
            if (info != null) {
                postEventByAnalysisDataInfo(context, info);
            }
        }
        return info;
    }


    /**
     * 根据url获取AnalysisDataInfo
     *
     * @param url url
     * @return data info
     */
    public static AnalysisDataInfo getAnalysisInfoByUrl(String url) {
        return getAnalysisInfoByKeysAndValues(getKeysAndValues(url));
    }

    /**
     * Returns the last element of Utils.split(url, "^") as the parameter string, or null when the
     * url has no '^'.
     */
    private static String getKeysAndValues(String url) {
        String analysisData = null;
        if (url.contains("^")) {
            String[] urlSplit = Utils.split(url, "^");
            analysisData = urlSplit[urlSplit.length - 1];//分析参数
        }
        return analysisData;
    }

    private static AnalysisDataInfo getAnalysisInfoByKeysAndValues(String keysAndValues) {
        // A string without '&' is rejected, and a split into one element is also rejected below,
        // so at least two pieces are needed to get a result.
        if (Utils.isTextNull(keysAndValues) || !keysAndValues.contains("&")) {
            return null;
        }
        String[] keysAndValue = Utils.split(keysAndValues, "&");
        if (keysAndValue.length <= 1) {
            return null;
        }
        AnalysisDataInfo dataInfo = new AnalysisDataInfo();
        // Pairs are matched by substring in the order of the branches, so the first key text found
        // anywhere in the pair wins. For example, "logmap.to_page=x" is stored as toPage, not in
        // the log map. Pairs matching no branch are ignored.
        for (int i = 0; i < keysAndValue.length; i++) {
            // Stops at the first null element, and no later pairs are read.
            if (keysAndValue[i] == null) {
                break;
            }
            String keyValue = keysAndValue[i];
            if (keyValue.contains("action_name")) {
                dataInfo.setActionName(getValue(keyValue));
            } else if (keyValue.contains("action_type")) {
                dataInfo.setActionType(getValue(keyValue));
            } else if (keyValue.contains("opentime")) {
                dataInfo.setOpenTime(getValue(keyValue));
            } else if (keyValue.contains("targid")) {
                dataInfo.setTargId(getValue(keyValue));
            } else if (keyValue.contains("from_action")) {
                dataInfo.setFromAction(getValue(keyValue));
            } else if (keyValue.contains("to_page")) {
                dataInfo.setToPage(getValue(keyValue));
            } else if (keyValue.contains("logmap.")) {
                // The map is created only when the first logmap pair appears, so it stays null
                // when there are none.
                if (dataInfo.getLogmapParam() == null) {
                    dataInfo.setLogmapParam(new HashMap<String, String>());
                }
                // For example, "logmap.src=push" is stored as key "src" with value "push". A
                // repeated key overwrites the earlier value.
                dataInfo.getLogmapParam().put(getKey(keyValue).replace("logmap.", ""), getValue(keyValue));
            }
        }
        return dataInfo;
    }

    private static String getValue(String keyValue) {
        // String.split drops trailing empty pieces, so "a=" yields one piece and returns null.
        // "a=b=c" returns "b".
        String[] strArrays = keyValue.split("=");
        if (strArrays.length > 1) {
            return strArrays[1];
        }
        return null;
    }

    private static String getKey(String keyValue) {
        // Text before the first '='; the whole string if there is no '='.
        return keyValue.split("=")[0];
    }

    private static void postEventByAnalysisDataInfo(Context context, AnalysisDataInfo info) {
        // openTime and fromAction are parsed but not sent, and the fifth argument is always null.
        ActionTracker.postPageEvent(
                context,
                info.getActionName(),
                info.getActionType(),
                info.getToPage(),
                null,
                info.getTargId(),
                info.getLogmapParam()
        );
    }

    /**
     * 页面开始，记录页面开始时间（秒）并上报页面统计
     *
     * @param context     context
     * @param analysisDataInfo 页面统计参数dataInfo
     */
    public static void newPostEventUrlPageStart(Context context, AnalysisDataInfo analysisDataInfo) {
        if (analysisDataInfo != null) {
            // Seconds since the epoch, truncated. For example, 1700000000123 ms becomes
            // "1700000000". It is stored before the event is posted.
            ActionTracker.setPageStartTime(String.valueOf(DateFormatUtil.currentTimeMillis() / 1000));
            postEventByAnalysisDataInfo(context, analysisDataInfo);
        }
    }

    /**
     * 停留时长统计
     *
     * @param context  context
     * @param analysisDataInfo 页面统计参数dataInfo
     * @return 留时长是否执行
     */
    public static boolean postEventUrlPageEnd(Context context,
                                              AnalysisDataInfo analysisDataInfo) {
        // The page end goes to AnalyticsHelper first, then the leave event goes to ActionTracker.
        // The method returns false only when the info is null and nothing was reported.
        if (analysisDataInfo != null) {
            // 新暂停，原子统计
            postNewPauseInfo(context, analysisDataInfo.getActionName());
            //新的外跳转停留时长统计 pageid上报actionName
            postEventByAnalysisDataInfoPause(context, analysisDataInfo);
            return true;
        }
        return false;
    }

    /**
     * 页面暂停后，统计停留时长
     *
     * @param context    content
     * @param actionName 页面的actionname
     */
    public static void postNewPauseInfo(Context context, String actionName) {
        // A null or empty action name skips the page-end report.
        if (actionName != null && !"".equals(actionName)) {
            AnalyticsHelper.onPageEnd(context, actionName, null);
        }
    }

    /**
     * 上报页面离开事件
     */
    private static void postEventByAnalysisDataInfoPause(Context context, AnalysisDataInfo dataInfo) {
        ActionTracker.postEvent(
                context,
                PAUSE_KEY,
                dataInfo.getActionName(),
                dataInfo.getToPage());
    }
}
