package com.valredor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.api2.SCHttpClient;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The app's helpers: the signed-in user, texts and numbers, dates, the network, the app's info and
 * the bound Bluetooth devices kept in SharedPreferences.
 */
public class Utils {

    private static final String BLE_PREFS = "bleDeviceInfo";

    /** The signed-in user the SDK keeps, or null before sign-in. */
    public static SCUserModel getUserInfo(Context context) {
        return ValredorSDKAgent.getUser(context);
    }

    /** The user whose data is shown: the family member looked after, else the signed-in user. */
    public static SCUserModel getUserCareUserInfo(Context context) {
        return ValredorSDKAgent.getCareUser(context);
    }

    public static boolean isLogin(Context context) {
        // Signed in needs both a stored token and a stored user.
        return ValredorSDKAgent.getToken(context) != null && getUserInfo(context) != null;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Empty, or a number equal to zero ("0", "0.0"). */
    public static boolean isEmptyOrZero(String text) {
        if (isEmpty(text)) {
            return true;
        }
        try {
            // parseDouble trims spaces: " 0 ", "0.0" and "-0" count as zero. "abc" gives false.
            return Double.parseDouble(text) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String convertEmptyOrNull(String text, String defaultText) {
        // Only null and "" are replaced; " " is returned as it is.
        return isEmpty(text) ? defaultText : text;
    }

    /** The first count characters of the text ("" for none). */
    public static String getLimitSubstring(String text, int count) {
        if (text == null) {
            return "";
        }
        // count is in UTF-16 chars, so a cut can split an emoji's surrogate pair. A negative count
        // makes substring throw.
        return text.length() > count ? text.substring(0, count) : text;
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, so a surrogate pair is tested as one character.
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            // Every code point from 0x1F000 up counts. So do 0x2600–0x27BF (miscellaneous symbols,
            // dingbats), 0x2B00–0x2BFF, the variation selector FE0F and the zero width joiner
            // 200D.
            if (c >= 0x1F000 || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0xFE0F || c == 0x200D) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }

    /** The flavour of this build: com.valredor.cjmember is the CHINAJAPAN member app. */
    public static String getAppType(Context context) {
        // Always "CHINAJAPAN"; the context is not read.
        return "CHINAJAPAN";
    }

    /** The app key: the part of the VALREDOR_APPKEY meta-data before "#" ("" when it has no "#"). */
    public static String getAppKey(Context context) {
        // init first, so the key is loaded even before the SDK's first use.
        ValredorSDKAgent.init(context);
        String key = ValredorSDKAgent.getAppKey();
        // "abc#xyz" gives "abc". "#x" gives "". "abc#" also gives "", because split drops the
        // trailing empty part.
        if (key != null && key.split("#").length > 1) {
            return key.split("#")[0];
        }
        return "";
    }

    /** APPUPDATEKEY, APPPLATFORM, PACKAGENAME, CHANNEL and VERSIONNAME of the running app. */
    public static HashMap<String, String> getCurrentAppInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("APPUPDATEKEY", getAppKey(context));
        info.put("APPPLATFORM", "android");
        info.put("PACKAGENAME", context.getPackageName());
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            info.put("VERSIONNAME", packageInfo.versionName);
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            info.put("CHANNEL", appInfo.metaData == null ? "" : convertEmptyOrNull(appInfo.metaData.getString("UMENG_CHANNEL"), ""));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, VERSIONNAME or CHANNEL is missing from the map rather than set
            // to "".
            e.printStackTrace();
        }
        return info;
    }

    public static int getWindowsWidth(Context context) {
        // In pixels, for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetWorkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isExitsSdcard() {
        // Read-only storage (MEDIA_MOUNTED_READ_ONLY) gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Shows the toast on the main thread, from whatever thread it is asked. */
    public static void toastPrint(final Context context, final String text, final int duration) {
        // Holds the context until the toast is shown on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /** Now in the given pattern. */
    public static String getCurrentTime(String pattern) {
        // A new formatter on every call, because SimpleDateFormat must not be shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getCurrentTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** The date part of "yyyy-MM-dd HH:mm...". */
    public static String getYMDDate(String dateTime) {
        // "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd". Text without a space, and null, are returned as
        // they are.
        return dateTime == null || dateTime.indexOf(' ') < 0 ? dateTime : dateTime.substring(0, dateTime.indexOf(' '));
    }

    /** Today, the given number of years ago. */
    public static Date getBeforeDate(int years) {
        Calendar calendar = Calendar.getInstance();
        // From 29 February, a target year that is not a leap year gives 28 February.
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTime();
    }

    /** Weight (kg) over height (m) squared, to one decimal; "0" when either is 0. */
    public static String calBmi(float heightCm, float weightKg) {
        // Negative values also give "0".
        if (heightCm <= 0 || weightKg <= 0) {
            return "0";
        }
        float meters = heightCm / 100f;
        // Locale.US keeps "." as the decimal mark, so Float.parseFloat in calBodyAge can read the
        // result. 170 cm and 65 kg give 65 / 2.89 = "22.5".
        return String.format(Locale.US, "%.1f", weightKg / (meters * meters));
    }

    /**
     * Body age: the age plus one year for each BMI point away from 22, the middle of the healthy
     * range; "" when the age or the BMI is not a number above 0.
     */
    public static String calBodyAge(String age, String bmi) {
        try {
            int years = Integer.parseInt(age);
            float value = Float.parseFloat(bmi);
            if (years <= 0 || value <= 0) {
                return "";
            }
            // Age 40 with BMI 25.6 gives 40 + round(3.6) = "44". BMI 22.4 gives 40 + round(0.4) =
            // "40".
            return String.valueOf(years + Math.round(Math.abs(value - 22f)));
        } catch (Exception e) {
            return "";
        }
    }

    /** The supported devices saved at the last fetch (empty when none). */
    public static List<SCDeviceModel> getSupportBleDevices(Context context) {
        List<SCDeviceModel> devices = new ArrayList<>();
        String json = context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).getString("supportBleDevices", null);
        try {
            if (json != null) {
                // Unreadable JSON leaves the empty list and is only printed.
                devices = (List<SCDeviceModel>) SCHttpClient.fromJson(new JSONArray(json), SCHttpClient.listOf(SCDeviceModel.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    /** Keeps the fetched list; a page that has gone before the answer (null context) keeps nothing. */
    public static void saveSupportBleDevices(Context context, List<SCDeviceModel> devices) {
        if (context == null) {
            return;
        }
        // apply writes in the background. A read right after still sees the new value.
        context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).edit()
                .putString("supportBleDevices", SCHttpClient.toJson(devices).toString()).apply();
    }

    /** The key prefix of a device kind: "0" glucose, "1" pressure, "2" scale. */
    private static String bleKey(String deviceType) {
        // Any other value, null included, maps to "bleBMI". Type "2" is stored under keys such as
        // "bleBMIDeviceName".
        return "0".equals(deviceType) ? "bleBG" : "1".equals(deviceType) ? "bleBP" : "bleBMI";
    }

    /**
     * isBindDevice reads only DeviceName, so an empty bleDeviceName leaves the kind unbound.
     */
    public static void saveBindDeviceInfoToShare(Context context, String modelCode, String deviceType, String bleDeviceName, String mac) {
        String key = bleKey(deviceType);
        context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).edit()
                .putString(key + "DeviceModelCode", modelCode)
                .putString(key + "DeviceName", bleDeviceName)
                .putString(key + "DeviceAddress", mac).apply();
    }

    public static void saveBindDeviceModelToShare(Context context, String deviceType, String deviceModel, String deviceName) {
        String key = bleKey(deviceType);
        context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).edit()
                .putString(key + "DeviceModel", deviceModel)
                .putString(key + "DeviceModelName", deviceName).apply();
    }

    public static void saveMacAdress(Context context, String mac) {
        // A single key shared by all device kinds.
        context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).edit().putString("bleMacAddress", mac).apply();
    }

    public static boolean isBindDevice(Context context, String deviceType) {
        return !isEmpty(context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).getString(bleKey(deviceType) + "DeviceName", null));
    }

    public static String getBindDeviceModelName(Context context, String deviceType) {
        return context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).getString(bleKey(deviceType) + "DeviceModelName", "");
    }

    public static String getBindDeviceModelType(Context context, String deviceType) {
        return context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).getString(bleKey(deviceType) + "DeviceModel", "");
    }

    /** Forgets every bound device (on sign-out). */
    public static void clearBindDeviceInfo(Context context) {
        // Clears the whole file: bindings, bleMacAddress and the saved supportBleDevices.
        context.getSharedPreferences(BLE_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The family members looked after (maps with "userId", "name", "bondUserId"), kept as a JSON
     * array under "familyCareList" in the SharedPreferences "familyCareInfo"; empty when none.
     */
    public static List<HashMap<String, Object>> getFamilyCareHashMapFromShared(Context context) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences("familyCareInfo", Context.MODE_PRIVATE);
        try {
            // Defaults to "[]". On bad JSON, the maps built before the error are still returned.
            JSONArray array = new JSONArray(prefs.getString("familyCareList", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values keep their JSON types: numbers stay Integer, Long or Double, and a
                    // JSON null is JSONObject.NULL, not null.
                    map.put(key, item.get(key));
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
