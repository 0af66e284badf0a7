package com.valdavel.rong;

import io.rong.imlib.RongIMClient;

/**
 * The app's side of the IM (RongHelper under the name that other files use), and reconnecting.
 */
public final class RongManager {
    private RongManager() {
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        RongHelper.setOnReceiveMessageListener(listener);
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        RongHelper.setReadReceiptListener(listener);
    }

    public static void setTargetId(String targetId) {
        RongHelper.setTargetId(targetId);
    }

    public static void sendMessage(TypeMessage message, SendCallback callback) {
        RongHelper.sendMessage(message, RongHelper.getTargetId(), callback);
    }

    /** Connects again with the app key the client was started with. */
    public static boolean reconnect() {
        RongIMClient.getInstance().disconnect();
        return RongIMClient.getInstance().connect();
    }
}
