// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message): no push service here; it keeps the aliases bound in
// this process. addAlias binds one, deleteAlias unbinds one; each answers through the callback at once (a delete of an
// alias that is not bound fails).
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private final Set<String> aliases = new HashSet<>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            aliases.add(type + ":" + alias);
        }
        callBack.onMessage(ok, ok ? "alias " + alias + " (" + type + ") added" : "alias is empty");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = aliases.remove(type + ":" + alias);
        callBack.onMessage(ok, ok ? "alias " + alias + " (" + type + ") deleted" : "alias " + alias + " (" + type + ") not bound");
    }
}
