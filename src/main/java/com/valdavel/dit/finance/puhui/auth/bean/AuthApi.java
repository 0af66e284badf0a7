/*
 * Holds string constants for the authentication flow. Most are API endpoints built by appending a
 * path to HttpCancelManager.apiHost. The rest are fixed upload-token and download services and
 * three ID-photo image locations.
 */
package com.valdavel.dit.finance.puhui.auth.bean;

import com.valdavel.basiclibrary.http.HttpCancelManager;

public class AuthApi {

    public static final String auth_host = "https://assets.example/";

    /**
     * These two endpoints use their own host rather than apiHost, so changing apiHost does not
     * move them.
     */
    public static final String upToken = "https://files.example/upload/uptoken";
    public static final String downLoadUrl = "https://files.example/upload/getRealDownloadUrl";


    public static final String img_up = "https://images.example/id-down-1.png";
    public static final String img_down = "https://images.example/id-up.png";
    public static final String img_hand = "https://images.example/id-handle.png";

    /**
     * The value is joined once, when AuthApi is first initialised, so it reflects
     * HttpCancelManager.apiHost at that moment. A later change to apiHost does not reach these
     * strings.
     */
    public static final String init = HttpCancelManager.apiHost + "/2.4/finance/apply/authenTication";

    public static final String getCode = HttpCancelManager.apiHost + "/2.4/finance/apply/verifyCode";

    public static final String saveUserIdentity = HttpCancelManager.apiHost + "/2.4/finance/apply/saveUserIdentity";

    public static final String saveUserInfo = HttpCancelManager.apiHost + "/2.4/finance/apply/saveUserInfo";

    public static final String bankCardList= HttpCancelManager.apiHost + "/2.4/finance/hfive/bankCardList";

    public static final String zmxyAuthorization= HttpCancelManager.apiHost + "/2.4/finance/apply/zmxyAuthorization";//芝麻认证初始化

}
