package com.evtanix.android.bank.manager;

import java.io.Serializable;

/** A fund company of the ranking filter: its id, short name, name sign and whether it is picked. */
public class FundCompany implements Serializable {
    private boolean isSelect;
    private String namesign;
    private String orgid;
    private String shortname;
    private boolean select;

    public String getOrgid() { return orgid; }
    public String getShortname() { return shortname; }
    public boolean isSelect() { return select; }
    public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; this.select = isSelect; }
    public void setNamesign(String namesign) { this.namesign = namesign; }
    public void setOrgid(String orgid) { this.orgid = orgid; }
    public void setShortname(String shortname) { this.shortname = shortname; }
}
