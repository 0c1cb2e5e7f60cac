/*
 * Stand-in for lite-async's Log (com.litesuits:lite-async, not served by the registry): the one
 * call the app makes, written to android.util.Log.
 */
package com.litesuits.android.async;

public class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
