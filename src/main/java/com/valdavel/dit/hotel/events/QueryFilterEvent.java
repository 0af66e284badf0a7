package com.valdavel.dit.hotel.events;

import com.valdavel.basiclibrary.base.BaseEvent;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.dit.hotel.bean.QueryFilterSelectedBean;

/** A tag of the hotel query's chosen filters is added or taken away. */
public class QueryFilterEvent extends BaseEvent {
    public final QueryFilterSelectedBean bean;

    public QueryFilterEvent(QueryFilterSelectedBean bean) {
        this.bean = bean;
    }

    public void postEvent() {
        EventBus.post(this, QueryFilterEvent.class);
    }
}
