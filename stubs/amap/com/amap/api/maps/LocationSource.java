// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps;

import android.location.Location;

/** Feeds the map's my-location layer: the map activates it while the layer is on. */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
