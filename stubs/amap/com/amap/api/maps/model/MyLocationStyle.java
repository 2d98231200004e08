// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps.model;

/** How the my-location point is shown; kept as given. */
public class MyLocationStyle {
    private BitmapDescriptor icon;
    private int type;
    private long interval;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
