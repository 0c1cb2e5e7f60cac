package com.valredor.thirdlibcovertstation.sybercarelog;

import android.content.Context;
import android.util.Log;

import com.qyl.log.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: lines at or above the configured level go to logcat, and, when the log library's
 * settings ask for it, to the file log/<default tag>.log in the app's files folder.
 */
public class ValredorLogUtils {

    private static final ValredorLogUtils INSTANCE = new ValredorLogUtils();

    private ValredorLogConfig mConfig;

    public static ValredorLogUtils getInstance() {
        return INSTANCE;
    }

    public void init(ValredorLogConfig config) {
        mConfig = config;
    }

    public static void e(String tag, String msg) {
        INSTANCE.log(Log.ERROR, tag, msg);
    }

    /**
     * synchronized so that lines from different threads are not interleaved in the file.
     */
    private synchronized void log(int level, String tag, String msg) {
        // Before init everything is shown in logcat; nothing is saved.
        if (mConfig != null && !mConfig.isShowLog()) {
            return;
        }
        LogConfig lc = mConfig == null ? null : mConfig.getLogConfig();
        // Lines below the configured level are dropped. An error (Log.ERROR, 6) passes any level
        // of 6 or less.
        if (lc != null && level < lc.getLogLevel()) {
            return;
        }
        // With tagStr "app", tag "net" becomes "app-net".
        String fullTag = mConfig == null || mConfig.getTagStr() == null ? tag : mConfig.getTagStr() + "-" + tag;
        // Log.println rejects a null message, so null is written as "null".
        Log.println(level, fullTag, String.valueOf(msg));
        if (lc != null && lc.isNeedSaveToDefaultFile() && lc.getContext() != null) {
            save(lc, fullTag, msg);
        }
    }

    private void save(LogConfig lc, String tag, String msg) {
        Context context = lc.getContext();
        File dir = new File(context.getFilesDir(), "log");
        // If the folder cannot be made, the line is kept only in logcat.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Opened in append mode, so the file grows across runs. Nothing here trims it.
        try (FileWriter w = new FileWriter(new File(dir, lc.getDefaultTag() + ".log"), true)) {
            w.write(time + " " + lc.getPrefix() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // Uses Log.e, not log, so a failing write cannot call save again.
            Log.e(tag, "log not saved", e);
        }
    }
}
