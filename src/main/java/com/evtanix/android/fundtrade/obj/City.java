package com.evtanix.android.fundtrade.obj;

/**
 * A row of the city picker: a city (state 0), a letter heading (state 1) or a hint row (state 2).
 * The postal code is the city's area code of the city lists.
 */
public class City {
    public String name;
    public String postalcode;
    public String province;
    public int state;
}
