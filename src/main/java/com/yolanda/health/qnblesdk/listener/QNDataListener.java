/*
 * Measurement callbacks: live weights as doubles while the reading is unsteady, a finished
 * QNScaleData, and stored readings delivered together as one list.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;

import java.util.List;

/**
 * 数据监听
 */
public interface QNDataListener {
    void onGetUnsteadyWeight(QNBleDevice device, double weight);

    void onGetScaleData(QNBleDevice device, QNScaleData data);

    void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList);
}
