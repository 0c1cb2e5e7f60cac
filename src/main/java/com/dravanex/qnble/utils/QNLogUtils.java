/*
 * Wraps android.util.Log behind one static switch. log and companyLog obey it, while logAndWrite
 * and error always write. The forms without a tag use QNBle, and byte2hex formats byte arrays for
 * logging.
 */
package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * 秤 SDK 的日志；setLogEnable(false) 关闭调试日志，错误日志总是输出
 */
public class QNLogUtils {
    private static final String TAG = "QNBle";
    /**
     * Static, so the switch is process-wide; it starts on.
     */
    private static boolean logEnable = true;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (logEnable) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * 重要的流程日志，关闭调试日志时也写入系统日志
     */
    public static void logAndWrite(String msg) {
        logAndWrite(TAG, msg);
    }

    public static void logAndWrite(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 授权数据等内部日志，只在调试日志打开时输出
     */
    public static void companyLog(String tag, String... msg) {
        if (logEnable) {
            StringBuilder sb = new StringBuilder();
            // The parts are joined with no separator.
            for (String m : msg) {
                sb.append(m);
            }
            Log.v(tag, sb.toString());
        }
    }

    /**
     * Example: {0x0A, (byte) 0xFF} gives "0A FF"; null gives "null", and an empty array gives "".
     * Masking with 0xFF keeps negative bytes as two hex digits.
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }
}
