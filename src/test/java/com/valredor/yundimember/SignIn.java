package com.valredor.yundimember;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.server.ValredorServer;
import com.valredor.util.Utils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test help: signs in against the server stand-in (fresh seed data) and waits for answers. */
public class SignIn {

    public static void as(String phone, String password) throws Exception {
        ValredorServer.start();
        ValredorServer.reset();
        // The callback ignores the result. Success is judged only by Utils.isLogin, so a wrong
        // password ends in "timed out" after about 10 s, not in an error code.
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).userLogin(phone, password, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess s, SCError e) {
            }

            @Override
            public void onFailure(SCSuccess s, SCError e, Throwable t) {
            }

            @Override
            public void onCancle(SCSuccess s, SCError e) {
            }

            @Override
            public void onFinish(SCSuccess s, SCError e) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Utils.isLogin(RuntimeEnvironment.getApplication());
            }
        });
    }

    /** Idles the main looper until the condition holds (SDK answers arrive there), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Checks up to 1000 times at 10 ms, about 10 s.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one that became true on the last
        // idle still passes.
        assertTrue("timed out", condition.call());
    }

    /** Waits until the SDK's calls in flight have answered and their answers have been handled. */
    public static void awaitCalls() throws Exception {
        await(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Calls in flight are recognised only by live threads named "SCHttpClient-". Work
                // on threads with other names is not waited for.
                if (thread.getName().startsWith("SCHttpClient-") && thread.isAlive()) {
                    return false;
                }
            }
            return true;
        });
        // A last idle handles answers posted by threads that have just ended.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
