/*
 * Fetches quotes for the user's chosen funds and merges in funds stored locally that the server
 * left out. readWeb builds the address from the fund ids and the money-market flag, and
 * MiddleProxy calls back the anonymous listener. receive decodes the bytes as UTF-8, parseJson
 * builds FundInfo objects, and then either orderList or updateOrignalList adds the missing local
 * funds, chosen by isUrlContainKeyAndSort on the returned key. Whether that key contains "hbx"
 * decides which fields are parsed, the fund type set and which local funds are merged.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestListener;

/**
 * 自选基金列表的请求类
 */

public class MyFundListRequest {

    /**
     * api接口回调
     */
    public interface MyFundListListener {
        /**
         * Receives the merged list; it is null when the server reports an error, the body can't be
         * parsed, or the parsed list is empty.
         */
        void readWebSuccess(List<FundInfo> myFundList);

        /**
         * Called on timeout, request failure or when the body can't be decoded as UTF-8.
         */
        void readWebFail();
    }

    /**
     * 联网读取自选列表
     *
     * @param fundList 自选列表
     */
    public static void readWeb(final Context context, final String orderKey, final String sortType,
                               List<FundInfo> fundList, int my_type, final MyFundListListener listener) {
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void receive(String key, Object content) {
                byte[] datas = (byte[]) content;
                try {
                    String jsonString = new String(datas, "utf-8");
                    List<FundInfo> list = parseJson(jsonString, key);
                    // Only a non-null list is merged; a null from parseJson goes straight to
                    // readWebSuccess, so parse errors arrive as success with null rather than
                    // through readWebFail.
                    if (list != null && list.size() >= 0) {
                        // When parts 4 and 5 of the key are both "0", missing local funds are
                        // inserted at their stored positions; otherwise they are appended at the
                        // end.
                        if (!isUrlContainKeyAndSort(key)) {// 未按默认条件获取的时候，需要重新排序
                            list = orderList(context, list, key);
                        } else {
                            list = updateOrignalList(context, list, key);
                        }
                    }
                    if (listener != null) {
                        listener.readWebSuccess(list);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.readWebFail();
                    }
                }
            }

            @Override
            public void notifyRequestSuccess(String key) {
            }

            @Override
            public void notifyRequestTimeout(String key) {
                if (listener != null) {
                    listener.readWebFail();
                }
            }

            @Override
            public void notifyRequestFail(String key) {
                if (listener != null) {
                    listener.readWebFail();
                }
            }

            @Override
            public void showWatingDialog() {
            }
        }, getRequestUrl(orderKey, sortType, fundList, my_type));

    }

    /**
     * 判断url中索引4和5的排序参数是否都为0，即是否按默认条件（第一次加载时）获取自选基金
     */
    private static boolean isUrlContainKeyAndSort(String urlKey) {
        // A null key counts as not default, so the reply goes through orderList.
        if (urlKey == null) {
            return false;
        }
        String[] key = urlKey.split("_");
        // The key must split into at least ten underscore-separated parts; for example
        // "a_b_c_d_0_0_g_h_i_j" gives true, while a nine-part key gives false even if parts 4 and
        // 5 are "0".
        if (key.length > 9) {
            String key4 = key[4];
            String key5 = key[5];
            if ("0".equals(key4) && "0".equals(key5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取url
     */
    private static String getRequestUrl(String order_key, String order_type, List<FundInfo> fundList, int my_type) {
        // my_type 1 puts "hbx" in the first type argument and any other value puts "0"; the reply
        // handling later tests the returned key for "hbx". The four trailing "0" arguments are the
        // same for every request.
        String url = Utils.getIfundHangqingUrl("/interface/net/minfo/");
        String fundCodeList = getFundCodes(fundList);
        String type_no_hbx = "0";

        String type_hbx = "hbx";
        if (my_type == 1) {
            return Utils.getFundNetUrl(url, type_hbx, fundCodeList, type_no_hbx, type_no_hbx, order_key, order_type,
                    "0", "0", "0", "0");
        } else {
            return Utils.getFundNetUrl(url, type_no_hbx, fundCodeList, type_no_hbx, type_no_hbx, order_key, order_type,
                    "0", "0", "0", "0");
        }
    }

    /**
     * 拼接fund code
     */
    private static String getFundCodes(List<FundInfo> fundList) {
        // A null or empty list yields an empty id string rather than null.
        if (fundList == null || fundList.size() == 0) {
            return "";
        }
        StringBuffer s = new StringBuffer();
        for (FundInfo info : fundList) {
            String id = info.getId();
            // Each id is followed by "%7C", so ids 000630 and 000744 become "000630%7C000744%7C",
            // trailing separator included.
            s.append(id + "%7C");
        }
        return s.toString();
    }

    /**
     * 解析json
     */
    private static List<FundInfo> parseJson(String jsonString, String url) {
        /*
         * { data:[ {code:"170011" ,rate:"1.95", net:"1.6480",
         * name:"基金1"},{code:"000630" ,rate:"0.05", net:"2.6310",name:"厉害2"
         * },{code:"000744" ,rate:"92.01", net:"1.1180",name:"太厉害3"}],
         * error:{id:"0",msg:"ok"} }
         */
        List<FundInfo> list = new ArrayList<FundInfo>();
        try {
            // A body without an error object, or with an error id other than 0, yields null; so
            // does any missing required field, since getString throws JSONException, caught below.
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject errorObj = jsonObject.getJSONObject("error");
            String errorIdStr = errorObj.getString("id");
            int errorId = Integer.valueOf(errorIdStr);
            if (errorId != 0) {
                return null;
            }
            JSONArray jsonArr = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject json = jsonArr.getJSONObject(i);
                FundInfo info = new FundInfo();
                String code = json.getString("code");
                info.setId(code);
                String name = json.getString("name");
                info.setFundName(name);
                String nav = null;
                String rate = null;
                // The date is required for both kinds; one item without it makes the whole parse
                // return null.
                String date = json.getString("date");
                info.setAlternationDate(date);
                // For money-market replies nav and rate come from sy and syl and stay unset when
                // absent; otherwise net and rate are required and the optional gzdata object fills
                // the valuation fields, each defaulting to an empty string.
                if (url.contains("hbx")) {
                    // Each field is tested on this row only.
                    if (json.has("sy")) {// 返回数据中含有sy时才解析
                        nav = json.getString("sy");
                        info.setNav(nav);
                    }
                    if (json.has("syl")) {// 返回数据中含有syl时才解析
                        rate = json.getString("syl");
                        info.setRate(rate);
                    }
                } else {
                    nav = json.getString("net");
                    info.setNav(nav);
                    rate = json.getString("rate");
                    info.setRate(rate);
                    JSONObject object_data = json.optJSONObject("gzdata");
                    if (object_data != null) {
                        info.setGz(object_data.optString("value"));
                        info.setGzdate(object_data.optString("date"));
                        info.setGzrate(object_data.optString("rate"));
                    }
                }
                // The type "1" or "0" set here matches the fundType filter used when reading local
                // funds in the merge methods.
                if (url.contains("hbx")) {
                    info.setFundType("1");
                } else {
                    info.setFundType("0");
                }
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * 更新自选列表数据，本地有而服务器未返回的基金按本地位置插入
     */
    private static List<FundInfo> updateOrignalList(Context context, List<FundInfo> list, String url) {
        // An empty server list returns null, so the caller gets null even when local funds exist.
        if (list == null || list.size() == 0) {
            return null;
        }
        String isHbx = "0";
        if (url.contains("hbx")) {// 货币型基金
            isHbx = "1";
        }
        // Local funds of the same kind, in stored order; each one's position here is the insertion
        // index used below.
        List<FundInfo> minClonedList = MiddleProxy.fundDataBase.getFundInfos(context,
                "financing", "fundType='" + isHbx + "'");
        // Presence is tested by finding the id as a substring of the list's text form, taken once
        // before the loop, so funds added during the loop are not matched.
        String clonedStr = list.toString();
        for (int i = 0; i < minClonedList.size(); i++) {
            String id = minClonedList.get(i).getId();
            String name = minClonedList.get(i).getFundName();
            String nav = minClonedList.get(i).getNav();
            if (nav == null) {
                nav = "--";
            }
            String rate = minClonedList.get(i).getRate();
            if (rate == null) {
                rate = "--";
            }
            if (!clonedStr.contains(id)) {
                FundInfo info = new FundInfo();
                info.setId(id);
                info.setFundName(name);
                info.setNav(nav);
                info.setRate(rate);
                info.setFundType(isHbx);
                // Inserting at index i keeps the local order: with local A, B, C and reply A, C, B
                // is missing and goes in at index 1, giving A, B, C.
                list.add(i, info);
            }
        }
        return list;
    }

    /**
     * 本地有而服务器未返回的基金追加到列表末尾
     */
    private static List<FundInfo> orderList(Context context, List<FundInfo> list, String url) {
        // Same matching as updateOrignalList, but missing local funds are appended after the
        // server's order; with local A, B, C and reply C, A, the result is C, A, B.
        if (list == null || list.size() == 0) {
            return null;
        }
        String isHbx = "0";
        if (url.contains("hbx")) {// 货币型基金
            isHbx = "1";
        }
        List<FundInfo> minClonedList = MiddleProxy.fundDataBase.getFundInfos(context,
                "financing", "fundType='" + isHbx + "'");
        String clonedStr = list.toString();
        for (int i = 0; i < minClonedList.size(); i++) {
            String id = minClonedList.get(i).getId();
            String name = minClonedList.get(i).getFundName();
            String nav = minClonedList.get(i).getNav();
            if (nav == null) {
                nav = "--";
            }
            String rate = minClonedList.get(i).getRate();
            if (rate == null) {
                rate = "--";
            }
            if (!clonedStr.contains(id)) {
                FundInfo info = new FundInfo();
                info.setId(id);
                info.setFundName(name);
                info.setNav(nav);
                info.setRate(rate);
                info.setFundType(isHbx);
                list.add(info);
            }
        }
        return list;
    }

}
