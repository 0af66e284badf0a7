package com.evtanix.android.bank.manager;

import java.io.Serializable;

/** A fund on offer (new funds list). */
public class NewFundObj implements Serializable {
    private String buy;
    private String desc;
    private String id;
    private String name;
    private String rgbTime;
    private String rgeTime;
    private String type;
    private String zdje;
    private String ztsg;

    public String getDesc() { return desc; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getRgbTime() { return rgbTime; }
    public String getRgeTime() { return rgeTime; }
    public String getType() { return type; }
    public String getZdje() { return zdje; }
    public void setBuy(String buy) { this.buy = buy; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setRgbTime(String rgbTime) { this.rgbTime = rgbTime; }
    public void setRgeTime(String rgeTime) { this.rgeTime = rgeTime; }
    public void setType(String type) { this.type = type; }
    public void setZdje(String zdje) { this.zdje = zdje; }
    public void setZtsg(String ztsg) { this.ztsg = ztsg; }
}
