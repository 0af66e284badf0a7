package com.valdavel.dit.chat;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The butler chat's state in the store (RCReceiveManager's keys); cleared when the card or the
 * user changes.
 */
public final class ChatHelper {
    static final String[] KEYS = {"chat_id", "chatstate", "UnReadTime", "last_receive_time", "messageCount"};

    private ChatHelper() {
    }

    public static void reset() {
        List<ConfigBean> beans = new ArrayList<>();
        for (String key : KEYS) {
            beans.add(new ConfigBean(key, null));
        }
        ConfigCenter.getInstance().putOrUpdateItems(beans);
    }
}
