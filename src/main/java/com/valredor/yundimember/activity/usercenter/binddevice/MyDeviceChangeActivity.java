package com.valredor.yundimember.activity.usercenter.binddevice;

import android.widget.FrameLayout;

import com.valredor.yundimember.activity.TitleActivity;

/**
 * 我的设备: opened from the user centre with no extras; the title bar alone.
 */
public class MyDeviceChangeActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("我的设备");
    }
}
