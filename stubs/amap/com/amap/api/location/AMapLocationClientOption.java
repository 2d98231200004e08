// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.location;

/** Location settings; kept as given. A client here always delivers one fix a start. */
public class AMapLocationClientOption {
    private boolean needAddress;
    private long interval;
    private boolean onceLocation;
    private boolean locationCacheEnable;
    private boolean onceLocationLatest;
    private boolean wifiScan;
    private AMapLocationMode locationMode;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
