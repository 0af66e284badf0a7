package com.valdavel.photoalbum.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.config.ConfigManager;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.event.GetConfigEvent;
import com.valdavel.photoalbum.http.callback.HttpCallback;

/**
 * The album's settings from its server (kept in ConfigManager; GetConfigEvent tells the screens),
 * and sharing a cloud item as a link.
 */
public final class AlbumLoader {
    private static final AlbumLoader INSTANCE = new AlbumLoader();

    private AlbumLoader() {
    }

    public static AlbumLoader getInstance() {
        return INSTANCE;
    }

    public static void load() {
        CloudApi.getConfig(new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject config = JSON.parseObject(response);
                for (String key : config.keySet()) {
                    ConfigManager.getInstance().putConfig(new ConfigBean(key, config.get(key)));
                }
                Rx2Bus.getInstance().post(new GetConfigEvent());
            }
        });
    }

    public void share(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        intent.putExtra(Intent.EXTRA_TEXT, content.nickname + content.text + "：" + content.url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
