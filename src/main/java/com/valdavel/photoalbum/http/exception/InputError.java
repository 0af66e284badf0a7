package com.valdavel.photoalbum.http.exception;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * One wrong parameter of a request: its field, the code and the message to show.
 */
public class InputError {
    public String field;
    public String code;
    @JSONField(name = "msg", alternateNames = {"message"})
    @SerializedName(value = "msg", alternate = {"message"})
    public String message;
}
