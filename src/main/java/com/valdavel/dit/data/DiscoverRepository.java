package com.valdavel.dit.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Response;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.db.DiscoverNoticeDao;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.EssayApi;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.CacheStore;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import rx.Observable;

/** The moments feed: the server's list (kept as the feed's cache) and the unread notices. */
public final class DiscoverRepository {
    /** Five days, in seconds. */
    private static final int CACHE_SECONDS = 60 * 24 * 5 * 60;

    private DiscoverRepository() {
    }

    /** The square's moments, newest first; null when the server answers no list. */
    public static Observable<List<Discover>> getDiscovers() {
        return Observable.fromCallable(new Callable<List<Discover>>() {
            @Override
            public List<Discover> call() throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("fromFlag", "0");
                Response response = ApiClient.getClient()
                        .newCall(RequestFactory.create(EssayApi.ESSAY_URL + "/list", params, "MomentFragment")).execute();
                JSONObject reply = JSON.parseObject(response.body().string());
                if (!"0001".equals(reply.getString("code")) || reply.getJSONObject("data") == null) {
                    return null;
                }
                String list = reply.getJSONObject("data").getString("list");
                CacheStore.getInstance(LNApplication.getAppContext()).putString("momentList", list, CACHE_SECONDS);
                return JSON.parseArray(list, Discover.class);
            }
        });
    }

    /** 1 while the user has a moment notice not yet read, else 0. */
    public static Observable<Integer> getUnreadCount() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return DiscoverNoticeDao.query() == null ? 0 : 1;
            }
        });
    }
}
