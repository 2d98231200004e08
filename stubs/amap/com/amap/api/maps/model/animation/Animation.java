// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps.model.animation;

/** A marker animation; kept, nothing plays it. */
public class Animation {
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
