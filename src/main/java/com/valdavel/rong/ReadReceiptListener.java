package com.valdavel.rong;

/**
 * Told when the other side has read the messages sent up to the given send time.
 */
public interface ReadReceiptListener {
    void onReadReceiptReceived(long sendTime);
}
