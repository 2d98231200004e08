// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.services.geocoder;

/** A place name to look up, in a city. */
public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
