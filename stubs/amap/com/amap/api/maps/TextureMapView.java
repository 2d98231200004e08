// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The map view: a plain background, no tiles. A tap hits a marker or the map, a drag pans the
 * camera. The screen passes its lifecycle on: resume/pause turn the my-location layer on and off.
 */
public class TextureMapView extends View {
    // a finger that moves less than this (in pixels) taps, it does not drag
    private static final int TOUCH_SLOP = 10;
    private final AMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    public void onDestroy() {
        map.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > TOUCH_SLOP || Math.abs(event.getY() - downY) > TOUCH_SLOP) {
                    dragging = true;
                }
                if (dragging) {
                    map.pan(event.getX() - lastX, event.getY() - lastY, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.pan(event.getX() - lastX, event.getY() - lastY, true);
                } else {
                    map.tap((int) event.getX(), (int) event.getY());
                }
                break;
        }
        return true;
    }
}
