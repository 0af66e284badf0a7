package com.valdavel.dit.db;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.dit.beans.GroupShip;

import io.objectbox.Box;

/** The user's nickname and role in each group, by group id. */
public final class GroupShipDao {
    private GroupShipDao() {
    }

    private static Box<GroupShip> box() {
        return BaseApplication.getBoxStore().boxFor(GroupShip.class);
    }

    public static void save(GroupShip ship) {
        box().put(ship);
    }

    public static GroupShip findGroupShip(long groupId) {
        return box().get(groupId);
    }

    public static GroupShip find(int groupId) {
        return findGroupShip(groupId);
    }
}
