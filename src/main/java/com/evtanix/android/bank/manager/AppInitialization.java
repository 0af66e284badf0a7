/*
 * Starts an update check through AnalyticsHelper when constructed, and hands any UpdateInfo found
 * to the shared ActivityStack. Construction is the only entry point; AppInitDate creates it when
 * its first-check flag is still set.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;

import com.analytics.agent.AnalyticsHelper;
import com.analytics.agent.model.UpdateInfo;
import com.evtanix.android.bank.util.Utils;
import com.thirdparty.sdk.update.listener.UpdateListener;

import unnamed.ActivityStack;
import unnamed.DynamicLoadHelper;
import unnamed.ConfigUtil;

/*
 * 程序初始化
 */
public class AppInitialization {
    public AppInitialization(Context context) {
        // Nothing happens unless Utils.isSDKVersionAboveFourteenth returns true; the object then
        // exists with no effect.
        if (Utils.isSDKVersionAboveFourteenth()) {
            init(context);
        }
    }

    private void init(Context context) {
        umengUpdateApk(context);
    }

    private void umengUpdateApk(Context context) {
        // The check is skipped only when both hold: DynamicLoadHelper is disabled and
        // ConfigUtil.checkConfig() passes.
        if (!DynamicLoadHelper.isEnabled() && ConfigUtil.checkConfig()) {
            return;
        }

        // The helper is prepared before the check, with the same context.
        AnalyticsHelper.prepareUpdate(context);
        AnalyticsHelper.checkUpdate(context, new UpdateCallback());
    }

    class UpdateCallback implements UpdateListener {
        public UpdateCallback() {
            super();
        }

        @Override
        public void onUpdateResult(UpdateInfo updateInfo) {
            // A null result leaves the stack untouched. Otherwise the info is pushed, the stack is
            // enabled and then refreshed, in that order.
            if (updateInfo != null) {
                ActivityStack activitys = ActivityStack.getInstance();
                activitys.push(updateInfo);
                ActivityStack.getInstance().setEnabled(true);
                activitys.refresh();
            }
        }

        @Override
        public void onUpdateFailed() {
        }
    }
}
