// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;

/**
 * Screen point <-> LatLng for the current camera: linear, the camera target at the view's
 * centre, 360 / (256 * 2^zoom) degrees a pixel.
 */
public class Projection {
    private final AMap map;
    private final View view;

    Projection(AMap map, View view) {
        this.map = map;
        this.view = view;
    }

    double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, map.getCameraPosition().zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng target = map.getCameraPosition().target;
        double dpp = degreesPerPixel();
        return new Point((int) Math.round(view.getWidth() / 2 + (latLng.longitude - target.longitude) / dpp),
                (int) Math.round(view.getHeight() / 2 - (latLng.latitude - target.latitude) / dpp));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = map.getCameraPosition().target;
        double dpp = degreesPerPixel();
        return new LatLng(target.latitude - (point.y - view.getHeight() / 2) * dpp,
                target.longitude + (point.x - view.getWidth() / 2) * dpp);
    }
}
