package com.valdavel.dit.db;

import com.lidroid.xutils.exception.DbException;
import com.valdavel.dit.beans.ChatBean;

/** The chat store as one object (DbHelper's lines): deletes a message's line. */
public final class DbManager {
    private static final DbManager INSTANCE = new DbManager();

    private DbManager() {
    }

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public void delete(ChatBean chat) throws DbException {
        try {
            DbHelper.remove(chat.getUserId(), chat.getMsgId());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
