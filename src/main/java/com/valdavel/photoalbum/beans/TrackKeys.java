/*
 * Fixed event-key strings for usage tracking, one constant per user action. Each segment names the
 * screen or feature: main page, cloud, album categories, boot page, banners, settings, progress,
 * more menu, recycle bin, share and membership upgrade. Every value is distinct, so a recorded
 * event string maps back to exactly one constant.
 */
package com.valdavel.photoalbum.beans;

/**
 * Fields in an interface are implicitly public, static and final. As string literals they are
 * compile-time constants, copied into each class that reads them, so a changed value reaches those
 * classes only after they are recompiled.
 */
public interface TrackKeys {
    /**
     * Every value shares the prefix com.valdavel.dit.YXC_ followed by the event segment.
     */
    String ENTRANCE = "com.valdavel.dit.YXC_entrance";
    String MAIN_BACK = "com.valdavel.dit.YXC_main_back";
    String MAIN_ALBUM = "com.valdavel.dit.YXC_main_album";
    String MAIN_CLOUD = "com.valdavel.dit.YXC_main_cloud";
    String CLOUD_BACK = "com.valdavel.dit.YXC_cloud_back";
    String CLOUD_MORE = "com.valdavel.dit.YXC_cloud_more";
    String DELETE = "com.valdavel.dit.YXC_delete";
    String CANCEL_SELECT = "com.valdavel.dit.YXC_cancel_select";
    String CLOUD_DOWNLOAD = "com.valdavel.dit.YXC_cloud_download";
    String SELECT_ALL = "com.valdavel.dit.YXC_select_all";
    String BACK_UP = "com.valdavel.dit.YXC_back_up";
    String MAIN_PHOTO = "com.valdavel.dit.YXC_main_photo";
    String ALBUM_CATE_PEOPLE = "com.valdavel.dit.YXC_album_cate_people";
    String ALBUM_CATE_CATE = "com.valdavel.dit.YXC_album_cate_cate";
    String ALBUM_CATE_LOCATION = "com.valdavel.dit.YXC_album_cate_location";
    /**
     * The protrol segment here and in SETTING_PROTROL is part of the key string itself. Editing it
     * changes the event name that gets recorded.
     */
    String BOOTPAGE_ENTER = "com.valdavel.dit.YXC_bootpage_enter";
    String BOOTPAGE_PROTROL = "com.valdavel.dit.YXC_bootpage_protrol";
    String BOOTPAGE_BACK = "com.valdavel.dit.YXC_bootpage_back";
    /**
     * The three banner keys differ only by the trailing digit, 1 to 3.
     */
    String BANNER1 = "com.valdavel.dit.YXC_banner1";
    String BANNER2 = "com.valdavel.dit.YXC_banner2";
    String BANNER3 = "com.valdavel.dit.YXC_banner3";
    /**
     * The constant is named CLOUD_GET_MORE_SPACE, but its value's segment is get_more_space with
     * no cloud_ part. Anything that matches events by string must use the value.
     */
    String CLOUD_GET_MORE_SPACE = "com.valdavel.dit.YXC_get_more_space";
    String SETTING_AUTO_BACK_UP = "com.valdavel.dit.YXC_setting_auto_back_up";
    String SETTING_PROTROL = "com.valdavel.dit.YXC_setting_protrol";
    String SETTING_BACK_METHOD = "com.valdavel.dit.YXC_setting_back_method";
    String SETTING_BACK_METHOD_SRC = "com.valdavel.dit.YXC_setting_back_method_src";
    String SETTING_BACK_METHOD_HIGH = "com.valdavel.dit.YXC_setting_back_method_high";
    /**
     * The value uses lowercase 4g, while the constant name has 4G.
     */
    String SETTING_USE_4G = "com.valdavel.dit.YXC_setting_use_4g";
    String MAIN_TO_PROGRESS = "com.valdavel.dit.YXC_main_to_progress";
    String MAIN_TO_ERROR = "com.valdavel.dit.YXC_main_to_error";
    /**
     * The progress keys split into back-up and download branches, each with pause, cancel and tab
     * actions. PROGRESS_DOWNLOAD stands alone with no action suffix.
     */
    String PROGRESS_BACK = "com.valdavel.dit.YXC_progress_back";
    String PROGRESS_BACK_UP_PAUSE = "com.valdavel.dit.YXC_progress_back_up_pause";
    String PROGRESS_BACK_UP_CANCEL = "com.valdavel.dit.YXC_progress_back_up_cancel";
    String PROGRESS_BACK_UP_TAB = "com.valdavel.dit.YXC_progress_back_up_tab";
    String PROGRESS_DOWNLOAD_PAUSE = "com.valdavel.dit.YXC_progress_download_pause";
    String PROGRESS_DOWNLOAD_CANCEL = "com.valdavel.dit.YXC_progress_download_cancel";
    String PROGRESS_DOWNLOAD_TAB = "com.valdavel.dit.YXC_progress_download_tab";
    String PROGRESS_DOWNLOAD = "com.valdavel.dit.YXC_progress_download";
    String MORE_RECYCLE_BIN = "com.valdavel.dit.YXC_more_recycle_bin";
    String MORE_SETTING = "com.valdavel.dit.YXC_more_setting";
    String MORE_PROGRESS = "com.valdavel.dit.YXC_more_progress";
    String RECYCLE_BIN_BACK = "com.valdavel.dit.YXC_recycle_bin_back";
    String RECYCLE_BIN_RESUME = "com.valdavel.dit.YXC_recycle_bin_resume";
    String RECYCLE_BIN_DEL = "com.valdavel.dit.YXC_recycle_bin_del";
    String RECYCLE_BIN_CHOOSE = "com.valdavel.dit.YXC_recycle_bin_choose";
    String RECYCLE_BIN_UPDATE_MEMBERSHIP = "com.valdavel.dit.YXC_recycle_bin_update_membership";
    String SHARE = "com.valdavel.dit.YXC_share";
    /**
     * The zz, zt and zc suffixes are kept as they stand. Only the final segment tells these four
     * membership-upgrade keys apart.
     */
    String MEMBER_SHIP_UPDATE_ZZ = "com.valdavel.dit.YXC_member_ship_update_zz";
    String MEMBER_SHIP_UPDATE_ZT = "com.valdavel.dit.YXC_member_ship_update_zt";
    String MEMBER_SHIP_UPDATE_ZC = "com.valdavel.dit.YXC_member_ship_update_zc";
    String MEMBER_SHIP_UPDATE_MORE_HELP = "com.valdavel.dit.YXC_member_ship_update_more_help";

}
