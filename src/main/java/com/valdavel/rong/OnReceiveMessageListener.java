package com.valdavel.rong;

/**
 * Told of each IM message that arrives; left is how many more are waiting.
 */
public interface OnReceiveMessageListener {
    boolean onReceived(TypeMessage message, int left);
}
