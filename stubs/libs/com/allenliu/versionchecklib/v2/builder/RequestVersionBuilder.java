// Replacement for versionchecklib 2.x's RequestVersionBuilder (com.allenliu.versionchecklib.v2.builder), which is not served:
// keeps the request URL and the listener and hands them to a DownloadBuilder.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    private String url;

    public RequestVersionBuilder setRequestUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(url, listener);
    }
}
