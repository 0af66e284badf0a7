package com.valdavel.basiclibrary.http;

import com.valdavel.basiclibrary.http.v2.response.NetResult;

/**
 * Checks on the gateway's replies.
 */
public final class NetResultUtils {
    private NetResultUtils() {
    }

    public static boolean isSuccess(NetResult<?> result) {
        return result != null && result.isSuccess();
    }
}
