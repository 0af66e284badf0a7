package com.valdavel.blsupport.db.helper;

import com.valdavel.basiclibrary.bean.MsgBean;
import com.valdavel.basiclibrary.dbBeans.ChatBean;
import com.valdavel.blsupport.db.chat.ChatDbHelper;

/**
 * Stores a sent message as a chat line (ChatDbHelper).
 */
public final class MsgDbHelper {
    /** The kind of a message line. */
    public static final int TYPE_MESSAGE = 1;

    private MsgDbHelper() {
    }

    public static ChatBean toDbBean(MsgBean bean) {
        ChatBean chat = ChatDbHelper.toChatBean(bean);
        chat.setType(TYPE_MESSAGE);
        return chat;
    }

    public static void save(ChatBean chat) {
        ChatDbHelper.saveChatBean(chat);
    }
}
