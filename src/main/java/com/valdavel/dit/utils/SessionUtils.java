package com.valdavel.dit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.common.AppConfig;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.NumberUtils;
import com.valdavel.basiclibrary.utils.UserInfoUtils;
import com.valdavel.dit.beans.UserType;
import com.valdavel.dit.config.Constants;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.rong.RongHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's start: at login the session takes the login reply's membership number
 * ("member_ship_no", which the mine tab and the membership pages read), and at login and for a
 * stored session at the app's start the libraries learn the user's id and nickname and the IM its
 * target, the user's butler.
 */
public final class SessionUtils {
    private SessionUtils() {
    }

    public static void onLogin() {
        String user = PreferenceUtils.getString(UserInfoUtils.KEY_USER_INFO);
        UserInfo info = TextUtils.isEmpty(user) ? null : JSON.parseObject(user, UserInfo.class);
        ConfigCenter.getInstance().put(new ConfigBean("member_ship_no", info == null ? null : info.getMembershipNo()));
        start();
    }

    public static void start() {
        BaseApplication.userId = NumberUtils.parse(PreferenceUtils.getUserId());
        AppConfig.nickName = PreferenceUtils.getString(Constants.USER_NICKNAME);
        RongHelper.setTargetId(storedButler());
    }

    /**
     * The butler of the last session message (chat_id; an "H" id is never the IM target), else the
     * butler that the login named (to_Chat_id, staff type 1), else the target as it is.
     */
    public static String storedButler() {
        String chatId = PreferenceUtils.getString("chat_id");
        if (!TextUtils.isEmpty(chatId) && !chatId.startsWith("H")) {
            return chatId;
        }
        List<UserType> butlers = JSON.parseArray(PreferenceUtils.getString(Constants.TO_CHAT_ID), UserType.class);
        for (UserType butler : butlers == null ? new ArrayList<UserType>() : butlers) {
            if (butler.getType() == DbHelper.BUTLER) {
                return butler.getUserId();
            }
        }
        return RongHelper.getTargetId();
    }
}
