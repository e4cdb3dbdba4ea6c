// Replacement for okhttputils' StringCallback (com.zhy.http.okhttp.callback), which is not served: the two methods the app
// overrides; OkHttpUtils calls them on the main thread (id is always 0: the app sets no request id).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
