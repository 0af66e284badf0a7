/*
 * Loads the home page fund community list, a JSON array of communities that each hold an "info"
 * object and a "list" of articles. readLocalConfig parses the cached copy at
 * homepage/homepage_fund_community in the app cache directory into mList, which the synchronized
 * getter and setter share. readWebConfig stores a listener and requests the server array; a parsed
 * response is written to the cache file and handed to the listener. Timeouts, request failures and
 * bad JSON report readWebFail. The web path does not change mList, which changes only through a
 * later readLocalConfig or setFundCommunityList.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.util.Log;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtils;
import unnamed.RequestListener;

public class HomePageFundCommunity {

    private static final String TAG = "HomePageFundCommunity";

    private static final String HOMEPAGE = "homepage";
    private static final String HOMEPAGE_FUND_COMMUNITY = "homepage_fund_community";
    private static final String HOMEPAGE_FUND_COMMUNITY_URL = "/public/sns/newdata.json";
    public static final String FUND_COMMUNITY_SNS_LIST_URL = "/public/sns/list.html";

    private List<HomePageFundCommunityItem> mList = null;
    private HomePageFundCommunityListener mLister = null;

    /**
     * 读取本地基金社区信息到内存供使用
     * 
     * @param context
     */
    public void readLocalConfig(Context context) {
        if (context == null) {
            Log.e(TAG, "HomePageFundCommunity readLocalConfig context is null");
            return;
        }
        // A failed read leaves mList as it was.
        boolean isSuccess = readLocal(context);
        Log.d(TAG, "HomePageFundCommunity init isSuccess = " + isSuccess);
    }

    /**
     * 读取服务器上基金社区信息
     * 
     * @param context
     */
    public void readWebConfig(Context context, HomePageFundCommunityListener listener) {
        if (context == null) {
            Log.e(TAG, "HomePageFundCommunity readWebConfig context is null");
            return;
        }
        // The listener is replaced on every call, and callbacks read the field when they fire, so
        // replies to an earlier request report to the latest listener.
        mLister = listener;
        readWeb(context);
    }

    /**
     * 请求服务器数据
     * 
     * @param context
     */
    private void readWeb(final Context context) {
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void notifyRequestTimeout(final String url) {
                // Timeout and failure both report readWebFail; the success hook stays empty
                // because data is handled in receive.
                if (mLister != null) {
                    mLister.readWebFail();
                }
            }

            @Override
            public void notifyRequestSuccess(final String url) {

            }

            @Override
            public void notifyRequestFail(final String url) {
                if (mLister != null) {
                    mLister.readWebFail();
                }
            }

            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(final String url, final Object result) {
                // A result that is not a byte array is ignored, and the listener then gets neither
                // callback.
                if (result instanceof byte[]) {
                    byte[] resultInfo = (byte[]) result;
                    // Decoded with the platform default charset.
                    String config = new String(resultInfo);
                    if (config != null && !"".equals(config)) {
                        parserServer(context, config);
                    }
                }
            }
        }, Utils.getIfundHangqingUrl(HOMEPAGE_FUND_COMMUNITY_URL));
    }

    /**
     * 读取本地的首页基金社区数据
     * 
     * @param context
     * @return
     */
    private boolean readLocal(Context context) {
        boolean isSuccess = false;
        String config = FileUtils.readFile(new File(context.getCacheDir().getAbsolutePath() + File.separator
                + HOMEPAGE + File.separator + HOMEPAGE_FUND_COMMUNITY));
        if (config != null && !"".equals(config)) {
            List<HomePageFundCommunityItem> list = parseConfigString(config);
            if (list == null) {
                Log.d(TAG, "readLocal parseConfig failed");
            } else {
                setFundCommunityList(list);// 保存到内存
                isSuccess = true;
            }
        } else {
            Log.d(TAG, "readLocal config is null");
        }
        return isSuccess;
    }

    /**
     * 解析配置信息
     * 
     * @param config
     * @return
     */
    private List<HomePageFundCommunityItem> parseConfigString(String config) {
        // Invalid JSON or an empty array gives null, so a cached "[]" counts as a failed read.
        List<HomePageFundCommunityItem> list = null;
        try {
            JSONArray mainArray = new JSONArray(config);
            list = parseCommon(mainArray);
            if (list == null || list.size() == 0) {
                list = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析服务器数据
     * 
     * @param context
     * @param config
     */
    private void parserServer(Context context, String config) {
        try {
            JSONArray mainArray = new JSONArray(config);

            // Any parsed list is saved and reported, even an empty one; a server "[]" is written
            // and readWebSuccess gets an empty list, yet the next readLocal rejects that cached
            // "[]".
            List<HomePageFundCommunityItem> list = parseCommon(mainArray);
            if (list != null) {
                saveNewConfig(context, config);
                if (mLister != null) {
                    mLister.readWebSuccess(list);
                }
            } else {
                if (mLister != null) {
                    mLister.readWebSuccess(null);
                }
                Log.d(TAG, "parseServer parseCommon is null");
            }

        } catch (JSONException e) {
            // Invalid JSON is neither saved nor reported as success; the listener gets
            // readWebFail.
            e.printStackTrace();
            if (mLister != null) {
                mLister.readWebFail();
            }
        }
    }

    /**
     * 把配置信息更新到本地
     * 
     * @param context
     * @param config
     */
    private void saveNewConfig(Context context, String config) {
        // Writes synchronously on the calling thread, replacing the whole file with the raw
        // response text.
        FileUtils.writeFile(new File(context.getCacheDir().getAbsolutePath() + File.separator + HOMEPAGE
                + File.separator + HOMEPAGE_FUND_COMMUNITY), config);
    }

    /**
     * 解析数据
     * 
     * @param mainArray
     */
    public List<HomePageFundCommunityItem> parseCommon(JSONArray mainArray) {
        List<HomePageFundCommunityItem> list = null;
        // A non-null array always yields a list, possibly empty.
        if (mainArray == null) {
            return null;
        }
        list = new ArrayList<HomePageFundCommunityItem>();

        for (int i = 0; i < mainArray.length(); i++) {
            // Each entry has its own try block, so one bad entry is skipped while the rest are
            // kept: with three entries where the second lacks "info", two items come back.
            try {
                JSONObject object = mainArray.getJSONObject(i);
                HomePageFundCommunityItem item = new HomePageFundCommunityItem();

                JSONObject info = object.getJSONObject("info");
                item.name = info.optString("nickname");
                item.iconUrl = info.optString("logo");
                item.url = info.optString("url");
                item.member = info.optString("member");

                JSONArray articleArray = object.getJSONArray("list");
                item.listInfo = new ArrayList<String[]>();
                if (articleArray != null && articleArray.length() > 0) {
                    for (int j = 0; j < articleArray.length(); j++) {
                        // An article that is not a JSON object throws here, which drops the whole
                        // community item, including articles already read.
                        JSONObject article = articleArray.getJSONObject(j);
                        if (article != null) {
                            String time = article.optString("time");
                            String content = article.optString("content");
                            // Each article is stored as a pair of time and content, each "" when
                            // its key is missing.
                            String[] array = new String[] {time, content};
                            item.listInfo.add(array);
                        }
                    }
                }
                list.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public class HomePageFundCommunityItem {

        public String name;
        public String iconUrl;
        public String url;
        public String member;
        public ArrayList<String[]> listInfo;

        @Override
        public String toString() {
            return "HomePageFundCommunityItem [name=" + name + ", iconUrl=" + iconUrl + ", url=" + url + "]";
        }

        /**
         * 判断当前item 数组是否为空，若存在一条数据为空，则其为空
         * 
         * @return
         */
        public boolean isNull() {
            // True if any of the five fields is null; parseCommon always sets all five, so its
            // items return false.
            if (name == null || iconUrl == null || url == null || member == null || listInfo == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public interface HomePageFundCommunityListener {

        public void readWebSuccess(List<HomePageFundCommunityItem> list);

        public void readWebFail();

    }

    /**
     * The getter and setter share the instance lock, but the list itself is not copied or locked.
     */
    public synchronized List<HomePageFundCommunityItem> getFundCommunityList() {
        return mList;
    }

    public synchronized void setFundCommunityList(List<HomePageFundCommunityItem> list) {
        this.mList = list;
    }

}
