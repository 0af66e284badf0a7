package com.evtanix.android.fundtrade.obj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a news feed (/public/news/{gkk|fund}/{page}.txt): its number, whether another follows
 * (next 1, 0 on the last page) and its items ({"page", "next", "list": [...]}). Kept on disk as the
 * feed's cache, so it is serializable.
 */
public class NewsListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int page;
    private int next;
    private ArrayList<NewsListDataInfo> mNewsList;

    public int getPage() {
        return page;
    }

    public int getNext() {
        return next;
    }

    public ArrayList<NewsListDataInfo> getmNewsList() {
        return mNewsList;
    }

    public void setmNewsList(ArrayList<NewsListDataInfo> newsList) {
        mNewsList = newsList;
    }

    /** This page read from the answer; each item as NewsListDataInfo reads it for the feed type; null when unreadable. */
    public NewsListInfo parseReceiveJson(String response, int newsType) {
        try {
            JSONObject root = new JSONObject(response);
            page = root.optInt("page", 1);
            next = root.optInt("next", 0);
            mNewsList = new ArrayList<NewsListDataInfo>();
            JSONArray list = root.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    NewsListDataInfo info = new NewsListDataInfo();
                    info.parseReceiveJson(item, newsType);
                    mNewsList.add(info);
                }
            }
            return this;
        } catch (JSONException e) {
            return null;
        }
    }
}
