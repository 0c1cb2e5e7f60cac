/*
 * Holds one weighing and turns it into body figures. Weight, impedances and time are filled
 * through setters, and then init computes the derived values from the user's height, gender and
 * age. The derived values stay 0 until init gets past its guard and are recomputed each time it
 * does. The object travels as a Parcelable, with the derived values packed in one fixed-order
 * double array.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 秤的一次数据: 体重和 50kHz/500kHz 阻抗，init 按用户算出各项身体指标。
 * <p>
 * 公开的公式: BMI = 体重/身高²；有阻抗时总体水按 Kushner-Schoeller(1986)，去脂体重 = 总体水/0.732；
 * 没有阻抗时体脂率按 Deurenberg(1991)的 BMI 公式；基础代谢按 Mifflin-St Jeor(1990)；心脏指数 =
 * 心率 × 每搏量 / 体表面积(Mosteller)。其余各项没有公开的标准公式，是注释中写明的普通取值。
 * 各公式与算法号(method)无关。心率 -1 表示没有测心率。
 */
public class BleScaleData implements Parcelable {
    private String mac;
    private int method;
    private Date measureTime;
    private double weight;
    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private boolean hasMeasured;
    /**
     * Starts at -1, so an object whose heart rate was never set reads as not measured;
     * ScaleMeasuredBean.generate computes the heart index only for a positive rate.
     */
    private int heartRate = -1;
    private double heartIndex;
    private double bmi, bodyfat, subfat, visfat, water, muscle, bone, bmr, bodyShape, protein, lbm,
            muscleMass, bodyAge, score;

    public BleScaleData() {
    }

    /**
     * Field order must match writeToParcel exactly. A time of Long.MIN_VALUE stands for a null
     * date, and v holds the fifteen derived values in the order they are written.
     */
    protected BleScaleData(Parcel in) {
        mac = in.readString();
        method = in.readInt();
        long time = in.readLong();
        measureTime = time == Long.MIN_VALUE ? null : new Date(time);
        weight = in.readDouble();
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        trueResistance50 = in.readInt();
        trueResistance500 = in.readInt();
        hasMeasured = in.readByte() != 0;
        heartRate = in.readInt();
        double[] v = in.createDoubleArray();
        heartIndex = v[0];
        bmi = v[1];
        bodyfat = v[2];
        subfat = v[3];
        visfat = v[4];
        water = v[5];
        muscle = v[6];
        bone = v[7];
        bmr = v[8];
        bodyShape = v[9];
        protein = v[10];
        lbm = v[11];
        muscleMass = v[12];
        bodyAge = v[13];
        score = v[14];
    }

    /**
     * Rounds half up at the given number of decimals: 23.456 with 1 digit gives Math.round(234.56)
     * = 235, then 23.5.
     */
    private static double round(double value, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(value * f) / f;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public void init(int method, BleUser user) {
        this.method = method;
        double h = user.getHeight();
        // Without a positive weight or height nothing is computed and the earlier derived values
        // stay, though method has already been stored.
        if (weight <= 0 || h <= 0) {
            return;
        }
        boolean male = user.getGender() == 1;
        int age = user.calcAge();
        // Height is converted to metres: 70 kg at 175 cm gives 70 / 3.0625 = 22.857, stored as
        // 22.9, and this rounded value feeds the later formulas.
        bmi = round(weight / (h / 100 * h / 100), 1);
        double fatRate;
        double tbw = 0;
        // Example with impedance: a man of 175 cm and 70 kg with a resistance of 500 has water
        // 0.396 × 30625 / 500 + 10.01 + 8.399 = 42.664 kg. That gives a lean mass of 58.28 kg and
        // a fat rate of 16.74%.
        if (resistance50 > 0) {
            tbw = male ? 0.396 * h * h / resistance50 + 0.143 * weight + 8.399
                    : 0.382 * h * h / resistance50 + 0.105 * weight + 8.315;
            fatRate = (weight - tbw / 0.732) / weight * 100;
        } else {
            // Without impedance the rounded BMI is used: the same man aged 30 with BMI 22.9 gets
            // 27.48 + 6.9 - 10.8 - 5.4 = 18.18%.
            fatRate = 1.2 * bmi + 0.23 * age - 10.8 * (male ? 1 : 0) - 5.4;
        }
        // 普通取值: 体脂率限定在 3% 到 60%
        fatRate = clamp(fatRate, 3, 60);
        bodyfat = round(fatRate, 1);
        // Lean mass uses the clamped but unrounded rate, so the later values do not carry the
        // rounding of bodyfat: 70 × (1 - 0.1674) = 58.28 kg.
        double lean = weight * (1 - fatRate / 100);
        lbm = round(lean, 1);
        // 没有阻抗时按去脂体重含水 73.2% 计
        tbw = resistance50 > 0 ? Math.min(tbw, lean) : lean * 0.732;
        // In the impedance case water is capped at the lean mass, which can change the value only
        // after clamping; 42.664 kg of 70 kg gives 60.9%.
        water = round(tbw / weight * 100, 1);
        // 普通取值: 骨量为去脂体重的 5%，其余去脂体重为肌肉；蛋白质为肌肉中除水以外的部分
        double boneMass = lean * 0.05;
        // With 58.28 kg of lean mass: bone 2.914 → 2.9 kg, muscle mass 55.37 → 55.4 kg (79.1%),
        // and protein (55.37 - 42.66) / 70 → 18.2%.
        bone = round(boneMass, 1);
        muscleMass = round(lean - boneMass, 1);
        muscle = round((lean - boneMass) / weight * 100, 1);
        protein = round(Math.max(0, lean - boneMass - tbw) / weight * 100, 1);
        // 普通取值: 皮下脂肪为体脂率的 85%
        subfat = round(fatRate * 0.85, 1);
        // 普通取值: 内脏脂肪等级 1 到 30，随 BMI 和年龄上升，男性高 2 级
        visfat = Math.round(clamp(bmi - 13 + (age - 20) * 0.1 + (male ? 2 : 0), 1, 30));
        // Math.round gives whole kcal: 700 + 1093.75 - 150 + 5 = 1648.75 → 1649 for the example
        // man aged 30.
        bmr = Math.round(10 * weight + 6.25 * h - 5 * age + (male ? 5 : -161));
        // 普通取值: 标准体脂率男 15%、女 25%，身体年龄每高出 2 个百分点大一岁
        double standardFat = male ? 15 : 25;
        // Never below 18. The example man gets 30 + (16.74 - 15) / 2 = 30.87 → 31, and his score
        // is 100 - 0.9 × 2 - 1.74 = 96.46 → 96.5.
        bodyAge = Math.round(Math.max(18, age + (fatRate - standardFat) / 2));
        // 普通取值: 满分 100，按 BMI 偏离 22 和体脂率偏离标准扣分，最低 50
        score = round(clamp(100 - Math.abs(bmi - 22) * 2 - Math.abs(fatRate - standardFat), 50, 100), 1);
        // 普通取值: 体型 1 到 9，体脂(偏低/标准/偏高)×3 加 BMI(偏瘦/标准/偏胖)
        int fatClass = fatRate < standardFat - 5 ? 0 : fatRate <= standardFat + 5 ? 1 : 2;
        // fatClass above is inclusive on both ends, so a man from 10% to 20% is standard. The
        // example man (16.74%, BMI 22.9) gets bodyShape 1 × 3 + 1 + 1 = 5.
        int bmiClass = bmi < 18.5 ? 0 : bmi < 24 ? 1 : 2;
        bodyShape = fatClass * 3 + bmiClass + 1;
    }

    /**
     * 心脏指数 L/min/m²；每搏量按普通取值男 70 毫升、女 60 毫升
     */
    public double calcHeartIndex(int height, int age, int gender, double weight, int heartRate) {
        double bsa = Math.sqrt(height * weight / 3600);
        if (bsa <= 0) {
            return 0;
        }
        double strokeVolume = gender == 1 ? 70 : 60;
        // Area from cm and kg: sqrt(175 × 70 / 3600) = 1.845 m². Then 70 beats × 0.07 L = 4.9
        // L/min, and 4.9 / 1.845 = 2.66.
        return round(heartRate * strokeVolume / 1000 / bsa, 2);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    public void setHasMeasured(boolean hasMeasured) {
        this.hasMeasured = hasMeasured;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public double getVisfat() {
        return visfat;
    }

    public double getWater() {
        return water;
    }

    public double getMuscle() {
        return muscle;
    }

    public double getBone() {
        return bone;
    }

    public double getBmr() {
        return bmr;
    }

    public double getBodyShape() {
        return bodyShape;
    }

    public double getProtein() {
        return protein;
    }

    public double getLbm() {
        return lbm;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public double getBodyAge() {
        return bodyAge;
    }

    public double getScore() {
        return score;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeInt(method);
        dest.writeLong(measureTime == null ? Long.MIN_VALUE : measureTime.getTime());
        dest.writeDouble(weight);
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(trueResistance50);
        dest.writeInt(trueResistance500);
        dest.writeByte(hasMeasured ? (byte) 1 : 0);
        dest.writeInt(heartRate);
        // This order is the contract with v[0] to v[14] in the Parcel constructor; a new value
        // must go at the same position in both.
        dest.writeDoubleArray(new double[]{heartIndex, bmi, bodyfat, subfat, visfat, water, muscle, bone,
                bmr, bodyShape, protein, lbm, muscleMass, bodyAge, score});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };
}
