package com.valdavel.rong;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ReadReceiptMessage;

/**
 * The app's side of the IM: the chat's target (the butler the user talks to), sending a
 * TypeMessage to it, and handing the messages that arrive to the app's listeners as TypeMessages
 * (read receipts to the read-receipt listener). RongManager is the same under the name that other
 * files use.
 */
public final class RongHelper {
    /** The error code of a message that has no content to send. */
    public static final int NO_CONTENT = -1;
    private static volatile String targetId;
    private static volatile int sendId;
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile ReadReceiptListener readReceiptListener;

    private RongHelper() {
    }

    public static String getTargetId() {
        return targetId;
    }

    public static void setTargetId(String id) {
        targetId = id;
    }

    /** The IM's id of the last message sent. */
    public static int getSendId() {
        return sendId;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    /** Sends the message's content to the target; the callback may be null. */
    public static void sendMessage(TypeMessage message, String target, final SendCallback callback) {
        MessageContent content = message.getMessageContent();
        if (content == null) {
            if (callback != null) {
                callback.onError(NO_CONTENT);
            }
            return;
        }
        Conversation.ConversationType type = message.isGroup()
                ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
        RongIMClient.getInstance().sendMessage(type, target, content, null, null, new RongIMClient.ISendMessageCallback() {
            @Override
            public void onSuccess(Message sent) {
                sendId = sent.getMessageId();
                if (callback != null) {
                    callback.onSuccess(sent.getSentTime());
                }
            }

            @Override
            public void onError(Message sent, int errorCode) {
                sendId = sent.getMessageId();
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /** Hands a message that arrived to the app's listeners. */
    static boolean dispatch(Message message, int left) {
        if (message.getContent() instanceof ReadReceiptMessage) {
            ReadReceiptListener listener = readReceiptListener;
            if (listener != null) {
                listener.onReadReceiptReceived(((ReadReceiptMessage) message.getContent()).getLastMessageSendTime());
            }
            return true;
        }
        OnReceiveMessageListener listener = receiveListener;
        return listener != null && listener.onReceived(new TypeMessage(message), left);
    }
}
