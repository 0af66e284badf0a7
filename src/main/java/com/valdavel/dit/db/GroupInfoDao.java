package com.valdavel.dit.db;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.dit.beans.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.objectbox.Box;
import rx.Observable;

/**
 * The user's groups in the store, by group id: the group list reads them, newest activity first,
 * 20 a page; the notice rows (notify 10) are the notices list.
 */
public final class GroupInfoDao {
    public static final int PAGE_SIZE = 20;
    /** The notify value of a notice row. */
    public static final int NOTICE = 10;

    private GroupInfoDao() {
    }

    private static Box<GroupInfo> box() {
        return BaseApplication.getBoxStore().boxFor(GroupInfo.class);
    }

    public static void save(GroupInfo info) {
        if (info.getUserId() == null) {
            info.setUserId(UserUtils.getUserId());
        }
        box().put(info);
    }

    public static void delete(GroupInfo info) {
        box().remove(info.getId());
    }

    /** The user's group of that id, or null. */
    public static GroupInfo find(long id) {
        GroupInfo info = box().get(id);
        return info != null && UserUtils.getUserId().equals(info.getUserId()) ? info : null;
    }

    public static GroupInfo find(int id) {
        return find((long) id);
    }

    public static GroupInfo findById(long id) {
        return find(id);
    }

    public static GroupInfo getGroupInfo(long id) {
        return find(id);
    }

    /** The user's groups, the one that changed last first. */
    static List<GroupInfo> all() {
        List<GroupInfo> groups = new ArrayList<>();
        for (GroupInfo info : box().getAll()) {
            if (UserUtils.getUserId().equals(info.getUserId())) {
                groups.add(info);
            }
        }
        Collections.sort(groups, (a, b) -> Long.compare(b.getCreated(), a.getCreated()));
        return groups;
    }

    /** Page "page" (from 1) of the user's groups. */
    public static Observable<List<GroupInfo>> queryByPage(final int page) {
        return Observable.fromCallable(() -> {
            List<GroupInfo> groups = all();
            int from = Math.min(groups.size(), (page - 1) * PAGE_SIZE);
            return new ArrayList<>(groups.subList(from, Math.min(groups.size(), from + PAGE_SIZE)));
        });
    }

    /** The user's notice rows. */
    public static Observable<List<GroupInfo>> queryGroupInfos() {
        return Observable.fromCallable(() -> {
            List<GroupInfo> notices = new ArrayList<>();
            for (GroupInfo info : all()) {
                if (info.getNotify() == NOTICE) {
                    notices.add(info);
                }
            }
            return notices;
        });
    }
}
