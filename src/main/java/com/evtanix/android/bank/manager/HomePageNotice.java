package com.evtanix.android.bank.manager;

import android.content.Context;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestListener;

/**
 * The notices of the app's start: the quote server's current notices, of which the first one not
 * yet in the local store ("financing", saved once shown) goes to the listener.
 */
public class HomePageNotice {
    static final String NOTICE_URL = "/interface/rs/customhome/notice";
    private final Context context;
    private NoticeListener listener;

    public interface NoticeListener {
        void receive(Notice notice);
    }

    public HomePageNotice(Context context) {
        this.context = context;
    }

    public void setNoticeListener(NoticeListener listener) {
        this.listener = listener;
    }

    /** Asks for the notices; the listener hears the first new one. */
    public void initHomePageNotices() {
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void showWatingDialog() {
            }

            @Override
            public void receive(String url, Object data) {
                try {
                    Notice notice = firstNew(parse(new String((byte[]) data, "utf-8")));
                    if (notice != null && listener != null) {
                        listener.receive(notice);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // A notice list that can't be read shows nothing.
                }
            }

            @Override
            public void notifyRequestSuccess(String url) {
            }

            @Override
            public void notifyRequestTimeout(String url) {
            }

            @Override
            public void notifyRequestFail(String url) {
            }
        }, Utils.getIfundHangqingUrl(NOTICE_URL));
    }

    /** The notices of the answer ({"data": [{id, title, content, leftbtn, lefturl, rightbtn, righturl, allow}]}). */
    static JSONArray parse(String text) throws JSONException {
        JSONArray notices = new JSONObject(text).optJSONArray("data");
        return notices == null ? new JSONArray() : notices;
    }

    Notice firstNew(JSONArray notices) {
        List<Notice> shown = MiddleProxy.fundDataBase.getHomePageNotices(context, "financing");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject json = notices.optJSONObject(i);
            if (json == null) {
                continue;
            }
            Notice notice = Notice.fromJson(json);
            boolean seen = false;
            for (Notice old : shown) {
                if (old.getId() != null && old.getId().equals(notice.getId())) {
                    seen = true;
                }
            }
            if (!seen) {
                return notice;
            }
        }
        return null;
    }
}
