/*
 * Small helpers used from any screen: a connectivity check, short toasts, and one common dialog
 * held in a static field so that showDialog and a later dismissDialog act on the same instance.
 */
package com.dranorio.zhihuifupin.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorio.zhihuifupin.R;

public class Utils {

    /**
     * The most recently shown dialog, which is the one dismissDialog closes.
     */
    private static Dialog dialog;

    /**
     * 网络是否可用，无连接时返回 0，有连接时返回 1
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns an int instead of a boolean: 1 when there is an active network that is
        // connected, and 0 when the service, the active network or the connection is missing.
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示提示对话框，两个按钮都交给 listener 处理；按钮文字为空时保留布局里的 确定/取消
     */
    public static void showDialog(Context context, String title, String message, String sureText,
                                  String cancelText, View.OnClickListener listener) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_common);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.txtDialogMessage)).setText(message);
        TextView sure = (TextView) dialog.findViewById(R.id.txtDialogSure);
        TextView cancel = (TextView) dialog.findViewById(R.id.txtDialogCancel);
        if (!TextUtils.isEmpty(sureText)) {
            sure.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        // Both buttons share one listener, so the listener must tell them apart by the clicked
        // view's id (txtDialogSure or txtDialogCancel). Nothing here closes the dialog.
        sure.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second call do nothing.
            dialog = null;
        }
    }
}
