/*
 * Turns notification frames from a body-fat scale into measurement-state changes, callbacks to the
 * SDK and reply commands. decode dispatches on byte 0. Frame 18 records precision and feature
 * bits, pushes the unit, light and user settings, and schedules a battery read and a time command.
 * Frame 16 carries either a live weight (byte 5 = 0) or a final result without or with heart rate
 * (byte 5 = 1 or 2). Frame 35 adds stored history records to storeList until a batch ends.
 * bleState, changed only through changeMeasureState, gates most branches. buildUser, buildData and
 * setScaleConfig dereference mCurUser and mCurScale, so setCurUser and setCurScale are expected to
 * have been called before frames arrive.
 */
package com.dravanex.scale.decoder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.config.DecoderConfigAdapter;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QNDecoderImpl implements Decoder, DecoderConfigAdapter {
    private static final String TAG = "QNDecoderImpl";

    /**
     * How long a non-zero live weight must stay unchanged before the state moves from
     * STATE_REAL_TIME to STATE_BODYFAT.
     */
    public static final long DELAY_PREPARE_MEASURE_FAT = 1500;
    /**
     * Minimum time since the final weight was first seen live for a result to count as having a
     * complete resistance measurement.
     */
    public static final long MEASURE_FAT_CAST_TIME = 4500;

    private double lastRealTimeWeight;
    private long lastRealTimeWeightTime;

    // sdk 的回调
    protected QNDecoderCallback callback;

    /**
     * Divisor applied to raw weights, set from bit 0 of byte 10 in frame 18.
     */
    private double weightRatio = 100;

    private boolean isSupportJin;
    private boolean isSupportSt;
    private boolean isSupportBattery;//设置支持电池属性，判断获取电池电量步骤
    private boolean isSupportHeart;//设置支持心率属性，判断是否直接进入测量

    private int bleVersion;
    private int scaleVersion;

    // 设备类型
    private int scaleType;
    /**
     * Once set, later info frames never raise STATE_START_MEASURE again for this decoder instance.
     */
    private boolean hasSendStartMeasure;

    private BleUser mCurUser;
    private BleScale mCurScale;
    /**
     * Starts at 0x01; only while the state is still 0x01 does frame 18 move it to
     * STATE_START_MEASURE.
     */
    private int bleState = 0x01;

    protected Handler mHandler = new Handler(Looper.getMainLooper());


    public QNDecoderImpl(QNDecoderCallback callback) {
        this.callback = callback;
    }

    /**
     * Heart-rate scales delay the final acknowledgement and ask for fat and BMI levels before the
     * data is delivered.
     */
    private boolean isHeartRateScale() {
        return scaleType == 33 || isSupportHeart;
    }

    /**
     * Repeated identical states are dropped, so a stream of live frames produces one
     * STATE_REAL_TIME callback, not one per frame.
     */
    protected void changeMeasureState(int state) {
        if (bleState != state) {
            bleState = state;
            if (callback != null) {
                callback.onMeasureStateChange(state);
            }
        }
    }

    @Override
    public void decode(BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();
        if (bytes == null) {
            return;
        }
        if (characteristic.getUuid().equals(BleConst.UUID_BATTERY_INFO_READER) && bytes.length == 1) {
            // The level is read as unsigned, so byte 0xFF gives 255 and not -1.
            callback.onGetBatteryInfo(((int) bytes[0]) & 0xff);
            return;
        }
        // The type byte is taken from every frame, whatever its code, and later commands reuse it.
        this.scaleType = (int) bytes[2];
        switch (bytes[0]) {

            case 18:
                this.scaleType = (int) bytes[2];
                if (bytes.length < 15) {
                    return;
                }
                // The start state is raised only from the initial state, and at most once.
                if (!hasSendStartMeasure && bleState == 0x01) {
                    hasSendStartMeasure = true;
                    changeMeasureState(ScaleBleService.STATE_START_MEASURE);
                }
                scaleVersion = bytes[9];
                bleVersion = bytes[11];
                // 1 表示精度为 0.01，0 表示精度为 0.1
                weightRatio = ((bytes[10] & 1) == 1) ? 100 : 10;
                BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
                int unit = config == null ? ScaleBleService.UNIT_KG : config.getScaleUnit();
                int lightInterval = config == null ? 16 : config.getLightInterval();
                isSupportJin = ((bytes[10] >> 1) & 1) == 1;
                isSupportSt = ((bytes[10] >> 2) & 1) == 1;
                // scaleType holds a sign-extended byte, so 0xFF is stored as -1; masking compares
                // the raw byte. For other types the battery and heart-rate flags keep their
                // earlier values.
                if ((scaleType & 0xFF) == 0xFF) {
                    isSupportBattery = ((bytes[10] >> 4) & 1) == 1;
                    isSupportHeart = ((bytes[10] >> 5) & 1) == 1;

                }
                // Runs after the feature bits are read, because setScaleConfig falls back to
                // another unit when jin or st is not supported.
                setScaleConfig(unit, lightInterval);
                //如果是充电秤，或者标志位支持获取电池
                if (scaleType == 32 || isSupportBattery) {
                    QNLogUtils.log(TAG, "充电款秤");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QNLogUtils.log(TAG, "发送读取命令");
                            callback.readBattery();
                        }
                    }, 100);
                }


                // Non-Holtek scales get the time command 300 ms after this frame. Holtek scales
                // get it when frame 20 arrives.
                if (!callback.isHoltek()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] finalCmd = CmdBuilder.buildTimeCmd(scaleType, currentTime);
                            callback.onWriteBleData(finalCmd);
                        }
                    }, 300);
                }
                // Set after posting but before the posted runnable runs, so the time command
                // carries the time of this frame. Frame 20 also reuses this value, which stays 0
                // if no frame 18 has arrived.
                currentTime = System.currentTimeMillis();
                break;
            case 20:
                if (callback.isHoltek()) {
                    byte[] finalCmd = CmdBuilder.buildTimeCmd(scaleType, currentTime);
                    callback.onWriteBleData(finalCmd);
                }
                break;
            /**
             * 实时数据
             */
            case 16:
                double weight = decodeWeight(bytes[3], bytes[4]);
                if (bytes[5] == 0) {// 实时测量中
                    // Each new real-time weight goes back to state 6 and restarts the 1.5 s timer and
                    // the time it was first seen; state 7 is reached, and kept, only after the weight
                    // stays non-zero and unchanged that long, however often the scale repeats it.
                    if (bleState != ScaleBleService.STATE_BODYFAT || lastRealTimeWeight != weight) {
                        changeMeasureState(ScaleBleService.STATE_REAL_TIME);
                    }
                    // Every live frame is forwarded, even one whose weight has not changed.
                    callback.onGetRealTimeWeight(weight);
                    if (lastRealTimeWeight != weight) {
                        lastRealTimeWeight = weight;
                        lastRealTimeWeightTime = System.currentTimeMillis();
                        // A changed weight restarts the timer; a zero weight cancels it without
                        // scheduling a new one.
                        mHandler.removeCallbacks(measureResistanceAction);
                        if (weight > 0) {
                            mHandler.postDelayed(measureResistanceAction, DELAY_PREPARE_MEASURE_FAT);
                        }
                    }
                } else if (bytes[5] == 1) {
                    // 不带心率测量结果
                    if (!isHeartRateScale()) {
                        // Only scales without heart rate are acknowledged here; a heart-rate scale
                        // is acknowledged by the later frame with byte 5 = 2.
                        byte[] finalCmd = CmdBuilder.buildOverCmd(scaleType, 16);
                        callback.onWriteScaleData(finalCmd);
                    }
                    int r50KBValue = decodeResistance(bytes[6], bytes[7]);
                    int r500BValue = decodeResistance(bytes[8], bytes[9]);
                    // The result counts as fully measured only if the final weight equals the last
                    // live weight and that weight was first seen at least 4.5 s ago. For a live
                    // 70.0 first seen at t, a final frame at t+3 s gives false and one at t+5 s
                    // gives true.
                    boolean hasMeasureResistance = true;
                    if (lastRealTimeWeight != weight) {
                        hasMeasureResistance = false;
                    } else {
                        if (System.currentTimeMillis() - lastRealTimeWeightTime < MEASURE_FAT_CAST_TIME) {
                            hasMeasureResistance = false;
                        }
                    }

                    QNLogUtils.logAndWrite(TAG, "本次测量时是否有完整的阻抗测量：" + hasMeasureResistance);


                    BleScaleData scaleData = buildData(weight, System.currentTimeMillis(), r50KBValue, r500BValue, hasMeasureResistance);
                    BleUser user = buildUser(bytes);
                    ScaleMeasuredBean scaleBaseData = buildBean(scaleData, user);
                    // 带心率秤，需要先设置脂肪和BMI等级
                    if (isHeartRateScale()) {
                        // Delivery waits here; sendFatAndBmiLevel is the method that writes fat
                        // and BMI levels back to the scale.
                        changeMeasureState(ScaleBleService.STATE_HEART_RATE);
                        callback.onNeedSetFatAndBmiLevel(scaleBaseData);
                    } else {// 非带心率秤，直接传递数据
                        // A repeated final frame delivers nothing more; the state leaves
                        // STATE_MEASURE_COMPLETED only when live frames resume.
                        if (bleState != ScaleBleService.STATE_MEASURE_COMPLETED) {
                            changeMeasureState(ScaleBleService.STATE_MEASURE_COMPLETED);
                            callback.onGetData(scaleBaseData);
                        }
                    }
                } else if (bytes[5] == 2) {
                    byte[] finalCmd = CmdBuilder.buildOverCmd(scaleType, 16);
                    callback.onWriteScaleData(finalCmd);

                    int r50KBValue = decodeResistance(bytes[6], bytes[7]);
                    int r500BValue = decodeResistance(bytes[8], bytes[9]);
                    boolean hasMeasureResistance = true;
                    if (lastRealTimeWeight != weight) {
                        hasMeasureResistance = false;
                    } else {
                        if (System.currentTimeMillis() - lastRealTimeWeightTime < MEASURE_FAT_CAST_TIME) {
                            hasMeasureResistance = false;
                        }
                    }

                    QNLogUtils.logAndWrite(TAG, "本次测量时是否有完整的阻抗测量：" + hasMeasureResistance);

                    BleScaleData scaleData = buildData(weight, System.currentTimeMillis(), r50KBValue, r500BValue, hasMeasureResistance);
                    // Heart rate is read as an unsigned byte, so 0xB4 gives 180.
                    int heartRate = bytes[10] & 0xFF;
                    scaleData.setHeartRate(heartRate);
                    BleUser user = buildUser(bytes);
                    ScaleMeasuredBean scaleBaseData = buildBean(scaleData, user);
                    if (bleState != ScaleBleService.STATE_MEASURE_COMPLETED) {
                        changeMeasureState(ScaleBleService.STATE_MEASURE_COMPLETED);
                        callback.onGetData(scaleBaseData);
                    }
                }
                break;
            case 33:
                // The reply is command 34 with the current scale type.
                byte[] cmd = CmdBuilder.buildCmd(34, scaleType);
                callback.onWriteBleData(cmd);
                break;
            /**
             * 存储数据解析
             */
            case 35:
                double storeWeight = decodeWeight(bytes[9], bytes[10]);
                if (storeWeight == 0) {
                    break;
                }
                long time = 0;
                for (int i = 0; i < 4; i++) {
                    // A little-endian count of seconds in bytes 5 to 8: bytes 0x10 0x00 0x00 0x00
                    // give 16.
                    time |= ((long) bytes[5 + i] & 0xffL) << (8 * i);
                }
                // Seconds are offset by CmdBuilder.SCALE_EPOCH_SECONDS and then turned into
                // milliseconds.
                long measureTime = (time + CmdBuilder.SCALE_EPOCH_SECONDS) * 1000;
                long cur = System.currentTimeMillis();
                // Records dated in the future or older than 365 days are dropped. The trailing
                // 1000L makes the last multiply long, and the int product before it (31,536,000)
                // fits in an int.
                if (cur < measureTime || cur - measureTime > 365 * 24 * 3600 * 1000L) {
                    break;
                }

                int storeR50KBValue = decodeResistance(bytes[11], bytes[12]);
                int storeR500BValue = decodeResistance(bytes[13], bytes[14]);
                // History records never count as fully measured, because no live-weight timing
                // exists for them.
                BleScaleData storeBleScaleData = buildData(storeWeight, measureTime, storeR50KBValue, storeR500BValue, false);
                if (isHeartRateScale()) {
                    int storeHr = bytes[15] & 0xFF;
                    storeBleScaleData.setHeartRate(storeHr);
                }
                // History is attributed to the current user, not to user fields from the frame.
                ScaleMeasuredBean scaleHistoryData = buildBean(storeBleScaleData, mCurUser);
                storeList.add(scaleHistoryData);
                QNLogUtils.log(TAG, "storeList:" + storeList.size());
                // When bytes 3 and 4 are equal the batch is delivered; until then records build up
                // in storeList across frames.
                if (bytes[3] == bytes[4] && storeList.size() > 0) {
                    callback.onGetStoreData(storeList);
                    // A new list for the next sync; the delivered one may still travel in a broadcast.
                    storeList = new ArrayList<>();
                }
                break;
            case 65:
                // Byte 4 is the high half: bytes 3 = 0x02 and 4 = 0x00 give "0002". The result is
                // only logged.
                String model = String.format("%02X%02X", bytes[4], bytes[3]);
                if (model.equalsIgnoreCase("0002") && bytes[7] == 0x00) {
                    QNLogUtils.log("获取型号:" + model);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts from the current user's profile. Frames longer than 14 bytes override it with the
     * scale's values: byte 12 equal to 1 maps to gender 0, anything else to 1. Fat and BMI are
     * 16-bit tenths, so 0x00 0xC8 gives 20.0.
     */
    private BleUser buildUser(byte[] bytes) {
        BleUser user = new BleUser();
        user.setAthleteType(mCurUser.getAthleteType());
        user.setBirthday(mCurUser.getBirthday());
        user.setHeight(mCurUser.getHeight());
        user.setGender(mCurUser.getGender());
        user.setUserId(mCurUser.getUserId());
        if (bytes.length <= 14) {
            return user;
        }
        user.setScaleUserId(bytes[11] + "");
        user.setGender(((bytes[12] & 0xFF) == 1) ? 0 : 1);
        user.setHeight(bytes[13] & 0xFF);
        int age = bytes[14] & 0xff;
        user.setBirthday(mCurUser.getDateByAge(age));
        int fatValue = decodeResistance(bytes[15], bytes[16]);
        user.setFat(fatValue * 0.1);
        int bmiValue = decodeResistance(bytes[17], bytes[18]);
        user.setBmi(bmiValue * 0.1);
        return user;
    }

    private ScaleMeasuredBean buildBean(BleScaleData scaleData, BleUser user) {
        ScaleMeasuredBean scaleBaseData = new ScaleMeasuredBean();
        scaleBaseData.setData(scaleData);
        scaleBaseData.setUser(user);
        return scaleBaseData;
    }

    /**
     * Raw and true resistances get the same values; the MAC and algorithm come from the current
     * scale.
     */
    private BleScaleData buildData(double weight, long measureTime, int rmValue, int rlValue, boolean hasMeasureResistance) {
        BleScaleData scaleData = new BleScaleData();
        scaleData.setHasMeasured(hasMeasureResistance);
        scaleData.setWeight(weight);
        scaleData.setMeasureTime(new Date(measureTime));
        scaleData.setResistance50(rmValue);
        scaleData.setResistance500(rlValue);
        scaleData.setTrueResistance50(rmValue);
        scaleData.setTrueResistance500(rlValue);
        scaleData.setMac(mCurScale.getMac());
        scaleData.setMethod(mCurScale.getAlgorithm());
        return scaleData;
    }

    private void writeScaleModel() {
    }

    /**
     * Collects history records across frame-35 notifications until a batch ends.
     */
    private List<ScaleMeasuredBean> storeList = new ArrayList<>();
    private long currentTime = 0;


    /**
     * Unsupported units fall back: jin becomes kg, st becomes lb, and an unknown code becomes kg.
     */
    private void setScaleConfig(int unit, int lightInterval) {
        byte displayUnit;
        switch (unit) {
            case ScaleBleService.UNIT_JIN:
                displayUnit = isSupportJin ? ScaleBleService.UNIT_JIN : ScaleBleService.UNIT_KG;
                break;
            case ScaleBleService.UNIT_LB:
                displayUnit = ScaleBleService.UNIT_LB;
                break;
            case ScaleBleService.UNIT_ST:
                displayUnit = isSupportSt ? ScaleBleService.UNIT_ST : ScaleBleService.UNIT_LB;
                break;
            default:
                displayUnit = ScaleBleService.UNIT_KG;
                break;
        }
        // This gender mapping mirrors buildUser: app gender 1 is sent as 0x00.
        byte sex = mCurUser.getGender() == 1 ? (byte) 0x00 : 0x01;
        byte[] cmd = CmdBuilder.buildCmd(19,
                scaleType,
                displayUnit,
                lightInterval,
                mCurUser.getHeight(),
                mCurUser.calcAge(),
                sex);
        callback.onWriteScaleData(cmd);
    }

    // 把脂肪率、BMI及其等级发给秤
    @Override
    public void sendFatAndBmiLevel(double fat, int fatLevel, double bmi, int bmiLevel) {
        // Values are sent as truncated tenths, high byte first: fat 23.47 gives 234, sent as 0x00
        // 0xEA; BMI 21.5 gives 215.
        int fatValue = (int) (fat * 10);
        int bmiValue = (int) (bmi * 10);
        byte[] cmd = CmdBuilder.buildCmd(31,
                scaleType,
                0x10,
                fatValue >> 8,
                fatValue & 0xFF,
                fatLevel,
                bmiValue >> 8,
                bmiValue & 0xFF,
                bmiLevel);

        callback.onWriteScaleData(cmd);
    }

    private int decodeResistance(byte data_h, byte data_l) {
        // Big-endian unsigned 16-bit value: 0x01 0xF4 gives 500.
        return ((int) data_h & 0xFF) << 8
                | ((int) data_l & 0xFF);
    }

    private double decodeWeight(byte data_h, byte data_l) {
        double result = (double) (((int) data_h & 0xFF) << 8
                | ((int) data_l & 0xFF)) / weightRatio;
        // Values above 250 are scaled down by tens: raw 0x75 0x30 is 30000, which becomes 300.0 at
        // ratio 100 and then 30.0.
        while (result > 250) {
            result /= 10;
        }
        return result;
    }

    private Runnable measureResistanceAction = new Runnable() {

        @Override
        public void run() {
            // Fires only if the state is still STATE_REAL_TIME and the weight is non-zero.
            if (lastRealTimeWeight != 0 && callback != null && bleState == ScaleBleService.STATE_REAL_TIME) {
                changeMeasureState(ScaleBleService.STATE_BODYFAT);
            }
        }
    };

    public void setCurScale(BleScale curScale) {
        this.mCurScale = curScale;
    }

    public void setCurUser(BleUser curUser) {
        this.mCurUser = curUser;
    }

    @Override
    public boolean setUnit(int unit) {
        if (!(unit == ScaleBleService.UNIT_KG
                || unit == ScaleBleService.UNIT_JIN
                || unit == ScaleBleService.UNIT_LB
                || unit == ScaleBleService.UNIT_ST)) {
            return false;
        }
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        // Like the info frame, a missing stored config starts from unit 1 and light interval 16.
        if (config == null) {
            config = new BleScaleConfig();
        }
        // The config is saved before the command is sent, so a later info frame pushes the same
        // unit again.
        config.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(config);
        setScaleConfig(unit, config.getLightInterval());
        return true;
    }

    @Override
    public boolean setLightTime(int time) {
        // The same 10–20 range as the interface annotation. The stored unit is sent along with the
        // new time.
        if (time < 10 || time > 20) {
            return false;
        }
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        if (config == null) {
            config = new BleScaleConfig();
        }
        config.setLightInterval(time);
        ScaleConfigManager.getInstance().setScaleConfig(config);
        setScaleConfig(config.getScaleUnit(), time);
        return true;
    }
}
