/*
 * Shared constant values kept in an interface, so every field is implicitly public static final.
 * They are string keys, server result codes compared as text, and a few ints. MSG_FONT_SIZE,
 * MSG_EMOFONT_SIZE, Default_Min and DefaultSize are computed through ScreenUtils.dp2px, and the
 * rest are literals.
 */
package com.valdavel.dit.config;

import com.valdavel.dit.utils.ScreenUtils;

public interface Constants {
    String HOSTJSON = "host_json";
    String MENU_JSON = "menu_json";
    String PUSH_JSON = "push_json";
    String USERINFO = "userinfo_json";
    String VOICE_TOKEN = "voice_token";
    String CHATSTATE = "chatstate";
    String CHAT_TYPE = "chat_type";
    String IMGSUFFIX = "imgsuffix";
    String WIFI = "WIFI";
    /**
     * Fields like this one are set when the interface initializes, on the first read of any of
     * them. The String and literal int fields are compile-time constants copied into callers and
     * do not trigger that, so ScreenUtils must be usable by the time a dp2px size is first read.
     */
    int MSG_FONT_SIZE = ScreenUtils.dp2px(15);
    int MSG_EMOFONT_SIZE = ScreenUtils.dp2px(20);
    String GIF = "gif";
    String SYS_NAME = "sys_name";
    String AVATAR_ILLEGAL = "1027";
    String CHAT_STATE_AVATAR = "chat_state_avatar";
    String CHAT_NOTIFY_TYPE = "chat_notify_type";
    String CHAT_NOTIFY_CONTENT = "chat_notify_content";
    String HOTEL_MSG_ROUND = "hotel_msg_round";
    String AIR_MSG_ROUND = "air_msg_round";
    String TRAIN_MSG_ROUND = "TRAIN_MSG_ROUND";
    String SP_FINANCE = "FinanceRound";
    String SP_SUGG="SuggRound";
    String SP_NOTI="NotiRound";
    String LAST_ID = "last_id";
    String LAST_NICKNAME = "last_nickname";
    String SYS_AVATAR = "sys_avatar";
    String TO_CHAT_ID = "to_Chat_id";
    String GJ_MSG_COUNT = "gj_msg_count";
    String USER_PHONE = "user_phone";
    String USER_EMAIL = "user_email";
    String USER_PSW = "user_psw";
    String USER_NICKNAME = "user_nickname";
    String CLUB_USER_TYPE = "club_user_type";
    String USER_IDCARD = "user_idcard";
    String PRAISE_COUNT = "praise_count";
    String COMMENT_COUNT = "comment_count";
    String TZ_COUNT = "tz_count";
    String NEW_FRIEND_SIZE = "new_friend_size";
    String NEW_FAN_SIZE = "new_fan_size";
    String USER_REALCARD = "real_idcard";

    String ISSTARANIM = "isStarAnim";

    String UID = "uid";
    String CURGROUPID = "curgroupid";
    String TYPE = "type";
    String MSG_CENTER = "msg_center_";
    int BUYCARD = 10;
    String ID = "id";
    String USERNAME = "username";
    String USERNAMEPY = "usernamepy";
    String PRICE = "price";
    String SEX = "sex";
    String HOSTSTATUS = "hoststatus";
    /**
     * Upper-case "CARDNUM", which differs from KeysConstants.CARDNUM ("cardNum"). A class
     * implementing both interfaces must qualify this name, and likewise CHANNEL, PAGENUM,
     * PAGESIZE, SEX, ID, NAME, TYPE, PROVINCECODE and AVATAR, or the simple name is ambiguous.
     */
    String CARDNUM = "CARDNUM";
    /**
     * Computed at interface initialization, like MSG_FONT_SIZE.
     */
    int Default_Min = ScreenUtils.dp2px(60);//最小图片默认尺寸
    int DefaultSize = ScreenUtils.dp2px(125);//默认尺寸
    String KEY_URL = "key_url";

    /**
     * Result codes stay strings and must match the server text exactly, so leading zeros count:
     * "0001" never equals "1". OrderCenterApi.updateOrder compares the response code field against
     * this value.
     */
    String SUCCESSCODE = "0001";
    String SERVER_FAILED = "9999";
    String KEY_HOME_PRIVILEGES = "HOME_PRIVILEGES";
    String KEY_ALL_PRIVILEGES = "ALL_PRIVILEGES";
    String KEY_OWN_FINANCE_ALL_PRIVILEGES = "OWN_FINANCE_ALL_PRIVILEGES";
    String KEY_HOME_PRIMARY_SCENE = "HOME_PRIMARY_SCENE";
    String KEY_HOME_MODLES = "HOME_MODLES";
    String KEY_HOME_MODLES_V2 = "HOME_MODLES_V2";

    String KEY_COUPON_PROMOT_TRAVEL = "KEY_COUPON_PROMOT_TRAVEL";
    String POINT_HOME_SIGN = "home_sign"; //首页的 签到红点标注
    String POINT_HOME_PRIVILEGE = "home_privilege"; //首页的 特权红点标注
    String KEY_ALLOW_AMOUNT = "KEY_ALLOW_AMOUNT";
    String KEY_USE_PWD = "KEY_USE_PWD";
    String APP_DEFAULT_HOST = "app_default_host";
    String APP_DEFAULT_GW_HOST = "app_default_gw_host";
    String DEFAULT_IMAGE_HOST = "DEFAULT_IMAGE_HOST";
    /**
     * 地址选择器
     */
    String PROVINCECODE = "provinceCode";
    String PROVINCENAME = "provinceName";

    /**
     * 用户相关常量
     */
    String MEMBERSHIP = "membership";
    String ADMISSIONYEAR = "admissionYear";
    String EDUCTIONALSYSTEM = "eductionalSystem";
    String SCHOOLCODE = "schoolCode";
    String SCHOOLNAME = "schoolName";
    String AUTHNOTE = "authNote";
    /**
     * Unlike the keys around it, this value is a full URI string with its own scheme.
     */
    String DEF = "dit://weburl_profile";
    String NICKNAME_OUT_BOUND = "1028";
    String NAME_OUT_BOUND = "1045";
    String EMAIL_OUT_BOUND = "1047";
    String QQ_OUT_BOUND = "1048";
    String TTNAME_OUT_BOUND = "1074";
    String TTPWD_OUT_BOUND = "1075";
    String WX_BIND = "wxbind";
    /**
     * 用户头像
     */
    String AVATAR_NET = "Avatar_net";
    /**
     * "Avatar" starts with a capital, while KeysConstants.AVATAR is "avatar".
     */
    String AVATAR = "Avatar";
    String TOKEN_FILED = "1013";
    String STUDENTNO = "studentNo";
    String CERTTYPE = "certType";
    String CERTNO = "certNo";
    String AUTHTYPE = "authType";
    String NETVERSIONCODE = "netVersionCode";
    String NEWVERSIONURL = "newversionurl";
    String HIDEBAITIAO = "hideBaiTiao";
    String BAITIAO = "baitiao";
    String BAITIAOAMOUNT = "baitiaoAmount";
    String BORNDATE = "bornDate";
    String CHANNEL = "channel";
    String USERMANAGER = "usermanager";
    String ESSAYMANAGER = "essayManager";
    String ORDERNUM = "orderNum";
    /**
     * Holds the same number as OrderCenterApi.delayTime, but the two are separate fields, so
     * changing one leaves the other as it is.
     */
    int CLICK_INTEVAL_TIME = 1500;
    //设置分页
    String PAGENUM = "pageNum";
    String PAGESIZE = "pageSize";
    String GROUPMSGCOUNT = "GroupMsgCount";
    String GIFMSG_PROTOCOL = "@";
    String GROUPMARK = "&";
    String PREFERENCEFROMCODE = "preferenceFromCode";
    String PREFERENCEFROMNAME = "preferenceFromName";
    String PREFERENCETOCODE = "preferenceToCode";
    String PREFERENCETONAME = "preferenceToName";
    int GJ_SERVERS = 1;
    int GJ_CONSULT = 2;
    String PUHUI = "puhui";
    String NAME = "name";
    String MOVIEID = "30002";
    String SECURITYCODE = "1022";
    String SECURITYCODE_ERROR = "1020";
    String ACTIVATE_CARD = "1006";
    String USED_BY_OTHER = "1018";
    String CARDNUMORPSWERROR = "1005";
    String USER_NOT_EXIST = "1014";
    String JOINTCARD = "jointCard";
    String JOINTCARD_URL = "jointCardUrl";
    String JOINTCARD_NAME = "jointCardName";
    String CARD_STYLE = "card_style";
    String JOINTCARD_IMG = "jointCardImg";

}
