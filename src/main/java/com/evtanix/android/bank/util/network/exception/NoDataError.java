/*
 * Volley error type used to report a response with no usable data, optionally carrying a message.
 */
package com.evtanix.android.bank.util.network.exception;

import com.android.volley.VolleyError;

/**
 * ClassName: NoDataError.java
 */
public class NoDataError extends VolleyError {

    @SuppressWarnings("unused")
    public NoDataError() {
    }

    public NoDataError(String msg) {
        super(msg);
    }
}
