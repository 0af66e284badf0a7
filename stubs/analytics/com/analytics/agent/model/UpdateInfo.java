/* Stand-in for the analytics and update SDK's update offer (see AnalyticsHelper). */
package com.analytics.agent.model;

public class UpdateInfo {
    public String version;
    public String content;
    public String downloadUrl;
}
