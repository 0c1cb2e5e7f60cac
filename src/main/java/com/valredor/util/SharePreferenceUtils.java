package com.valredor.util;

import android.content.Context;

import com.valredor.sdk.ValredorSDKAgent;

/**
 * The account's stored values for the mall: the token the sign-in gave, and the mall address the
 * platform configuration stores.
 */
public class SharePreferenceUtils {

    public static String getAccountMallToken(Context context) {
        String token = ValredorSDKAgent.getToken(context);
        // Signed out gives "", so callers can join it into a request without a null check.
        return token == null ? "" : token;
    }

    public static String getAccountMallUrl(Context context) {
        // "" when the platform configuration holds no mall address.
        return context.getSharedPreferences("sharedpreference_platform_config", Context.MODE_PRIVATE).getString("sharedpreference_platform_config_mall", "");
    }
}
