/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served here): the members that the app calls.
 * There is no IM server: a message sent while connected and to a target (the IM takes none
 * without) is stored (getSentMessages) with its id and send time and the sender is told it went
 * out; a message that arrives from another member (receive, the other side's call) is handed to
 * the registered receive listener.
 */
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public final class RongIMClient {
    /** Told of each message that arrives; left is how many more are waiting. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** Told whether a message went out. */
    public interface ISendMessageCallback {
        void onSuccess(Message message);

        void onError(Message message, int errorCode);
    }

    /** The error code of a send while not connected. */
    public static final int NOT_CONNECTED = 30001;
    /** The error code of a send with a wrong parameter (no target). */
    public static final int PARAMETER_ERROR = 33003;

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private final List<Message> sent = new ArrayList<>();
    private String appKey;
    private boolean connected;
    private int lastMessageId;

    private RongIMClient() {
    }

    public static void init(Context context, String appKey) {
        INSTANCE.appKey = appKey;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Connects with the app key given to init; tells whether it is connected. */
    public synchronized boolean connect() {
        connected = appKey != null;
        return connected;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, ISendMessageCallback callback) {
        Message message;
        boolean ok;
        synchronized (this) {
            message = Message.obtain(targetId, type, content);
            message.setMessageId(++lastMessageId);
            message.setSentTime(System.currentTimeMillis());
            ok = connected && targetId != null && !targetId.isEmpty();
            if (ok) {
                sent.add(message);
            }
        }
        if (!ok) {
            if (callback != null) {
                callback.onError(message, connected ? PARAMETER_ERROR : NOT_CONNECTED);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** A message from another member arrives. */
    public void receive(Message message) {
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            listener.onReceived(message, 0);
        }
    }

    public synchronized List<Message> getSentMessages() {
        return new ArrayList<>(sent);
    }
}
