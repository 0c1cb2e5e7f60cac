package com.valredor.sdk.db;

import android.content.Context;

import com.valredor.sdk.model.DaoMaster;
import com.valredor.sdk.model.DaoSession;

/**
 * The app's local database: one session over the file opened by DaoMaster's DevOpenHelper, which
 * drops and recreates every table when the schema version changes.
 */
public class SCDBHelper {
    private static final String DB_NAME = "valredor_sdk.db";

    private static SCDBHelper mInstance;

    private final Context mAppContext;
    private final DaoSession mDaoSession;

    private SCDBHelper(Context appContext) {
        mAppContext = appContext;
        // A null factory uses SQLite's default cursor factory. The writable database is opened on
        // the calling thread.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
        mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /** One helper for the application the given context belongs to. */
    public static synchronized SCDBHelper getmInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A context of another application opens the file again and builds a new session. Helpers
        // for the same application share one instance.
        if (mInstance == null || mInstance.mAppContext != appContext) {
            mInstance = new SCDBHelper(appContext);
        }
        return mInstance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
