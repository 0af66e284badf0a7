/*
 * Stand-in for the Getui push SDK's PushManager (a push service, not rebuilt): it keeps the app's
 * push service and intent service and gives the device a client id; no push arrives here.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushService;
    private Class<?> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        pushService = userPushService;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void registerPushIntentService(Context context, Class<?> userIntentService) {
        intentService = userIntentService;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public Class<?> getPushService() {
        return pushService;
    }

    public Class<?> getIntentService() {
        return intentService;
    }
}
