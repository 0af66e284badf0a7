package com.valdavel.dit.db;

import com.valdavel.dit.beans.GroupAt;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.NotifycationBean;
import com.valdavel.dit.bus.RxBus;

/**
 * Records that a group message mentions the user: the mention's position for the chat's "@"
 * button, the group's mention flag for the group list, which is told to update (type 6).
 */
public final class GroupAtNotifier {
    private GroupAtNotifier() {
    }

    public static void post(GroupAt at) {
        GroupAtDao.save(at);
        GroupInfo info = GroupInfoDao.find(at.getGroupId());
        if (info != null) {
            info.setGroupAt(true);
            GroupInfoDao.save(info);
        }
        RxBus.post(new NotifycationBean(6, String.valueOf(at.getGroupId())), NotifycationBean.class);
    }
}
