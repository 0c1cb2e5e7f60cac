package com.valredor.weex.util;

import android.content.Context;

/**
 * The Weex pages' app settings; init keeps the application context they are read from.
 */
public class AppConfig {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
