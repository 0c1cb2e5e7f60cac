/*
 * Stand-in for TodayStepCounter's step service (com.today.step.lib), a source module not served by the registry:
 * a bound service counting today's steps from the step-counter sensor. The sensor counts from boot, so the value at
 * the first reading of a day is kept as that day's base (and rebased after a reboot); today's steps are the
 * difference, kept in preferences so they survive the service.
 */
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {

    private static final String PREFS = "today_step";

    private SensorManager mSensorManager;
    private SharedPreferences mPrefs;
    private int mTodayStep;

    private final ISportStepInterface.Stub mBinder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return mPrefs.getString("date", "").equals(today()) ? mTodayStep : 0;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mTodayStep = mPrefs.getInt("steps", 0);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            mSensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sinceBoot = (int) event.values[0];
        String today = today();
        int base = mPrefs.getInt("base", 0);
        if (!today.equals(mPrefs.getString("date", ""))) {
            base = sinceBoot;
            mTodayStep = 0;
        } else if (sinceBoot < base) {
            base = sinceBoot - mTodayStep;
        }
        mTodayStep = sinceBoot - base;
        mPrefs.edit().putString("date", today).putInt("base", base).putInt("steps", mTodayStep).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
