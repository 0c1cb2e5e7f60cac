package com.valredor.yundimember.common;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class Constants {

    /** The external storage root, ending in "/". */
    public static String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
}
