package com.valredor.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The chat module's log: each line goes to logcat and, once init has been given a context, to
 * ease_log.txt in the app's files folder.
 */
public class EaseLogUtils {

    private static final EaseLogUtils INSTANCE = new EaseLogUtils();

    private File mFile;

    public static EaseLogUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only names the file. Before init, lines go to logcat alone.
        mFile = new File(context.getFilesDir(), "ease_log.txt");
    }

    /**
     * synchronized so that appends from different threads do not interleave.
     */
    public synchronized void e(String tag, String msg) {
        Log.e(tag, msg);
        if (mFile != null) {
            // Opened in append mode and closed after each line.
            try (FileWriter w = new FileWriter(mFile, true)) {
                w.write(Utils.getCurrentTime() + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                // A failed write is reported in logcat and not rethrown.
                Log.e(tag, "log not saved", e);
            }
        }
    }
}
