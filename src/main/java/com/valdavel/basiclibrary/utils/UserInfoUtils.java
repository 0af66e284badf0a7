package com.valdavel.basiclibrary.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.config.ConfigCenter;

import rx.Observable;

/**
 * The logged-in user's info, read from the session ("userinfo_json" in the app's key-value store)
 * when subscribed; null when there is none.
 */
public final class UserInfoUtils {
    public static final String KEY_USER_INFO = "userinfo_json";

    private UserInfoUtils() {
    }

    public static Observable<UserInfo> observeUserInfo() {
        return Observable.fromCallable(() -> {
            String json = ConfigCenter.getInstance().get(KEY_USER_INFO).getValue();
            return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
        });
    }
}
