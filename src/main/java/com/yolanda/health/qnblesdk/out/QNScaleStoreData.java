/*
 * Keeps the raw inputs of one measurement (weight, both resistance readings, time and device) so
 * that body indices can be recomputed later for a user assigned afterwards. getStoreData copies
 * these from a decoded reading, and setUser must be called before generateScaleData.
 * generateScaleData builds a fresh BleScaleData, initialises it for the device type and user, and
 * converts the result into a QNScaleData.
 */
package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;

import java.util.Date;

/**
 * 功能描述: 秤称的数据存储实体 包含登记的用户和阻抗值 提供一个生成数据的途径
 */
public class QNScaleStoreData {

    private QNUser user;
    private int resistance500;
    private int resistance50;
    private Date measureTime;
    private double weight;
    private QNBleDevice device;

    /**
     * Logs and returns null when no user is set or the user cannot be converted, for example when
     * gender is neither "male" nor "female". The device must already be stored through
     * getStoreData, because its type is read here.
     */
    public QNScaleData generateScaleData() {
        if (user == null) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--请先设置用户资料");
            return null;
        }
        BleUser bleUser = user.toBleUser(user);
        if (bleUser == null) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--设置的用户资料异常");
            return null;
        }
        BleScaleData data = new BleScaleData();
        data.setWeight(weight);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        data.init(device.getDeviceType(), bleUser);
        // The heart index is computed only for a positive heart rate after init, so a zero rate
        // leaves it unset.
        if (data.getHeartRate() > 0) {
            data.setHeartIndex(data.calcHeartIndex(
                    bleUser.getHeight(),
                    bleUser.calcAge(),
                    bleUser.getGender(),
                    data.getWeight(),
                    data.getHeartRate()));
        }
        return new QNScaleData().convertData(device, data, user);
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    /**
     * Copies only the raw inputs. Derived indices in the reading are dropped and later recomputed
     * by generateScaleData. Returns this so calls can be chained.
     */
    public QNScaleStoreData getStoreData(BleScaleData data, QNBleDevice device) {
        resistance50 = data.getResistance50();
        resistance500 = data.getResistance500();
        measureTime = data.getMeasureTime();
        weight = data.getWeight();
        this.device = device;
        return this;
    }

    public double getWeight() {
        return weight;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
