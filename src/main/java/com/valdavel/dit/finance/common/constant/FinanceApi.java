package com.valdavel.dit.finance.common.constant;

import com.valdavel.dit.http.ApiClient;

/** Addresses of the finance service and its web pages. */
public final class FinanceApi {
    /** The partner bank's account page (a web page). */
    public static final String URL_MINGSEHNG = ApiClient.groupInfo + "/2.4/finance/hfive/minsheng.html";
    /** The partner's (puhui) credit line's pages. */
    public static final String PUHUI_PAGE = ApiClient.groupInfo + "/2.4/finance/hfive/puhui.html";
    /** The credit quota of the logged-in user. */
    public static final String CREDIT_QUOTA = ApiClient.groupInfo + "/2.4/finance/credit/quota";

    /** The finance home's cash loans, credit cards and insurances. */
    public static final String CASH_XIANJINDAI = ApiClient.groupInfo + "/2.4/finance/cash/listAll";
    public static final String CREDIT_XINYONGKA = ApiClient.groupInfo + "/2.4/finance/creditCard/listAll";
    public static final String INSURANCES_LISTALL = ApiClient.groupInfo + "/2.4/finance/insurances/listAll";
    /** The full lists' web pages. */
    public static final String PAGE_XIANJINDAI = ApiClient.groupInfo + "/2.4/finance/hfive/cash.html";
    public static final String PAGE_XINYONGKA = ApiClient.groupInfo + "/2.4/finance/hfive/creditCard.html";
    public static final String PAGE_BAOXIAN = ApiClient.groupInfo + "/2.4/finance/hfive/insurances.html";

    private FinanceApi() {
    }
}
