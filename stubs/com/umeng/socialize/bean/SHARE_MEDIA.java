/*
 * Stand-in for the Umeng share SDK's platforms (com.umeng.socialize, not served by any registry):
 * the platforms the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
