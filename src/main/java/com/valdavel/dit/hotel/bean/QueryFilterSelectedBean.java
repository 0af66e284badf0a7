package com.valdavel.dit.hotel.bean;

import java.io.Serializable;

/**
 * A tag of a hotel query's chosen filters (type 1 distance, 3 price): its text and key; isRemove
 * takes the tag of that key away.
 */
public class QueryFilterSelectedBean implements Serializable {
    public int type;
    public String name;
    public String tag;
    public boolean isRemove;
}
