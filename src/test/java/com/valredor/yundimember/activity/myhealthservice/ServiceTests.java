package com.valredor.yundimember.activity.myhealthservice;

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

/** Signing in a seeded user against the server stand-in, and waiting for the main looper. */
final class ServiceTests {

    static void signIn(String phone, String password) throws Exception {
        ValredorServer.start();
        ValredorServer.reset();
        final boolean[] finished = {false};
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).userLogin(phone, password, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess success, SCError error) {
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {
                finished[0] = true;
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
        await(() -> finished[0]);
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits until the SDK's calls in flight have answered and their answers have been handled. */
    static void awaitCalls() throws Exception {
        await(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("SCHttpClient-") && thread.isAlive()) {
                    return false;
                }
            }
            return true;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
