package com.valdavel.dit.finance.common.constant;

import com.valdavel.dit.http.ApiClient;

/** Addresses of the finance service and its web pages. */
public final class FinanceApi {
    /** The partner bank's account page (a web page). */
    public static final String URL_MINGSEHNG = ApiClient.groupInfo + "/2.4/finance/hfive/minsheng.html";
    /** The credit line's web page. */
    public static final String CREDIT_PAGE = ApiClient.groupInfo + "/2.4/finance/hfive/credit.html";
    /** The credit quota of the logged-in user. */
    public static final String CREDIT_QUOTA = ApiClient.groupInfo + "/2.4/finance/credit/quota";

    private FinanceApi() {
    }
}
