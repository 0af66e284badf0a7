package com.valdavel.dit.config;

import com.valdavel.blsupport.address.data.AddressData;

import java.util.ArrayList;

/** The address picker's three columns (provinces, their cities, the cities' districts) from the app's area file. */
public final class ChinaAddress {
    public static final ArrayList<AddressData.Province> options1Items = AddressData.provinces;
    public static final ArrayList<ArrayList<String>> options2Items = AddressData.cities;
    public static final ArrayList<ArrayList<ArrayList<String>>> options3Items = AddressData.districts;

    private ChinaAddress() {
    }

    public static void init() {
        AddressData.init();
    }
}
