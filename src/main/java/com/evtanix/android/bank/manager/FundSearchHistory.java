package com.evtanix.android.bank.manager;

import java.io.Serializable;

/** A search of the fund search history (a row of the local store). */
public class FundSearchHistory implements Serializable {
    private String id;
    private String name;
    private long saveTime;
    private String startdate;
    private String type;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getStartdate() { return startdate; }
    public String getType() { return type; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setSaveTime(long saveTime) { this.saveTime = saveTime; }
    public void setStartdate(String startdate) { this.startdate = startdate; }
    public void setType(String type) { this.type = type; }
}
