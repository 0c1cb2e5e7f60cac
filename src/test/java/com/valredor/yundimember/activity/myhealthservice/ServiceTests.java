package com.valredor.yundimember.activity.myhealthservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valredor.yundimember.SignIn;

/** Waiting for the SDK's calls in flight. */
final class ServiceTests {

    /** Waits until the SDK's calls in flight have answered and their answers have been handled. */
    static void awaitCalls() throws Exception {
        SignIn.await(() -> {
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
