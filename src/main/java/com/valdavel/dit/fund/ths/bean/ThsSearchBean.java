package com.valdavel.dit.fund.ths.bean;

/**
 * A fund found by a search: its code, name and kind, and whether it is on the user's watch list.
 * A row of the list is a fund (type 0) or the list's closing mark (1).
 */
public class ThsSearchBean {
    public int type;
    private String code;
    private String name;
    private String fundType;
    private boolean zxFlag;

    public ThsSearchBean() {
    }

    public ThsSearchBean(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public boolean isZxFlag() {
        return zxFlag;
    }

    public void setZxFlag(boolean zxFlag) {
        this.zxFlag = zxFlag;
    }
}
