package com.valdavel.dit.fund.ths.utils;

import com.valdavel.dit.http.ApiClient;

/** Addresses of the fund section's service (quotes, rankings, watch lists, holdings, school). */
public final class ThsApiUrls {
    public static final String BASE_URL = ApiClient.groupInfo + "/2.4/fund";
    /** Paths under BASE_URL. */
    public static final String INDEX_PATH = "/index";
    public static final String INDEX_DATA = "/index";
    public static final String FUND_RANK = "/rank";
    /** Full addresses. */
    public static final String SEARCH = BASE_URL + "/search";
    public static final String FUND_DETAIL = BASE_URL + "/detail";
    public static final String CURRENT_FUND_LIST = BASE_URL + "/currentFunds";
    public static final String REGULAR_LIST = BASE_URL + "/regulars";
    public static final String OPTIONAL_LIST = BASE_URL + "/optional/list";
    public static final String HOLDINGS_URL = BASE_URL + "/holdings";
    public static final String TRANS_RECORD = BASE_URL + "/transRecords";
    static final String OPTIONAL_ADD = BASE_URL + "/optional/add";
    static final String OPTIONAL_DELETE = BASE_URL + "/optional/delete";
    static final String OPTIONAL_STICK = BASE_URL + "/optional/stick";
    static final String NOTICES = BASE_URL + "/notices";
    static final String PRODUCT = BASE_URL + "/product";
    static final String USER_INFO = BASE_URL + "/user/info";
    static final String PERSON_INFO = BASE_URL + "/user/person";
    static final String CHECK_USER = BASE_URL + "/user/check";
    static final String SCHOOL_LIST = BASE_URL + "/school/list";
    static final String SCHOOL_TABS = BASE_URL + "/school/tabs";
    static final String QUESTIONS = BASE_URL + "/school/questions";

    private ThsApiUrls() {
    }
}
