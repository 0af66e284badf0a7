package com.valdavel.blsupport.address.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The regions of the address picker, from the app's area file (assets/blsupport_area.json):
 * provinces, each province's cities and each city's districts, in the picker's three columns.
 * AreaCodeDao gives their codes.
 */
public final class AddressData {
    static final String AREA_FILE = "blsupport_area.json";
    public static final ArrayList<Province> provinces = new ArrayList<>();
    public static final ArrayList<ArrayList<String>> cities = new ArrayList<>();
    public static final ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

    /** A province as the picker shows it. */
    public static class Province implements com.bigkoo.pickerview.model.IPickerViewData {
        private final String name;

        Province(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    private AddressData() {
    }

    /** The regions as the area file has them (codes and names, nested by "children"). */
    public static JSONArray areas() {
        try (InputStream in = BaseApplication.getAppContext().getAssets().open(AREA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.e("AddressData", String.valueOf(e));
            return new JSONArray();
        }
    }

    /** Fills the three columns once. */
    public static synchronized void init() {
        if (!provinces.isEmpty()) {
            return;
        }
        for (Object p : areas()) {
            JSONObject province = (JSONObject) p;
            provinces.add(new Province(province.getString("name")));
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityDistricts = new ArrayList<>();
            for (Object c : children(province)) {
                JSONObject city = (JSONObject) c;
                cityNames.add(city.getString("name"));
                ArrayList<String> names = new ArrayList<>();
                for (Object d : children(city)) {
                    names.add(((JSONObject) d).getString("name"));
                }
                cityDistricts.add(names);
            }
            cities.add(cityNames);
            districts.add(cityDistricts);
        }
    }

    public static JSONArray children(JSONObject area) {
        JSONArray children = area.getJSONArray("children");
        return children == null ? new JSONArray() : children;
    }
}
