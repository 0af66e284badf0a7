package com.evtanix.android.bank.manager;

import java.io.Serializable;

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
}
