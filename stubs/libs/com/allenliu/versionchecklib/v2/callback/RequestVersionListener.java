// Replacement for versionchecklib 2.x's RequestVersionListener (com.allenliu.versionchecklib.v2.callback), which is not
// served: gets the reply body on the main thread; a non-null UIData is shown as the update dialog.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
