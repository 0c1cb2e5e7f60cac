/*
 * Pairs raw scale data with the user it belongs to. generate runs the body calculations in place
 * and hands back the same object, and the pair travels as a Parcelable.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次测量: 秤的原始数据和测量的用户
 */
public class ScaleMeasuredBean implements Parcelable {
    private BleScaleData data;
    private BleUser user;

    public ScaleMeasuredBean() {
    }

    /**
     * Each nested object is read with its own class loader, in the order writeToParcel writes
     * them: data, then user.
     */
    protected ScaleMeasuredBean(Parcel in) {
        data = in.readParcelable(BleScaleData.class.getClassLoader());
        user = in.readParcelable(BleUser.class.getClassLoader());
    }

    /**
     * 按用户算出各项指标后返回自身；没有数据、用户或体重时返回 null
     */
    public ScaleMeasuredBean generate() {
        if (data == null || user == null || data.getWeight() <= 0) {
            return null;
        }
        // The data's own method is passed back in, so init leaves it unchanged.
        data.init(data.getMethod(), user);
        // The default heart rate of -1 skips this, so heart index keeps whatever value it had.
        if (data.getHeartRate() > 0) {
            data.setHeartIndex(data.calcHeartIndex(user.getHeight(), user.calcAge(), user.getGender(),
                    data.getWeight(), data.getHeartRate()));
        }
        return this;
    }

    public BleScaleData getData() {
        return data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
