package com.valdavel.dit.utils;

import com.valdavel.dit.beans.MineAdapterBean;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.List;

/**
 * The mine page's red points: an entry shows one until it has been opened since the server last
 * updated it. The update time last seen of each entry is kept in the store; redNum counts the
 * points shown (the tab's badge).
 */
public final class MineAdapterBeanHelper {
    static final String KEY_PREFIX = "mine_item_updated_";
    public static int redNum;

    private MineAdapterBeanHelper() {
    }

    /** Sets each entry's red point from its update time and counts the points. */
    public static List<MineAdapterBean> updateState(List<MineAdapterBean> items) {
        int count = 0;
        for (MineAdapterBean item : items) {
            if (item.getUpdated() > 0 && item.getUpdated() > PreferenceUtils.get(KEY_PREFIX + item.getId(), 0L)) {
                item.setShowRedPoint(true);
            }
            if (item.isShowRedPoint()) {
                count++;
            }
        }
        redNum = count;
        return items;
    }

    /** Notes that the entry was opened at its current update time. */
    public static void saveState(String id, long updated) {
        PreferenceUtils.put(KEY_PREFIX + id, updated);
    }
}
