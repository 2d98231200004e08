// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps.model;

/** An icon for a marker: the drawable resource or the view it was made from. Nothing draws it. */
public class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
