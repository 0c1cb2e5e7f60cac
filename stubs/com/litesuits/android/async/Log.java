/*
 * Small working replacement for the lite-async log helper (com.litesuits.android.async.Log), which is
 * served by no registry (see README). Writes to android.util.Log.
 */
package com.litesuits.android.async;

public class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
