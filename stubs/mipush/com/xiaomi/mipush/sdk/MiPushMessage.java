/* Stand-in for the Xiaomi push SDK's message (see PushMessageReceiver). */
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;
    private final Map<String, String> extra = new HashMap<String, String>();

    static MiPushMessage from(Intent intent) {
        MiPushMessage message = new MiPushMessage();
        message.content = intent.getStringExtra("content");
        message.topic = intent.getStringExtra("topic");
        message.alias = intent.getStringExtra("alias");
        Bundle extra = intent.getBundleExtra("extra");
        if (extra != null) {
            for (String key : extra.keySet()) {
                message.extra.put(key, extra.getString(key));
            }
        }
        return message;
    }

    public String getContent() { return content; }
    public String getTopic() { return topic; }
    public String getAlias() { return alias; }
    public Map<String, String> getExtra() { return extra; }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", content=" + content + ", extra=" + extra + "}";
    }
}
