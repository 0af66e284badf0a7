package com.valdavel.dit.dao;

import com.valdavel.dit.beans.GroupInfo;

import java.util.List;

import rx.Observable;

/** The groups store under its older name: com.valdavel.dit.db.GroupInfoDao. */
public final class GroupInfoDao {
    private GroupInfoDao() {
    }

    public static Observable<List<GroupInfo>> queryGroupInfos() {
        return com.valdavel.dit.db.GroupInfoDao.queryGroupInfos();
    }
}
