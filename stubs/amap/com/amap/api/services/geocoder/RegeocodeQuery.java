// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Which point to describe, within radius metres. */
public class RegeocodeQuery {
    final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
