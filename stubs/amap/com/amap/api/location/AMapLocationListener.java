// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
