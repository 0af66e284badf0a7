/*
 * Top-level installment data: an agreement URL, an authorization URL and a list of plan options.
 * Unlike its items, this class is not Parcelable.
 */
package com.valdavel.dit.finance.own.bean;

import java.util.List;

public class OwnInstallmentInfo {

    String agreementUrl;
    String authorizationUrl;
    List<OwnInstallmentListInfo> items;

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public void setAuthorizationUrl(String authorizationUrl) {
        this.authorizationUrl = authorizationUrl;
    }

    public List<OwnInstallmentListInfo> getItems() {
        return items;
    }

    public void setItems(List<OwnInstallmentListInfo> items) {
        this.items = items;
    }

}
