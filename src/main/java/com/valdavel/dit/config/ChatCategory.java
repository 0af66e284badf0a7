package com.valdavel.dit.config;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;

/** The question category the user picked in the butler chat (kept under "chat_category"). */
public final class ChatCategory {
    public static final String KEY = "chat_category";

    private ChatCategory() {
    }

    public static void clearState() {
        ConfigCenter.getInstance().put(new ConfigBean(KEY, ""));
    }
}
