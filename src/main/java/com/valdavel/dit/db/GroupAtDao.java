package com.valdavel.dit.db;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.dit.beans.GroupAt;

import io.objectbox.Box;

/** The pending mention of the user in each group, by group id. */
public final class GroupAtDao {
    private GroupAtDao() {
    }

    private static Box<GroupAt> box() {
        return BaseApplication.getBoxStore().boxFor(GroupAt.class);
    }

    public static void save(GroupAt at) {
        box().put(at);
    }

    public static GroupAt find(int groupId) {
        return box().get(groupId);
    }
}
