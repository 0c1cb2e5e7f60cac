/*
 * Checks two bridges: a WeChat pay response reaching the callback given to PayUtils.doWXPay
 * through WXPayEntryActivity, and a studio page's Weex module reporting the server address. The
 * pay test installs a package that passes the WeChat SDK's signature check, starts a payment, then
 * sends a response the way the SDK does and builds the activity the sent intent resolves to.
 */
package com.valredor.yundimember.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valredor.util.PayUtils;
import com.valredor.weex.ui.WXStudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** WeChat's pay answer reaches the payment's callback; the studio pages get the manifest's server. */
@RunWith(RobolectricTestRunner.class)
public class PayAndStudioConfigTest {

    @Test
    public void weChatPayAnswerReachesTheCallbackThroughTheEntryActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat installed, with the certificate the SDK checks it by.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Reads the signature the SDK checks WeChat against from a private field by reflection, so
        // the installed package passes that check.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        // A one-element array lets the anonymous callback record which of its three methods was
        // called.
        final String[] heard = new String[1];
        PayUtils.doWXPay(app, "{\"appid\":\"wxcjmember\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx2026\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1767225600\",\"sign\":\"C380BEC2BF\"}",
                new WXPay.WXPayResultCallBack() {
                    @Override public void onSuccess() { heard[0] = "success"; }
                    @Override public void onError(int errorCode) { heard[0] = "error " + errorCode; }
                    @Override public void onCancel() { heard[0] = "cancel"; }
                });

        // WeChat answers the way its SDK sends a response: to <application id>.wxapi.WXPayEntryActivity.
        PayResp resp = new PayResp();
        // errCode 0 is the SDK's success code, so the callback's onSuccess should fire.
        resp.errCode = 0;
        resp.prepayId = "wx2026";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = "com.valredor.cjmember";
        // The response is addressed under the application id's package, and it is the manifest's
        // alias there that resolves to WXPayEntryActivity, as the assertion below checks.
        answer.targetClassName = "com.valredor.cjmember.wxapi.WXPayEntryActivity";
        answer.content = "weixin://sendresp?appid=wxcjmember";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Clears earlier starts, so the next started activity is the one the send produced.
        shadowOf(app).clearNextStartedActivities();
        MMessageActV2.send(app, answer);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.targetActivity);

        // Creating the entry activity with the sent intent delivers the response to the payment's
        // callback, and the activity then finishes.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
        assertEquals("success", heard[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void studioPageGetsTheManifestServer() throws Exception {
        WXStudioActivity studio = Robolectric.buildActivity(WXStudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXStudioActivity.class).putExtra("studioId", "C0020002")).setup().get();
        final Object[] info = new Object[1];
        // The Weex module's getNativeAppInfo answers through the callback with a map whose baseUrl
        // must be the server set in the manifest.
        studio.getWXSDKInstance().callModuleMethod("studioEvent", "getNativeAppInfo", new JSCallback() {
            @Override
            public void invoke(Object data) {
                info[0] = data;
            }
        });
        assertEquals("http://127.0.0.1:8787/", ((Map<?, ?>) info[0]).get("baseUrl"));
    }
}
