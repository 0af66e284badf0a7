package com.valdavel.dit.events;

/** A place picked to send in the chat: its position, name and the map picture's path. */
public class LocationEvent {
    private final double lat;
    private final double lon;
    private final String poi;
    private final String mapUri;

    public LocationEvent(double lat, double lon, String poi, String mapUri) {
        this.lat = lat;
        this.lon = lon;
        this.poi = poi;
        this.mapUri = mapUri;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getPoi() {
        return poi;
    }

    public String getMapUri() {
        return mapUri;
    }
}
