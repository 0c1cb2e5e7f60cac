/*
 * Stand-in for the JPush client (cn.jpush, not served by the registry; its push service needs
 * the vendor's servers and native code): init logs, the alias call answers success; no push
 * arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }

    /** The callback (may be null) hears code 0. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
