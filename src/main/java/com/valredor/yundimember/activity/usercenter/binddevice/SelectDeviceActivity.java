package com.valredor.yundimember.activity.usercenter.binddevice;

import android.widget.TextView;

import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * 说明 : 选择设备，EXTRA_SELECT_DEVICE_TYPE 要绑定的设备类别
 */
public class SelectDeviceActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
        TextView type = new TextView(this);
        Object device = mBundle == null ? null : mBundle.getSerializable("EXTRA_SELECT_DEVICE_TYPE");
        if (device instanceof SCDeviceModel) {
            type.setText(((SCDeviceModel) device).getTypeName());
        }
        setContentView(type);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("选择设备");
    }
}
