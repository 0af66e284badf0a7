package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The risk part of a fund to be traded: the customer's risk rate, the risk flag and the fund's risk
 * level, which the buy screens match before a trade (BuyRiskBaseFragment). Subclasses write these
 * through writeToParcel and read them back through the Parcel constructor, in this order.
 */
public abstract class FundRiskBaseBean implements Parcelable {
    private String clientriskrate;
    private String riskFlag;
    private String fundRiskLevel;

    public FundRiskBaseBean() {
    }

    protected FundRiskBaseBean(Parcel in) {
        clientriskrate = in.readString();
        riskFlag = in.readString();
        fundRiskLevel = in.readString();
    }

    /**
     * Reads the risk fields of a fund's JSON: "clientriskrate", "riskFlag" and, when the JSON names
     * it, "fundRiskLevel".
     */
    public void parserBaseData(JSONObject json) {
        if (json == null) {
            return;
        }
        clientriskrate = json.optString("clientriskrate");
        riskFlag = json.optString("riskFlag");
        if (json.has("fundRiskLevel")) {
            setFundRiskLevel(json.optString("fundRiskLevel"));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientriskrate);
        dest.writeString(riskFlag);
        dest.writeString(fundRiskLevel);
    }

    public String getClientriskrate() {
        return clientriskrate;
    }

    public void setClientriskrate(String clientriskrate) {
        this.clientriskrate = clientriskrate;
    }

    public String getRiskFlag() {
        return riskFlag;
    }

    public void setRiskFlag(String riskFlag) {
        this.riskFlag = riskFlag;
    }

    public String getFundRiskLevel() {
        return fundRiskLevel;
    }

    public void setFundRiskLevel(String fundRiskLevel) {
        this.fundRiskLevel = fundRiskLevel;
    }
}
