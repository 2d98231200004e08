// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** A camera change: a new centre, a new zoom, or both (null keeps the current one). */
public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(target == null ? current.target : target, zoom == null ? current.zoom : zoom);
    }
}
