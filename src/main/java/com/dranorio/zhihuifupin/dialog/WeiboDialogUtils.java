/*
 * Shows a cancelable loading dialog with a message at once and returns it, so the caller can later
 * pass it to closeDialog, which dismisses it only while it is still showing.
 */
package com.dranorio.zhihuifupin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dranorio.zhihuifupin.R;

/**
 * 加载中对话框
 */
public class WeiboDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = new Dialog(context);
        loadingDialog.setContentView(R.layout.dialog_loading);
        ((TextView) loadingDialog.findViewById(R.id.tipTextView)).setText(msg);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭对话框，可在子线程调用，dialog 可为 null
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
