package com.valredor.yundimember.activity.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.server.ValredorServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The server stand-in, signed in as u1001 (张三), and a bounded wait for its answers. */
class UserCenterTestSupport {

    static void signIn() throws Exception {
        signIn("13800000001", "123456");
    }

    static void signIn(String phone, String password) throws Exception {
        ValredorServer.start();
        ValredorServer.reset();
        final boolean[] done = {false};
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).userLogin(phone, password, new SCResultInterface() {
            public <T> void onSuccess(T t, SCSuccess success, SCError error) {
            }

            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            }

            public void onCancle(SCSuccess success, SCError error) {
            }

            public void onFinish(SCSuccess success, SCError error) {
                done[0] = true;
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Idles the main looper, where the SDK answers, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
