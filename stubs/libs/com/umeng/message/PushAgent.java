// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message): no push service here, so there is nothing to bind an
// alias to; addAlias/deleteAlias answer through the callback at once, with success.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(true, "alias " + alias + " (" + type + ") added");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(true, "alias " + alias + " (" + type + ") deleted");
    }
}
