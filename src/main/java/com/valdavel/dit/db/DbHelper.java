package com.valdavel.dit.db;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.blsupport.db.chat.ChatDbHelper;
import com.valdavel.dit.beans.ChatBean;
import com.valdavel.dit.beans.MsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.objectbox.Box;
import rx.Observable;

/**
 * The chat screens' messages in the one chat store (the lines ChatDbHelper keeps, where the IM
 * sender saves what it sent): the lines of a group (staff type = group id) of the logged-in user,
 * oldest first, read a page of 10 at a time from the newest.
 */
public final class DbHelper {
    /** Messages in a page. */
    public static final int PAGE_SIZE = 10;
    /** The staff type of the butler chat. */
    public static final int BUTLER = 1;

    private DbHelper() {
    }

    static Box<com.valdavel.basiclibrary.dbBeans.ChatBean> box() {
        return BaseApplication.getBoxStore().boxFor(com.valdavel.basiclibrary.dbBeans.ChatBean.class);
    }

    /** The user's lines of the group (or staff type), oldest first. */
    static List<com.valdavel.basiclibrary.dbBeans.ChatBean> lines(int groupId) {
        String userId = UserUtils.getUserId();
        List<com.valdavel.basiclibrary.dbBeans.ChatBean> found = new ArrayList<>();
        for (com.valdavel.basiclibrary.dbBeans.ChatBean line : box().getAll()) {
            if (line.getStaffType() == groupId && userId.equals(line.getUserId())) {
                found.add(line);
            }
        }
        Collections.sort(found, new Comparator<com.valdavel.basiclibrary.dbBeans.ChatBean>() {
            @Override
            public int compare(com.valdavel.basiclibrary.dbBeans.ChatBean a, com.valdavel.basiclibrary.dbBeans.ChatBean b) {
                return a.getTime() != b.getTime() ? Long.compare(a.getTime(), b.getTime()) : Long.compare(a.getId(), b.getId());
            }
        });
        return found;
    }

    private static List<MsgBean> toMessages(List<com.valdavel.basiclibrary.dbBeans.ChatBean> lines) {
        List<MsgBean> messages = new ArrayList<>();
        for (com.valdavel.basiclibrary.dbBeans.ChatBean line : lines) {
            MsgBean bean = ChatBeanConverter.toMsgBean(line);
            if (bean != null) {
                messages.add(bean);
            }
        }
        return messages;
    }

    /**
     * Page "page" (0 the newest) of the group's messages, oldest first, after leaving out the
     * newest "offset" more (lastid: the messages loaded up to a mention).
     */
    public static Observable<List<MsgBean>> queryMessages(final int groupId, final int page, final String lastid) {
        return Observable.fromCallable(() -> {
            List<com.valdavel.basiclibrary.dbBeans.ChatBean> lines = lines(groupId);
            int end = lines.size() - page * PAGE_SIZE - parseInt(lastid);
            return end <= 0 ? new ArrayList<MsgBean>() : toMessages(lines.subList(Math.max(0, end - PAGE_SIZE), end));
        });
    }

    /** The "count" messages before the newest page*10 ones: from a mention up to what is shown. */
    public static Observable<List<MsgBean>> queryMessagesFromPos(final int groupId, final int page, final int count) {
        return Observable.fromCallable(() -> {
            List<com.valdavel.basiclibrary.dbBeans.ChatBean> lines = lines(groupId);
            int end = lines.size() - page * PAGE_SIZE;
            return end <= 0 || count <= 0 ? new ArrayList<MsgBean>()
                    : toMessages(lines.subList(Math.max(0, end - count), end));
        });
    }

    /** How many messages the group has stored, -1 when the store can't be read. */
    public static int countMessages(int groupId) {
        try {
            return lines(groupId).size();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The group's newest message, or null. */
    public static MsgBean lastMessage(int groupId) {
        List<com.valdavel.basiclibrary.dbBeans.ChatBean> lines = lines(groupId);
        return lines.isEmpty() ? null : ChatBeanConverter.toMsgBean(lines.get(lines.size() - 1));
    }

    /** The butler chat's newest message, or null. */
    public static MsgBean getLastMessage() {
        return lastMessage(BUTLER);
    }

    public static MsgBean getLastMsgBean() {
        return getLastMessage();
    }

    /** Stores the line; a line of the same message is replaced. */
    public static void saveChatBean(ChatBean chat) {
        ChatDbHelper.saveChatBean(chat);
    }

    public static void insertChatBean(ChatBean chat) {
        saveChatBean(chat);
    }

    /** Removes the lines of these messages. */
    public static void deleteMessages(List<ChatBean> chats) {
        for (ChatBean chat : chats) {
            remove(chat.getUserId(), chat.getMsgId());
        }
    }

    static void remove(String userId, String msgId) {
        for (com.valdavel.basiclibrary.dbBeans.ChatBean line : box().getAll()) {
            if (msgId != null && msgId.equals(line.getMsgId()) && String.valueOf(userId).equals(line.getUserId())) {
                box().remove(line);
            }
        }
    }

    /** Removes the lines that match every condition (columns userId and mantype, the group). */
    public static void delete(WhereBuilder where) {
        for (com.valdavel.basiclibrary.dbBeans.ChatBean line : box().getAll()) {
            boolean all = true;
            for (WhereBuilder.Condition condition : where.conditions()) {
                Object value = "mantype".equals(condition.column) || "staffType".equals(condition.column)
                        ? Long.valueOf(line.getStaffType()) : "userId".equals(condition.column) ? line.getUserId() : null;
                all &= condition.matches(value);
            }
            if (all) {
                box().remove(line);
            }
        }
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
