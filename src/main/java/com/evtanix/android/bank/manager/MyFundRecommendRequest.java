/*
 * Loads the recommended entries shown on the watch-list page from one of two fixed config paths
 * and turns them into FundInfo objects. readWeb picks the path from my_type, MiddleProxy calls the
 * anonymous listener, and receive decodes the bytes and hands them to parseJsonForRecommend. The
 * same path string is later searched for in the returned key to mark each entry as money-market or
 * not.
 */
package com.evtanix.android.bank.manager;

import android.text.TextUtils;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FontUtil;
import unnamed.RequestListener;

/**
 * 自选基金推荐的请求类
 */

public class MyFundRecommendRequest {

    /**
     * api接口回调
     */
    public interface MyFundRecommendListener {
        /**
         * Receives a non-empty list; an empty or unparseable reply goes to readWebFail instead.
         */
        void readWebSuccess(List<FundInfo> myFundRecommendList);

        void readWebFail();
    }

    private static final String MY_FUND_PT_RECOMMEND_URL = "/mInterface/nothbxconf.txt";

    private static final String MY_FUND_HB_RECOMMEND_URL = "/mInterface/hbxconf.txt";
    /**
     * 联网读自选页面的推荐子项
     */
    public static void readWeb(int my_type, final MyFundRecommendListener listener) {
        String url;
        // Only 0 selects the plain config; every other value, not just 1, selects the money-market
        // one.
        if (my_type == 0) {// 普通
            url = Utils.getIfundHangqingUrl(MY_FUND_PT_RECOMMEND_URL);
        } else {// 货币型
            url = Utils.getIfundHangqingUrl(MY_FUND_HB_RECOMMEND_URL);
        }
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void receive(String key, Object content) {
                byte[] datas = (byte[]) content;
                try {
                    String jsonString = new String(datas, "utf-8");
                    List<FundInfo> list = parseJsonForRecommend(jsonString, key);
                    // A null or empty result counts as failure, unlike the watch-list request.
                    if (list != null && list.size() > 0) {
                        if (listener != null) {
                            listener.readWebSuccess(list);
                        }
                    } else {
                        if (listener != null) {
                            listener.readWebFail();
                        }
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
        }, url);

    }

    /**
     * 解析json
     * [{"desc":"%u6709%u6279%u51C6%u4E00%u5206%u94B1","sytime":"syl360",
     * "sydesc":"%u4E00%u5E74%u671F%u5E74%u5316%u6536%u76CA","syl":"14%25"},{"code":"150102",
     * "rate":"-0.68","desc":"%u597D%u5305%u904Dwe","sytime":"hf2h"},{"code"
     * :"150022","rate":"0.25","desc":"%u504A%u5F53%u6D3B",
     * "sytime":"rgrclrq"}]
     */
    private static List<FundInfo> parseJsonForRecommend(String jsonString, String key) {
        List<FundInfo> list = new ArrayList<FundInfo>();
        try {
            // The body must be a top-level array; an object, malformed text or an empty array
            // yields null.
            JSONArray jsonArr = new JSONArray(jsonString);
            if (jsonArr != null && jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject json = jsonArr.getJSONObject(i);
                    FundInfo info = new FundInfo();
                    // optString gives an empty string for an absent code or name, so entries
                    // without them are still kept.
                    String code = json.optString("code");
                    info.setId(code);
                    String name = json.optString("name");
                    info.setFundName(name);
                    // sytime names another field of the same item whose value becomes the shown
                    // rate; for example sytime "abc" takes the shown rate from the item's "abc"
                    // field. Items without sytime are dropped, so a reply where none has it ends
                    // as an empty list and a failure.
                    String sy_time = json.optString("sytime");
                    if (!TextUtils.isEmpty(sy_time)) {
                        // The type depends on whether the returned key contains the money-market
                        // config path.
                        if (key.contains(MY_FUND_HB_RECOMMEND_URL)) {
                            info.setFundType("1");
                        } else {
                            info.setFundType("0");
                        }
                        info.setShowRate(FontUtil.convert(json.optString(sy_time))); // 控制显示的收益率
                        info.setDesc(FontUtil.convert(json.optString("sydesc")));
                        list.add(info);
                    }

                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
