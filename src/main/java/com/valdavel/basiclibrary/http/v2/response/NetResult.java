package com.valdavel.basiclibrary.http.v2.response;

/**
 * The gateway's reply: {"code":"0001","msg":...,"data":...}; "0001" is success.
 */
public class NetResult<T> {
    public static final String SUCCESS = "0001";
    public String code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    public boolean isNullData() {
        return data == null;
    }
}
