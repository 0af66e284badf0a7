/*
 * Describes one entry through public fields that callers may read and write directly. Each of the
 * three constructors sets type, then sets itemType, nothing more, or a FundRegularsBean.
 */
package com.valdavel.dit.fund.ths.bean;

public class ThsIndexConfig {
    public int type;
    /**
     * Public and also wrapped by a getter and setter; both routes reach the same field.
     */
    public FundRegularsBean fundRegular;
    /**
     * No constructor sets typeName or typeResourceId, so they stay null and 0 until assigned
     * directly.
     */
    public String typeName;
    public int typeResourceId;
    public int itemType;

    public ThsIndexConfig(int type,int itemType) {
        this.type = type;
        this.itemType = itemType;
    }

    public ThsIndexConfig(int type) {
        this.type = type;
    }

    public ThsIndexConfig(int type, FundRegularsBean fundRegular) {
        this.type = type;
        this.fundRegular = fundRegular;
    }

    public FundRegularsBean getFundRegular() {
        return fundRegular;
    }

    public void setFundRegular(FundRegularsBean fundRegular) {
        this.fundRegular = fundRegular;
    }
}
