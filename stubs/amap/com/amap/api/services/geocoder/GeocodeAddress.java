// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** One match of a place-name lookup; with no place database there are none. */
public class GeocodeAddress {
    private LatLonPoint latLonPoint;
    private String formatAddress;

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
