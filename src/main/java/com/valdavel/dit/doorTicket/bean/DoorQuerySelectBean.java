package com.valdavel.dit.doorTicket.bean;

/** What the attraction tickets' panel chose: the order (QuerySelectFragment.SORT_*) and the theme. */
public class DoorQuerySelectBean {
    public int currentOrderBy;
    public ThemesBean currentThemesBean;
}
