package com.valdavel.dit.application;

/** Which share platforms the share boards show: WeChat (chats, Moments), QQ (chats, Qzone), Weibo. */
public final class ShareManager {
    public static boolean wxIsShow = true;
    public static boolean qqIsShow = true;
    public static boolean wbIsShow = true;

    private ShareManager() {
    }
}
