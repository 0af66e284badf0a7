/*
 * Turns a search response into one flat list of FundSearchBean; the response is a JSON array whose
 * elements are themselves arrays of result objects. Each result is tagged with a type string
 * derived from the group it came from. During parsing, dates are rewritten from yyyy-MM-dd to
 * yyyyMMdd. Later, isFree(int) decides free status from the parsed isfree flag.
 */
package com.evtanix.android.fundtrade.obj;

import android.text.TextUtils;

import com.evtanix.android.bank.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;

public class FundSearchBean {

    /**
     * Type given to every result from the third group, index 2.
     */
    public static final String SEARCH_FUND_TYPE_INDEX = "3";
    public String code;
    public String name;
    public String startdate;
    public String type;
    public String isFree;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    /**
     * Returns true for resource 2 whatever the flag holds. For any other resource it returns true
     * only when isFree is exactly "1", so null, "" or "0" give false.
     */
    public boolean isFree(int resource) {
        if (resource == 2) {
            return true;
        }
        return TextUtils.equals(isFree, "1");
    }

    @Override
    public String toString() {
        return "FundSearchBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", startdate='" + startdate + '\'' +
                ", type='" + type + '\'' +
                ", isFree='" + isFree + '\'' +
                '}';
    }

    /**
     * Returns null when the input is null, empty or not a JSON array. Otherwise it returns a list,
     * possibly empty, of every object found in the inner arrays, ordered by group and then by
     * position. Groups that are not arrays and entries that are not objects are skipped.
     */
    public static ArrayList<FundSearchBean> parseFundSerachBean(String string, boolean isStock) {
        ArrayList<FundSearchBean> fundSearchBeans = null;
        if (!TextUtils.isEmpty(string)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(string);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            fundSearchBeans = new ArrayList<FundSearchBean>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // 为 true 时跳过第二组结果
                if (isStock && i == 1) {
                    continue;
                }
                JSONArray jsonArray_i = jsonArray.optJSONArray(i);
                if (jsonArray_i != null) {
                    for (int j = 0; j < jsonArray_i.length(); ++j) {
                        if (jsonArray_i.optJSONObject(j) == null) {
                            continue;
                        }
                        JSONObject jo = jsonArray_i.optJSONObject(j);
                        FundSearchBean bean = new FundSearchBean();
                        bean.setCode(jo.optString("code"));
                        bean.setName(jo.optString("name"));
                        // A missing startdate gives an empty string from optString, which
                        // changeDateFormate turns into null.
                        bean.setStartdate(changeDateFormate(jo.optString("startdate")));
                        // Type example: group 0 with isfree "1" gives "2", and group 0 otherwise
                        // gives "0". Group 1 gives "1", group 2 gives "3", and any later group
                        // gets its own index.
                        if (i == 0 && "1".equals(jo.optString("isfree"))) {
                            bean.setType("2");
                        } else if (i == 2) {
                            bean.setType(SEARCH_FUND_TYPE_INDEX);
                        } else {
                            bean.setType(String.valueOf(i));
                        }
                        // The raw isfree value is kept alongside the type so that isFree(int) can
                        // test it.
                        bean.setIsFree(jo.optString("isfree"));
                        fundSearchBeans.add(bean);
                    }
                }
            }
            Logger.d("FundSearchBean", "fundSearchBeans:" + fundSearchBeans);
            return fundSearchBeans;
        }
        // Reached only for null or empty input, while the list is still null.
        return fundSearchBeans;
    }

    /**
     * the result is 20151115
     *
     * @param s format is 2015-11-15
     * @return correct date string
     */
    private static String changeDateFormate(String s) {
        if (!TextUtils.isEmpty(s)) {
            return DateFormatUtil.convert(s, "yyyy-MM-dd", "yyyyMMdd");
        } else {
            return null;
        }
    }
}
