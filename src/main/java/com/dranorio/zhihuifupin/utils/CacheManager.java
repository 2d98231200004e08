/*
 * Measures and empties the app's internal cache directory, plus the external one when external
 * storage is mounted. Both public methods walk the same array from cacheDirs: getTotalCacheSize
 * sums file lengths recursively and formats the total, and clearAllCache deletes the contents of
 * each directory.
 */
package com.dranorio.zhihuifupin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存目录（内部和外部）的大小统计与清理
 */
public class CacheManager {

    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            deleteDir(dir);
        }
    }

    // 内部缓存目录，外部存储已挂载时再加外部缓存目录
    private static File[] cacheDirs(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
        }
        return new File[]{context.getCacheDir()};
    }

    // 只删除目录里的内容，缓存目录本身保留
    private static void deleteDir(File dir) {
        // getExternalCacheDir can return null, and listFiles returns null for a plain file, so
        // both cases end the recursion here; a file child is then removed by the caller's delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB, e.g. 1536 gives 1.5
        // with KB, so "1.5KB", while 500 stays "500B" with no decimal.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(unit == 0 ? 0 : 1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
