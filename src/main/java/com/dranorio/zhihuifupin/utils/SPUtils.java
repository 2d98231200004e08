/*
 * Writes one key-value pair into the app's private preferences file, choosing the typed setter
 * from the value's runtime class.
 */
package com.dranorio.zhihuifupin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储工具
 */
public class SPUtils {
    // 保存在手机里面的文件名
    public static final String FILE_NAME = "share_data";

    /**
     * 按值的类型保存数据，其他类型存为字符串
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Integer, Boolean, Float and Long keep their types; anything else, null included, goes
        // through String.valueOf, so null is stored as the string "null" and a Double is stored as
        // text.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes the file in the background and returns at once; reads through the same
        // SharedPreferences object already see the new value.
        editor.apply();
    }
}
