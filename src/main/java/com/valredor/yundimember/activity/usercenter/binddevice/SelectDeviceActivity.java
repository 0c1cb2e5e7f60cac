/*
 * Lists the devices the server supports, optionally filtered by one device kind, and starts the
 * binding wizard for the device the user taps. The list view appears right away and starts empty.
 * Rows are added when the server reply arrives. The mDevices list and the adapter are kept in
 * step, so a tapped position picks the matching device.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.activity.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 选择设备，EXTRA_SELECT_DEVICE_TYPE 要绑定的设备类别；列出服务器支持的该类设备(没有类别时列出全部)，
 * 点击后以 EXTRA_SELECT_DEVICE 打开 BindDeviceStepActivity
 */
public class SelectDeviceActivity extends TitleActivity {
    /**
     * Parallel to the adapter rows: the row at index i shows the device at index i, which the item
     * click relies on.
     */
    private final List<SCDeviceDetailModel> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void setContentView() throws Exception {
        // The kind comes from the launch extras when there are any. A missing bundle, a missing
        // extra, or an extra that is not an SCDeviceModel all leave type null, which means no
        // filter.
        Object device = mBundle == null ? null : mBundle.getSerializable("EXTRA_SELECT_DEVICE_TYPE");
        final String type = device instanceof SCDeviceModel ? ((SCDeviceModel) device).getType() : null;
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mDevices directly, because every adapter row was
                // added together with its device.
                startActivity(new Intent(SelectDeviceActivity.this, BindDeviceStepActivity.class)
                        .putExtra("EXTRA_SELECT_DEVICE", mDevices.get(position)));
            }
        });
        setContentView(list);
        // The request runs after the empty list is already on screen, so the screen shows nothing
        // until onSuccess fills it.
        ValredorAPIImpl.getInstance(this).getSupportDeviceList(new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess sCSuccess, SCError sCError) {
                // The result is cast to a list of SCDeviceModel, and each model groups its
                // concrete devices in getDeviceList.
                for (SCDeviceModel model : (List<SCDeviceModel>) result) {
                    // If the kind is A and the server returns kind A with 2 devices and kind B
                    // with 1, only the 2 A devices become rows. With no kind all 3 are listed.
                    if (type == null || type.equals(model.getType())) {
                        for (SCDeviceDetailModel detail : model.getDeviceList()) {
                            mDevices.add(detail);
                            // ArrayAdapter.add notifies the list itself, so each row appears
                            // without a separate refresh call.
                            mAdapter.add(detail.getDeviceName() + "（" + detail.getDeviceModel() + "）");
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess sCSuccess, SCError sCError, Throwable throwable) {
                // The server's error reason is shown when an error object came back; otherwise a
                // fixed message is shown.
                toastPrintShort(SelectDeviceActivity.this, sCError == null ? "获取设备列表失败" : sCError.getStrErrorReason());
            }

            @Override
            public void onCancle(SCSuccess sCSuccess, SCError sCError) {
            }

            @Override
            public void onFinish(SCSuccess sCSuccess, SCError sCError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("选择设备");
    }
}
