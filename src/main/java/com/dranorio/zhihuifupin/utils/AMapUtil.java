/*
 * Converts a search-service LatLonPoint into a map LatLng by copying its latitude and longitude; a
 * null argument throws NullPointerException.
 */
package com.dranorio.zhihuifupin.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    /**
     * 把 LatLonPoint 对象转化为 LatLng 对象
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
