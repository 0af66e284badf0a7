/*
 * Stand-in for the Xiaomi push SDK's client (see PushMessageReceiver). There is no push service
 * here: registering gives the app a registration id made from the app id and the device at once,
 * and reports it to the app's receiver as the SDK would (a "register" command result).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes((appId + ":" + device).getBytes()).toString();
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(regId);
        for (String type : new String[] {PushMessageReceiver.TYPE_REGISTER, PushMessageReceiver.TYPE_COMMAND}) {
            Intent intent = new Intent(PushMessageReceiver.RECEIVE_MESSAGE);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
            intent.putExtra("command", COMMAND_REGISTER);
            intent.putStringArrayListExtra("arguments", arguments);
            intent.putExtra("resultCode", 0L);
            context.sendBroadcast(intent);
        }
    }
}
