package com.valredor.util;

import android.content.Context;

/**
 * The account's stored values: the mall token saved at sign-in, and the mall address the
 * platform configuration stores.
 */
public class SharePreferenceUtils {

    private static final String ACCOUNT = "sharedpreference_account";

    public static String getAccountMallToken(Context context) {
        return context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE).getString("sharedpreference_account_mall_token", "");
    }

    public static void saveAccountMallToken(Context context, String token) {
        context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE).edit().putString("sharedpreference_account_mall_token", token).commit();
    }

    public static String getAccountMallUrl(Context context) {
        return context.getSharedPreferences("sharedpreference_platform_config", Context.MODE_PRIVATE).getString("sharedpreference_platform_config_mall", "");
    }
}
