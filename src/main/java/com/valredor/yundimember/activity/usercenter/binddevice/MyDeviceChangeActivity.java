package com.valredor.yundimember.activity.usercenter.binddevice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * 我的设备: opened from the user centre with no extras; for each kind (glucose, pressure, scale) the device
 * this phone has bound (as BindDeviceStepActivity saves it) or none, and 添加设备, which opens
 * SelectDeviceActivity with no kind (all supported devices).
 */
public class MyDeviceChangeActivity extends TitleActivity {
    /**
     * KEYS, ROWS and LABELS match by index: glucose, pressure, scale. The loop runs over ROWS, so
     * all three arrays must keep the same length.
     */
    private static final String[] KEYS = {"bleBG", "bleBP", "bleBMI"};
    private static final int[] ROWS = {R.id.tv_my_device_glucose, R.id.tv_my_device_pressure, R.id.tv_my_device_scale};
    private static final int[] LABELS = {R.string.my_device_glucose, R.string.my_device_pressure, R.string.my_device_scale};

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_my_device_change);
        findViewById(R.id.btn_my_device_add).setOnClickListener(this);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("我的设备");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("bleDeviceInfo", Context.MODE_PRIVATE);
        for (int i = 0; i < ROWS.length; i++) {
            // An empty saved name means nothing is bound, and then no address is shown.
            String name = prefs.getString(KEYS[i] + "DeviceName", "");
            ((TextView) findViewById(ROWS[i])).setText(getString(LABELS[i], name.isEmpty()
                    ? getString(R.string.my_device_none) : name + "（" + prefs.getString(KEYS[i] + "DeviceAddress", "") + "）"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_my_device_add) {
            startActivity(new Intent(this, SelectDeviceActivity.class));
        } else {
            // Any other view is left to TitleActivity's handling.
            super.onClick(v);
        }
    }
}
