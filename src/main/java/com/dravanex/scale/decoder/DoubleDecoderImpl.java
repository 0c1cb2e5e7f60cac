/*
 * Runs a Wi-Fi provisioning handshake with the scale on top of the base decoder's measurement
 * handling. sendWIFIInfo checks the SSID and password, splits them into chunks, stores them and
 * posts startWifiRunnable, which writes command 96 with the name-chunk count. decode passes each
 * frame to the base class first, then steps through the acknowledgements: 97 starts the name
 * chunks (98, one per 99), then command 100 carries the secret count, auth mode and secret type,
 * 101 starts the secret chunks (102, one per 103), and 104 or 108 reports the outcome. mNum is the
 * shared cursor into whichever list is being sent and is reset to 0 before each list. Any
 * acknowledgement whose byte 2 is not 1 moves the state to STATE_SET_WIFI_FAIL.
 */
package com.dravanex.scale.decoder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;

public class DoubleDecoderImpl extends QNDecoderImpl implements DoubleDecoderAdapter {
    private static final String TAG = "DoubleDecoderImpl";
    private static final long INTERVAL_MILLIS = 400;
    private ArrayList<byte[]> mWIFINameList;
    private ArrayList<byte[]> mWIFISecretList;
    private int mAuthMode;
    private int mSecretType;
    /**
     * Number of chunks already written from the current list, which is also the index of the next
     * chunk to send.
     */
    private int mNum;

    public DoubleDecoderImpl(QNDecoderCallback callback) {
        super(callback);
    }

    /**
     * Sends of command 96 still allowed before the handshake is declared failed; reset to 3 at
     * each new request and at each 97 acknowledgement.
     */
    private int intervalNum = 3;

    /**
     * Re-sends the start command every INTERVAL_MILLIS until the scale acknowledges with frame 97;
     * after three unanswered sends the state moves to 21.
     */
    private Runnable startWifiRunnable = new Runnable() {
        @Override
        public void run() {
            if (intervalNum <= 0) {
                QNLogUtils.error(("已经发送了三次启动wifi配网的命令了"));
                changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
            } else {
                // Rewinds the cursor so that the 97 acknowledgement starts the name upload at the
                // first chunk.
                mNum = 0;
                byte[] startWifiCmd = CmdBuilder.buildCmd(96, mWIFINameList.size());
                callback.onWriteScaleData(startWifiCmd);
                intervalNum -= 1;
                // The runnable reschedules itself, and only a 97 frame removes it, so the scale
                // gets at most three start commands.
                mHandler.postDelayed(startWifiRunnable, INTERVAL_MILLIS);
            }
        }
    };

    @Override
    public void decode(BluetoothGattCharacteristic characteristic) {
        // The base class handles state, battery and measurement frames first; this override only
        // adds the Wi-Fi steps.
        super.decode(characteristic);
        byte[] bytes = characteristic.getValue();
        if (bytes == null) {
            return;
        }
        // A one-byte battery value was already delivered by the base class and must not be read as
        // a frame code.
        if (characteristic.getUuid().equals(BleConst.UUID_BATTERY_INFO_READER) && bytes.length == 1) {
            return;
        }
        switch (bytes[0]) {
            case 18:
                if (bytes.length < 15) {
                    return;
                }
                // Bit 7 of byte 10 marks Wi-Fi support: 0x81 gives 1, while 0x01 gives 0. The sign
                // extension of the byte does not matter once the result is masked with 1.
                boolean isWifiScale = ((bytes[10] >> 7) & 1) == 1;
                if (!isWifiScale) {
                    changeMeasureState(ScaleBleService.STATE_WIFI_DATA_FAIL);
                    return;
                }
                break;
            case 97:
                intervalNum = 3;
                mHandler.removeCallbacks(startWifiRunnable);
                if (bytes[2] != 0x01) {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
                    return;
                }
                // The cursor is still 0 from the runnable, so this sends name chunk 1.
                buildWIFICmd(true);
                break;
            case 99:
                if (bytes[2] != 1) {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
                    return;
                }
                // mNum of 0 means no chunk of this phase is outstanding, so a stray 99 is ignored.
                if (mWIFINameList != null && mNum != 0) {
                    // For a name split into two chunks, the first 99 sends chunk 2 and the second
                    // 99 sends command 100.
                    if (mNum == mWIFINameList.size()) {
                        QNLogUtils.log(TAG, "发送所有设置wifi名字的命令");
                        if (mWIFISecretList == null || mWIFISecretList.isEmpty()) {
                            changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
                            return;
                        }
                        // Rewinds the cursor so that the 101 acknowledgement starts the secret
                        // upload at its first chunk.
                        mNum = 0;
                        byte[] sendWIFIInfo = CmdBuilder.buildCmd(100,
                                mWIFISecretList.size(), mAuthMode, mSecretType);
                        callback.onWriteScaleData(sendWIFIInfo);
                    } else {
                        buildWIFICmd(true);
                    }
                }
                break;
            case 103:
                if (bytes[2] != 1) {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
                    return;
                }
                if (mWIFISecretList != null && mNum != 0) {
                    if (mNum == mWIFISecretList.size()) {
                        QNLogUtils.log(TAG, "发送所有设置wifi秘钥的命令");
                    } else {
                        buildWIFICmd(false);
                    }
                }
                break;
            case 101:
                if (bytes[2] != 1) {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
                    return;
                }
                // Sends secret chunk 1, because the cursor was cleared when command 100 went out.
                buildWIFICmd(false);
                break;

            case 104:
                if (bytes[2] != 1) {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
                } else {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_SUC);
                }
                // The status byte is echoed back as command 105 whether the scale succeeded or
                // failed.
                byte[] response = CmdBuilder.buildCmd(105, bytes[2]);
                callback.onWriteScaleData(response);
                break;
            case 108:
                if (bytes[2] != 1) {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_FAIL);
                } else {
                    changeMeasureState(ScaleBleService.STATE_SET_WIFI_SUC);
                }
                break;
        }
    }

    private void buildWIFICmd(boolean isName) {
        int cmd;
        ArrayList<byte[]> list;

        if (isName) {
            cmd = 98;
            list = mWIFINameList;
        } else {
            cmd = 102;
            list = mWIFISecretList;
        }
        if (list == null || list.isEmpty()) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令数据异常");
            return;
        }
        // Stops once every chunk has been sent, so extra acknowledgements write nothing.
        if (mNum > list.size() - 1) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令条数异常");
            return;
        }
        int[] ints = ConvertUtils.bytes2Ints(list.get(mNum));
        mNum += 1;
        // The sequence number is 1-based: the chunk at index 0 goes out as number 1.
        byte[] sendWIFIInfo = CmdBuilder.buildCmd(cmd, mNum, ints);
        callback.onWriteScaleData(sendWIFIInfo);
    }

    @Override
    public boolean sendWIFIInfo(@NonNull String SSID, @NonNull String SSIDSecret, int auth, int type) {
        // An empty SSID passes this check; TextUtils.isEmpty rejects both a null and an empty
        // password.
        if (SSID == null) {
            changeMeasureState(ScaleBleService.STATE_WIFI_NAME_ERROR);
            return false;
        }
        if (TextUtils.isEmpty(SSIDSecret)) {
            changeMeasureState(ScaleBleService.STATE_WIFI_SECRET_ERROR);
            return false;
        }

        // Lengths are counted in bytes of the platform default charset (UTF-8 on Android), not in
        // characters, so an 11-character SSID of 3-byte characters (33 bytes) is rejected.
        byte[] name = SSID.getBytes();
        int nameLen = name.length;
        byte[] password = SSIDSecret.getBytes();
        int pwdLen = password.length;

        if (nameLen > 32) {
            changeMeasureState(ScaleBleService.STATE_WIFI_NAME_ERROR);
            return false;
        }
        if (pwdLen < 8 || pwdLen > 64) {
            changeMeasureState(ScaleBleService.STATE_WIFI_SECRET_ERROR);
            return false;
        }

        ArrayList<byte[]> wifiNameList = ConvertUtils.splitArray(name, 16, 16);
        ArrayList<byte[]> wifiSecretList = ConvertUtils.splitArray(password, 16, 16);

        // State is stored only after every check passes, so a rejected call leaves the earlier
        // lists in place.
        mWIFINameList = wifiNameList;
        mWIFISecretList = wifiSecretList;
        mAuthMode = auth;
        mSecretType = type;
        intervalNum = 3;
        // The first start command goes out on the main looper with a full budget of three sends.
        mHandler.post(startWifiRunnable);
        return true;
    }

}
