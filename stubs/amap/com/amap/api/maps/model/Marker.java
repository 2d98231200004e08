// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

/**
 * A point on the map. Pinned by pixels it stays at that screen point while the map moves, so its
 * position follows the camera.
 */
public class Marker {
    private final Projection projection;
    private LatLng position;
    private Point pixels;
    private Animation animation;

    public Marker(MarkerOptions options, Projection projection) {
        this.position = options.position;
        this.projection = projection;
    }

    public LatLng getPosition() {
        return pixels == null ? position : projection.fromScreenLocation(pixels);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixels = null;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        return animation != null;
    }
}
