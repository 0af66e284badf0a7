/*
 * Carries a location message: latitude, longitude, a point-of-interest label and a map image URI.
 * It registers with the base as PHOTO layout and LOCATION display, and all fields have plain
 * accessors.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.utils.LayoutType;

public class MsgLocationBean extends MsgBean {
    private double lat;
    private double lon;
    private String poi;
    private String mapUri;

    /**
     * Unlike the image and text beans, time comes second here, before the coordinates, so callers
     * must pass arguments in this order.
     */
    public MsgLocationBean(Direction direction, String time, double lat, double lon, String poi, String mapUri) {
        super(LayoutType.PHOTO, DisplayType.LOCATION, direction, time);
        this.lat = lat;
        this.lon = lon;
        this.poi = poi;
        this.mapUri = mapUri;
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
}
