package com.valdavel.dit.db;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.dit.beans.DiscoverNotice;

import io.objectbox.Box;

/** The user's latest group notice (one row a user). */
public final class DiscoverNoticeDao {
    private DiscoverNoticeDao() {
    }

    private static Box<DiscoverNotice> box() {
        return BaseApplication.getBoxStore().boxFor(DiscoverNotice.class);
    }

    public static DiscoverNotice query() {
        for (DiscoverNotice notice : box().getAll()) {
            if (UserUtils.getUserId().equals(notice.getUserId())) {
                return notice;
            }
        }
        return null;
    }

    public static void delete(DiscoverNotice notice) {
        box().remove(notice.getId());
    }

    public static void insert(DiscoverNotice notice) {
        notice.setUserId(UserUtils.getUserId());
        box().put(notice);
    }
}
