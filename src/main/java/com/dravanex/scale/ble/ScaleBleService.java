/*
 * Android service that connects to one scale and bridges it to the app. startService packs the
 * scale and user into the start intent, and onStartCommand stores them and the device address
 * before delegating to the base class. onDeviceConnected builds a decoder matching the scale's
 * category. Raw values from ScaleBleManager reach the decoder through onReceiveData, and the
 * decoder calls back here to write commands through the manager or to report weight, measurements,
 * stored records, battery and measure states. Each result leaves as a LocalBroadcastManager
 * broadcast, all but the battery one tagged with the device address. onDestroy releases the
 * decoder and the adapters registered in DecoderAdapterManager.
 */
package com.dravanex.scale.ble;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.FatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.LevelAdapterManager;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.decoder.DoubleDecoderImpl;
import com.dravanex.scale.decoder.QNDecoderCallback;
import com.dravanex.scale.decoder.QNDecoderImpl;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙连接服务
 * <p>
 * 收发数据由{@link ScaleBleManager}实现，解码结果和连接状态通过本地广播发出去
 * <p>
 * 该服务继承了{@link com.dravanex.qnble.blemanage.profile.BleProfileService}
 * @see ScaleBleService#startService(Context, BleScale, BleUser)
 */
public class ScaleBleService extends BleProfileService implements ScaleBleManager.ScaleBleManagerCallback, QNDecoderCallback {
    private static final String TAG = "ScaleBleService";

    /**
     * Actions of the broadcasts sent by this class; every send here goes through
     * LocalBroadcastManager, so receivers must register there.
     */
    public final static String BROADCAST_GET_REAL_TIME_WEIGHT = "com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT";
    public final static String BROADCAST_GET_REAL_TIME_DATA = "com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA";
    public final static String BROADCAST_GET_STORE_DATA = "com.dravanex.ble.BROADCAST_GET_STORE_DATA";
    public final static String BROADCAST_GET_BATTERY_DATA = "com.dravanex.ble.BROADCAST_GET_BATTERY_DATA";

    /**
     * EXTRA_SCALE and EXTRA_USER are keys of the start intent; the other keys label values inside
     * the result broadcasts.
     */
    public static final String EXTRA_WEIGHT = "com.dravanex.ble.EXTRA_WEIGHT";
    public static final String EXTRA_USER = "com.dravanex.ble.EXTRA_USER";
    public static final String EXTRA_SCALE = "com.dravanex.ble.EXTRA_SCALE";
    public static final String EXTRA_MEASURED_DATA = "com.dravanex.ble.EXTRA_MEASURED_DATA";
    public static final String EXTRA_STORE_DATA = "com.dravanex.ble.EXTRA_STORE_DATA";
    public static final String EXTRA_BATTERY_DATA = "com.dravanex.ble.EXTRA_BATTERY_DATA";

    /**
     * 单位 公斤
     */
    public final static byte UNIT_KG = 1;
    /**
     * 单位 磅
     */
    public final static byte UNIT_LB = 2;
    /**
     * 单位 斤
     */
    public final static byte UNIT_JIN = 4;
    /**
     * 单位 英石
     */
    public final static byte UNIT_ST = 8;

    /**
     * Measure states given to onMeasureStateChange share the connection-state action and extra key
     * with the value 0 from onDestroy and 1 from onGetRealTimeWeight, so receivers read them all
     * from one extra.
     */
    public static final int STATE_REAL_TIME = 6;// 测量步骤之实时 测量体重
    public static final int STATE_BODYFAT = 7;// 测量步骤之脂肪 测量体脂
    /**
     * 测量步骤之心率
     */
    public static final int STATE_HEART_RATE = 8;// 测量步骤之心率 测量心律
    public static final int STATE_MEASURE_COMPLETED = 9;// 测量全部完成
    public static final int STATE_START_MEASURE = 5;// 测量步骤之开始测量体重 开始测量

    public static final int STATE_SET_WIFI_FAIL = 21;// 设置WIFI设备失败
    public static final int STATE_SET_WIFI_SUC = 22;// 设置WIFI设备成功
    public static final int STATE_WIFI_NAME_ERROR = 201;// 设置WIFI设备，APSSID错误，
    public static final int STATE_WIFI_SECRET_ERROR = 202;// 设置WIFI设备，WIFI密码错误
    public static final int STATE_WIFI_DATA_FAIL = 23;// 通过WIFI上传数据失败

    /**
     * 核心功能，专门负责蓝牙数据的收发
     */
    private ScaleBleManager bleManager;
    /**
     * 解码器，连接成功后按秤的类型创建，用于解析{@link ScaleBleManager}收到的数据
     */
    private QNDecoderImpl decoder;
    /**
     * 用户
     */
    private BleUser user;
    /**
     * 秤
     */
    private BleScale scale;

    /**
     * 是否是Holtek方案的电子秤
     */
    private boolean holtek;

    /**
     * Fetched again from LevelAdapterManager on each onNeedSetFatAndBmiLevel call, with
     * DefaultFatAndBmiLevelAdapter as the fallback.
     */
    private FatAndBmiLevelAdapter mLevelAdapter;

    /**
     * 蓝牙服务配置，这是个静态方法
     *
     * @param context Context
     * @param scale   BleScale
     * @param user    BleUser
     * @return 是否启动成功
     */
    public static boolean startService(final Context context, final BleScale scale, final BleUser user) {
        // Returns false when startService returns null or throws; the exception is only printed.
        boolean success = false;
        try {
            final Intent service = new Intent(context, ScaleBleService.class);
            service.putExtra(EXTRA_SCALE, scale);
            service.putExtra(EXTRA_USER, user);
            success = context.startService(service) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected BleManager initializeManager() {
        // Created once and reused, so every start command works with the same manager.
        if (bleManager == null) {
            bleManager = new ScaleBleManager(getApplicationContext());
        }
        return bleManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BleUser bleUser = intent.getParcelableExtra(EXTRA_USER);
        BleScale bleScale = intent.getParcelableExtra(EXTRA_SCALE);
        // A start intent missing either extra stops the service if no manager exists yet,
        // otherwise it disconnects the current scale; START_NOT_STICKY keeps the system from
        // recreating the service after it is killed.
        if (bleUser == null || bleScale == null) {
            if (bleManager == null) {
                stopSelf();
            } else {
                bleManager.disconnect();
            }
            return Service.START_NOT_STICKY;
        }
        user = bleUser;
        scale = bleScale;
        // Each scale's own services tell again whether it is a Holtek one.
        holtek = false;
        // Set before delegating to the base class; every later broadcast tags its result with this
        // address.
        mDeviceAddress = bleScale.getMac();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // Category 1 gets a DoubleDecoderImpl, which is also registered as the double decoder
        // adapter; any other category gets a plain QNDecoderImpl. Either one is then registered as
        // the config adapter and given the scale and user stored by onStartCommand.
        if (scale.getScaleCategory() == 1) {
            decoder = new DoubleDecoderImpl(this);
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter((DoubleDecoderImpl) decoder);
        } else {
            decoder = new QNDecoderImpl(this);
        }

        DecoderAdapterManager.getInstance().setConfigAdapter(decoder);
        decoder.setCurScale(scale);
        decoder.setCurUser(user);
    }

    /**
     * 收到的数据传给{@link QNDecoderImpl}去做解码
     *
     * @param bgcData 收到数据的{@link BluetoothGattCharacteristic}
     */
    @Override
    public void onReceiveData(BluetoothGattCharacteristic bgcData) {
        // Data that arrives before onDeviceConnected creates the decoder, or after onDestroy
        // clears it, is dropped without logging.
        if (decoder != null) {
            QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(bgcData.getValue()));
            decoder.decode(bgcData);
        }
    }

    /**
     * 由{@link ScaleBleManager}在发现Holtek服务时回调，指定了{@link ScaleBleService#holtek}的值
     */
    @Override
    public void setHoltek() {
        holtek = true;
    }

    /**
     * @return 是否是Holtek方案的电子秤
     */
    @Override
    public boolean isHoltek() {
        return holtek;
    }

    @Override
    public void onDestroy() {
        // The decoder is cleared first so that late callbacks find it null. The double decoder
        // adapter is cleared only for category 1 scales, the only case in which onDeviceConnected
        // set it.
        decoder = null;
        DecoderAdapterManager.getInstance().setConfigAdapter(null);

        if (scale != null && scale.getScaleCategory() == 1) {
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
        }

        // Disconnects only while connected, then broadcasts state 0 with the address before the
        // address is cleared.
        if (mConnected) {
            bleManager.disconnect();
        }
        mConnected = false;
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        mDeviceAddress = null;

        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();
    }

    /**
     * 通过{@link ScaleBleManager}把命令写给体脂设备
     *
     * @param bytes 要写入的命令
     */
    @Override
    public void onWriteScaleData(final byte[] bytes) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(bytes));
        // The manager drops the command when its write characteristic is not resolved.
        bleManager.writeScaleData(bytes);
    }

    @Override
    public void onWriteBleData(final byte[] bytes) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(bytes));
        bleManager.writeBleData(bytes);
    }

    @Override
    public void onWriteModelData(final byte[] bytes) {
        QNLogUtils.logAndWrite("发送型号命令: " + QNLogUtils.byte2hex(bytes));
        bleManager.writeModelData(bytes);
    }

    /**
     * {@link ScaleBleService#EXTRA_WEIGHT}
     *
     * @param weight 实时体重
     */
    @Override
    public void onGetRealTimeWeight(double weight) {
        final Intent broadcast = new Intent(BROADCAST_GET_REAL_TIME_WEIGHT);
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        broadcast.putExtra(EXTRA_WEIGHT, weight);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * @param bean 测量结果
     */
    @Override
    public void onGetData(ScaleMeasuredBean bean) {
        // Zero-weight results are dropped before generate() runs; a null from generate() also
        // sends nothing.
        if (bean.getData().getWeight() == 0) {
            QNLogUtils.log("过滤掉为0的那些体重数据");
            return;
        }
        bean = bean.generate();
        if (bean != null) {
            final Intent broadcast = new Intent(BROADCAST_GET_REAL_TIME_DATA);
            broadcast.putExtra(EXTRA_MEASURED_DATA, bean);
            broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }

    /**
     * 计算体脂和BMI等级，发送给秤
     *
     * @param bean
     */
    @Override
    public void onNeedSetFatAndBmiLevel(ScaleMeasuredBean bean) {
        // The bean is generated even when no decoder exists. With the default adapter, body fat 8
        // gives level 1 and BMI 22 gives level 2, because each value is compared against 10.
        bean = bean.generate();
        if (decoder != null) {
            mLevelAdapter = LevelAdapterManager.getInstance().getLevelAdapter();

            if (mLevelAdapter == null) {
                mLevelAdapter = new DefaultFatAndBmiLevelAdapter();
            }

            if (bean != null) {
                BleScaleData data = bean.getData();
                decoder.sendFatAndBmiLevel(data.getBodyfat(), mLevelAdapter.getBodyfatLevel(data), data.getBmi(), mLevelAdapter.getBmiLevel(data));
            }
        }
    }

    /**
     * @param storeBeanList 秤上存储的一堆非实时的测量数据
     */
    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> storeBeanList) {
        // Null or empty lists send nothing; the cast requires the decoder to pass an ArrayList.
        if (storeBeanList != null && !storeBeanList.isEmpty()) {
            QNLogUtils.log(TAG, "BROADCAST_GET_STORE_DATA--onGetStoreData:" + storeBeanList.size());
            final Intent broadcast = new Intent(BROADCAST_GET_STORE_DATA);
            broadcast.putParcelableArrayListExtra(EXTRA_STORE_DATA, (ArrayList) storeBeanList);
            broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }

    @Override
    public void onMeasureStateChange(int newState) {
        QNLogUtils.log(TAG, "onMeasureStateChange--newState:" + newState);
        // States are dropped while not connected, so nothing follows the state 0 that onDestroy
        // sends.
        if (mConnected) {
            final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
            broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", newState);
            broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }

    /**
     * 尝试读取有多少电
     */
    @Override
    public void readBattery() {
        // Only logs whether the read was queued; the battery value comes back later through
        // onReceiveData.
        boolean isSuc = false;
        if (bleManager != null) {
            isSuc = bleManager.readBattery();
        }
        QNLogUtils.log(TAG, "readBattery:" + isSuc);
    }

    @Override
    public void onGetBatteryInfo(int battery) {
        // Unlike the other results, this broadcast carries no device address.
        final Intent broadcast = new Intent(BROADCAST_GET_BATTERY_DATA);
        broadcast.putExtra(EXTRA_BATTERY_DATA, battery);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }
}
