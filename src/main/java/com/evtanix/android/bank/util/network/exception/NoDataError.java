package com.evtanix.android.bank.util.network.exception;

import unnamed.RequestError;

/**
 * ClassName: NoDataError.java
 */
public class NoDataError extends RequestError {

    @SuppressWarnings("unused")
    public NoDataError() {
    }

    public NoDataError(String msg) {
        super(msg);
    }
}
