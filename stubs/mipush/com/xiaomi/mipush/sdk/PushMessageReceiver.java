/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves. The app's receiver extends
 * this class; MiPushClient delivers the SDK's results to it as broadcasts of RECEIVE_MESSAGE, which
 * onReceive turns into the callbacks.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_TYPE = "mipush_type";
    static final String TYPE_COMMAND = "command";
    static final String TYPE_REGISTER = "register";
    static final String TYPE_PASS_THROUGH = "pass_through";
    static final String TYPE_ARRIVED = "arrived";
    static final String TYPE_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_COMMAND.equals(type)) {
            onCommandResult(context, MiPushCommandMessage.from(intent));
        } else if (TYPE_REGISTER.equals(type)) {
            onReceiveRegisterResult(context, MiPushCommandMessage.from(intent));
        } else if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, MiPushMessage.from(intent));
        } else if (TYPE_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, MiPushMessage.from(intent));
        } else if (TYPE_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, MiPushMessage.from(intent));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
