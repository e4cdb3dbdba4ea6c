// Replacement for versionchecklib 2.x's DownloadBuilder (com.allenliu.versionchecklib.v2.builder), which is not served:
// excuteMission GETs the request URL over okhttp3 (on okhttp's thread) and hands the body, or the failure, to the listener
// on the main thread; a returned UIData is shown as a dialog whose download button opens the download URL (ACTION_VIEW)
// and whose cancel button calls the ForceUpdateListener, when one is set.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final String url;
    private final RequestVersionListener listener;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(String url, RequestVersionListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public void excuteMission(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestVersionFailure(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String body = ok ? response.body().string() : "response code " + response.code();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            listener.onRequestVersionFailure(body);
                            return;
                        }
                        UIData uiData = listener.onRequestVersionSuccess(body);
                        if (uiData != null) {
                            showDialog(context, uiData);
                        }
                    }
                });
            }
        });
    }

    private void showDialog(final Context context, final UIData uiData) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setCancelable(false)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the library, which downloads the APK itself (with its own
                        // progress and install steps), this stub only hands the download URL to
                        // whatever app answers ACTION_VIEW, so nothing is downloaded or installed
                        // here.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.getDownloadUrl())));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forceUpdateListener != null) {
                            forceUpdateListener.onShouldForceUpdate();
                        }
                    }
                })
                .show();
    }
}
