package com.valdavel.dit.storage;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.fund.ths.bean.ThsSearchBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/** The funds the user opened from a search, newest first, at most ten, kept in the store. */
public final class SearchHistoryStore {
    static final String KEY = "ths_search_history";
    static final int MAX = 10;

    private SearchHistoryStore() {
    }

    public static Observable<List<ThsSearchBean>> loadHistory() {
        return Observable.fromCallable(SearchHistoryStore::history);
    }

    static List<ThsSearchBean> history() {
        String json = ConfigCenter.getInstance().get(KEY).getValue();
        List<ThsSearchBean> list = json == null || json.isEmpty() ? null : JSON.parseArray(json, ThsSearchBean.class);
        return list == null ? new ArrayList<ThsSearchBean>() : list;
    }

    /** Puts the fund first (once). */
    public static synchronized void save(ThsSearchBean bean) {
        List<ThsSearchBean> list = history();
        for (Iterator<ThsSearchBean> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getCode().equals(bean.getCode())) {
                it.remove();
            }
        }
        list.add(0, bean);
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        ConfigCenter.getInstance().save(new ConfigBean(KEY, JSON.toJSONString(list)));
    }
}
