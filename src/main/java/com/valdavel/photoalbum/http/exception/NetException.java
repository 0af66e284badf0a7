/*
 * Holds an API failure's code, message and field-level input errors. It is built from a wrapped
 * exception, a NetResult, or a raw response body searched for a msg or message key. When input
 * errors exist, getCode and getErrorMessage report the first entry, and getMessage falls back to
 * the superclass message whenever that text is empty.
 */
package com.valdavel.photoalbum.http.exception;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.photoalbum.http.response.NetResult;

import java.util.List;

public class NetException extends Exception {
    private String code;
    private String message;
    private List<InputError> inputErrors;

    public NetException(Exception e){
        // code and message stay null here, so getMessage() falls back to the superclass detail
        // message, which Throwable derives from the cause.
        super(e);
    }

    public NetException(NetResult<String> response){
        code = response.code;
        inputErrors = response.inputErrors;
        message = response.getDefaultMsg();
    }

    public NetException(String response,String code){
        this.code=code;
        JSONObject o;
        try {
            // Unparseable text and a body without either key both end in the same fixed fallback
            // message; msg is preferred when both keys exist.
            o= JSON.parseObject(response);
        } catch (Exception e) {
            o = null;
        }
        if(o == null){
            message="未知错误";
        }else if(o.containsKey("msg")){
            message=o.getString("msg");
        }else if(o.containsKey("message")){
            message=o.getString("message");
        }else {
            message="未知错误";
        }
    }

    public String getCode() {
        // Overwrites the stored code with the first input error's code, so once input errors exist
        // the top-level code is replaced on the first call.
        code = isInputErrorEmpty()?code:inputErrors.get(0).code;
        return code;
    }

    /**
     * 获取接口错误消息
     */
    public String getErrorMessage(){
        message = isInputErrorEmpty()?message:inputErrors.get(0).message;
        return message;
    }

    @Override
    public String getMessage() {
        String errMsg = getErrorMessage();
        return TextUtils.isEmpty(errMsg) ? super.getMessage() : errMsg;
    }

    /**
     * 输入字段验证错误是否为空
     * @return true验证正确
     */
    public boolean isInputErrorEmpty(){
        return inputErrors == null || inputErrors.isEmpty();
    }

    /**
     * 输入字段验证错误信息列表
     */
    public List<InputError> getInputErrors() {
        return inputErrors;
    }
}
