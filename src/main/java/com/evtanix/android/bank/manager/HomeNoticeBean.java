package com.evtanix.android.bank.manager;

import java.io.Serializable;

/** The home page's notice (a row of the local store): its id, text, link, end date and whether the user closed it. */
public class HomeNoticeBean implements Serializable {
    public String id;
    public String title;
    public String content;
    public String jumpAction;
    public String endDate;
    public String isClosed;
}
