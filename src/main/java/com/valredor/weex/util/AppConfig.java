package com.valredor.weex.util;

import android.content.Context;

/**
 * Weex page settings, read at start-up. The studio pages take theirs from WXStudioModule's fields,
 * which WXStudioActivity fills, so there is nothing to load here.
 */
public class AppConfig {
    public static void init(Context context) {
    }
}
