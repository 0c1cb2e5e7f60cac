/*
 * Receives what a decoder produces, such as measurement state, battery level, real-time weight and
 * single or stored measurements. It also carries the byte frames the decoder wants written,
 * through the three write methods.
 */
package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * 解码器的结果和要写给秤的命令
 */
public interface QNDecoderCallback {
    void onMeasureStateChange(int newState);

    void onGetBatteryInfo(int battery);

    void readBattery();

    boolean isHoltek();

    void onWriteBleData(byte[] bytes);

    void onWriteScaleData(byte[] bytes);

    void onWriteModelData(byte[] bytes);

    void onGetRealTimeWeight(double weight);

    void onNeedSetFatAndBmiLevel(ScaleMeasuredBean bean);

    void onGetData(ScaleMeasuredBean bean);

    void onGetStoreData(List<ScaleMeasuredBean> storeBeanList);
}
