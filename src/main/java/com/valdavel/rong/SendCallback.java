package com.valdavel.rong;

/**
 * Told whether a message went out: its send time, or the IM's error code.
 */
public interface SendCallback {
    void onSuccess(long time);

    void onError(int errCode);
}
