package com.evtanix.android.bank.manager;

import java.io.Serializable;

import org.json.JSONObject;

/** A notice of the home page (a row of the local store): title, text, its buttons and their links. */
public class Notice implements Serializable {
    private String allow;
    private String content;
    private String id;
    private String leftbtn;
    private String lefturl;
    private String rightbtn;
    private String righturl;
    private String title;

    public String getAllow() { return allow; }
    public String getContent() { return content; }
    public String getId() { return id; }
    public String getLeftbtn() { return leftbtn; }
    public String getLefturl() { return lefturl; }
    public String getRightbtn() { return rightbtn; }
    public String getRighturl() { return righturl; }
    public String getTitle() { return title; }

    /** The notice of the server's JSON entry. */
    public static Notice fromJson(JSONObject json) {
        Notice notice = new Notice();
        notice.id = json.optString("id");
        notice.title = json.optString("title");
        notice.content = json.optString("content");
        notice.leftbtn = json.optString("leftbtn");
        notice.lefturl = json.optString("lefturl");
        notice.rightbtn = json.optString("rightbtn");
        notice.righturl = json.optString("righturl");
        notice.allow = json.optString("allow");
        return notice;
    }
}
