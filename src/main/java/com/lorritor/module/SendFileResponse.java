package com.lorritor.module;

/** The answer to an uploaded image: the name the server keeps it under. */
public class SendFileResponse {
    public String ret_code;
    public String ret_msg;
    public String filename;
}
