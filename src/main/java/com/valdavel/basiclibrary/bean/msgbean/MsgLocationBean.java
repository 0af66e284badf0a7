package com.valdavel.basiclibrary.bean.msgbean;

import android.net.Uri;

import com.valdavel.basiclibrary.bean.MsgBean;

/**
 * A location message: the point, its place name and the map image's URI.
 */
public class MsgLocationBean extends MsgBean {
    private double lat;
    private double lon;
    private String poi;
    private String mapUri;
    private Uri originUri;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getMapUri() {
        return mapUri;
    }

    public void setMapUri(String mapUri) {
        this.mapUri = mapUri;
    }

    public Uri getOriginUri() {
        return originUri;
    }

    public void setOriginUri(Uri originUri) {
        this.originUri = originUri;
    }
}
