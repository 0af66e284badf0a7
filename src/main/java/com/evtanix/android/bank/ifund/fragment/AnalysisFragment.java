/*
 * Base fragment for analytics reporting: the postEvent overloads forward events to ActionTracker
 * and remember the last non-empty target page in toPage, which postPauseInfo reuses. onResume
 * records a session start and sends a page event when pageName is set, unless
 * setIsSendResumeEvent(false) suppressed that one resume. postPauseInfo builds a leave record from
 * the global BankFinancingApplication.logMap plus account details and sends it through
 * AnalyticsHelper.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;

public class AnalysisFragment extends Fragment {
    private static final String LOGMAP = "logmap";
    private static final String RISK_LEVEL = "risk_level";
    private static final String UA_TYPE = "ua_type";
    private static final String F_ACCOUNT = "f_account";
    private static final String ACTION_NAME = "action_name";
    private static final String FROM_ACTION = "from_action";
    private static final String TO_PAGE = "to_page";
    private static final String TAG = "AnalysisUtil";

    /**
     * Not set in this class; while it is empty, no resume event is sent and the leave record gets
     * no logmap field.
     */
    protected String pageName = null;
    /**
     * Last non-empty target page passed to a postEvent overload, written into the to_page field of
     * the leave record.
     */
    protected String toPage = null;
    /**
     * One-shot switch: false suppresses only the next resume event, after which onResume restores
     * true.
     */
    private boolean isSendResumeEvent = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void postEvent(String eventId, String pageName) {
        // Empty page names do not overwrite toPage, so the last real target is kept for the leave
        // record.
        if (!TextUtils.isEmpty(pageName)) {
            toPage = pageName;
        }
        ActionTracker.trackEvent(getContext(), eventId, pageName);
    }

    public void postEvent(String eventId) {
        ActionTracker.trackEvent(getContext(), eventId);
    }

    public void postEvent(String eventId, String pageName, String extraInfo) {
        if (!TextUtils.isEmpty(pageName)) {
            toPage = pageName;
        }
        ActionTracker.trackEventWithExtra(getContext(), eventId, pageName, extraInfo);
    }

    public void postEvent(String eventId, String fromAction, String toPage, String extraInfo) {
        if (!TextUtils.isEmpty(toPage)) {
            this.toPage = toPage;
        }
        ActionTracker.trackEvent(getContext(), eventId, fromAction, toPage, extraInfo);
    }

    /**
     *
     * @param eventId
     *            事件ID
     * @param fromAction
     *            起始页ID
     * @param toPage
     *            页面页ID
     */
    public void postEvent(String eventId, String fromAction, String toPage, String toActionId, String extraInfo) {
        if (!TextUtils.isEmpty(toPage)) {
            this.toPage = toPage;
        }
        ActionTracker.trackEvent(getContext(), eventId, fromAction, toPage, toActionId, extraInfo);
    }

    // 上报页面离开事件
    public void postPauseInfo(Context context, String eventId, String url) {
        if (!TextUtils.isEmpty(eventId)) {
            JSONObject pauseInfoJson = null;

            try {
                pauseInfoJson = new JSONObject();
                if (url != null) {
                    pauseInfoJson.put("uri", url);
                }
                StringBuilder logMapBuilder = new StringBuilder();
                Map<String, String> dataMap = BankFinancingApplication.logMap;
                // Each logMap entry becomes key:value followed by a comma, in the map's iteration
                // order; for example entries a=1 and b=2 give a:1,b:2, before the account fields
                // are appended.
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    logMapBuilder.append(key).append(":").append(value).append(",");
                }
                // Without a pageName no logmap field is added, and only the uri, if any, is sent.
                if (!TextUtils.isEmpty(pageName)) {
                    AccountInfo accountInfoObj = FundTradeActivity.accountInfo;
                    if (accountInfoObj == null) {
                        // Falls back to FundTradeHelper when the static
                        // FundTradeActivity.accountInfo is null; if both are null the risk level
                        // is appended as the text null.
                        accountInfoObj = FundTradeHelper.getAccountInfo(context);
                    }
                    String riskLevel = accountInfoObj == null ? null : accountInfoObj.getClientRiskRate();
                    String uaType = FundTradeHelper.getUaType();
                    String fAccount = FundTradeHelper.getFundAccount(context);
                    // from_action comes from the tracker's previous page, while action_name is
                    // pageName plus ".leave".
                    String pagename = ActionTracker.getPreviousPage();

                    logMapBuilder
                        .append(UA_TYPE)
                        .append(":")
                        .append(uaType)
                        .append(",")
                        .append(F_ACCOUNT)
                        .append(":")
                        .append(fAccount)
                        .append(",")
                        .append(RISK_LEVEL)
                        .append(":")
                        .append(riskLevel)
                        .append(",")
                        .append(ACTION_NAME)
                        .append(":")
                        .append(pageName + ".leave")
                        .append(",")
                        .append(FROM_ACTION)
                        .append(":")
                        .append(pagename)
                        .append(",")
                        .append(TO_PAGE)
                        .append(":")
                        .append(toPage);

                    pauseInfoJson.put(LOGMAP, logMapBuilder.toString());
                    // The local track and log line happen only when analysis display is on; the
                    // send below happens either way.
                    if (Logger.isShowAnalysis()) {
                        ActionTracker.trackJson(context, pauseInfoJson.toString());
                        Log.i(TAG, "Pause logmap : " + pauseInfoJson.toString());
                    }
                }
                // A JSONException from either put skips this send, so nothing is reported for that
                // pause.
                AnalyticsHelper.sendPauseInfo(context, eventId, pauseInfoJson);

            } catch (JSONException e) {
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current time from DateFormatUtil, divided by 1000, is passed as a string.
        ActionTracker.recordSessionStart(String.valueOf(DateFormatUtil.getCurrentTime() / 1000));
        // Example: pageName "p" with the flag true sends event p with from action "0"; with the
        // flag false nothing is sent and the flag returns to true, so the next resume sends again.
        if ((!TextUtils.isEmpty(pageName)) && (isSendResumeEvent)) {
            // The null target page leaves the stored toPage unchanged.
            postEvent(pageName, "0", null, null);
        } else {
            // 无论是否发送都要将属性还原成默认值
            isSendResumeEvent = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 设置下次onResume时是否发送Resume事件
     */
    public void setIsSendResumeEvent(boolean sendResume) {
        isSendResumeEvent = sendResume;
    }
}
