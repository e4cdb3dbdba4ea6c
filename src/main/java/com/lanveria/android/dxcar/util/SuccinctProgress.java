/*
 * Keeps at most one progress dialog, in a static field; showing a new one first dismisses the
 * current one.
 */
package com.lanveria.android.dxcar.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度框，同一时间只显示一个
 */
public class SuccinctProgress {

    private static ProgressDialog progressDialog;

    public static void showSuccinctProgress(Context context, String message, int theme,
                                            boolean isCanceledOnTouchOutside, boolean isCancelable) {
        dismiss();
        progressDialog = new ProgressDialog(context, theme);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so dismiss can be called any
        // number of times.
        progressDialog = null;
    }
}
