/*
 * Process-wide WeChat Pay helper. init creates the single instance and registers the app id with
 * the SDK, and getInstance returns that instance, which is null before init. doPay checks that
 * WeChat is installed, builds a PayReq from the server's JSON, rejects it when parsing fails or
 * key fields are empty, stores the callback and sends the request. WeChat's answer later reaches
 * onResp, which maps the code to one callback method and then clears the stored callback.
 */
package com.valredor.yundimember.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay over the WeChat open SDK. The pay parameters are the server's JSON (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign); WeChat itself shows the payment.
 */
public class WXPay {
    public static final int NO_OR_LOW_WX = 1;   // 未安装微信或微信版本过低
    public static final int ERROR_PAY_PARAM = 2; // 支付参数错误
    public static final int ERROR_PAY = 3;       // 支付失败

    private static WXPay mWXPay;
    private final IWXAPI mWXApi;
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess();
        void onError(int errorCode);
        void onCancel();
    }

    private WXPay(Context context, String wxAppId) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(wxAppId);
    }

    public static void init(Context context, String wxAppId) {
        // Later calls keep the first instance, so any app id passed to a later call is ignored.
        if (mWXPay == null) {
            mWXPay = new WXPay(context, wxAppId);
        }
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public boolean checkWXAppInstalled() {
        return mWXApi.isWXAppInstalled();
    }

    public void doPay(String payParam, WXPayResultCallBack callBack) {
        if (!checkWXAppInstalled()) {
            if (callBack != null) {
                callBack.onError(NO_OR_LOW_WX);
            }
            return;
        }
        PayReq req = new PayReq();
        try {
            // A null payParam becomes an empty string, which the JSONObject constructor rejects
            // with JSONException, leading to the parameter-error path.
            JSONObject param = new JSONObject(payParam == null ? "" : payParam);
            req.appId = param.getString("appid");
            req.partnerId = param.getString("partnerid");
            req.prepayId = param.getString("prepayid");
            req.packageValue = param.getString("package");
            req.nonceStr = param.getString("noncestr");
            req.timeStamp = param.getString("timestamp");
            req.sign = param.getString("sign");
        } catch (JSONException e) {
            // getString also throws for any missing key, so a JSON object lacking even one of the
            // seven keys ends up here.
            req = null;
        }
        // partnerid, package, noncestr and timestamp only need to be present; appid, prepayid and
        // sign must also be non-empty.
        if (req == null || TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.prepayId) || TextUtils.isEmpty(req.sign)) {
            if (callBack != null) {
                callBack.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        // Only the latest callback is kept: a second doPay before the first answer replaces it,
        // and the first caller is never told.
        mCallback = callBack;
        mWXApi.sendReq(req);
    }

    /** WeChat's answer (BaseResp.errCode), brought by WXPayEntryActivity: 0 paid, -2 cancelled. */
    public void onResp(int errCode) {
        if (mCallback == null) {
            return;
        }
        // 0 calls onSuccess, -2 calls onCancel, and any other code, for example -1, calls
        // onError(ERROR_PAY).
        if (errCode == 0) {
            mCallback.onSuccess();
        } else if (errCode == -2) {
            mCallback.onCancel();
        } else {
            mCallback.onError(ERROR_PAY);
        }
        // Cleared so that a repeated response, or one arriving with no pending payment, is
        // ignored.
        mCallback = null;
    }
}
