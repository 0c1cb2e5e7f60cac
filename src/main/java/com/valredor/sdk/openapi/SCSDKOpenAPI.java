package com.valredor.sdk.openapi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.api2.SCHttpClient;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;

import org.json.JSONObject;

/**
 * The SDK's main calls: sign-in and sign-out, the user's profile, institutions and service phone,
 * BMI uploads, and loading images.
 */
public class SCSDKOpenAPI {

    private static SCSDKOpenAPI sInstance;

    private final Context mContext;

    private SCSDKOpenAPI(Context context) {
        // Holds the application context so the singleton keeps no Activity alive. It falls back to
        // the given context when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ValredorSDKAgent.init(mContext);
    }

    public static synchronized SCSDKOpenAPI getInstance(Context context) {
        // The instance is rebuilt when the application context differs. When
        // getApplicationContext() is null the stored context never equals it, so each call builds
        // a new instance and runs init again.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new SCSDKOpenAPI(context);
        }
        return sInstance;
    }

    /** Signs in by phone and password; the user and the token the server gives are kept for later calls. */
    public void userLogin(String phone, String password, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // The hook gets the raw answer and the parsed user. optString gives "" when the answer has
        // no "token".
        SCHttpClient.post(mContext, "userLogin", ValredorAPIImpl.params("phone", phone, "password", password), SCUserModel.class, cb,
                new SCHttpClient.Hook() {
                    @Override
                    public void onAnswer(JSONObject answer, Object data) {
                        ValredorSDKAgent.saveSignIn(mContext, answer.optString("token"), (SCUserModel) data);
                    }
                });
    }

    /** Forgets the signed-in user here at once and ends the token on the server. */
    public void userLogout(SCResultInterface cb) {
        // The token is read before clearSignIn, which would otherwise leave nothing to send.
        JSONObject params = ValredorAPIImpl.params("token", ValredorSDKAgent.getToken(mContext));
        // Cleared before the request, so this device is signed out even when the server call
        // fails.
        ValredorSDKAgent.clearSignIn(mContext);
        SCHttpClient.post(mContext, "userLogout", params, String.class, cb, null);
    }

    /** A user's profile; the signed-in user's or the looked-after user's copy is refreshed with it. */
    public void getUserInfo(SCResultInterface cb, String userId, SCEnum.STYLE_GETDATA style) {
        SCHttpClient.post(mContext, "getUserInfo", ValredorAPIImpl.params("userId", userId), SCUserModel.class, cb,
                new SCHttpClient.Hook() {
                    @Override
                    public void onAnswer(JSONObject answer, Object data) {
                        ValredorSDKAgent.saveUser(mContext, (SCUserModel) data);
                    }
                });
    }

    /** Saves the user's weight, waist and highest systolic pressure; the kept copy is refreshed with the answer. */
    public void updateUserInfo(SCUserModel user, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // user must not be null. Other changed fields of user are not sent.
        SCHttpClient.post(mContext, "updateUserInfo", ValredorAPIImpl.params("userId", user.getUserId(), "weight", user.getWeight(),
                "waist", user.getWaist(), "hisMaxSystolic", user.getHisMaxSystolic()), SCUserModel.class, cb,
                new SCHttpClient.Hook() {
                    @Override
                    public void onAnswer(JSONObject answer, Object data) {
                        ValredorSDKAgent.saveUser(mContext, (SCUserModel) data);
                    }
                });
    }

    /** One page of the institutions the user belongs to. */
    public void getCompanyData(String userId, int page, int count, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // page and count go to the server as given. The answer is parsed as a list of
        // SCCompanyModel.
        SCHttpClient.post(mContext, "getCompanyData", ValredorAPIImpl.params("userId", userId, "page", page, "count", count),
                SCHttpClient.listOf(SCCompanyModel.class), cb, null);
    }

    /** The service phone and staff of the user's service institution. */
    public void getTelePhone(SCUserModel user, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // A null user sends a null userId instead of throwing.
        SCHttpClient.post(mContext, "getTelePhone", ValredorAPIImpl.params("userId", user == null ? null : user.getUserId()),
                SCHttpClient.listOf(SCTelePhoneModel.class), cb, null);
    }

    /**
     * Uploads one BMI record; all serialised fields of the model form the request.
     */
    public void addBMIData(SCBMIModel model, SCResultInterface cb, SCEnum.STYLE_GETDATA style) {
        // The cast expects toJson of a single model to give a JSONObject. The answer is taken as a
        // String.
        SCHttpClient.post(mContext, "addBMIData", (JSONObject) SCHttpClient.toJson(model), String.class, cb, null);
    }

    /** Loads the image at the URL into the view, showing the placeholder (when given) meanwhile. */
    public void imageLoader(String url, ImageView imageView, Drawable placeholder) {
        // Glide bound to the application context ties the request to the app's lifetime, so
        // stopping the screen does not pause or clear it.
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(url);
        if (placeholder != null) {
            request = request.placeholder(placeholder);
        }
        request.into(imageView);
    }
}
