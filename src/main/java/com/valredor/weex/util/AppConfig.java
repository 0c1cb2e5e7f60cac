package com.valredor.weex.util;

import android.content.Context;

import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.weex.modules.WXStudioModule;

/**
 * Weex page settings, read at start-up: the studio pages' server (WXStudioModule.baseUrl) is the
 * manifest's VALREDOR_SERVER_URL; WXStudioActivity fills the page's other fields.
 */
public class AppConfig {
    /**
     * The SDK agent is initialised first so that getServerUrl returns the manifest's
     * VALREDOR_SERVER_URL.
     */
    public static void init(Context context) {
        ValredorSDKAgent.init(context);
        WXStudioModule.baseUrl = ValredorSDKAgent.getServerUrl();
    }
}
