/*
 * Stand-in for the cryallen common framework's BaseApplication (not served by the registry): an
 * Application that makes itself reachable through getInstance() once created.
 */
package com.cryallen.common.framework.base;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
