/*
 * Public entry point of a BLE scale SDK, kept as a single lazily created instance that holds the
 * initialization status, the current device and user, and the broadcast receivers that deliver
 * connection, measurement and scan events. initSdk starts a background task that reads an
 * encrypted data file, decrypts and parses it, checks the app id and package name against it, and
 * may refresh it from a server at most once an hour before finishCheck sets m_status and
 * m_initSuccessed. Most public methods first test m_initSuccessed, then validate their arguments,
 * and report through a QNResultCallback with the code and message of the CheckStatus left in
 * m_status. Listeners must be set before scanning or connecting, because those paths require the
 * receivers the listeners create.
 */
package com.yolanda.health.qnblesdk.out;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.config.ConfigManager;
import com.yolanda.health.qnblesdk.config.UnitConverter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.model.FileData;
import com.yolanda.health.qnblesdk.receiver.QNConnectionReceiver;
import com.yolanda.health.qnblesdk.receiver.QNDataReceiver;
import com.yolanda.health.qnblesdk.receiver.QNDeviceReceiver;
import com.yolanda.health.qnblesdk.util.AgeCalculator;
import com.yolanda.health.qnblesdk.util.ConfigParser;
import com.yolanda.health.qnblesdk.util.DeviceStore;
import com.yolanda.health.qnblesdk.util.FileUtils;
import com.yolanda.health.qnblesdk.util.PreferenceStore;
import com.yolanda.health.qnblesdk.util.RequestClient;
import com.yolanda.health.qnblesdk.util.WeakAsyncTask;
import com.yolanda.health.qnblesdk.util.WeightFormatter;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 对外功能api
 */

public class QNBleApi implements QNUnit {
    /**
     * Identifier handed to BleScanService.startScan together with discoveryController when a scan
     * starts.
     */
    public static final String SCAN_ID = "qn-sdk-scan";
    // 配置之后往上抛的结果
    private QNResultCallback initCallback;
    /**
     * Created by setDataListener and registered for the weight, real-time data and stored-data
     * broadcasts; connectDevice refuses to connect while it is null.
     */
    private QNDataReceiver dataReceiver;
    /**
     * Created by setBleConnectionChangeListener; besides forwarding events, it reports the
     * connection state that connectDevice checks before starting a new connection.
     */
    private QNConnectionReceiver connectionReceiver;
    /**
     * Receives scan results; it is built from discoveryListener, m_handler and the context, and
     * startBleDeviceDiscovery needs both it and discoveryListener to be non-null.
     */
    private QNDeviceReceiver discoveryController;
    /**
     * Kept separately from the controller so startBleDeviceDiscovery can check that a listener was
     * set.
     */
    private QNBleDeviceDiscoveryListener discoveryListener;
    // 通用的事件处理
    private WeakContextHandler m_handler;
    /**
     * Stores, keyed by app id, the time in milliseconds of the last accepted server response,
     * which requestFirstData uses to throttle server requests.
     */
    private PreferenceStore m_prefs;
    // 状态
    private CheckStatus m_status = CheckStatus.ERROR_NOT_INIT_SDK;
    /**
     * Gate for the public methods; verifyAppId clears it and finishCheck sets it to true only when
     * the status is OK.
     */
    private boolean m_initSuccessed;
    /**
     * Saved by initSdk before the background task starts, because decodeFileData and
     * requestFirstData read it during that task.
     */
    private String m_appId;
    // 上下文
    private Context m_context;
    // 响应数据中获取到
    private List<String> m_packageNames = new ArrayList<String>();
    // 当前状态
    private QNBleDevice m_currentDevice;
    /**
     * Set by connectDevice and passed to a QNDataReceiver created later by setDataListener.
     */
    private QNUser m_currentUser;

    /**
     * Only the application context is kept, in the field, the handler and the preference store, so
     * the long-lived singleton does not hold an Activity; a default QNConfig is installed so
     * getConfig and connectDevice find a configuration before the app sets one.
     */
    private QNBleApi(Context context) {
        m_context = context.getApplicationContext();
        m_handler = new WeakContextHandler(context.getApplicationContext());
        m_prefs = PreferenceStore.getInstance(context.getApplicationContext());
        // 设置默认配置
        ConfigManager.getInstance().setConfig(new QNConfig());
    }

    /**
     * 获取此单例类的唯一实例
     *
     * @param context application上下文
     * @return 单例类
     */
    public static QNBleApi getInstance(Context context) {
        // Only the first call creates the instance; the context of later calls is ignored.
        InstanceHolder.ensureInstance(context.getApplicationContext());
        return InstanceHolder.instance;
    }

    // //////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////// 内部 //////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////

    // 在后台读取初始化文件
    private static class InitTask extends
            WeakAsyncTask<String, Integer, Void, QNBleApi> {

        /**
         * Holds the target through WeakAsyncTask, which takes the QNBleApi as its target type.
         */
        public InitTask(QNBleApi target) {
            super(target);
        }

        /**
         * Runs the whole initialization chain inside this method, including any server request
         * made by requestFirstData and the callback invocation, so the result is delivered from
         * here rather than from onPostTarget.
         */
        @Override
        protected Void runInBackground(QNBleApi target, String... params) {
            String path = params[0];
            // initCallback is set right before execute, so a null here means another run already
            // cleared it in onPostTarget.
            if (!TextUtils.isEmpty(path) && target.initCallback != null) {
                // local is false because the path comes from the app; this lets decodeFileData ask
                // the server for fresh data when the file's serverType is 0.
                target.readFirstDataFile(params[0], false,
                        target.initCallback);
            } else {
                QNLogUtils.logAndWrite("QNAsyncTask", "doInBackground中数据异常:"
                        + path);
            }
            return null;
        }

        @Override
        protected void onPreTarget(QNBleApi target) {

        }

        @Override
        protected void onPostTarget(QNBleApi target, Void result) {
            // Dropping the callback after the run means a task that runs without a new initSdk
            // call does not report to an old callback.
            target.initCallback = null;
        }
    }

    /**
     * Used only to post delayed runnables for disconnecting and starting scans; the no-argument
     * Handler constructor binds it to the looper of the thread that first called getInstance, so
     * those runnables and their callbacks run there.
     */
    private static class WeakContextHandler extends Handler {
        private final WeakReference<Context> mContextRef;

        public WeakContextHandler(Context context) {
            super();
            mContextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message itself is never acted on; only a collected context is checked for.
            Context context = mContextRef.get();
            if (context == null) {
                return;
            }
        }
    }

    /**
     * Holds the singleton in a static field; the lint warning about a static Context is suppressed
     * because the instance stores only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static class InstanceHolder {
        private static QNBleApi instance;

        private static void ensureInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////// 私有 //////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////

    private void registerConnectionReceiver() {
        // Covers adapter on/off changes plus the connection, error, services-discovered, ready and
        // connect-timeout broadcasts; LocalBroadcastManager delivers only broadcasts sent inside
        // this process.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        filter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        filter.addAction("com.dravanex.ble.DEVICE_READY");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        LocalBroadcastManager.getInstance(m_context).registerReceiver(
                connectionReceiver, filter);
    }

    /**
     * Last step of every successful initialization path: verifyAppId recomputes m_status from
     * DeviceStore and m_packageNames, and only an OK status with BLE support sets the default scan
     * config and starts the scan service. A failed service start is only logged; the callback
     * still reports OK.
     */
    private void finishCheck(QNResultCallback result) {
        verifyAppId(m_appId);
        if (m_status.equals(CheckStatus.OK)) {
            // 程序流程:包名等达到要求，进入没有设置扫描的监听;SDK已初始化
            m_initSuccessed = true;
            if (BleUtils.isSupportBLE(m_context)) {
                //  设置配置
                ScanConfig config = ScanConfig.builder().build();
                ScanConfigManager.getInstance().setConfig(config);
                // 启动服务
                boolean started = false;
                try {
                    // Starting the scan service here means startBleDeviceDiscovery usually finds
                    // it already running and can skip its own start.
                    started = BleScanService.startService(m_context);
                } catch (Exception e) {
                    e.printStackTrace();
                    QNLogUtils.logAndWrite("QNBleApi",
                            "启动扫描服务失败：" + e.getLocalizedMessage());
                }
                if (!started) {
                    QNLogUtils.logAndWrite("QNBleApi", "初始化之后,启动扫描服务失败");
                }
                // 程序流程:回调BLE硬件配制
                if (result != null) {
                    result.onResult(m_status.getCode(), m_status.getMsg());
                }
            } else {
                // BLE support is checked only after the app id passed, so an app on hardware
                // without BLE gets the unsupported code instead of OK.
                m_status = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
                result.onResult(m_status.getCode(), m_status.getMsg());
                QNLogUtils.error("QNBleApi", "finishCheck--不支持蓝牙BLE");
            }
        } else {
            // Any failed verification leaves the SDK uninitialized and reports the specific code
            // set by verifyAppId.
            m_initSuccessed = false;
            if (result != null) {
                result.onResult(m_status.getCode(), m_status.getMsg());
            }
        }
    }

    /**
     * The app id is compared exactly with DeviceStore.appId, which DeviceStore.applyConfig fills
     * from the parsed file. An empty package list accepts any package; otherwise one exact match
     * is needed, e.g. list [com.a, com.b] with package com.b gives OK, while com.c gives
     * ERROR_PACKAGE_NAME.
     */
    private void verifyAppId(String appId) {
        m_initSuccessed = false;
        String realAppId = DeviceStore.appId;
        if (appId != null && appId.equals(realAppId)) {
            // 检测包名是否合法
            if (!m_packageNames.isEmpty()) {
                String packageName = m_context.getPackageName();
                for (String name : m_packageNames) {
                    if (name.equals(packageName)) {
                        m_status = CheckStatus.OK;
                        return;
                    }
                }
                m_status = CheckStatus.ERROR_PACKAGE_NAME;
                // 包名不符合要求
            } else {
                m_status = CheckStatus.OK;
            }
        } else {
            m_status = CheckStatus.ERROR_INVALIDATE_APP_ID;
        }
    }

    private void requestFirstData(String appId, QNResultCallback result) {
        // A missing entry defaults to 0, so the first call for an app id always goes to the
        // server.
        long lastRequestTime = m_prefs.getLong(appId, 0L);
        long now = System.currentTimeMillis();
        // The window is 1000*60*60*1 = 3,600,000 ms, one hour: a previous request at time T and a
        // call at T plus 30 minutes read the saved file instead; a call at T plus 2 hours asks the
        // server again.
        if (now - lastRequestTime < 1000 * 60 * 60 * 1) {
            // 不请求服务器，直接使用本地
            readFirstDataFile(FileUtils.getSdkFilePath(m_context), true, result);
        } else {
            try {
                // The raw response is kept encrypted and saved as is; it is decrypted here only to
                // read its code field.
                String response = RequestClient.requestConfig(appId);
                String respData = EncryptUtils
                        .decrypt(response);
                QNLogUtils.companyLog("QNBleApi", "请求结果:", respData);
                JSONObject obj = new JSONObject(respData);
                // Code 50000 ends initialization with the invalid app id status and no fallback to
                // the saved file.
                if (obj.getString("code").equalsIgnoreCase("50000")) {
                    m_status = CheckStatus.ERROR_INVALIDATE_APP_ID;
                    result.onResult(m_status.getCode(), m_status.getMsg());
                } else {
                    if (obj.getString("code").equalsIgnoreCase("20001")) {
                        QNLogUtils.logAndWrite("QNBleApi", "请求服务器数据时，服务器提示频繁");
                        // Throwing sends the too-frequent reply into the catch block below, which
                        // falls back to any saved file; the time is stored only after this check,
                        // so a rejected request does not reset the one-hour window.
                        throw new Exception("请求服务器数据时，服务器提示频繁");
                    }
                    m_prefs.putLong(appId, System.currentTimeMillis());
                    // The saved response is read back with local set to true, and that flag keeps
                    // decodeFileData from calling requestFirstData again, so one init makes at
                    // most one request.
                    if (FileUtils.saveSdkData(m_context, response)) {
                        readFirstDataFile(FileUtils.getSdkFilePath(m_context), true,
                                result);
                    } else {
                        QNLogUtils.logAndWrite("QNBleApi", "写文件到本地时出错");
                        throw new Exception("写文件到本地时出错");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                QNLogUtils.logAndWrite("QNBleApi", "请求异常"
                        + e.getLocalizedMessage());
                // With no saved file, finishCheck verifies against whatever DeviceStore already
                // holds; otherwise the previously saved file is used as offline data.
                if (!FileUtils.sdkFileExists(m_context)) {
                    QNLogUtils.log("QNBleApi", "在线模式，请求设备信息没有成功过；initSdk--" + e.toString());
                    finishCheck(result);
                } else {
                    readFirstDataFile(FileUtils.getSdkFilePath(m_context), true, result);
                }
            }
        }
    }

    /**
     * Three distinct failures all end as ERROR_FIRST_DATA_FILE_URI: the file is not available, its
     * content reads as null, or its content is empty. Only non-empty content goes on to
     * decryption.
     */
    private void readFirstDataFile(@NonNull String filePath, boolean local, QNResultCallback result) {
        if (FileUtils.sdkDataAvailable(m_context, filePath)) {
            String firstData = FileUtils.readContent(m_context, filePath);
            QNLogUtils.log("QNBleApi", "initSdk--初始化文件读取数据:" + firstData
                    + "；isLocal：" + local);

            if (firstData == null) {
                QNLogUtils.error("QNBleApi", "initSdk--初始化文件地址错误");
                m_status = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
                result.onResult(m_status.getCode(), m_status.getMsg());
            } else {
                if (firstData.isEmpty()) {
                    QNLogUtils.error("QNBleApi",
                            "initSdk--初始化文件读取数据异常,数据为空");
                    m_status = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
                    result.onResult(m_status.getCode(), m_status.getMsg());
                } else {
                    decodeFileData(firstData, local, result);
                }
            }
        } else {
            QNLogUtils.error("QNBleApi",
                    "initSdk--初始化文件地址错误,firstDataFilePath:" + filePath);
            m_status = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            result.onResult(m_status.getCode(), m_status.getMsg());
        }
    }

    private void registerDataReceiver() {
        IntentFilter filter = new IntentFilter();
        // Registers only the three measurement actions; connection broadcasts go to
        // connectionReceiver.
        filter.addAction("com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT");
        filter.addAction("com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA");
        filter.addAction("com.dravanex.ble.BROADCAST_GET_STORE_DATA");
        LocalBroadcastManager.getInstance(m_context).registerReceiver(
                dataReceiver, filter);
    }

    /**
     * Callers pass a non-empty mac. With no current device the call counts as success. For the
     * current device the scale service is stopped and, 200 ms later on the handler's thread, the
     * device is cleared and OK reported; any other mac, compared case-sensitively, is rejected.
     */
    private void disconnectByMac(final String mac, final QNResultCallback result) {
        if (m_currentDevice == null) {
            QNLogUtils.error("QNBleApi", "还没有设置连接设备就调用断开连接");
            m_status = CheckStatus.OK;
            result.onResult(m_status.getCode(), m_status.getMsg());
        } else {
            if (mac.equals(m_currentDevice.getMac())) {
                Intent intent = new Intent(m_context, ScaleBleService.class);
                m_context.stopService(intent);
                // 当前连接的设备
                m_handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Clearing the device only after the delay lets the service stop before a
                        // new connectDevice can start.
                        m_currentDevice = null;
                        // 返回结果成功
                        m_status = CheckStatus.OK;
                        result.onResult(m_status.getCode(), m_status.getMsg());
                    }
                }, 200);
            } else {
                m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                result.onResult(m_status.getCode(), m_status.getMsg());
                QNLogUtils.error("QNBleApi", "设置断开的设备不是当前连接的设备");
            }
        }
    }

    private void decodeFileData(String firstData, boolean local,
                                QNResultCallback result) {
        // The file content is encrypted; parsing works on the decrypted text, and a null parse
        // result ends initialization with ERROR_INIT_FILE.
        String dataString = EncryptUtils.decrypt(firstData);
        QNLogUtils.companyLog("QNBleApi", "decodeFileData：" + dataString);

        FileData fileData = ConfigParser.parseConfig(dataString);
        if (fileData == null) {
            QNLogUtils.logAndWrite("QNBleApi", "解析出来的数据异常：" + dataString);
            m_status = CheckStatus.ERROR_INIT_FILE;
            result.onResult(m_status.getCode(), m_status.getMsg());
        } else {
            QNLogUtils.companyLog("QNBleApi", "fileData：" + fileData);

            // Saved or refreshed data is skipped when DeviceStore already holds newer data or a
            // different app id; e.g. a stored timestamp of 200 against a file timestamp of 150
            // goes straight to finishCheck with the existing DeviceStore state.
            if (local
                    && (DeviceStore.updateTimeStamp > fileData
                    .getUpdateTimeStamp()
                    || !DeviceStore.appId.equals(fileData.getAppId()))) {
                finishCheck(result);
                return;
            }
            // 检测appId
            if (!m_appId.equalsIgnoreCase(fileData.getAppId())) {
                m_status = CheckStatus.ERROR_INVALIDATE_APP_ID;
                result.onResult(m_status.getCode(), m_status.getMsg());
                return;
            }
            // 检测包名
            if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
                // The package list is a comma-joined string, so this is a substring test on the
                // whole string, e.g. com.a,com.b contains com.a.
                if (!fileData.getPackageNameArray().contains(
                        m_context.getPackageName())) {
                    m_status = CheckStatus.ERROR_PACKAGE_NAME;
                    result.onResult(m_status.getCode(), m_status.getMsg());
                    return;
                }
            }
            // 配置保存数据
            DeviceStore.applyConfig(fileData);

            boolean isRequestFirstData = false;

            // Only data supplied by the app, not data already saved from the server, with
            // serverType 0 triggers a server request; this is what limits the refresh to a single
            // request.
            if (fileData.getServerType() == 0 && !local) {
                isRequestFirstData = true;
            }
            // Replaced on every accepted file; entries are split on commas without trimming, so
            // spaces around names become part of the names that verifyAppId compares exactly.
            m_packageNames.clear();
            if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
                m_packageNames.addAll(Arrays.asList(fileData
                        .getPackageNameArray().split(",")));
            }

            if (isRequestFirstData) {
                requestFirstData(m_appId, result);
            } else {
                finishCheck(result);
            }
        }
    }

    /**
     * Checks in a fixed order, BLE support, adapter enabled, location permission, and reports only
     * the first failure; the callback is not called when everything passes, so callers continue
     * their own flow on true.
     */
    private boolean checkBleEnvironment(@NonNull QNResultCallback callback) {
        boolean isOK = false;
        if (!BleUtils.isSupportBLE(m_context)) {
            m_status = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(m_status.getCode(), m_status.getMsg());
            QNLogUtils.error("QNBleApi", "不支持蓝牙BLE");
        } else if (!BleUtils.isEnable(m_context)) {
            m_status = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callback.onResult(m_status.getCode(), m_status.getMsg());
            QNLogUtils.error("QNBleApi", "没有开启蓝牙");
        } else if (!BleUtils.hasLocationPermission(m_context)) {
            m_status = CheckStatus.ERROR_LOCATION_PERMISSION;
            callback.onResult(m_status.getCode(), m_status.getMsg());
            QNLogUtils.error("QNBleApi", "没有定位权限");
        } else {
            isOK = true;
        }
        return isOK;
    }

    // //////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////// 对外 //////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////

    /**
     * 根据扫描到的设备构建QNBleDevice
     *
     * @param device   蓝牙设备对象
     * @param rssi     信号强弱值
     * @param scanData 广播数据
     * @param callback 回调
     * @return 生成的QNBleDevice对象
     */
    public QNBleDevice buildDevice(@NonNull BluetoothDevice device, int rssi,
                                   @NonNull byte[] scanData, @NonNull QNResultCallback callback) {
        // Without initialization the callback receives the stored status but building still
        // continues, so a device may be returned after an error callback; a successful build makes
        // no callback at all.
        QNBleDevice qnBleDevice = null;
        if (callback == null) {
            String msg = "buildUser--callback==null";
            QNLogUtils.logAndWrite("QNBleApi", msg);
        } else {
            // app未初始化成功
            if (!m_initSuccessed) {
                callback.onResult(m_status.getCode(), m_status.getMsg());
            }
            if (device != null && scanData != null) {
                // A null result from QNBleDevice.buildDevice is treated as unreadable
                // advertisement data.
                qnBleDevice = new QNBleDevice().buildDevice(device, rssi, scanData);
                if (qnBleDevice == null) {
                    QNLogUtils.logAndWrite("QNBleApi", "buildDevice--广播数据异常");
                    // 广播数据异常
                    m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                    callback.onResult(m_status.getCode(), m_status.getMsg());
                }
            } else {
                QNLogUtils.logAndWrite("QNBleApi", "buildDevice--参数为null");
                // 无传入
                m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            }
        }
        return qnBleDevice;
    }

    /**
     * 构造用户
     *
     * @param userID      用户ID
     * @param height      身高
     * @param gender      性别
     * @param birthDay    出生日期，注意最后的年龄只设置3到80
     * @param athleteType 运动员类型
     * @param callback    回调
     * @return 生成的QNUser对象
     */
    public QNUser buildUser(@NonNull String userID, int height,
                            @NonNull String gender, @NonNull Date birthDay, int athleteType,
                            @NonNull QNResultCallback callback) {
        // Validation order is user id, height, gender, birthday, athlete type, and the first
        // failure is reported; success returns the user without a callback, and as in buildDevice
        // an uninitialized SDK is reported while building still continues.
        QNUser qnUser = null;
        if (callback == null) {
            String msg = "buildUser--callback==null";
            QNLogUtils.logAndWrite("QNBleApi", msg);
        } else {
            // app未初始化成功
            if (!m_initSuccessed) {
                callback.onResult(m_status.getCode(), m_status.getMsg());
            }
            if (userID == null) {
                QNLogUtils.error("QNBleApi", "buildUser--userId==null");
                m_status = CheckStatus.ERROR_USER_ID_EMPTY;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            } else if (height < 40 || height > 240) {
                m_status = CheckStatus.ERROR_USER_HEIGHT;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            } else if (gender == null
                    || (!gender.equals("male") && !gender.equals("female"))) {
                QNLogUtils.error("QNBleApi", "buildUser--设置gender异常;gender:"
                        + gender);
                m_status = CheckStatus.ERROR_USER_GENDER;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            } else {
                int age = AgeCalculator.getAge(birthDay);
                // A negative age means the birthday lies in the future.
                if (age < 0) {
                    QNLogUtils.error("QNBleApi",
                            "buildUser--设置birthDay异常;birthDay:"
                                    + AgeCalculator.formatDate(birthDay));
                    // 生日在未来
                    m_status = CheckStatus.ERROR_USER_BIRTHDAY;
                    callback.onResult(m_status.getCode(), m_status.getMsg());
                } else {
                    // 处理边界情况
                    if (age < 3) {
                        QNLogUtils
                                .error("QNBleApi",
                                        "buildUser--age<3;birthDay:"
                                                + AgeCalculator
                                                .formatDate(birthDay));
                        birthDay = AgeCalculator.birthdayForAge(3);
                    }
                    if (age > 80) {
                        QNLogUtils
                                .error("QNBleApi",
                                        "buildUser--age>80;birthDay:"
                                                + AgeCalculator
                                                .formatDate(birthDay));
                        birthDay = AgeCalculator.birthdayForAge(80);
                    }
                    // Only 0 and 1 are accepted, and only after the birthday has been clamped.
                    if ((athleteType != 0) && (athleteType != 1)) {
                        m_status = CheckStatus.ERROR_USER_ATHLETE_TYPE;
                        callback.onResult(m_status.getCode(), m_status.getMsg());
                    } else {
                        QNUser user = new QNUser();
                        user = user.fill(userID, height, gender, birthDay,
                                athleteType);
                        QNLogUtils.log("QNBleApi", "构建用户:" + user);
                        qnUser = user;
                    }
                }
            }
        }
        return qnUser;
    }

    /**
     * 构造普通用户，运动员选项默认为 false
     *
     * @param userID   用户ID
     * @param height   身高
     * @param gender   性别
     * @param birthDay 出生日期
     * @param callback 回调
     * @return 生成的QNUser对象
     */
    public QNUser buildUser(@NonNull String userID, int height,
                            @NonNull String gender, @NonNull Date birthDay,
                            @NonNull QNResultCallback callback) {
        // Uses athlete type 0, the non-athlete value.
        return buildUser(userID, height, gender, birthDay, 0, callback);
    }

    /**
     * 连接传来的参数中的设备
     * <p>
     * 需要动态申请两个地理位相关的权限(Manifest.permission.ACCESS_FINE_LOCATION和
     * Manifest.permission.ACCESS_COARSE_LOCATION)
     *
     * @param device   bleDevice
     * @param user     bleUser
     * @param callback 回调，注意目前连接结果需要在setDataListener中设置监听了才能收到
     */
    public void connectDevice(@NonNull QNBleDevice device, @NonNull QNUser user,
                              @NonNull QNResultCallback callback) {
        // The checks run in order and stop at the first failure: callback, initialization, device
        // mac, user, data listener, connection state, BLE environment, user conversion. OK means
        // the scale service started; the connection itself is reported later through the
        // listeners.
        if (callback == null) {
            String msg = "connectDevice--callback==null";
            QNLogUtils.logAndWrite("QNBleApi", msg);
        } else if (!m_initSuccessed) {
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else if (device == null || device.getMac() == null
                || device.getMac().isEmpty()) {
            QNLogUtils.error("QNBleApi", "connectDevice--device==null");
            m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else if (user == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--qnUser==null");
            m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else if (dataReceiver == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--mDataEventReceiver==null");
            m_status = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else {
            if (connectionReceiver != null) {
                int connectionState = connectionReceiver
                        .getConnectionState();
                // 正在连接的状态可能触发一次点击，以防万一
                if (connectionState == 2) {
                    QNLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTING");
                    m_status = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                    callback.onResult(m_status.getCode(), m_status.getMsg());
                    return;
                    // 已经连接上却又触发连接
                } else if (connectionState == 1) {
                    QNLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTED");
                    m_status = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                    callback.onResult(m_status.getCode(), m_status.getMsg());
                    return;
                } else { // 未连接
                    // 重置当前连接设备
                    m_currentDevice = null;
                }
            }

            // 检测一下蓝牙环境-蓝牙硬件可不可用
            if (!checkBleEnvironment(callback)) {
                return;
            }
            // 构造user
            BleUser bleUser = user.toBleUser(user);
            if (bleUser == null) {
                QNLogUtils.error("QNUser", "connectDevice--qnUser中的性别设置异常");
                m_status = CheckStatus.ERROR_USER_GENDER;
                callback.onResult(m_status.getCode(), m_status.getMsg());
                return;
            }

            // Device and user are stored and pushed into the receivers before the service starts,
            // so broadcasts from the new connection are tied to this device and user.
            m_currentDevice = device;
            m_currentUser = user;
            // 传入当前连接的device对象
            if (connectionReceiver != null) {
                connectionReceiver.setDevice(device);
            }
            if (dataReceiver != null) {
                dataReceiver.setDevice(device);
                dataReceiver.setUser(user);
            }

            QNConfig config = ConfigManager.getInstance().getConfig();
            // A missing config falls back to unit index 0; the SDK's unit index is translated into
            // the scale service's unit before being stored in the scale config.
            int idx = config == null ? 0 : config.getUnit();
            // 设置配置
            int unit = UnitConverter.toScaleUnit(idx);
            BleScaleConfig scaleConfig = new BleScaleConfig();
            scaleConfig.setScaleUnit(unit);
            ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);
            // 构建设备
            BleScale bleDevice = new BleScale();
            bleDevice.setAlgorithm(device.getDeviceType());
            bleDevice.setMac(device.getMac());
            bleDevice.setScaleCategory(0);
            boolean started = false;
            try {
                // An exception leaves started false, so it is reported the same way as a service
                // that refused to start.
                started = ScaleBleService.startService(m_context, bleDevice, bleUser);
            } catch (Exception e) {
                e.printStackTrace();
                QNLogUtils.logAndWrite("QNBleApi",
                        "connectDevice--启动服务失败：" + e.getLocalizedMessage());
            }
            if (!started) {
                m_status = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            } else {
                // 返回结果成功
                m_status = CheckStatus.OK;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            }
        }
    }

    /**
     * 单位转换
     *
     * @param weight     需要转换单位的测量值
     * @param targetUnit 目标单位
     * @return 根据目标单位转换好的weight值
     */
    public String convertWeightWithTargetUnit(double weight, int targetUnit) {
        // targetUnit is an SDK unit index and is first mapped to the scale service's unit, the
        // same mapping connectDevice uses, before the weight is formatted as text.
        int scaleUnit = UnitConverter.toScaleUnit(targetUnit);
        return WeightFormatter.formatWithUnit(weight, scaleUnit);
    }

    /**
     * 取消连接
     *
     * @param device   蓝牙设备 对象
     * @param callback 回调，注意因为设置问题最后的结果通知可能会延时，需要等待类似0.2秒的时候才收到
     */
    public void disconnectDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback callback) {
        // Checks the callback, initialization and device in turn; the real work and the delayed
        // result come from disconnectByMac.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
        } else if (!m_initSuccessed) {
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else {
            if (device == null) {
                m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(m_status.getCode(), m_status.getMsg());
                QNLogUtils.error("QNBleApi", "设置断开的设备为Null");
            } else {
                disconnectByMac(device.getMac(), callback);
            }
        }
    }

    /**
     * 取消连接
     *
     * @param mac      设备mac地址
     * @param callback 回调
     */
    public void disconnectDevice(@NonNull String mac, @NonNull QNResultCallback callback) {
        // Same as the device overload, except that an empty or null mac is rejected before
        // disconnectByMac compares it with the current device.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
        } else if (!m_initSuccessed) {
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else {
            if (TextUtils.isEmpty(mac)) {
                m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(m_status.getCode(), m_status.getMsg());
                QNLogUtils.error("QNBleApi", "设置断开的设备mac为Null");
            } else {
                disconnectByMac(mac, callback);
            }
        }
    }

    /**
     * When no config is stored a fresh default is returned without being saved, so changes to it
     * are not kept by this call.
     */
    public QNConfig getConfig() {
        QNConfig config = ConfigManager.getInstance().getConfig();
        if (config == null) {
            config = new QNConfig();
        }
        return config;
    }

    /**
     * 初始化SDK，在后台读取并校验第一个数据文件
     *
     * @param appId         appId
     * @param firstDataFile 第一个数据文件路径
     * @param callback      回调
     */
    public void initSdk(@NonNull String appId, @NonNull String firstDataFile, @NonNull QNResultCallback callback) {
        // Only the arguments are checked here; the outcome reaches the callback later from
        // InitTask, or right away if starting the task throws.
        if (callback == null) {
            String msg = "initSdk--callback为null";
            QNLogUtils.logAndWrite("QNBleApi", msg);
        } else if (appId == null) {
            QNLogUtils.error("QNBleApi", "initSdk--appId为null");
            m_status = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else if (firstDataFile == null) {
            QNLogUtils.error("QNBleApi", "initSdk--firstDataFile为null");
            m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else {
            m_appId = appId;
            try {
                // Must be set before execute, because runInBackground reads it and skips the run
                // when it is null.
                initCallback = callback;
                new InitTask(this).execute(firstDataFile);
            } catch (Exception e) {
                e.printStackTrace();
                QNLogUtils.logAndWrite("QNBleApi", "读取文件数据异常：" + e.toString());
                m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            }
        }
    }

    /**
     * 初始化SDK，在后台读取并校验第一个数据文件
     *
     * @param appId         appId
     * @param firstDataFile 第一个数据文件路径
     * @param callback      回调
     */
    public void initSdk(@NonNull String appId, @NonNull URI firstDataFile, @NonNull QNResultCallback callback) {
        if (callback == null) {
            String msg = "initSdk--callback为null";
            QNLogUtils.logAndWrite("QNBleApi", msg);
        } else if (appId == null) {
            QNLogUtils.error("QNBleApi", "initSdk--appId为null");
            m_status = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else if (firstDataFile == null) {
            QNLogUtils.error("QNBleApi", "initSdk--uri为null");
            m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else {
            m_appId = appId;
            try {
                // new File(URI) throws IllegalArgumentException for a URI that is not an absolute
                // hierarchical file URI, and that is reported as ERROR_ILLEGAL_ARGUMENT.
                File file = new File(firstDataFile);
                String rawPath = file.getAbsolutePath();
                initCallback = callback;
                new InitTask(this).execute(rawPath);
            } catch (Exception e) {
                e.printStackTrace();
                QNLogUtils.logAndWrite("QNBleApi", "uri异常：" + e.toString());
                m_status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            }
        }
    }

    /**
     * 设置连接状态监听，传入null时注销监听
     *
     * @param listener 回调
     */
    public void setBleConnectionChangeListener(QNBleConnectionChangeListener listener) {
        // Passing null unregisters and drops the receiver; any later connectDevice then skips the
        // connection-state check.
        if (listener == null) {
            QNLogUtils.log("QNBleApi", "setBleConnectionChangeListener--listener==null");
            if (connectionReceiver != null) {
                LocalBroadcastManager.getInstance(m_context)
                        .unregisterReceiver(connectionReceiver);
                connectionReceiver = null;
            }
        } else {
            if (m_currentDevice == null) {
                QNLogUtils.log("QNBleApi", "还没有设置连接设备,就先设置了连接设备的状态监听");
            }
            // A receiver created earlier is unregistered before its replacement is registered.
            if (connectionReceiver != null) {
                LocalBroadcastManager.getInstance(m_context)
                        .unregisterReceiver(connectionReceiver);
            }
            // The receiver starts with whatever device is current now, possibly null, and
            // connectDevice updates it later through setDevice.
            connectionReceiver = new QNConnectionReceiver(listener,
                    m_currentDevice);

            registerConnectionReceiver();
        }
    }

    /**
     * 设置扫描监听，需要设置setBleDeviceDiscoveryListener才可以开始扫描
     *
     * @param listener 回调
     */
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        // Passing null stops any running scan and drops the controller while discoveryListener
        // keeps its old value, so startBleDeviceDiscovery still fails until a new listener is set.
        if (listener == null) {
            if (discoveryController != null) {
                discoveryController.stopScan();
                discoveryController = null;
            }
        } else {
            discoveryListener = listener;
            discoveryController = new QNDeviceReceiver(discoveryListener, m_handler, m_context);
        }
    }

    /**
     * 设置数据监听，传入null时注销监听；连接设备前需要先设置
     *
     * @param listener 回调
     */
    public void setDataListener(QNDataListener listener) {
        // Passing null unregisters and drops the receiver, which makes connectDevice report
        // ERROR_MISS_DATA_LISTENER until a new listener is set.
        if (listener == null) {
            QNLogUtils.log("QNBleApi", "setDataListener--listener==null");
            if (dataReceiver != null) {
                LocalBroadcastManager.getInstance(m_context).unregisterReceiver(
                        dataReceiver);
                dataReceiver = null;
            }
        } else {
            if (m_currentDevice == null) {
                QNLogUtils.log("QNBleApi", "还没有设置连接设备,就先设置了调用数据监听");
            }
            if (dataReceiver != null) {
                LocalBroadcastManager.getInstance(m_context).unregisterReceiver(
                        dataReceiver);
            }
            // The new receiver captures the current device and user; connectDevice later replaces
            // them through setDevice and setUser.
            dataReceiver = new QNDataReceiver(m_currentDevice, m_currentUser, listener);
            registerDataReceiver();
        }
    }

    /**
     * 开始自动扫描功能
     * <p>
     * 需要动态申请两个地理位相关的权限(Manifest.permission.ACCESS_FINE_LOCATION和
     * Manifest.permission.ACCESS_COARSE_LOCATION)
     *
     * @param callback 回调，注意目前扫描结果需要在setBleDeviceDiscoveryListener中设置监听了才能收到
     */
    public void startBleDeviceDiscovery(@NonNull QNResultCallback callback) {
        // Checks callback, initialization, both discovery fields and the BLE environment; the scan
        // service is started only when it is not already running, and the scan itself begins after
        // a delay.
        if (callback == null) {
            String msg = "startBleDeviceDiscovery--callback为null";
            QNLogUtils.logAndWrite("QNBleApi", msg);
        } else if (!m_initSuccessed) {
            callback.onResult(m_status.getCode(), m_status.getMsg());
        } else if (discoveryListener == null || discoveryController == null) {
            m_status = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(m_status.getCode(), m_status.getMsg());
            QNLogUtils.error("QNBleApi",
                    "startBleDeviceDiscovery--但是没有设置扫描监听");
        } else {
            if (!checkBleEnvironment(callback)) {
                return;
            }
            // A running service counts as started, e.g. the one started by finishCheck, so it is
            // not started twice.
            boolean running = ServiceUtils.isServiceRunning(m_context, BleScanService.class.getName());
            boolean started = false;
            if (!running) {
                try {
                    started = BleScanService.startService(m_context);
                } catch (Exception e) {
                    e.printStackTrace();
                    QNLogUtils.logAndWrite("QNBleApi",
                            "startBleDeviceDiscovery--启动服务失败："
                                    + e.getLocalizedMessage());
                }
            } else {
                started = true;
            }

            if (!started) {
                m_status = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
                callback.onResult(m_status.getCode(), m_status.getMsg());
            } else {
                // The scan starts 200 ms later on the handler's thread, and OK is reported only
                // after startScan has been called.
                m_handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        BleScanService.startScan(m_context, discoveryController, SCAN_ID);
                        m_status = CheckStatus.OK;
                        callback.onResult(m_status.getCode(), m_status.getMsg());
                    }
                }, 200);
            }
        }
    }

    /**
     * 停止当前扫描
     *
     * @param callback 回调
     */
    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        // Stops the scan if a controller exists, then reports m_status unchanged, so the callback
        // can repeat a code left by an earlier call instead of a result of stopping.
        if (discoveryController != null) {
            discoveryController.stopScan();
        }
        if (callback == null) {
            QNLogUtils.log("QNBleApi", "stopBleDeviceDiscovery--callback==null");
        } else {
            callback.onResult(m_status.getCode(), m_status.getMsg());
        }
    }
}
