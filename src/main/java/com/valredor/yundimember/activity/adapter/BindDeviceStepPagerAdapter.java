/*
 * Gives the bind-device pager its three steps. Each step is a BindDeviceStepFragment built from
 * its page index and the same device model.
 */
package com.valredor.yundimember.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.yundimember.activity.usercenter.binddevice.BindDeviceStepFragment;

/**
 * 绑定设备的三页: 0 打开设备, 1 搜索, 2 确认绑定
 */
public class BindDeviceStepPagerAdapter extends FragmentPagerAdapter {
    /**
     * Every page shares this model, and it is passed unchanged to each step fragment.
     */
    private final SCDeviceDetailModel mDeviceDetailModel;

    public BindDeviceStepPagerAdapter(FragmentManager fm, SCDeviceDetailModel deviceDetailModel) {
        super(fm);
        mDeviceDetailModel = deviceDetailModel;
    }

    @Override
    public Fragment getItem(int position) {
        return BindDeviceStepFragment.newInstance(position, mDeviceDetailModel);
    }

    @Override
    public int getCount() {
        // The count is fixed at three, so getItem only receives positions 0 to 2.
        return 3;
    }
}
