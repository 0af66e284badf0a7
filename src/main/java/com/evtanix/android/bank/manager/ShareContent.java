package com.evtanix.android.bank.manager;

import android.graphics.Bitmap;

/** What is shared: title, description, link, picture and the extra info WeChat hands back. */
public class ShareContent {
    public String title;
    public String description;
    public String url;
    public Bitmap bitMap;
    public String extInfo;
}
