package com.valdavel.dit.area;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.blsupport.address.data.AddressData;

/**
 * The region codes of an address: a province, city or district found by its name under its
 * parent's code ("1" for the provinces), in the app's area file.
 */
public class AddressCodeHelper {
    private static JSONArray areas;

    /** Reads the area file for the codes to come. */
    public AddressCodeHelper(Context context) {
        areas = AddressData.areas();
    }

    /** The code of the region of that name under the parent code; "" when there is none. */
    public static String getCode(String name, String parentCode) {
        if (areas == null) {
            areas = AddressData.areas();
        }
        JSONArray level = "1".equals(parentCode) ? areas : childrenOf(areas, parentCode);
        for (Object item : level) {
            JSONObject area = (JSONObject) item;
            if (area.getString("name").equals(name)) {
                return area.getString("code");
            }
        }
        return "";
    }

    private static JSONArray childrenOf(JSONArray level, String code) {
        for (Object item : level) {
            JSONObject area = (JSONObject) item;
            if (area.getString("code").equals(code)) {
                return AddressData.children(area);
            }
            JSONArray found = childrenOf(AddressData.children(area), code);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return new JSONArray();
    }
}
