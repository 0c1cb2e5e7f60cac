/*
 * Wraps each server call in a method that builds the request body, either from name-value pairs
 * through params or from a model through toJson, and names the type the answer's data is converted
 * to, mostly an ArrayList of models or a String. Every call goes through SCHttpClient.post without
 * a hook, so results reach the callback on the main thread. One instance is kept and rebuilt when
 * asked for with a different application context.
 */
package com.valredor.sdk.api2;

import android.content.Context;

import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCBindDeviceModel;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.model.SCUpdateInfoModel;
import com.valredor.sdk.model.SCUpdateModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicMdCjModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.model.dietandsport.SCReplyDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's second set of calls: profile list, devices, diet and sport posts, studios, institution
 * search, the update check, the token check, bound devices and the platform config.
 */
public class ValredorAPIImpl {

    private static ValredorAPIImpl sInstance;

    private final Context mContext;

    private ValredorAPIImpl(Context context) {
        // The application context is kept when there is one, so the shared instance holds no
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The agent is initialised before any call reads its token or server URL.
        ValredorSDKAgent.init(mContext);
    }

    public static synchronized ValredorAPIImpl getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new ValredorAPIImpl(context);
        }
        return sInstance;
    }

    /** A request body from name, value pairs. */
    public static JSONObject params(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            // pairs alternate String names and values; an odd count throws
            // ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException.
            // Example: params("page", 1, "uid", null) gives {"page":1,"uid":null}.
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private void post(String method, JSONObject params, java.lang.reflect.Type type, SCResultInterface cb) {
        // No hook, so the converted data goes straight to the callback.
        SCHttpClient.post(mContext, method, params, type, cb, null);
    }

    private static JSONObject body(Object model) {
        // The model must convert to a JSON object; a null model gives JSONObject.NULL, which fails
        // this cast.
        return (JSONObject) SCHttpClient.toJson(model);
    }

    public void getUserInfoData(String userId, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // Even for one user id the data is read as a list of SCUserModel.
        post("getUserInfoData", params("userId", userId), SCHttpClient.listOf(SCUserModel.class), cb);
    }

    public void getSupportDeviceList(SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("getSupportDeviceList", params(), SCHttpClient.listOf(SCDeviceModel.class), cb);
    }

    /** One page of diet (cateId "1") or sport ("0") posts; stepsFlag "1" takes the step records in. */
    public void getDietOrSportTopicsCjMd(int page, int count, String cateId, String uid, String stepsFlag,
                                         SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // page and count go as JSON numbers, the rest as strings; a null uid or stepsFlag is sent
        // as JSON null.
        post("getDietOrSportTopicsCjMd", params("page", page, "count", count, "cateId", cateId, "uid", uid, "stepsFlag", stepsFlag),
                SCHttpClient.listOf(SCDietOrSportTopicMdCjModel.class), cb);
    }

    public void likeDietOrSportTopic(SCLikeDietOrSportModel model, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("likeDietOrSportTopic", body(model), SCHttpClient.listOf(SCDietOrSportLikeModel.class), cb);
    }

    public void replyDietOrSport(SCReplyDietOrSportModel model, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("replyDietOrSport", body(model), SCHttpClient.listOf(SCDietOrSportCommentModel.class), cb);
    }

    public void deleteDietOrSport(String tid, String uid, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // With String.class the data comes back as its text, whatever its JSON kind.
        post("deleteDietOrSport", params("tid", tid, "uid", uid), String.class, cb);
    }

    /** "1" when the user may quit the studio of that institution. */
    public void getIsShowQuitStudio(String comCode, String userId, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("getIsShowQuitStudio", params("comCode", comCode, "userId", userId), String.class, cb);
    }

    public void quitStudio(String comCode, String userId, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("quitStudio", params("comCode", comCode, "userId", userId), String.class, cb);
    }

    /** One page of the institutions whose name holds the keyword. */
    public void getSearchMechanism(String keyword, int page, int count, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("getSearchMechanism", params("keyword", keyword, "page", page, "count", count),
                SCHttpClient.listOf(SCCompanyModel.class), cb);
    }

    public void getUpdateInfo(SCUpdateModel model, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // Unlike most calls here, the data is read as one SCUpdateInfoModel, not a list.
        post("getUpdateInfo", body(model), SCUpdateInfoModel.class, cb);
    }

    /** Succeeds when the token of this sign-in belongs to the user. */
    public void verifyToken(String userId, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("verifyToken", params("userId", userId), String.class, cb);
    }

    public void addBoundDeviceData(SCBindDeviceModel model, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("addBoundDeviceData", body(model), String.class, cb);
    }

    public void getPlatformConfig(int type, String key, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // The data is one SCPlatformModel, selected by the numeric type and the key.
        post("getPlatformConfig", params("type", type, "key", key), SCPlatformModel.class, cb);
    }

    // diet

    /** The user's step count of a day ("yyyy-MM-dd"), with its calories: the day's step record. */
    public void uploadSportStep(String uid, String date, String steps, String calorie, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // Every value is sent as a string, steps and calories included.
        post("uploadSportStep", params("uid", uid, "date", date, "steps", steps, "calorie", calorie), String.class, cb);
    }

    // service

    /** The user's service messages, newest first. */
    public void getServiceMessages(String userId, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("getServiceMessages", params("userId", userId), SCHttpClient.listOf(SCMessageModel.class), cb);
    }

    /** The user's appointments, each with the address of its page. */
    public void getAppointments(String userId, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        post("getAppointments", params("userId", userId), SCHttpClient.listOf(SCAppointmentModel.class), cb);
    }
}
