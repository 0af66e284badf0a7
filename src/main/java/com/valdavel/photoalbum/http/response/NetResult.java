package com.valdavel.photoalbum.http.response;

import com.valdavel.photoalbum.http.exception.InputError;

import java.util.List;

/**
 * The album server's reply: {code, msg, data}; a wrong parameter adds inputErrors. "0001" is
 * success.
 */
public class NetResult<T> {
    public static final String SUCCESS = "0001";

    public String code;
    public String msg;
    public T data;
    public List<InputError> inputErrors;

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    /** The reply's message, or a general one when it has none. */
    public String getDefaultMsg() {
        return msg == null || msg.isEmpty() ? "网络异常，请稍后重试" : msg;
    }
}
