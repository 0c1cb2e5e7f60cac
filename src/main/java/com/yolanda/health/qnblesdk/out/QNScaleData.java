/*
 * Turns one decoded scale reading into a list of typed body-index items, using the user and the
 * device's model, and carries that list across Android parcels. convertData adds weight and BMI in
 * every case. It then adds one item for each body-index bit the model enables, and adds heart rate
 * whenever a non-negative rate was measured. Readers look items up by numeric type through getItem
 * or getItemValue, which scan the list in insertion order. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.model.FileData.ModelsBean;
import com.yolanda.health.qnblesdk.util.DeviceStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述: 秤称的数据实体 包含各种的身体指标
 */
public class QNScaleData implements Parcelable {

    /**
     * Kept in insertion order. A second convertData call on the same object appends a second set
     * instead of replacing the first, so type lookups would then return the earlier item.
     */
    private List<QNScaleItemData> items = new ArrayList<>();
    private QNUser user;
    /**
     * May be null. It is parcelled as -1 in that case.
     */
    private Date measureTime;

    public QNScaleData() {
    }

    /**
     * Fields are read in the order writeToParcel writes them (user, time, then items). Changing
     * either side alone misreads the parcel. A stored -1 stands for a null measure time.
     */
    protected QNScaleData(Parcel in) {
        user = in.readParcelable(QNUser.class.getClassLoader());
        long tmpMeasureTime = in.readLong();
        measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        // readList appends into the empty list that the field initializer created, so items come
        // back in the order they were written.
        in.readList(items, QNScaleItemData.class.getClassLoader());
    }

    /**
     * Returns this, so it can be chained straight after new QNScaleData(). The measure time comes
     * from the reading, not from the caller.
     */
    public QNScaleData convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        this.user = user;
        measureTime = data.getMeasureTime();

        // Weight and BMI are always emitted, as types 1 and 2, ahead of any optional index.
        QNScaleItemData itemData = new QNScaleItemData();
        itemData.setName("weight");
        itemData.setType(1);
        itemData.setValue(data.getWeight());
        itemData.setValueType(0);
        items.add(itemData);

        itemData = new QNScaleItemData();
        itemData.setName("BMI");
        itemData.setType(2);
        itemData.setValue(data.getBmi());
        itemData.setValueType(0);
        items.add(itemData);

        // The model id selects which optional indices appear. Each hasBodyIndexBit(n) check below
        // gates the item whose type is n, so type N is present only when bit N is set, with heart
        // rate as the one exception.
        ModelsBean model = DeviceStore.findModel(device.getModeId());
        if (model.hasBodyIndexBit(3)) {
            itemData = new QNScaleItemData();
            itemData.setName("body fat rate");
            itemData.setType(3);
            itemData.setValue(data.getBodyfat());
            itemData.setValueType(0);
            items.add(itemData);
        }
        if (model.hasBodyIndexBit(4)) {
            itemData = new QNScaleItemData();
            itemData.setName("subcutaneous fat");
            itemData.setType(4);
            itemData.setValue(data.getSubfat());
            itemData.setValueType(0);
            items.add(itemData);
        }
        if (model.hasBodyIndexBit(5)) {
            itemData = new QNScaleItemData();
            itemData.setName("visceral fat");
            itemData.setType(5);
            itemData.setValue(data.getVisfat());
            itemData.setValueType(1);
            items.add(itemData);
        }

        if (model.hasBodyIndexBit(6)) {
            itemData = new QNScaleItemData();
            itemData.setName("body water rate");
            itemData.setType(6);
            itemData.setValue(data.getWater());
            itemData.setValueType(0);
            items.add(itemData);
        }

        if (model.hasBodyIndexBit(7)) {
            itemData = new QNScaleItemData();
            itemData.setName("muscle rate");
            itemData.setType(7);
            itemData.setValue(data.getMuscle());
            itemData.setValueType(0);
            items.add(itemData);
        }

        if (model.hasBodyIndexBit(8)) {
            itemData = new QNScaleItemData();
            itemData.setName("bone mass");
            itemData.setType(8);
            itemData.setValue(data.getBone());
            itemData.setValueType(0);
            items.add(itemData);
        }

        if (model.hasBodyIndexBit(9)) {
            itemData = new QNScaleItemData();
            itemData.setName("BMR");
            itemData.setType(9);
            itemData.setValue(data.getBmr());
            itemData.setValueType(1);
            items.add(itemData);
        }

        if (model.hasBodyIndexBit(10)) {
            itemData = new QNScaleItemData();
            itemData.setName("body type");
            itemData.setType(10);
            itemData.setValue(data.getBodyShape());
            itemData.setValueType(1);
            items.add(itemData);
        }

        if (model.hasBodyIndexBit(11)) {
            itemData = new QNScaleItemData();
            itemData.setName("protein");
            itemData.setType(11);
            itemData.setValue(data.getProtein());
            itemData.setValueType(0);
            items.add(itemData);
        }
        if (model.hasBodyIndexBit(12)) {
            itemData = new QNScaleItemData();
            itemData.setName("lean body weight");
            itemData.setType(12);
            itemData.setValue(data.getLbm());
            itemData.setValueType(0);
            items.add(itemData);
        }
        if (model.hasBodyIndexBit(13)) {
            itemData = new QNScaleItemData();
            itemData.setName("muscle mass");
            itemData.setType(13);
            itemData.setValue(data.getMuscleMass());
            itemData.setValueType(0);
            items.add(itemData);
        }

        if (model.hasBodyIndexBit(14)) {
            itemData = new QNScaleItemData();
            itemData.setName("metabolic age");
            itemData.setType(14);
            itemData.setValue(data.getBodyAge());
            itemData.setValueType(1);
            items.add(itemData);
        }
        if (model.hasBodyIndexBit(15)) {
            itemData = new QNScaleItemData();
            itemData.setName("health score");
            itemData.setType(15);
            itemData.setValue(data.getScore());
            itemData.setValueType(0);
            items.add(itemData);
        }
        // 测到心率时即使型号不支持也加入心率项
        if (data.getHeartRate() >= 0 || model.hasBodyIndexBit(16)) {
            itemData = new QNScaleItemData();
            itemData.setName("heart rate");
            itemData.setType(16);
            itemData.setValue(data.getHeartRate() >= 0 ? data.getHeartRate() : 0.0);
            itemData.setValueType(1);
            items.add(itemData);
        }
        if (model.hasBodyIndexBit(17)) {
            itemData = new QNScaleItemData();
            itemData.setName("heart index");
            itemData.setType(17);
            itemData.setValue(data.getHeartIndex());
            itemData.setValueType(0);
            items.add(itemData);
        }

        return this;
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<QNScaleItemData> getAllItem() {
        return items;
    }

    /**
     * Despite the parameter name, this matches on item type, not list position. It returns the
     * first item with that type, or null when none matches.
     */
    public QNScaleItemData getItem(int index) {
        for (QNScaleItemData it : items) {
            if (it.getType() == index) {
                return it;
            }
        }
        return null;
    }

    /**
     * Uses the same type lookup, but an absent type yields 0.0 instead of null, so a missing index
     * cannot be told apart from a measured zero.
     */
    public Double getItemValue(int index) {
        for (QNScaleItemData it : items) {
            if (it.getType() == index) {
                return it.getValue();
            }
        }
        return 0.0;
    }


    public Date getMeasureTime() {
        return measureTime;
    }

    public QNUser getQnUser() {
        return user;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setQnUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
        // The Parcel constructor reads this list back with QNScaleItemData's class loader, so each
        // element must be something writeList can write.
        dest.writeList(this.items);
    }

    /**
     * Android finds this field by name to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<QNScaleData> CREATOR = new Parcelable.Creator<QNScaleData>() {
        @Override
        public QNScaleData createFromParcel(Parcel source) {
            return new QNScaleData(source);
        }

        @Override
        public QNScaleData[] newArray(int size) {
            return new QNScaleData[size];
        }
    };
}
