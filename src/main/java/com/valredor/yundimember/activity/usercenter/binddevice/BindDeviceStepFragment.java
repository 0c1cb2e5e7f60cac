/*
 * Builds one page of the device binding wizard from two arguments: the step number and the device
 * being bound. The step decides the tip text and what the single button does. A press of the
 * button is sent as an app-local broadcast, so that the hosting activity advances the wizard. No
 * callback is used.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.yundimember.R;

/**
 * 绑定向导的一页。第 0 页"下一步"发 BROADCAST_START_SCAN_DEVICE 开始搜索，第 1 页显示正在搜索，
 * 第 2 页"确认绑定"发 BROADCAST_BIND_DEVICE_SUCCESS；两个广播由 BindDeviceStepActivity 接收。
 */
public class BindDeviceStepFragment extends Fragment {
    private static final String ARG_STEP = "step";
    private static final String ARG_DEVICE = "device";

    /**
     * Steps and the device travel in the arguments Bundle, so they survive the fragment being
     * recreated; the device must be Serializable for putSerializable.
     */
    public static BindDeviceStepFragment newInstance(int step, SCDeviceDetailModel device) {
        Bundle args = new Bundle();
        args.putInt(ARG_STEP, step);
        args.putSerializable(ARG_DEVICE, device);
        BindDeviceStepFragment fragment = new BindDeviceStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_step, container, false);
        final int step = getArguments().getInt(ARG_STEP);
        // The device is read without a null check, and every branch below calls a getter on it.
        SCDeviceDetailModel device = (SCDeviceDetailModel) getArguments().getSerializable(ARG_DEVICE);
        TextView tip = (TextView) view.findViewById(R.id.tv_bind_device_step_tip);
        Button button = (Button) view.findViewById(R.id.btn_bind_device_step);
        // Only 0 and 1 are matched exactly. Any other step, 2 included, takes the final branch and
        // shows the found-device tip with the confirm button.
        if (step == 0) {
            tip.setText(getString(R.string.bind_device_step_open, device.getDeviceName(), device.getDeviceModel()));
            button.setText(R.string.bind_device_next);
        } else if (step == 1) {
            tip.setText(getString(R.string.bind_device_step_scan, device.getDeviceName()));
            // The scanning page has no action; its button is hidden, so its click listener below
            // never fires.
            button.setVisibility(View.GONE);
        } else {
            tip.setText(getString(R.string.bind_device_step_found, device.getDeviceName()));
            button.setText(R.string.bind_device_confirm);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 0 starts the scan. Every other step with a visible button confirms the
                // binding.
                Intent intent = new Intent(step == 0 ? "BROADCAST_START_SCAN_DEVICE" : "BROADCAST_BIND_DEVICE_SUCCESS");
                // Limiting the intent to this app's package keeps the broadcast from reaching
                // receivers in other apps.
                intent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(intent);
            }
        });
        return view;
    }
}
