package com.valdavel.dit.data;

import com.valdavel.dit.fund.ths.bean.ThsSearchBean;

/** The search history ({@link com.valdavel.dit.storage.SearchHistoryStore}) under this package's name. */
public final class SearchHistoryStore {
    private SearchHistoryStore() {
    }

    public static void save(ThsSearchBean bean) {
        com.valdavel.dit.storage.SearchHistoryStore.save(bean);
    }
}
