package com.valdavel.dit.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Response;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.application.ThreadManager;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.callback.UploadListener;
import com.valdavel.dit.db.DiscoverDao;
import com.valdavel.dit.db.DiscoverNoticeDao;
import com.valdavel.dit.events.PushMomentEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.EssayApi;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.http.UploadHelper;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.CacheStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The moments feed: the server's list (kept as the feed's cache), a topic's or a member's moments, the hot
 * topics, the reported moments, the user's new moments being sent (rows of the table discover until the server has
 * them) and the unread state (a notice not read, or a moment not sent).
 */
public final class DiscoverRepository {
    /** Five days, in seconds. */
    private static final int CACHE_SECONDS = 60 * 24 * 5 * 60;

    private DiscoverRepository() {
    }

    /** The square's moments, newest first; null when the server answers no list. */
    public static Observable<List<Discover>> getDiscovers() {
        return getDiscovers(null, null, "MomentFragment");
    }

    /**
     * The moments whose field (topicId, userId) has the value, or all with no field; only the
     * square's (all) are kept as the cache.
     */
    public static Observable<List<Discover>> getDiscovers(final String field, final String value, final String tag) {
        return Observable.fromCallable(new Callable<List<Discover>>() {
            @Override
            public List<Discover> call() throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("fromFlag", "0");
                if (field != null) {
                    params.put(field, value);
                }
                String list = data("/list", params, tag, "list");
                if (list == null) {
                    return null;
                }
                if (field == null) {
                    CacheStore.getInstance(LNApplication.getAppContext()).putString("momentList", list, CACHE_SECONDS);
                }
                return JSON.parseArray(list, Discover.class);
            }
        });
    }

    /** For a manager: the reported moments, each with its latest report; null when the server answers no list. */
    public static Observable<List<Discover>> getReported(final String tag) {
        return Observable.fromCallable(new Callable<List<Discover>>() {
            @Override
            public List<Discover> call() throws Exception {
                String list = data("/report/list", new TreeMap<String, String>(), tag, "list");
                return list == null ? null : JSON.parseArray(list, Discover.class);
            }
        });
    }

    /** The hot topics as the server lists them (a JSON array of HotTopic), null when none. */
    public static Observable<String> getHotTopics(final String tag) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return data("/topic/list", new TreeMap<String, String>(), tag, "list");
            }
        });
    }

    private static String data(String path, TreeMap<String, String> params, String tag, String field) throws Exception {
        Response response = ApiClient.getClient()
                .newCall(RequestFactory.create(EssayApi.ESSAY_URL + path, params, tag)).execute();
        JSONObject reply = JSON.parseObject(response.body().string());
        if (!"0001".equals(reply.getString("code")) || reply.getJSONObject("data") == null) {
            return null;
        }
        return reply.getJSONObject("data").getString(field);
    }

    /**
     * Sends the user's new moment: kept as a row of the table discover, shown on top of the feed
     * (PushMomentEvent without id), its pictures uploaded one by one, then published; the feed's
     * row then gets the server's moment (PushMomentEvent with its id) and the row goes. A picture
     * that fails to upload, or a refused publish, leaves the row with the keys uploaded and the
     * failed path, and the feed marks the moment failed.
     */
    public static void push(final Discover discover, final List<String> photos) {
        final long key = discover.getCreated();
        DiscoverDao.saveOrUpdate(discover);
        PushMomentEvent pending = new PushMomentEvent();
        pending.setDiscover(discover);
        RxBus.post(pending, PushMomentEvent.class);
        upload(discover, key, photos, new ArrayList<String>());
    }

    private static void upload(final Discover discover, final long key, final List<String> photos, final List<String> keys) {
        if (keys.size() == photos.size()) {
            publish(discover, key, keys);
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final String path = photos.get(keys.size());
                UploadHelper.upload(new File(path), UploadHelper.getUploadToken(), new UploadListener() {
                    @Override
                    public void onComplete(String uploaded, int responseCode) {
                        if (responseCode == 200 && uploaded != null) {
                            keys.add(uploaded);
                            upload(discover, key, photos, keys);
                        } else {
                            failed(discover, key, keys, path);
                        }
                    }
                });
            }
        });
    }

    private static void publish(final Discover discover, final long key, final List<String> keys) {
        EssayApi.publish(discover.getContent(), discover.getTopicId(), JSON.toJSONString(keys), new EssayApi.DataCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DiscoverDao.delete(key);
                Discover sent = data.toJavaObject(Discover.class);
                discover.setId(sent.getId());
                discover.setNickname(sent.getNickname());
                discover.setHeadUrl(sent.getHeadUrl());
                discover.setPublishTime(sent.getPublishTime());
                discover.setImages(sent.getImages());
                discover.setFailed(false);
                PushMomentEvent event = new PushMomentEvent();
                event.setId(sent.getId());
                event.setDiscover(discover);
                RxBus.post(event, PushMomentEvent.class);
            }

            @Override
            public void onFailure(String msg) {
                failed(discover, key, keys, null);
            }
        }, "PushMoment");
    }

    private static void failed(Discover discover, long key, List<String> keys, String failedPath) {
        discover.setCreated(key);
        discover.setSuccessImgKey(JSON.toJSONString(keys));
        discover.setFailedImgPath(failedPath);
        DiscoverDao.saveOrUpdate(discover);
        PushMomentEvent event = new PushMomentEvent();
        event.setFailed(true);
        event.setDiscover(discover);
        event.setSucessImgKey(discover.getSuccessImgKey());
        event.setFailedImgPath(failedPath);
        RxBus.post(event, PushMomentEvent.class);
    }

    /** The user's moments not sent, plus 1 while a moment notice is not yet read. */
    public static Observable<Integer> getUnreadCount() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return DiscoverDao.findAll(PreferenceUtils.getUserId()).size() + (DiscoverNoticeDao.query() == null ? 0 : 1);
            }
        });
    }
}
