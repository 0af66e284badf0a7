package com.valdavel.blsupport.db.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.blsupport.address.data.AddressData;

/**
 * The codes of the address regions: the code of a region by its name among the children of its
 * parent ("1" is the country, so the provinces are its children).
 */
public final class AreaCodeDao {
    /** The parent code of the provinces. */
    public static final String ROOT = "1";
    private static final AreaCodeDao INSTANCE = new AreaCodeDao();

    private AreaCodeDao() {
    }

    public static AreaCodeDao getInstance() {
        return INSTANCE;
    }

    /** The code, or "" when the parent has no child of that name. */
    public String getCode(String name, String parentCode) {
        JSONArray children = ROOT.equals(parentCode) ? AddressData.areas() : childrenOf(AddressData.areas(), parentCode);
        for (Object c : children) {
            JSONObject child = (JSONObject) c;
            if (TextUtils.equals(name, child.getString("name"))) {
                return child.getString("code");
            }
        }
        return "";
    }

    private static JSONArray childrenOf(JSONArray areas, String code) {
        for (Object a : areas) {
            JSONObject area = (JSONObject) a;
            JSONArray children = AddressData.children(area);
            if (TextUtils.equals(code, area.getString("code"))) {
                return children;
            }
            JSONArray found = childrenOf(children, code);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return new JSONArray();
    }
}
