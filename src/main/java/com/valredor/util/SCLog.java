/*
 * Two thin wrappers: sysout prints any object to standard output, and e writes an error-level
 * logcat line.
 */
package com.valredor.util;

import android.util.Log;

/**
 * 说明 : 日志
 */
public class SCLog {

    public static void sysout(Object object) {
        System.out.println(object);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
