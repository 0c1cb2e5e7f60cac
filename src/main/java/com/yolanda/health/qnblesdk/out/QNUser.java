/*
 * Holds a user's id, height, gender string, birthday and athlete type, and converts them into the
 * BleUser that the scale calculations take. fill sets every field in one chained call without
 * checking anything. Validation happens only in toBleUser, which maps gender to 1 or 0 and forces
 * athlete type to 0 under age 18. QNScaleStoreData relies on that method returning null to reject
 * bad profiles. The Parcel constructor must read the fields in the order writeToParcel writes
 * them.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.util.AgeCalculator;

import java.util.Date;

/**
 * 功能描述: 设置的用户实体 可以进行参数的链式赋值和生成Bleuser 检查参数等都在这个实体中
 */
public class QNUser implements Parcelable {
    /**
     * 用户id
     */
    private String userId;

    /**
     * 身高
     */
    private int height;

    /**
     * 性别 ：男 male 女 female
     */
    private String gender;

    /**
     * 出生日期
     */
    private Date birthDay;

    /**
     * 运动员模式，未满18岁时按0处理
     */
    private int athleteType;


    /**
     * Package-private, so instances are created inside this package and then populated through
     * fill.
     */
    QNUser() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order. A stored -1 becomes a null birthday.
     */
    protected QNUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readString();
        long tmpBirthDay = in.readLong();
        birthDay = tmpBirthDay == -1 ? null : new Date(tmpBirthDay);
        athleteType = in.readInt();
    }

    /**
     * Reads from the argument, not from this object, and QNScaleStoreData passes the same instance
     * as both. Gender must be non-null, because equals is called on it. The comparison is
     * case-sensitive, so "Male" is rejected, and the method then returns null.
     */
    BleUser toBleUser(@Nullable QNUser user) {
        if (user == null) {
            QNLogUtils.logAndWrite("QNUser", "getBleUser--传递的用户为null");
            return null;
        }
        BleUser bleUser = new BleUser();
        bleUser.setBirthday(user.getBirthDay());

        int sex;
        if (user.getGender().equals("male")) {
            sex = 1;
        } else if (user.getGender().equals("female")) {
            sex = 0;
        } else {
            sex = -1;
        }

        if (sex == -1) {
            QNLogUtils.error("QNUser", "设置的性别异常");
            return null;
        }

        bleUser.setGender(sex);
        bleUser.setHeight(user.getHeight());
        bleUser.setUserId(user.getUserId());
        // Age comes from the birthday. For example, a 17-year-old stored with athlete type 1 is
        // sent with 0, while an 18-year-old keeps 1.
        if (AgeCalculator.calculateAge(user.getBirthDay()) < 18) {
            bleUser.setAthleteType(0);
        } else {
            bleUser.setAthleteType(user.getAthleteType());
        }
        return bleUser;
    }

    /**
     * Nothing is checked here. Bad values surface only when toBleUser runs.
     */
    QNUser fill(String userId, int height, String gender, Date birthDay, int athleteType) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public String getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public String getUserId() {
        return userId;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    @Override
    public String toString() {
        return "QNUser{" +
                "userId='" + userId + '\'' +
                ", height=" + height +
                ", gender='" + gender + '\'' +
                ", birthDay=" + birthDay +
                ", athleteType=" + athleteType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.height);
        dest.writeString(this.gender);
        // -1 marks a null birthday, and the Parcel constructor reverses this.
        dest.writeLong(this.birthDay != null ? this.birthDay.getTime() : -1);
        dest.writeInt(this.athleteType);
    }

    public static final Parcelable.Creator<QNUser> CREATOR = new Parcelable.Creator<QNUser>() {
        @Override
        public QNUser createFromParcel(Parcel source) {
            return new QNUser(source);
        }

        @Override
        public QNUser[] newArray(int size) {
            return new QNUser[size];
        }
    };
}
