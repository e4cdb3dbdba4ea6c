// Replacement for okhttputils' OkHttpUtils (com.zhy.http.okhttp), which is not served: only the post() form builder the
// app calls. Real work over okhttp3: POSTs the params as a form (UTF-8), enqueues the call, and hands the reply body (or the
// failure, also for a non-2xx reply) to the StringCallback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String val) {
            params.put(key, val);
            return this;
        }

        public RequestCall build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A parameter without a value (e.g. no coupon chosen) is left out of the form.
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final String body;
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code: " + response.code());
                        }
                        body = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                }
            });
        }
    }
}
