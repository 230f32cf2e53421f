// Stand-in for the host's location service: the last-known location comes from system property wdbgoods.gps ("latitude,longitude"); none when unset.
package com.jalnelix.android.wdb.business.common.util;

public class GpsManager {

    public static LastKnownLocation getLastKnownLocation() {
        String value = System.getProperty("wdbgoods.gps");
        if (value == null || value.indexOf(',') < 0) return null;
        String[] parts = value.split(",");
        LastKnownLocation location = new LastKnownLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        return location;
    }

    public static class LastKnownLocation {
        public double latitude;
        public double longitude;
    }
}
