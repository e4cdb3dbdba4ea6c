// Replacement for versionchecklib 2.x's AllenVersionChecker (com.allenliu.versionchecklib.v2), which is not served: the
// entry point of the version request the app makes (see builder.DownloadBuilder for the work).
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
