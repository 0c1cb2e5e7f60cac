/*
 * Keeps SDK-wide static state. init reads the server URL and app key from manifest meta-data once
 * per application context. The other methods read or write the token and user JSON in one
 * SharedPreferences file, and every stored-data method goes through prefs, which calls init first.
 * Users are converted to and from JSON by SCHttpClient.
 */
package com.valredor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valredor.sdk.api2.SCHttpClient;
import com.valredor.sdk.model.SCUserModel;

import org.json.JSONObject;

/**
 * Starts the SDK: the server address and app key from the manifest meta-data, and the signed-in
 * user with the token the server gave it, kept in the SDK's SharedPreferences.
 */
public class ValredorSDKAgent {

    private static final String PREFS = "valredor_sdk";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user_info";
    private static final String KEY_CARE_USER = "care_user_info";

    private static Context sContext;
    private static String sServerUrl;
    private static String sAppKey;

    public static synchronized void init(Context context) {
        // The application context outlives any activity passed in, and it is also what repeated
        // calls compare against.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A second call with the same application does not reread the manifest.
        if (app == sContext) {
            return;
        }
        sContext = app;
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                sServerUrl = info.metaData.getString("VALREDOR_SERVER_URL");
                sAppKey = info.metaData.getString("VALREDOR_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the values from any earlier init remain.
            e.printStackTrace();
        }
    }

    /** The server's address, ending with "/". */
    public static String getServerUrl() {
        // A value without a trailing slash gets one added; null stays null.
        return sServerUrl == null || sServerUrl.endsWith("/") ? sServerUrl : sServerUrl + "/";
    }

    public static String getAppKey() {
        return sAppKey;
    }

    private static SharedPreferences prefs(Context context) {
        // Calling init here lets these methods work even if the app never called it.
        init(context);
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static SCUserModel getUser(Context context) {
        return readUser(context, KEY_USER);
    }

    /** The user whose data the app shows: the family member looked after, else the signed-in user. */
    public static SCUserModel getCareUser(Context context) {
        SCUserModel care = readUser(context, KEY_CARE_USER);
        return care != null ? care : getUser(context);
    }

    public static void saveSignIn(Context context, String token, SCUserModel user) {
        // clear runs first, removing any care user and other keys left from a previous sign-in.
        prefs(context).edit().clear().putString(KEY_TOKEN, token)
                .putString(KEY_USER, SCHttpClient.toJson(user).toString()).apply();
    }

    /** Keeps a user the server sent: the signed-in user, or else the one looked after. */
    public static void saveUser(Context context, SCUserModel user) {
        SCUserModel own = getUser(context);
        // With no stored user or no stored id, the new user is taken as the signed-in one;
        // otherwise a different id goes to the care-user key.
        boolean isOwn = own == null || own.getUserId() == null || own.getUserId().equals(user.getUserId());
        prefs(context).edit().putString(isOwn ? KEY_USER : KEY_CARE_USER, SCHttpClient.toJson(user).toString()).apply();
    }

    public static void clearSignIn(Context context) {
        // Removes the token, the own user and the care user together.
        prefs(context).edit().clear().apply();
    }

    private static SCUserModel readUser(Context context, String key) {
        String json = prefs(context).getString(key, null);
        try {
            // Malformed or unconvertible JSON yields null, as does a missing key.
            return json == null ? null : (SCUserModel) SCHttpClient.fromJson(new JSONObject(json), SCUserModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
