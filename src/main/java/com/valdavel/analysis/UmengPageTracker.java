package com.valdavel.analysis;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page tracking for fragments: a page that counts itself reports its start and end under its tag
 * while the network is up.
 */
public abstract class UmengPageTracker {
    private String startedPage;

    protected abstract boolean isCountPage();

    protected abstract boolean isNetworkConnected();

    public void onPageStart(Context context, String pageTag) {
        if (isCountPage() && isNetworkConnected()) {
            startedPage = pageTag;
            MobclickAgent.onPageStart(pageTag);
        }
    }

    /** Ends only the page that was started. */
    public void onPageEnd(Context context, String pageTag) {
        if (startedPage != null && startedPage.equals(pageTag)) {
            startedPage = null;
            MobclickAgent.onPageEnd(pageTag);
        }
    }
}
