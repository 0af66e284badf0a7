/*
 * Base LinearLayout for home-page modules that holds a tracking name prefix. initModule builds the
 * prefix from the module config, appendActionName adds a suffix to it, and postEvent forwards
 * labels to ActionTracker only while a prefix is set.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.bank.util.IFundCBASUtil;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.InitializableModule;

/**
 * <pre>
 *     首页模块布局，负责拼接统计事件名并上报事件
 * </pre>
 */

public class HomePageLinearLayout extends LinearLayout implements InitializableModule {

    protected String actionNamePrefix;

    public HomePageLinearLayout(Context context) {
        super(context);
    }

    public HomePageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initModule(JSONObject libConfig, String moduleName) {
        // Runs once the module config is known; until then the prefix is null.
        actionNamePrefix =
                IFundCBASUtil.appendHomeModuleActionNamePrefix(libConfig, moduleName);
    }

    public String getActionNamePrefix() {
        return actionNamePrefix;
    }

    /**
     * String concatenation turns a null prefix into the text null, so this is meant to run after
     * initModule.
     */
    public String appendActionName(String extraName) {
        return getActionNamePrefix() + extraName;
    }

    public void postEvent(String eventLabel) {
        postEvent(eventLabel, null);
    }

    public void postEvent(String eventLabel, String el) {
        postEvent(eventLabel, el, null);
    }

    public void postEvent(String eventLabel, String el, Map<String, String> map) {
        // The prefix only decides whether anything is sent. eventLabel is passed as given, so
        // callers build it with appendActionName, and the shorter overloads pass null for el and
        // map.
        if (!TextUtils.isEmpty(actionNamePrefix)) {
            ActionTracker.track(getContext(), eventLabel, null, el, null, null, map);
        }
    }
}
