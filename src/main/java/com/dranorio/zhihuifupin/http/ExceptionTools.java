/*
 * Static entry point that sorts an exception, together with its Context, into timeout, connection,
 * Gson and other branches.
 */
package com.dranorio.zhihuifupin.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

public class ExceptionTools {

    /**
     * 统一异常处理
     */
    public static void handlerException(@NonNull Context context, @NonNull Exception e) {

        if (e == null) {
            return;
        }

        // JsonSyntaxException extends JsonParseException, so it is tested first; otherwise the
        // broader check would catch it.
        if (e instanceof TimeoutException) {
        } else if (e instanceof ConnectException) {
        } else if (e instanceof  JsonSyntaxException) {
        } else if (e instanceof  JsonParseException) {
        } else {
        }
    }
}
