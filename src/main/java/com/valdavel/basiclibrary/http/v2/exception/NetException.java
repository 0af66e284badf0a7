package com.valdavel.basiclibrary.http.v2.exception;

import com.valdavel.basiclibrary.http.v2.response.NetResult;

/**
 * A gateway reply that is no success, carried to the caller as an error.
 */
public class NetException extends Exception {
    private final NetResult<?> result;

    public NetException(NetResult<?> result) {
        super(result == null ? null : result.msg);
        this.result = result;
    }

    public NetResult<?> getResult() {
        return result;
    }
}
