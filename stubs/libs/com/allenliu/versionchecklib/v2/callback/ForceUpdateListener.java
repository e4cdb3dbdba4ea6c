// Replacement for versionchecklib 2.x's ForceUpdateListener (com.allenliu.versionchecklib.v2.callback), which is not
// served: called when the update dialog is cancelled.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
