/* Stand-in for the analytics and update SDK's update-check callback (see com.analytics.agent.AnalyticsHelper). */
package com.thirdparty.sdk.update.listener;

import com.analytics.agent.model.UpdateInfo;

public interface UpdateListener {
    /** An offer of a newer version, or null when there is none. */
    void onUpdateResult(UpdateInfo updateInfo);

    void onUpdateFailed();
}
