/*
 * Converts scale data broadcasts into QNDataListener callbacks for one bound device and user.
 * Every broadcast is ignored unless both are set. The action then selects one of three paths:
 * unsteady weight, a finished measurement, or a batch of records stored on the scale. A finished
 * measurement is checked against the bound device's MAC and converted with the current user, while
 * stored records are converted with the device alone. Device and user can be replaced through the
 * setters between broadcasts, and a null listener drops every result without error.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.List;

public class QNDataReceiver extends BroadcastReceiver {

    private QNDataListener listener;

    private QNBleDevice device;

    private QNUser user;

    public QNDataReceiver(@NonNull QNBleDevice device, @NonNull QNUser user, QNDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (device == null) {
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的设备为null");
            return;
        }
        if (user == null) {
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的用户为null");
            return;
        }

        BleScaleData scaleData;
        switch (intent.getAction()) {
            //获取实时称重数据
            case "com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT":
                // A missing weight extra reads as 0.0 and is still forwarded.
                double weight = intent.getDoubleExtra("com.dravanex.ble.EXTRA_WEIGHT", 0.0);
                if (listener != null) {
                    listener.onGetUnsteadyWeight(device, weight);
                }
                break;
            //获取首次测量完成的数据（测量或者和App交互完成的数据）
            case "com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA":
                ScaleMeasuredBean realTimeBean = intent.getParcelableExtra("com.dravanex.ble.EXTRA_MEASURED_DATA");
                String realDeviceAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                scaleData = null;
                if (realTimeBean != null) {
                    scaleData = realTimeBean.getData();
                }
                // Both the parsed data and the sender's address are required; if either is
                // missing, nothing is reported.
                if (scaleData != null && realDeviceAddress != null) {
                    // A result from any scale other than the bound one is logged and dropped, so
                    // setDevice must point at the measuring scale before its data can arrive.
                    if (!device.getMac().equals(realDeviceAddress)) {
                        QNLogUtils.logAndWrite("DataEventReceiver", "获取数据的当前设备和传递绑定的设备不同:" + realDeviceAddress + ";mCurDevice:" + device.getMac());
                        return;
                    }
                    QNScaleData qnScaleData = new QNScaleData().convertData(device, scaleData, user);
                    if (listener != null) {
                        listener.onGetScaleData(device, qnScaleData);
                    }
                }
                break;
            //获取体脂秤存储数据 秤上面的用户存储的数据
            case "com.dravanex.ble.BROADCAST_GET_STORE_DATA":
                List<ScaleMeasuredBean> list = intent.getParcelableArrayListExtra("com.dravanex.ble.EXTRA_STORE_DATA");
                // A null or empty batch returns with no callback. A batch whose entries are all
                // null or lack data still produces onGetStoredScale with an empty list.
                if (list == null || list.isEmpty()) {
                    return;
                }
                List<QNScaleStoreData> storeList = new ArrayList<>();
                for (ScaleMeasuredBean storeBean : list) {
                    if (storeBean == null || storeBean.getData() == null) {
                        continue;
                    }
                    // Stored records are converted without the user and without the MAC check
                    // applied to live measurements.
                    QNScaleStoreData data = new QNScaleStoreData().getStoreData(storeBean.getData(), device);
                    storeList.add(data);
                }
                if (listener != null) {
                    listener.onGetStoredScale(device, storeList);
                }
                break;
            default:
                break;
        }
    }
}
