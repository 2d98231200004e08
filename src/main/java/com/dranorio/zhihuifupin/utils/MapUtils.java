/*
 * Hands navigation to another map app: two install checks, one looking for the package's data
 * directory and one scanning installed packages, three launchers that build a view Intent with
 * that app's URI scheme and pin it to its package, and a GCJ-02 to BD-09 coordinate conversion for
 * the Baidu launcher.
 */
package com.dranorio.zhihuifupin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * 第三方地图导航：是否安装、调起导航、坐标转换
 */
public class MapUtils {

    /**
     * 通过应用的数据目录是否存在判断是否安装
     */
    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 通过 PackageManager 的已安装列表判断是否安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Flag 0 asks for basic package info only; the loop returns at the first matching package
        // name.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调起高德地图导航
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String lat, String lon,
                                        String poiname, String dev, String style) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
                + sourceApplication + "&poiname=" + poiname + "&lat=" + lat + "&lon=" + lon
                + "&dev=" + dev + "&style=" + style));
        intent.setPackage("com.autonavi.minimap");
        // startActivity throws ActivityNotFoundException when no installed app in that package
        // handles the URI, so an install check can be run first.
        context.startActivity(intent);
    }

    /**
     * 调起百度地图导航，坐标为百度坐标
     */
    public static void goToBaiduMap(Context context, String src, String lat, String lon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/navi?location="
                + lat + "," + lon + "&src=" + src));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    /**
     * 调起谷歌地图导航
     */
    public static void goToGooleMap(Context context, String src, String lat, String lon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lon));
        intent.setPackage("com.google.android.apps.maps");
        context.startActivity(intent);
    }

    /**
     * 高德（GCJ-02）坐标转百度（BD-09）坐标，返回 {lat, lng}
     */
    public static double[] gaoDeToBaidu(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        // Traced with lat 0 and lng 0: z is 0, theta is 0.000003, and the result is {0.006,
        // 0.0065}.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
