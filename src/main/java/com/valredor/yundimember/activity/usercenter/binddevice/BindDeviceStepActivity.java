/*
 * Runs a paged device-binding flow for the SCDeviceDetailModel passed in the intent. Page 1 starts
 * a Bluetooth scan, and a successful connection moves the flow to page 2. Model code "2001" goes
 * through the QN library. Every other code goes through BleCenterManager and its registered
 * adapter factories, and code "1001" is then handed to the inherited bonding flow through
 * onConnect. Scanned names are matched against the model's comma-separated alias list, and the
 * connected device is kept in fields until the bind-success broadcast calls bondDevice. bondDevice
 * saves the binding, then either posts it to the server or stores it in the local database, and
 * finally opens MainActivity. Turning Bluetooth on runs through openBluetooth, the location
 * permission on API 23 and later, the enable request and onActivityResult.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.happysoftware.easyble.BleCenterManager;
import com.happysoftware.easyble.BleDataType;
import com.happysoftware.easyble.BleDevice;
import com.happysoftware.easyble.BleDeviceListener;
import com.happysoftware.easyble.BleDeviceState;
import com.happysoftware.easyble.BleScanResult;
import com.happysoftware.easyble.BleStep;
import com.happysoftware.easyble.exception.EasyBleException;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBindDeviceModel;
import com.valredor.sdk.model.SCBindDeviceModelDao;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.adapter.BindDeviceStepPagerAdapter;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;
import com.valredor.yundimember.ble.AiKangGlucoseFactory;
import com.valredor.yundimember.ble.ISensBGMFactory;
import com.valredor.yundimember.ble.OmronBloodPressureFactory;
import com.valredor.yundimember.ble.RocheBGMFactory;
import com.valredor.yundimember.ble.ValredorBloodPressureFactory;
import com.valredor.yundimember.ble.ValredorMagicGlucoseFactory;
import com.valredor.yundimember.ble.WeiCeBGFactory;
import com.valredor.yundimember.blemanage.BondBleBaseActivity;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;

public class BindDeviceStepActivity extends BondBleBaseActivity
{
    private final static String TAG = BindDeviceStepActivity.class.getSimpleName();
    private SCDeviceDetailModel mDeviceDetailModel;
    private BindDeviceStepPagerAdapter mBindDeviceStepPagerAdapter;
    private NoScrollViewPager mViewPager;
    private BleCenterManager mBleCenterManager;
    private BleDeviceListener mBleDeviceListener;
    private SCUserModel mUserModel;
    /**
     * Only a matching token: onRequestPermissionsResult must see this same value to recognise the
     * coarse-location request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private final static int REQUEST_ENABLE_BT = 1001;
    /**
     * Set true by bleStatusChange when BleCenterManager reports STATE_ON and false on STATE_OFF.
     * While it is true, openBLE issues no enable request.
     */
    private boolean mIsBLEReject = false;
    /**
     * Becomes true only when the inherited message handler delivers ConnectionCompleted.
     * BindDeviceSuccessReceiver will not bind a model "1001" device until then.
     */
    private boolean mBonded = false;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private ImageView mCallCustomerIv;
    private String mTelephone;
    /**
     * Identity used for binding. It is set on a BleCenterManager CONNECTED event or copied from
     * mBondDevice on ConnectionCompleted, and it is kept even after the immediate disconnect done
     * for some model codes.
     */
    private BleDevice mConnectDevice;
    /**
     * Holds the model "1001" scan match between the onConnect hand-off and ConnectionCompleted.
     */
    private BleDevice mBondDevice;
    private QNBleApi mQNBleApi;
    /**
     * Set by the QN onConnected callback and later read by BindDeviceSuccessReceiver and
     * doDisconnect.
     */
    private QNBleDevice mQNConnectDevice;
    private boolean mIsConnected;
    /**
     * Follows the QN onStartScan/onStopScan callbacks so that doQNStartScan does not ask for a
     * second discovery while one is running.
     */
    private boolean isScanning = false;

    @Override
    protected void setChangeTitleText()throws Exception
    {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.activity_bind_device_title);
    }

    @Override
    protected void setContentView()throws Exception
    {
        setContentView(R.layout.activity_bind_device_setp);
        // Read before initWidget, because initWidget branches on this model's code. If the extra
        // is absent, getSerializableExtra returns null and the first getDeviceModelCode call
        // throws.
        mDeviceDetailModel=(SCDeviceDetailModel) this.getIntent().getSerializableExtra("EXTRA_SELECT_DEVICE");
        mCallCustomerIv=(ImageView) findViewById(R.id.iv_activity_bind_device_step_call_customer);
        // Views are looked up before initWidget because initViewPager attaches the adapter to this
        // pager.
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_bind_device_step);
        initWidget();
        startInvoke();
    }

    private void initWidget()
    {
        // Loaded first because getTelephone sends it to the server and bondDevice later needs its
        // user id.
        mUserModel=Utils.getUserCareUserInfo(this);
        // Selects exactly one Bluetooth stack. mQNBleApi and mBluetoothAdapter are set only on the
        // "2001" branch, and mBleCenterManager only on the other. Later code tells the paths apart
        // by which of these fields is null.
        if(mDeviceDetailModel.getDeviceModelCode().equals("2001"))
        {
            initQNBLE();
        }
        else {
            initBLE();
        }
        // These three receivers stay registered until onDestroy unregisters them, so state-change,
        // start-scan and bind-success broadcasts are handled for the activity's whole life.
        registerReceiver(mBleStateChangeReceiver, makeGattUpdateIntentFilter());
        registerReceiver(mStartScanDeviceReceiver, new IntentFilter("BROADCAST_START_SCAN_DEVICE"));
        registerReceiver(mBindDeviceSuccessReceiver, new IntentFilter("BROADCAST_BIND_DEVICE_SUCCESS"));
        initViewPager();
        getTelephone();
    }
    private void startInvoke() {
        mCallCustomerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telephoneCounsel();
            }
        });
    }


    private void initViewPager()
    {
        // The adapter builds its pages from the device model. The flow opens on page 0, and pages
        // 1 and 2 are reached only through setPage or user paging.
        mBindDeviceStepPagerAdapter = new BindDeviceStepPagerAdapter(getSupportFragmentManager(),mDeviceDetailModel);
        mViewPager.setAdapter(mBindDeviceStepPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(final int i)
            {
                switch (i)
                {
                    case 0:
                        break;
                    case 1:
                        // Arriving on page 1 starts a scan on the active stack, or asks for
                        // Bluetooth first if it is off. The enable result calls setPage(1) again,
                        // and the adapter turning on also starts a scan in bleStatusChange.
                        if(mDeviceDetailModel.getDeviceModelCode().equals("2001")) {
                            if (mBluetoothAdapter.isEnabled()) {
                                doQNStartScan();
                            } else {
                                openBluetooth();
                            }
                        }else if (!mBleCenterManager.isBluetoothOpen()) {
                            openBluetooth();
                        }else{
                            scanLeDevice();
                        }
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(final int i)
            {

            }
        });
    }
    /**
     * Ignores the call while the pager is not yet assigned. Scan and connection callbacks can call
     * this from either stack.
     */
    public void setPage(int i)
    {
        if (null != mViewPager)
        {
            mViewPager.setCurrentItem(i);
        }

    }
    /**
     * Does nothing on the "2001" path, where mBleCenterManager is null, or when Bluetooth is off.
     */
    public void scanLeDevice()
    {
        ValredorLogUtils.e(TAG, "start scan device");
        if (mBleCenterManager != null && mBleCenterManager.isBluetoothOpen())
        {
            mBleCenterManager.startScan();
        }
    }

    public void stopLeDevice()
    {
        ValredorLogUtils.e(TAG, "stop scan bp device");
        if (mBleCenterManager != null)
        {
            mBleCenterManager.stopScan();
        }
    }

    private void openBluetooth()
    {
        // With a BleCenterManager, its own support check decides. On the QN path it falls back to
        // the package-manager feature check plus a non-null adapter. Unsupported devices get no
        // prompt at all.
        if (mBleCenterManager != null ? mBleCenterManager.isSupportBLE() : (isSupportBLE() && mBluetoothAdapter != null))
        {
            // From API 23, the location permission has to be checked first. openBLE is then
            // reached either directly or through onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23)
            {
                checkBleLocationPermission();
            }
            else
            {
                openBLE();
            }

        }
    }
    private void initBLE()
    {
        mBleCenterManager = BleCenterManager.getInstance();
        // mIsBLEReject is still false when initWidget calls this, so the factories and listener
        // are registered here on that first call.
        if (mBleCenterManager.isSupportBLE() || !mIsBLEReject)
        {
            // Each factory registers one supported meter family with the manager. Scan results are
            // later resolved into BleDevice objects through these factories.
            mBleCenterManager.addDeviceAdapterFactory(ValredorMagicGlucoseFactory.create(mBleCenterManager));
            mBleCenterManager.addDeviceAdapterFactory(AiKangGlucoseFactory.create(mBleCenterManager));
            mBleCenterManager.addDeviceAdapterFactory(ISensBGMFactory.create(mBleCenterManager));
            mBleCenterManager.addDeviceAdapterFactory(WeiCeBGFactory.create(mBleCenterManager));
            mBleCenterManager.addDeviceAdapterFactory(ValredorBloodPressureFactory.create(mBleCenterManager));
            mBleCenterManager.addDeviceAdapterFactory(OmronBloodPressureFactory.create(mBleCenterManager));
            mBleCenterManager.addDeviceAdapterFactory(RocheBGMFactory.create(mBleCenterManager));
            // Relays the manager's events into this activity. Scan hits go to processScanUpdate,
            // and connection changes drive paging and disconnects.
            mBleDeviceListener = new BleDeviceListener()
            {
                @Override
                public void onScanStart()
                {
                }

                @Override
                public void onScanUpdate(BleScanResult scanResult)
                {
                    processScanUpdate(scanResult);
                }

                @Override
                public void onScanError(Throwable throwable)
                {

                }

                @Override
                public void onScanStop()
                {

                }

                @Override
                public void onInteractComplete(BleDevice bleDevice, Object finalResult)
                {
                    Log.e(TAG, "onInteractComplete " + bleDevice.getDeviceName() + "state: " + finalResult);
                }

                @Override
                public void onDeviceStateChange(BleDevice bleDevice, BleDeviceState state)
                {
                    Log.e(TAG, "queue onDeviceStateChange " + bleDevice.getDeviceName() + "mac: " + bleDevice.getDeviceMacAddress() + " state: " + state.toString());

                    if(state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED){
                        // The device is stored before any disconnect, so BindDeviceStepActivity
                        // can still bind its name and MAC after the link is dropped.
                        mConnectDevice = bleDevice;
                        setPage(2);
                        // For model codes "0001", "0003" and "1002" (the last compared
                        // case-insensitively), the link is dropped right after it connects. Only
                        // the device identity is needed to bind.
                        if(mDeviceDetailModel.getDeviceModelCode().equals("0001") || mDeviceDetailModel.getDeviceModelCode().equals("0003") || mDeviceDetailModel.getDeviceModelCode()
                            .equalsIgnoreCase("1002")) {
                            mBleCenterManager.disconnectCurrentDeviceIfPossible();
                        }
                    }
                    else if(state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED){
                        if (mBleCenterManager != null) {
                            mBleCenterManager.disconnectCurrentDeviceIfPossible();
                        }
                    }
                }

                @Override
                public void onInteractError(BleDevice device, Throwable throwable, BleStep step)
                {

                    ValredorLogUtils.e(TAG, "queue onInteractError " + device.getDeviceName() + " step: " + step + " throwable: " + throwable);

                }

                @Override
                public void onInteractUpdate(BleDevice bleDevice, BleStep step)
                {

                    Log.e(TAG, "onInteractUpdate " + bleDevice.getDeviceName() + " step: " + step.action);
                }

                @Override
                public void onDataComing(BleDevice device, BleDataType dataType, Object result)
                {
                    // A disconnect data event is handled the same way as a DISCONNECTED state: the
                    // manager releases its current device.
                    if(dataType == BleDataType.BLE_DATA_TPYE_DISCONNECT) {
                        if (mBleCenterManager != null) {
                            mBleCenterManager.disconnectCurrentDeviceIfPossible();
                        }
                    }
                }
            };

            mBleCenterManager.addBleDeviceListener(mBleDeviceListener);
        }
    }
    private void processScanUpdate(BleScanResult scanResult){
        // Nameless results are skipped because matching needs the advertised name.
        if(scanResult.getBleDevice()!=null && scanResult.getBleDevice().getDeviceName()!=null && !scanResult.getBleDevice().getDeviceName().isEmpty()) {
            final BleDevice device = scanResult.getBleDevice();
            // Matching is a substring test against each comma-separated alias. For example, with
            // aliases "AB,CD" a device named "X-CD-01" matches the second alias. The loop does not
            // stop after a match.
            String[] deviceModelAliases = mDeviceDetailModel.getDeviceModelAlias().split(",");
            for (final String deviceModelAlias : deviceModelAliases) {
                if (device.getDeviceName().contains(deviceModelAlias)) {
                    ValredorLogUtils.e(TAG, device.getDeviceName() + "(" + device.getDeviceMacAddress() + ")" + "find device ,and will connected ");
                    // Model "1001" leaves BleCenterManager's connect and is wrapped in a
                    // DiscoverPeripheral for the inherited onConnect. Success comes back later as
                    // a ConnectionCompleted message.
                    if(mDeviceDetailModel.getDeviceModelCode().equals("1001")){
                        setPage(2);
                        DiscoverPeripheral mDiscoverPeripheral = new DiscoverPeripheral(device.getBluetoothDevice(), scanResult.getRssi(), scanResult.getScanRecord());
                        // This return leaves the whole method, not only the current alias. A
                        // device that is already bonding is not handed over a second time.
                        if (device.getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDING) {
                            return;
                        }
                        mBondDevice = device;
                        onConnect(mDiscoverPeripheral);
                        stopLeDevice();
                    }else
                    {
                        // Skips devices the manager is already connecting or has connected, so
                        // repeated scan hits or further matching aliases do not reconnect.
                        if (device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTING || device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
                            return;
                        }
                        connectToDevice(device);
                        // The scan is stopped after connectThenStart returns, whether or not that
                        // call threw.
                        stopLeDevice();
                    }
                }
            }
        }
    }
    /**
     * connectThenStart failures are only logged. The flow stays on its current page, and nothing
     * restarts the scan.
     */
    public void connectToDevice(BleDevice device)
    {
        try
        {
            mBleCenterManager.connectThenStart(device);
        }
        catch (EasyBleException e)
        {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();

        }

    }

    @Override
    protected  void onReceiveMessage(Message msg){
        super.onReceiveMessage(msg);
        // msg.what is used as an ordinal into MessageType, so it must come from that enum. A value
        // out of range throws ArrayIndexOutOfBoundsException.
        BondBleBaseActivity.MessageType messageType = BondBleBaseActivity.MessageType.values()[msg.what];
        switch (messageType)
        {
            case BondStateChanged:
                StateInfo.BondState state = (StateInfo.BondState)msg.obj;
                break;
            case ConnectionCompleted: // 链接完成
                // Sets the flag that unblocks binding for model "1001" and copies the scan match
                // into mConnectDevice, which bondDevice reads for name and MAC.
                mBonded = true;
                mConnectDevice = mBondDevice;
                break;

        }
    }
    private void bleStatusChange()
    {
        // Only one of the two blocks ever runs, because each path leaves the other stack's field
        // null. The first block serves BleCenterManager and the second serves QN.
        if (mBleCenterManager != null && mBleCenterManager.isSupportBLE())
        {
            switch (mBleCenterManager.getBluetoothAdapterState())
            {
                case BluetoothAdapter.STATE_OFF:
                    mIsBLEReject = false;
                    ValredorLogUtils.e(TAG, "bluetooth state off");
                    break;
                case BluetoothAdapter.STATE_ON: //蓝牙开启
                    // Bluetooth just turned on, so the scan starts right away instead of waiting
                    // for a page change.
                    scanLeDevice();
                    mIsBLEReject = true;
                    ValredorLogUtils.e(TAG, "bluetooth state on");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
            }
        }
        if(mBluetoothAdapter!=null){
            switch (mBluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_ON:
                    // doQNStartScan skips the request if discovery is already running.
                    doQNStartScan();
                    ValredorLogUtils.e(TAG, "bluetooth state on doQNStartScan");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    ValredorLogUtils.e(TAG, "bluetooth state off");
                    break;
                default:
                    break;
            }

        }
    }
    private BroadcastReceiver mBleStateChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
            {
                bleStatusChange();
            }
        }
    };
    /**
     * Asks for coarse location only when it is not granted yet. Otherwise it goes straight to
     * openBLE.
     */
    private void checkBleLocationPermission()
    {
        int hasCoarsePermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        }
        else
        {
            openBLE();
        }

    }
    private void openBLE()
    {
        // No enable request is made while mIsBLEReject is true, which is after bleStatusChange has
        // seen STATE_ON.
        if (!mIsBLEReject)
        {
            try
            {
                ValredorLogUtils.e(TAG, "open bluetooth");
                // On the QN path there is no manager, so the system enable dialog is launched
                // directly. Both branches use REQUEST_ENABLE_BT, so onActivityResult treats them
                // alike.
                if (mBleCenterManager != null)
                {
                    mBleCenterManager.openBluetooth(BindDeviceStepActivity.this, REQUEST_ENABLE_BT);
                }
                else
                {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            }
            catch (EasyBleException e)
            {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is checked because a single permission was requested. An
                // empty array, as from an interrupted request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    openBLE();
                }
                else
                {
                    String msg = "请先到\'系统权限管理\'中设置\'信任此应用\'";
                    Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        // RESULT_CANCELED means the user declined and RESULT_OK that the user accepted. Only
        // acceptance moves the wizard to the scan page.
        if ((REQUEST_ENABLE_BT == requestCode) && (RESULT_CANCELED == resultCode))
        {
            ValredorLogUtils.e(TAG, "refuse open bluetooth");
        }
        else if ((REQUEST_ENABLE_BT == requestCode) && (RESULT_OK == resultCode))
        {
            ValredorLogUtils.e(TAG, "accept open bluetooth");
            setPage(1);
        }

    }
    /**
     * Only adapter state changes are listened for. mBleStateChangeReceiver still checks the action
     * before calling bleStatusChange.
     */
    private static IntentFilter makeGattUpdateIntentFilter()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
    private StartScanDeviceReceiver mStartScanDeviceReceiver = new StartScanDeviceReceiver();

    /**
     * Handles "BROADCAST_START_SCAN_DEVICE". If Bluetooth is on it moves to page 1, whose
     * selection starts the scan. Otherwise it begins the enable flow, and onActivityResult moves
     * to page 1 once the user accepts.
     */
    private class StartScanDeviceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (mDeviceDetailModel.getDeviceModelCode().equals("2001")) {
                if (mBluetoothAdapter.isEnabled()) {
                    setPage(1);
                } else {
                    openBluetooth();
                }
            }
            else if (!mBleCenterManager.isBluetoothOpen()) {
                openBluetooth();
            }else{
                setPage(1);
            }
        }
    }
    private BindDeviceSuccessReceiver mBindDeviceSuccessReceiver = new BindDeviceSuccessReceiver();

    /**
     * Handles "BROADCAST_BIND_DEVICE_SUCCESS" by binding whatever the active path last connected.
     * Model "1001" also needs ConnectionCompleted first, and the remaining codes need both a name
     * and a MAC.
     */
    private class BindDeviceSuccessReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(mDeviceDetailModel.getDeviceModelCode().equals("2001"))
            {
                bondDevice(mDeviceDetailModel,mQNConnectDevice.getBluetoothName(),mQNConnectDevice.getMac());
            }
            else if(mDeviceDetailModel.getDeviceModelCode().equals("1001")){
                if (!mBonded){
                    toastPrintShort(BindDeviceStepActivity.this, "设备绑定中");
                }
                else if(mConnectDevice!=null && mConnectDevice.getDeviceName()!=null){
                    bondDevice(mDeviceDetailModel,mConnectDevice.getDeviceName(),mConnectDevice.getDeviceMacAddress());
                }
            }else {
                if(mConnectDevice!=null&& mConnectDevice.getDeviceName()!=null && mConnectDevice.getDeviceMacAddress()!=null)
                {
                    bondDevice(mDeviceDetailModel,mConnectDevice.getDeviceName(),mConnectDevice.getDeviceMacAddress());
                }
                else {
                    toastPrintShort(BindDeviceStepActivity.this, "设备绑定失败，请返回重试");
                }
            }
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();

    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Receivers are unregistered unconditionally because initWidget always registers all
        // three.
        unregisterReceiver(mBleStateChangeReceiver);
        unregisterReceiver(mStartScanDeviceReceiver);
        unregisterReceiver(mBindDeviceSuccessReceiver);
        // The manager teardown order is: stop scanning, drop the link, detach this listener, then
        // prepareClose. The field is nulled afterwards so later callbacks see no manager.
        if (mBleCenterManager != null && mBleCenterManager.isSupportBLE())
        {
            mBleCenterManager.stopScan();
            mBleCenterManager.disconnectCurrentDeviceIfPossible();
            mBleCenterManager.removeBleDeviceListener(mBleDeviceListener);
            mBleCenterManager.prepareClose();
            mBleCenterManager = null;
        }
        // The QN singleton outlives this activity, so its listeners are taken off it either way.
        if (mQNBleApi != null) {
            mQNBleApi.setBleDeviceDiscoveryListener(null);
            mQNBleApi.setBleConnectionChangeListener(null);
            mQNBleApi.setDataListener(null);
        }
        // The QN scan stop and disconnect run only while the adapter is enabled. When Bluetooth is
        // off, the fields keep their values.
        if( mQNBleApi!=null && mBluetoothAdapter!= null && mBluetoothAdapter .isEnabled()){
            ValredorLogUtils.e(TAG, "stop scan,disconnected all mDevicesList,close bluetooth");
            stopScan();
            doDisconnect();
            mQNBleApi = null;
            mBluetoothAdapter = null;
            mBluetoothManager = null;
        }
    }
    /**
     * Writes the QN scan settings (no duplicate reports, timeouts in milliseconds) before any
     * discovery starts. The save result is only logged.
     */
    private void initData() {
        QNConfig mQnConfig = mQNBleApi.getConfig();
        mQnConfig.setAllowDuplicates(false);
        mQnConfig.setDuration(0);
        mQnConfig.setScanOutTime(6000);                  // 扫描超时时间
        mQnConfig.setConnectOutTime(10000);              // 连接设备超时时间
        mQnConfig.setUnit(0);
        mQnConfig.setOnlyScreenOn(false);
        mQnConfig.save(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("ScanActivity", "initData:" + msg);
            }
        });
    }
    /**
     * Wires three listeners into the shared QN instance: discovery matches and connects,
     * connection events drive paging and rescans, and data events are received but not used.
     */
    private void initQNBLE() {
        mQNBleApi = QNBleApi.getInstance(this);
        initData();
        mQNBleApi.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscover(QNBleDevice bleDevice) {
                // Results without a name, MAC or mode id are ignored before any alias matching.
                if(bleDevice!=null && bleDevice.getName()!=null && bleDevice.getMac()!=null &&bleDevice.getModeId()!=null
                        ){
                    Log.d("ScanActivity", "getName:" + bleDevice.getName());

                    ValredorLogUtils.e(TAG, "scan bmi device:" + bleDevice.getName()+bleDevice.getBluetoothName()+bleDevice.getRssi() + "(" + bleDevice.getMac() + ")" +bleDevice.getModeId());
                    String[] deviceModelAliases = mDeviceDetailModel.getDeviceModelAlias().split(",");
                    for (final  String deviceModelAlias : deviceModelAliases) {
                        // Here the alias is matched against getBluetoothName, not getName. A
                        // connect is requested once for each alias that matches.
                        if (bleDevice.getBluetoothName().contains(deviceModelAlias)) {
                            ValredorLogUtils.e(TAG, bleDevice.getName() + "(" + bleDevice.getMac() + ")" + "find device ,and will connected ");
                            // Re-obtains the singleton if onDestroy has already nulled the field.
                            if(mQNBleApi==null){
                                mQNBleApi = QNBleApi.getInstance(BindDeviceStepActivity.this);
                            }
                            connectToDevice(bleDevice);
                        }
                    }
                }
            }

            @Override
            public void onStartScan() {
                Log.d("ScanActivity", "onStartScan");
                isScanning = true;
            }

            @Override
            public void onStopScan() {
                Log.d("ScanActivity", "onStopScan");
                isScanning = false;
            }

            @Override
            public void onScanFail(int errorCode) {
                Log.d("ScanActivity", "onScanFail:" + errorCode);
            }
        });
        mQNBleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice bleDevice) {
                if (bleDevice!=null && bleDevice.getName()!=null && bleDevice.getMac()!=null){
                    ValredorLogUtils.e(TAG, "starts to connect bmi device:"+bleDevice.getName()+"("+bleDevice.getMac()+")");
                }
            }

            @Override
            public void onConnected(QNBleDevice bleDevice) {
                if (bleDevice!=null && bleDevice.getName()!=null && bleDevice.getMac()!=null){
                    ValredorLogUtils.e(TAG, bleDevice.getName()+bleDevice.getModeId()+"("+bleDevice.getMac()+")"+"bmi device state connected");
                }
                // Stored before the page change so that a bind broadcast arriving on page 2 finds
                // the device.
                mQNConnectDevice = bleDevice;
                setPage(2);
                if(null != mQNBleApi){
                    ValredorLogUtils.e(TAG, "stop scan bmi device");
                    // Scanning stops once a device is connected, so further discovery results do
                    // not trigger more connects.
                    stopScan();
                }
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice bleDevice) {
            }

            @Override
            public void onDisconnecting(QNBleDevice bleDevice) {
                setBleStatus(3);
            }

            @Override
            public void onDisconnected(QNBleDevice bleDevice) {
                ValredorLogUtils.e(TAG,"device has disconnected") ;
                ValredorLogUtils.e(TAG, "start to rescan bmi device");
                // After any disconnect, discovery restarts, unless the isScanning flag shows it is
                // already running.
                doQNStartScan();
            }

            @Override
            public void onConnectError(QNBleDevice bleDevice, int errorCode) {
                setBleStatus(3);
                if(errorCode == CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode()){
                }
            }

            @Override
            public void onScaleStateChange(QNBleDevice bleDevice, int stateCode) {
                Log.d("ConnectActivity", "蓝牙状态是:" + stateCode);
                setBleStatus(stateCode);
            }
        });
        mQNBleApi.setDataListener(new QNDataListener() {
            @Override
            public void onGetUnsteadyWeight(QNBleDevice mQNBleDevice, double weight) {
            }

            @Override
            public void onGetScaleData(QNBleDevice mQNBleDevice, QNScaleData scaleData) {
            }

            @Override
            public void onGetStoredScale(QNBleDevice mQNBleDevice, List<QNScaleStoreData> scaleStoreDataList) {
            }
        });
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

    }
    /**
     * isScanning only changes in the QN callbacks, so this check reflects the last scan state the
     * library reported.
     */
    private void doQNStartScan(){
        if(mQNBleApi!=null && !isScanning) {
            mQNBleApi.startBleDeviceDiscovery(new QNResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.d("ScanActivity", "code:" + code + ";msg:" + msg);
                }
            });
        }else{
            ValredorLogUtils.e(TAG, "is scanning,do not repeat scan");
        }
    }
    /**
     * Overload for the QN path. The user profile comes from buildUser, and the connect result is
     * only logged.
     */
    public void connectToDevice(QNBleDevice device)
    {
        if (isSupportBLE() && device!=null ) {
            mQNBleApi.connectDevice(device, buildUser(), new QNResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.d("ConnectActivity", "连接返回" + ":" + msg);
                }
            });
        }else {
            ValredorLogUtils.e(TAG,"device or mQNUser is null,stop connect");
        }

    }
    /**
     * Uses fixed profile values and an empty user id, not mUserModel. Height is 170 and sex is
     * "male", with a date taken from Utils.getBeforeDate(20).
     */
    private QNUser buildUser(){
        int height = 170;
        String sex = "male";
        Date birthday = Utils.getBeforeDate(20);
        String userId = "";
        return createQNUser( userId,  height,  sex,  birthday);
    }
    private QNUser createQNUser(String userId, int height, String sex, Date birthday) {
        // Lazily restores the QN instance because buildUser can run after the field has been
        // nulled.
        if(mQNBleApi==null){mQNBleApi = QNBleApi.getInstance(this);}
        return mQNBleApi.buildUser(userId, height, sex, birthday, 0, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("ConnectActivity", "创建用户信息返回:" + msg);
            }
        });
    }
    /**
     * Reports the system BLE feature flag only. It does not check whether the adapter is enabled.
     */
    public boolean isSupportBLE()
    {
        boolean isSupport = false;
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            isSupport = true;
        }
        return isSupport;
    }
    /**
     * Binds with the scanned name and MAC. The binding is always saved to shared preferences
     * first. Online, it is posted to the server; offline, it goes to the local database.
     */
    private void bondDevice(final SCDeviceDetailModel deviceDetailModel, final  String bleDeviceName,final String bleDeviceMacAddress)
    {
        // Returns silently without a logged-in user id or a device model, so the caller shows no
        // message.
        if(mUserModel ==null || Utils.isEmpty(mUserModel.getUserId()) || deviceDetailModel ==null)
        {
            return;
        }
        final SCBindDeviceModel bindDeviceModel = new SCBindDeviceModel();
        bindDeviceModel.setDeviceAlias(deviceDetailModel.getDeviceModelAlias());
        bindDeviceModel.setDeviceId(deviceDetailModel.getDeviceModelId());
        // The server record gets empty MAC and serial strings. The real MAC is kept only in the
        // preference calls below.
        bindDeviceModel.setDeviceMac("");
        bindDeviceModel.setDeviceModel(deviceDetailModel.getDeviceModel());
        bindDeviceModel.setDeviceModelAlias(deviceDetailModel.getDeviceModelAlias());
        bindDeviceModel.setDeviceName(deviceDetailModel.getDeviceName());
        bindDeviceModel.setDeviceScanedName(bleDeviceName);
        bindDeviceModel.setDeviceSn("");
        bindDeviceModel.setDeviceType(deviceDetailModel.getDeviceType());
        bindDeviceModel.setDeviceVender(deviceDetailModel.getDeviceVender());
        bindDeviceModel.setUserId(mUserModel.getUserId());
        // Saved before the network check, so the local binding exists even if the server call then
        // fails.
        Utils.saveBindDeviceInfoToShare(BindDeviceStepActivity.this, deviceDetailModel.getDeviceModelCode(), deviceDetailModel.getDeviceType(),  bleDeviceName, bleDeviceMacAddress);
        Utils.saveMacAdress(this, bleDeviceMacAddress);
        if(Utils.isNetWorkConnected(BindDeviceStepActivity.this))
        {
            showProgressDialog(getResources().getString(R.string.is_binding));
            ValredorAPIImpl.getInstance(this).addBoundDeviceData(bindDeviceModel, new SCResultInterface() {
                @Override
                public <T> void onSuccess(T result, SCSuccess sCSuccess, SCError sCError) {
                    // For model code "0002", success handling waits 15000 ms. The progress dialog
                    // stays up until then, and the other codes proceed at once.
                    if(mDeviceDetailModel.getDeviceModelCode().equals("0002"))
                    {
                        new Handler().postDelayed(new Runnable() { //15秒后
                            @Override
                            public void run() {
                                boundDeviceSuccess();
                            }
                        }, 15000L);
                    }
                    else {
                        boundDeviceSuccess();
                    }
                }

                @Override
                public void onFailure(SCSuccess sCSuccess, SCError sCError, Throwable throwable) {
                    dismissProgressDialog();
                    toastPrintShort(BindDeviceStepActivity.this, getResources().getString(R.string.bind_failed));
                }

                @Override
                public void onCancle(SCSuccess sCSuccess, SCError sCError) {

                }

                @Override
                public void onFinish(SCSuccess sCSuccess, SCError sCError) {

                }
            }, SCEnum.STYLE_GETDATA.SERVERONLY);
        }else{
            // The offline path applies the same 15000 ms delay for "0002", but no progress dialog
            // is shown here.
            if(mDeviceDetailModel.getDeviceModelCode().equals("0002"))
            {
                new Handler().postDelayed(new Runnable() { //15秒后
                    @Override
                    public void run() {
                        boundDeviceSuccessNoNet(bindDeviceModel);
                    }
                }, 15000L);
            }
            else {
                boundDeviceSuccessNoNet(bindDeviceModel);
            }
        }
    }

    /**
     * Stores the chosen model, sends the measure broadcast and closes the dialog, then opens
     * MainActivity through startFragment.
     */
    private void boundDeviceSuccess() {
        Utils.saveBindDeviceModelToShare(BindDeviceStepActivity.this, mDeviceDetailModel.getDeviceType(), mDeviceDetailModel.getDeviceModel(), mDeviceDetailModel.getDeviceName());
        sendBroadcastMeasure();
        dismissProgressDialog();
        toastPrintShort(BindDeviceStepActivity.this, getResources().getString(R.string.bind_success));
        startFragment();
    }

    /**
     * Maps device type "0", "1" or "2" to the same integer. Any other type keeps the default 0, so
     * type "5" opens MainActivity with fromDeviceBind=0.
     */
    private void startFragment()  // 绑定成功开启相应的测量界面
    {
        int fromDeviceBind=0;
        if (mDeviceDetailModel.getDeviceType().equals("0"))
        {
            fromDeviceBind=0;
        }
        else if(mDeviceDetailModel.getDeviceType().equals("1"))
        {
            fromDeviceBind=1;
        }
        else if (mDeviceDetailModel.getDeviceType().equals("2"))
        {
            fromDeviceBind=2;
        }
        Intent intent =new Intent(BindDeviceStepActivity.this, MainActivity.class);
        intent.putExtra("fromDeviceBind", fromDeviceBind);
        startActivity(intent);
    }

    /**
     * No dismissProgressDialog call is needed, because the offline branch of bondDevice never
     * shows one.
     */
    private void boundDeviceSuccessNoNet(SCBindDeviceModel bindDeviceModel) // 离线数据绑定
    {
        sendBroadcastMeasure();
        toastPrintShort(BindDeviceStepActivity.this, getResources().getString(R.string.bind_success));
        saveBindDeviceModelToLocal(bindDeviceModel);
        startFragment();
    }

    private void sendBroadcastMeasure()//设备类型为 "0" 时发送广播切换测量界面
    {
        if((mDeviceDetailModel.getDeviceType().equals("0")))
        {
            // The extra 0 sent with this broadcast matches the only device type that reaches this
            // branch.
            Intent mainIntent =new Intent("RECEIVER_IS_CHANGE_MEASURE");
            mainIntent.putExtra("EXTRA_CHANGE_MEASURE_FRAGMENT_TYPE",0);
            sendBroadcast(mainIntent);
        }
    }

    /**
     * Inserted through the generated DAO of the shared database session. A null model is skipped.
     */
    private void saveBindDeviceModelToLocal(SCBindDeviceModel bindDeviceModel)
    {
        if(bindDeviceModel !=null)
        {
            SCBindDeviceModelDao bindDeviceModelDao = SCDBHelper.getmInstance(this).getmDaoSession().getSCBindDeviceModelDao();
            bindDeviceModelDao.insert(bindDeviceModel);
        }
    }
    private void getTelephone()
    {
        SCSDKOpenAPI.getInstance(BindDeviceStepActivity.this).getTelePhone(mUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess sCSuccess, SCError sCError) {
                // The class comparison is exact. Because of erasure, new
                // ArrayList<SCTelePhoneModel>().getClass() is ArrayList.class, so another List
                // implementation is ignored.
                if (result != null && result.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass())) {
                    List<SCTelePhoneModel> mScTelephoneModels = (List<SCTelePhoneModel>) result;
                    // Every entry overwrites mTelephone, so the last one wins. An empty list
                    // leaves the previous value in place.
                    for (int i = 0; i < mScTelephoneModels.size(); i++) {
                        mTelephone = mScTelephoneModels.get(i).getTelephone();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess sCSuccess, SCError sCError, Throwable throwable) {
                SCLog.sysout(sCError);
            }

            @Override
            public void onCancle(SCSuccess sCSuccess, SCError sCError) {

            }

            @Override
            public void onFinish(SCSuccess sCSuccess, SCError sCError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }



    /**
     * 功能描述：电话咨询
     */
    private void telephoneCounsel() {
        // When the number equals 9999999999, only a toast is shown. Any other value, including one
        // never set, goes to the dialer.
        if (!Utils.isEmpty(mTelephone) && mTelephone.equalsIgnoreCase("9999999999")) {
            Toast.makeText(this, "您未开通此服务！", Toast.LENGTH_LONG).show();
        } else {
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Failures such as no dialer being installed are caught and logged.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mTelephone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setBleStatus(int state){
        switch (state){
            default:
                break;
        }
    }
    /**
     * Callers must check that mQNBleApi is not null first, as onConnected and onDestroy do.
     */
    private void stopScan(){
        mQNBleApi.stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
            }
        });
    }
    /**
     * Disconnects the device recorded by onConnected. The result is only logged.
     */
    private void doDisconnect(){
        mQNBleApi.disconnectDevice(mQNConnectDevice, new QNResultCallback() {
            @Override
            public void onResult(int i, String s) {
                Log.d("ConnectActivity", "断开连接设备返回:" + s);
            }
        });
    }
}
