/*
 * Holds the person being measured and moves them between components as a Parcelable;
 * BleScaleData.init reads height, gender and calcAge from it. calcAge and getDateByAge delegate to
 * AgeCalculator.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yolanda.health.qnblesdk.util.AgeCalculator;

import java.util.Date;

/**
 * 测量用户: 性别 1 男 0 女，身高厘米；秤上的用户还带秤的用户号和秤算出的体脂率、BMI
 */
public class BleUser implements Parcelable {
    private String userId;
    private String scaleUserId;
    private int height;
    private int gender;
    private Date birthday;
    private int athleteType;
    /**
     * fat and bmi are stored by their setters and carried through the Parcel with the other
     * fields.
     */
    private double fat;
    private double bmi;

    public BleUser() {
    }

    /**
     * Reads in the exact order writeToParcel writes; a Long.MIN_VALUE time restores a null
     * birthday.
     */
    protected BleUser(Parcel in) {
        userId = in.readString();
        scaleUserId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        long time = in.readLong();
        birthday = time == Long.MIN_VALUE ? null : new Date(time);
        athleteType = in.readInt();
        fat = in.readDouble();
        bmi = in.readDouble();
    }

    /**
     * Without a birthday the age is 0, and the body formulas use 0 as is. Body age, for example,
     * then stays at its floor of 18 unless fat is over 36 points above standard.
     */
    public int calcAge() {
        return birthday == null ? 0 : AgeCalculator.getAge(birthday);
    }

    /**
     * 今天满 age 周岁的生日
     */
    public Date getDateByAge(int age) {
        // Uses only the age argument, not this user's birthday.
        return AgeCalculator.birthdayForAge(age);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(scaleUserId);
        dest.writeInt(height);
        dest.writeInt(gender);
        // A null birthday goes out as Long.MIN_VALUE so the reader can tell it from a real date.
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeInt(athleteType);
        dest.writeDouble(fat);
        dest.writeDouble(bmi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
