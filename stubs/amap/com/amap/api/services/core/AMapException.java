// Stand-in for AMap's Android SDK (see README): same name, only what the app calls.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
