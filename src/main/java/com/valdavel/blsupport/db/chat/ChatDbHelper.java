package com.valdavel.blsupport.db.chat;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.bean.MsgBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgTextBean;
import com.valdavel.basiclibrary.dbBeans.ChatBean;
import com.valdavel.basiclibrary.utils.UserUtils;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;

/**
 * The stored chat lines (ChatBean) of the logged-in user, in the object store: a message becomes
 * a line with the message as JSON, found again by its send time.
 */
public final class ChatDbHelper {
    /** The text of the notice that replaces a message the butler took back. */
    public static final String NOTICE = "管家撤回了一条消息";
    private static final Property<ChatBean> TIME = new Property<>(ChatBean.class, "time");
    private static final Property<ChatBean> USER = new Property<>(ChatBean.class, "userId");
    private static final Property<ChatBean> STAFF = new Property<>(ChatBean.class, "staffType");
    private static final Property<ChatBean> AT = new Property<>(ChatBean.class, "at");

    private ChatDbHelper() {
    }

    private static Box<ChatBean> box() {
        return BaseApplication.getBoxStore().boxFor(ChatBean.class);
    }

    /** The line of the message: its kind is the caller's to set (1 message, 5 notice). */
    public static ChatBean toChatBean(MsgBean bean) {
        ChatBean chat = new ChatBean();
        chat.setMsgId(bean.getId());
        chat.setTime(bean.getTime());
        chat.setStaffType(bean.getMantype());
        chat.setUserId(UserUtils.getUserId());
        chat.setData(JSON.toJSONString(bean));
        if (bean instanceof MsgTextBean) {
            String ids = ((MsgTextBean) bean).getIds();
            boolean at = false;
            if (ids != null && !UserUtils.getUserId().isEmpty()) {
                for (String id : ids.split("_")) {
                    if (id.equals(UserUtils.getUserId())) {
                        at = true;
                    }
                }
            }
            chat.setAt(at);
        }
        return chat;
    }

    /** Stores the line; a line with the same message id is replaced. */
    public static void saveChatBean(ChatBean chat) {
        if (chat.getId() == 0 && chat.getMsgId() != null) {
            for (ChatBean stored : box().query().equal(USER, chat.getUserId()).build().find()) {
                if (chat.getMsgId().equals(stored.getMsgId())) {
                    chat.setId(stored.getId());
                }
            }
        }
        box().put(chat);
    }

    /** The user's line sent at that time, or null. */
    public static ChatBean findChatBean(long sentTime) {
        return box().query().equal(TIME, sentTime).equal(USER, UserUtils.getUserId()).build().findFirst();
    }

    /** How many of the user's stored lines of that group mention the user. */
    public static long countGroupAt(int staffType) {
        List<ChatBean> found = box().query().equal(STAFF, staffType).equal(USER, UserUtils.getUserId())
                .equal(AT, true).build().find();
        return found.size();
    }
}
