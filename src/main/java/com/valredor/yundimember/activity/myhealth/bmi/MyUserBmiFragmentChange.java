/*
 * Shows live and final weight and body-composition readings from a Bluetooth scale driven through
 * QNBleApi, and stores and uploads each finished reading. onCreate inflates the layout, initWidget
 * builds the row of metric cards, and startInvoke wires the clicks, registers four broadcast
 * receivers and calls addBleData. addBleData installs the connection and data listeners, and
 * checkMeasureBle then scans when a scale of type "2" is bound and Bluetooth is on. A discovered
 * scale whose Bluetooth name matches the saved one is connected, and its final reading is
 * converted, shown, saved locally with upload status 0 and sent to the server. A local row is
 * deleted once its upload succeeds, and pending rows are resent five seconds after the network
 * returns. The static mScUserModel supplies the user id, height, gender, birth date and age used
 * for the QNUser, BMI and body age.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.happysoftware.easyble.BleDeviceState;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.HealthMeasureAdapter;
import com.valredor.yundimember.activity.adapter.HealthTargetGridViewAdapter;
import com.valredor.yundimember.activity.manager.MyUserBmiManager;
import com.valredor.yundimember.activity.usercenter.binddevice.SelectDeviceActivity;
import com.valredor.yundimember.activity.web.WebEmpyActivity;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.model.BmiInformationModel;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyUserBmiFragmentChange extends BaseFragment {

	private final static String TAG = MyUserBmiFragmentChange.class.getSimpleName();
	/**
	 * Set true once view setup in onCreate is done; lazyLoad returns at its guard whenever this is
	 * true or the fragment is not visible.
	 */
	private boolean mIsPrepared;
	/**
	 * Static, so it is shared by every instance and outlives the view. It starts from the locally
	 * stored user, then the server result, the user-info broadcast or the care-user broadcast
	 * replaces it. Height, gender, birth, age and user id are all read from it.
	 */
	public static SCUserModel mScUserModel;
	/**
	 * Holds the extras of the last user-info broadcast that carried any.
	 */
	private Bundle mBundle;
	/**
	 * Horizontal row of metric cards, filled by getBmiHistoryDetailData; initWidget sizes it from
	 * the card count.
	 */
	private GridView bmiTargetsGridView;
	private TextView mWeightValue;
	private TextView mBodyFatPercentValue;
	private TextView mWaterPercent;
	private TextView mWaterPercentTitle;
	private TextView mBodyFatTitle;
	/**
	 * Shows whether the Bluetooth adapter is on or off; changeBleStatusIconAndText sets it through
	 * setBleConnectStatus.
	 */
	private ImageView mBleStatus;
	private ImageView mConnectStatus;
	private TextView mBmiUseHelpTv;

	/**
	 * Visible only while no scale of type "2" is bound; clicking it starts device selection.
	 */
	private TextView mUnBindDeviceTv;
	private TextView mChangeDeviceTv;
	/**
	 * Looked up with the same view id as mChangeDeviceTv, so both fields hold one TextView.
	 * setDeviceConnectStatus and checkMeasureBle write the bound scale name plus a connected or
	 * not-connected suffix into it.
	 */
	private TextView mBindDeviceNameTv;
	private LinearLayout mBindDeviceNameLl;

	/**
	 * Action grid: positions 0, 1 and 2 open add-record, history list and chart screens.
	 */
	private GridViewForScrollView mGridView;
	private HealthMeasureAdapter mHealthMeasureAdapter;
	private HealthTargetGridViewAdapter mHealthTargetGridViewAdapter;
	/**
	 * Cards built at start-up from an empty record; their count fixes the grid's column count and
	 * width.
	 */
	private List<BmiInformationModel> mBmiInformationModels;

	/**
	 * These strings hold the last values shown on the cards, or "-.-" when a value is missing.
	 * Each call to getBmiHistoryDetailData overwrites them.
	 */
	private String mBmi;
	private String mFatFreeWeight;
	private String mBodyAge;
	private String mWeight;
	private String mFat;
	private String mSubFatRate;
	private String mVisceralFatLevel;
	private String mMoisture;
	private String mMuscleMass;
	private String mBoneMass;
	private String mProtein;
	private String mBasicMetabalicRate;


	/**
	 * Obtained in initQNBLE, so it stays null until checkMeasureBle has run its setup.
	 * removeBleData, openBluetooth and changeBleStatusIconAndText skip their adapter work while it
	 * is null.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothManager mBluetoothManager;

	/**
	 * Set true when the user cancels the enable-Bluetooth request and false when they accept.
	 * While it is true, openBLE makes no request and checkMeasureBle skips all Bluetooth setup.
	 */
	private volatile boolean isBLEReject = false;
	/**
	 * Request code that tells the enable-Bluetooth result apart from the device-selection result
	 * (0x1005) in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 1001;
	/**
	 * Singleton taken in addBleData. removeBleData sets it back to null only when the adapter
	 * exists and is enabled, so every user checks it for null first.
	 */
	private QNBleApi mQNBleApi;
	/**
	 * Set by connectToDevice before the link is up and again in onConnected; cleared in
	 * onDisconnected and initBLEData. While it is non-null, discovery results never start another
	 * connection.
	 */
	private QNBleDevice mConnectedDevice;
	/**
	 * Rebuilt from mScUserModel on each connection attempt, so profile changes take effect at the
	 * next connect.
	 */
	private QNUser mQNUser;
	/**
	 * Supported-device entry of type "2" picked by filtrateBmi. While it is null, the bind
	 * controls fetch the list again instead of opening device selection.
	 */
	private SCDeviceModel mMeasureDeviceListModel;
	/**
	 * Written only by setBleStatus from the scale's state codes.
	 */
	private boolean mIsConnected = false;

	/**
	 * What-code of the delayed message that uploads cached readings; both senders remove any
	 * pending copy first.
	 */
	private final static int MESSAGE_NETWORK_RESUME = 103;


	/**
	 * Flipped only by the discovery listener's onStartScan and onStopScan callbacks. doStartScan
	 * refuses to start a scan while it is true.
	 */
	private boolean isScanning = false;
	/**
	 * 记录devivce和device state对应关系的map
	 */
	private HashMap<String,BleDeviceState> mDeviceStateMap = new HashMap<String, BleDeviceState>();
	/**
	 * 标记是否主动断开，只有在主动断开后再连接才需要手动点击，如果只是重新扫描而不断开不需要点击
	 */
	private boolean isInitiativeDisconnect = false;
	/**
	 * Supported devices, either from the server or from the offline copy kept by Utils;
	 * filtrateBmi searches it.
	 */
	List<SCDeviceModel> mMeasureDeviceListModels = new ArrayList<SCDeviceModel>();

	/**
	 * Builds the view, then starts an asynchronous server refresh of the user and the Bluetooth
	 * setup through startInvoke.
	 */
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Turns off Umeng's automatic activity timing, so the page time is recorded by onPageStart
		// and onPageEnd in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		// The stored user is loaded first so the request below has a user id, and BMI and QNUser
		// have data before the server answers. The server result replaces it only when it is
		// non-null; failures keep the stored copy.
		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		//获取最新的人员信息
		SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null) {
					mScUserModel = (SCUserModel) t;
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}
		}, mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
		mIsPrepared = true;
		View parent = null;
		// Both layouts must contain every view id looked up below, because the lookups are shared.
		if (Utils.getAppType(getActivity()).equals("TENCENT")) {
			parent = inflater.inflate(R.layout.fragment_my_user_bmi_tencent, container, false);
		}else {
			parent = inflater.inflate(R.layout.fragment_my_user_bmi, container, false);
		}
		mWaterPercent = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bmi_water_percent);
		mWaterPercentTitle = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bmi_water_percent_title);
		mWeightValue = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bmi_weight_value);
		mBodyFatPercentValue = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bmi_body_fat);
		mBodyFatTitle = (TextView) parent.findViewById(R.id.tv_fragment_my_user_bmi_body_fat_title);
		mUnBindDeviceTv = (TextView) parent.findViewById(R.id.tv_fragment_bmi_unbindDevice);
		mChangeDeviceTv = (TextView) parent.findViewById(R.id.tv_fragment_bmi_bindDevice);

		mBindDeviceNameTv = (TextView) parent.findViewById(R.id.tv_fragment_bmi_bindDevice);
		mBmiUseHelpTv = (TextView) parent.findViewById(R.id.bmi_use_help_tv);
		mBindDeviceNameLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_bmi_bindDevice);
		bmiTargetsGridView = (GridView) parent.findViewById(R.id.gv_fragment_my_user_bmi);
		mGridView = (GridViewForScrollView) parent.findViewById(R.id.gvfsv_fragment_my_user_bmi);
		mConnectStatus = (ImageView) parent.findViewById(R.id.iv_fragment_my_user_bmi_ble_connect_status);
		mBleStatus = (ImageView) parent.findViewById(R.id.iv_fragment_my_user_bmi_ble_status);
		// initWidget needs the two grids found above. startInvoke registers the receivers and runs
		// addBleData, which writes to the bind views, so all lookups must come first.
		initWidget();
		startInvoke();
		return parent;
	}

	private void initWidget() {
		bmiTargetsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// An empty record with tag 1 gives cards that all show "-.-". There are nine of them while
		// the fragment is attached and none otherwise.
		mBmiInformationModels = getBmiHistoryDetailData(new BMIRecordModel(), 1);
		int size = mBmiInformationModels.size();
		int windowWidth = Utils.getWindowsWidth(getActivity());
		// Each card is the window width divided by 3.5, so about three and a half fit on screen.
		// For example, 1080 px gives 308 px per card, and nine cards give a 2772 px grid laid out
		// in a single row.
		int itemWidth = new Double(windowWidth/3.5).intValue();
		int gridviewWidth = size * (itemWidth);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		bmiTargetsGridView.setLayoutParams(params); //设置GirdView布局参数,横向布局的关键
		bmiTargetsGridView.setColumnWidth(itemWidth); //设置列表项宽
		bmiTargetsGridView.setHorizontalSpacing(5); //设置列表项水平间距
		bmiTargetsGridView.setStretchMode(GridView.NO_STRETCH);
		bmiTargetsGridView.setNumColumns(size); //设置列数量=列表集合数
		mHealthTargetGridViewAdapter = new HealthTargetGridViewAdapter(getActivity(), mBmiInformationModels);
		bmiTargetsGridView.setAdapter(mHealthTargetGridViewAdapter);

		// Queues one cached-upload pass five seconds after the view is built, replacing any pass
		// already pending.
		mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
		Message message = Message.obtain();
		message.what = MESSAGE_NETWORK_RESUME;
		mHandler.sendMessageDelayed(message, 5000);

		mHealthMeasureAdapter = new HealthMeasureAdapter(getActivity(), MyUserBmiManager.functionModels);
		mGridView.setAdapter(mHealthMeasureAdapter);
		//check if the device type is supported.
		if(Utils.isNetWorkConnected(getContext())){
			getSupportDeviceList();
		}else{
			mMeasureDeviceListModels = Utils.getSupportBleDevices(getContext());
			filtrateBmi();
		}
	}

	/**
	 * Keeps the last entry whose type is "2". With types ["1","2","3","2"] it ends on the fourth
	 * entry; with no match, the previous value, possibly null, is kept.
	 */
	private void filtrateBmi() {
		for(SCDeviceModel scDeviceModel:mMeasureDeviceListModels){
			if("2".equals(scDeviceModel.getType())){
				mMeasureDeviceListModel=scDeviceModel;
			}
		}
	}

	private void startInvoke() {
		// Opens the bundled help page in the web screen, passing its title and asset URL as
		// extras.
		mBmiUseHelpTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebEmpyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("website_title", "使用帮助");
				bundle.putString("website_url", "file:///android_asset/BMIUseHelp.html");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// If the scale entry is not known yet, the click only refetches the list and opens
		// nothing. Otherwise it opens device selection with request code 0x1005, whose result
		// leads to checkMeasureBle.
		mUnBindDeviceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMeasureDeviceListModel==null) {
					getSupportDeviceList();
				}else {
					startActivityForResult(new Intent(getContext(), SelectDeviceActivity.class).putExtra("EXTRA_SELECT_DEVICE_TYPE", mMeasureDeviceListModel), 0x1005);
				}
			}
		});

		// Same flow as the unbound control, but it first drops any current connection. The
		// resulting onDisconnected callback then starts a rescan.
		mBindDeviceNameLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disconnectToDevice();
				if (mMeasureDeviceListModel==null) {
					getSupportDeviceList();
				}else {
					startActivityForResult(new Intent(getContext(), SelectDeviceActivity.class).putExtra("EXTRA_SELECT_DEVICE_TYPE", mMeasureDeviceListModel), 0x1005);
				}
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					openActivityForResult(AddBmiRecordActivity.class, 2013);
					break;
				case 1:
					openActivity(BmiHistoryListActivity.class);
					break;
				case 2:
					openActivity(BmiChartActivity.class);
					break;

				default:
					break;
				}
			}
		});
		// These four receivers are registered on the activity once per onCreate, and onDestroy
		// unregisters each of them.
		IntentFilter careUserFilter = new IntentFilter("refresh_careuser_data_receiver");
		getActivity().registerReceiver(refreshCareBMIChartBroadcastReceiver, careUserFilter);

		IntentFilter userInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
		getActivity().registerReceiver(refreshUserInfoBroadcastReceiver, userInfoFilter);

		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(networkChangeReceiver, networkFilter);

		IntentFilter bleDataChangeFilter = new IntentFilter("receiver_refresh_ble_data_change");
		getActivity().registerReceiver(bleDataChangeReceiver, bleDataChangeFilter);
		// addBleData also runs from onResume and onHiddenChanged, so the listeners are reinstalled
		// each time the page returns.
		addBleData();
	}

	/**
	 * On a non-null result, it replaces the device list, saves it for offline use and picks the
	 * scale entry. Failure, cancel and finish leave everything unchanged.
	 */
	private void getSupportDeviceList() {
		ValredorAPIImpl.getInstance(getContext()).getSupportDeviceList(new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if(t!=null){
					mMeasureDeviceListModels =(List<SCDeviceModel>)t;
					Utils.saveSupportBleDevices(getContext(), mMeasureDeviceListModels);
					filtrateBmi();
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}
		} , SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Installs a new connection listener on the shared QNBleApi each time it runs, replacing the
	 * previous one.
	 */
	private void initBleConnectStatus() {
		mQNBleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
			@Override
			public void onConnecting(QNBleDevice device) {
				// Marks the MAC as connecting so discovery callbacks do not start a second
				// connection to the same scale.
				mDeviceStateMap.put(device.getMac(), BleDeviceState.BLE_DEVICE_STATE_CONNECTING);
				if(device != null && device.getName() != null && device.getMac() != null){
					ValredorLogUtils.e(TAG, "starts to connect bmi device:" + device.getName() + "(" + device.getMac() + ")");
				}
			}

			@Override
			public void onConnected(QNBleDevice device) {
				mDeviceStateMap.put(device.getMac(), BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
				if(device != null && device.getName() != null && device.getMac() != null){
					ValredorLogUtils.e(TAG, device.getName() + "(" + device.getMac() + ")" + "bmi device state connected");
				}
				// Clears the weight, body-fat and water texts and resets the cards for a new
				// measurement. Tag 0 makes the body-age card go through Utils.calBodyAge.
				resetBmiValue();
				resetWeightValue();
				resetHeightValue();
				setDeviceConnectStatus(true);
				mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(new BMIRecordModel(), 0));
				// Only one scale is used at a time, so discovery stops once a connection is up.
				isInitiativeDisconnect = false;
				mConnectedDevice = device;
				if(mQNBleApi != null){
					ValredorLogUtils.e(TAG, "stop scan bmi device");
					mQNBleApi.stopBleDeviceDiscovery(new QNResultCallback() {
						@Override
						public void onResult(int code, String msg) {
						}
					});
				}
			}

			@Override
			public void onServiceSearchComplete(QNBleDevice device) {

			}

			@Override
			public void onDisconnecting(QNBleDevice device) {
				// Code 3 clears mIsConnected in setBleStatus; onConnectError below reuses it.
				setBleStatus(3);
			}

			@Override
			public void onDisconnected(QNBleDevice device) {
				// After a disconnect, the MAC is marked disconnected and the stored device
				// cleared, so the rescan below can reconnect the same scale when it advertises
				// again.
				mDeviceStateMap.put(device.getMac(), BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
				ValredorLogUtils.e(TAG, "device has disconnected");
				setDeviceConnectStatus(false);
				ValredorLogUtils.e(TAG, "isInitiativeDisconnect:" + isInitiativeDisconnect);
				mConnectedDevice = null;
				ValredorLogUtils.e(TAG, "start to rescan bmi device");
				doStartScan();
			}

			@Override
			public void onConnectError(QNBleDevice device, int code) {
				setBleStatus(3);
				if (code == CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode()) {

				}
			}

			@Override
			public void onScaleStateChange(QNBleDevice device, int status) {
				Log.d("ConnectActivity", "蓝牙状态是:" + status);
				// Forwards the SDK's raw state code; setBleStatus maps it to mIsConnected.
				setBleStatus(status);
			}
		});
	}

	/**
	 * Installs the data listener that turns live and final scale readings into screen updates and
	 * uploads.
	 */
	private void initUserData() {
		mQNBleApi.setDataListener(new QNDataListener() {
			@Override
			public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
				Log.d("ConnectActivity", "体重是:" + weight);
				// A live reading sets only the dynamic weight with the testing flag on and the
				// result flag off, so setWeightBMIDynamicValue updates the weight text alone.
				BMIRecordModel bmiRecordModel = new BMIRecordModel();
				bmiRecordModel.setWeightDynamicData(String.valueOf(weight));
				bmiRecordModel.setWeightDynamicTesting(true);
				bmiRecordModel.setWeightTestResult(false);
				setWeightBMIDynamicValue(bmiRecordModel);
			}

			//收到测量数据
			@Override
			public void onGetScaleData(QNBleDevice device, QNScaleData data) {
				Log.d("ConnectActivity", "收到测量数据");
				ValredorLogUtils.e(TAG, "recive data complete");
				// A final reading sets the opposite flags, so weight, water and body fat are all
				// shown; the cards are refreshed with tag 0.
				BMIRecordModel bmiRecordModel = toBmiRecordModel(data);
				bmiRecordModel.setWeightDynamicTesting(false);
				bmiRecordModel.setWeightTestResult(true);
				setWeightBMIDynamicValue(bmiRecordModel);
				mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(bmiRecordModel, 0));
				// False means the upload records the phone's current time, not the measure time
				// taken from the scale data.
				putToServerBMIData(bmiRecordModel, false);
			}

			@Override
			public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> dataList) {

			}
		});

	}

	/**
	 * Prints the stack trace of a caught exception; null is ignored.
	 */
	private void errorHappen(Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the four receivers from startInvoke, then stops scanning and disconnects
		// through removeBleData.
		getActivity().unregisterReceiver(refreshCareBMIChartBroadcastReceiver);
		getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
		getActivity().unregisterReceiver(networkChangeReceiver);
		getActivity().unregisterReceiver(bleDataChangeReceiver);
		removeBleData();
	}

	/**
	 * Reloads mScUserModel from local storage; any exception is printed and swallowed.
	 */
	BroadcastReceiver refreshCareBMIChartBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				refreshBMIReceiveData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Broadcasts without extras leave the user unchanged. Otherwise the value under
				// "user_info_name" replaces mScUserModel, even when it is null.
				if (intent == null || intent.getExtras() == null) {
					return;
				} else {
					mBundle = intent.getExtras();
					mScUserModel = (SCUserModel) mBundle.get("user_info_name");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Debounces reconnects: each connectivity broadcast removes the pending message and
			// posts a new one, so a burst of broadcasts leads to one upload five seconds after the
			// last. A disconnect is only logged.
			if (Utils.isNetWorkConnected(context)) {
				ValredorLogUtils.e(TAG, "network connected");
				mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
				Message message = Message.obtain();
				message.what = MESSAGE_NETWORK_RESUME;
				mHandler.sendMessageDelayed(message, 5000);
			} else {
				ValredorLogUtils.e(TAG, "network disconnected");
			}
		}
	};

	//upload the cached bmi data when the network has resumed
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_NETWORK_RESUME:
				// Drops any duplicate still queued, so one pass covers every pending row.
				mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
				processCachedBmi();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * @Director 上传缓存内的bmi数据
	 */
	private void processCachedBmi() {
		ValredorLogUtils.e(TAG, "upload cached bmi data");
		// The network is checked again when the message fires. Each pending row gets its own
		// upload and callback, so rows are deleted one by one as they succeed; the data source is
		// set to "2" first.
		if (Utils.isNetWorkConnected(getActivity())) {
			List<SCBMIModel> bmiModels = getCachedBmi();
			for (SCBMIModel scBMIModel : bmiModels) {
				ValredorLogUtils.e(TAG, "weight measuretime:" + scBMIModel.getMeasureTime() + "weight value:" + scBMIModel.getWeight());
				scBMIModel.setDataSource("2");
				SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
			}
		}
	}

	/**
	 * Rows saved by saveBmiModelToLocal carry status 0 and are deleted after a successful upload,
	 * so this returns the readings still waiting for one.
	 */
	private List<SCBMIModel> getCachedBmi() {
		SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
		return bmiModelDao.queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).list();
	}

	/**
	 * build QNUser
	 */
	private QNUser buildUser() {
		// Starts from defaults: 170 cm, male, the date from Utils.getBeforeDate(20) and an empty
		// user id. Each profile field that is missing or unreadable clears isNeedValueNotEmpty,
		// which shows the warning toast.
		int height = 170;
		String gender = "male";
		Date birthday = Utils.getBeforeDate(20);
		String userId = "";
		boolean isNeedValueNotEmpty = true;
		if (mScUserModel != null) {
			userId = mScUserModel.getUserId();
			if (mScUserModel.getHeight() != null && !Utils.isEmptyOrZero(mScUserModel.getHeight())) {
				// Height must be a whole-number string because Integer.parseInt is used.
				height = Integer.parseInt(mScUserModel.getHeight());
			} else {
				isNeedValueNotEmpty = false;
			}
			// Gender "9" counts as unset; "0" maps to male and any other number to female. For
			// example, height "175", gender "1" and birth "1988-7-2" give 175, female and the
			// parsed date, with no toast.
			if (mScUserModel.getGender() != null && !Utils.isEmpty(mScUserModel.getGender()) && !mScUserModel.getGender().equals("9")) {
				if (Integer.parseInt(mScUserModel.getGender()) == 0) {
					gender = "male";
				} else {
					gender = "female";
				}
			} else {
				isNeedValueNotEmpty = false;
			}
			if (mScUserModel.getBirth() != null && !Utils.isEmpty(mScUserModel.getBirth())) {
				String birthdayString = mScUserModel.getBirth();
				// The pattern "yyyy-M-d" accepts both "1990-5-3" and "1990-05-03"; a parse failure
				// keeps the default date and triggers the toast.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
				try {
					birthday = dateFormat.parse(birthdayString);
				}catch (Exception e){
					isNeedValueNotEmpty = false;
				}
			} else {
				isNeedValueNotEmpty = false;
			}
		}
		// The toast needs an attached fragment for its context and resources. With no user model
		// at all, the defaults are used and no toast appears.
		if (!isNeedValueNotEmpty && getActivity() != null && isAdded()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_age_height_gender), Toast.LENGTH_LONG).show();
		}

		return createQNUser(userId, height, gender, birthday);
	}

    private QNUser createQNUser(String userId, int height, String gender, Date birthday) {

        // The returned QNUser is what connectToDevice passes to connectDevice; the callback only
        // logs the SDK's message.
        return mQNBleApi.buildUser(userId, height, gender, birthday, 0, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("ConnectActivity", "创建用户信息返回:" + msg);
            }
        });
    }

	/**
	 * Package-private entry point for scanning, called from the Bluetooth setup, the accept result
	 * and onDisconnected. The discovery listener is replaced on every start.
	 */
	void doStartScan() {
		if(mQNBleApi != null && !isScanning){
			mQNBleApi.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
				@Override
				public void onDeviceDiscover(QNBleDevice device) {
					if (device != null && device.getName() != null && device.getMac() != null && device.getModeId() != null) {
						ValredorLogUtils.e(TAG, "scan bmi device:" + device.getName() + "(" + device.getMac() + ")" + device.getModeId());
					}
					// Auto-connect needs no current device, a MAC not marked connecting or
					// connected, and a name match from checkIfNeedAutoConnect. Discovery is
					// stopped right after the connect call.
					if(mConnectedDevice == null && !checkDeviceInConnectingOrConnected(mDeviceStateMap.get(device.getMac()))) {
						if (checkIfNeedAutoConnect(device)) {
							ValredorLogUtils.e(TAG, device.getName() + "(" + device.getMac() + ")" + "bp device has connect before,will auto connected ");
							connectToDevice(device);
							stopScan();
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
				public void onScanFail(int code) {
					Log.d("ScanActivity", "onScanFail:" + code);
				}
			});
			startScan();
		}else{
			ValredorLogUtils.e(TAG, "is scanning,do not repeat scan");
		}
	}

	/**
	 * Starts discovery; the result code is only logged, and isScanning follows the listener
	 * callbacks instead.
	 */
	private void startScan(){
		mQNBleApi.startBleDeviceDiscovery(new QNResultCallback() {
			@Override
			public void onResult(int code, String msg) {
				Log.d("ScanActivity", "code:" + code + ";msg:" + msg);
			}
		});
	}

	/**
	 * Stops discovery and ignores the result.
	 */
	private void stopScan(){
		mQNBleApi.stopBleDeviceDiscovery(new QNResultCallback() {
			@Override
			public void onResult(int code, String msg) {

			}
		});
	}

	/**
	 * 判断保存到设备信息是否需要自动连接上
	 *
	 * @return true:如果是则return true ,否则return false
	 */
	private boolean checkIfNeedAutoConnect(QNBleDevice device) {
		// Reads the scale name saved in the "bleDeviceInfo" preferences and compares it with the
		// device's Bluetooth name, ignoring case. For example, a saved "QN-Scale" matches
		// "qn-scale". No match is accepted while isInitiativeDisconnect is true.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bleDeviceInfo", Activity.MODE_PRIVATE);
		String bleDeviceName = sharedPreferences.getString("bleBMIDeviceName", "");
		String bleDeviceAddress = sharedPreferences.getString("bleBMIDeviceAddress", "");
		if (!isInitiativeDisconnect && bleDeviceName.equalsIgnoreCase(device.getBluetoothName())) {
			return true;
		}
		return false;
	}

	/**
	 * A MAC never seen has no map entry, so state is null and the result is false.
	 */
	private boolean checkDeviceInConnectingOrConnected(BleDeviceState state) {
		if (state == BleDeviceState.BLE_DEVICE_STATE_CONNECTING
				|| state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
			return true;
		}
		return false;
	}


	/**
	 * @Director 判断设备是否支持BLE
	 */
	public boolean isSupportBLE() {
		// Reports false while the fragment is detached, because the package manager is reached
		// through the activity.
		boolean isSupportBLE = false;
		if(getActivity() != null){
			isSupportBLE = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		}
		return isSupportBLE;
	}

	private void openBluetooth() {
		if (isSupportBLE() && mBluetoothAdapter != null) {
			// From API 23 the location permission is checked before the enable request; older
			// versions go straight to the request.
			if (Build.VERSION.SDK_INT >= 23) {
				checkBleLocationPermission();
			} else {
				openBLE();
			}
		}
	}

	private void openBLE() {
		// Launches the system dialog; the answer arrives in onActivityResult under
		// REQUEST_ENABLE_BT.
		if (!isBLEReject) {
			ValredorLogUtils.e(TAG, "open bluetooth");
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}

	/**
	 * Disconnects by the given device's MAC, so device must not be null.
	 */
	public void disconnectToDevice(final QNBleDevice device){
		if(isSupportBLE() && mQNBleApi != null ){
			mQNBleApi.disconnectDevice(device.getMac(), new QNResultCallback() {
				@Override
				public void onResult(int i, String s) {

				}
			});
		}
	}

	/**
	 * Does nothing when no device is stored; the disconnect result arrives through the connection
	 * listener.
	 */
	public void disconnectToDevice(){
		if(isSupportBLE() && mQNBleApi != null && mConnectedDevice != null){
			mQNBleApi.disconnectDevice(mConnectedDevice.getMac(), new QNResultCallback() {
				@Override
				public void onResult(int i, String s) {

				}
			});
		}
	}

	public void connectToDevice(QNBleDevice device){

		// The user is built before the checks, so its warning toast can appear even if no
		// connection follows.
		mQNUser = buildUser();
		if (!isSupportBLE() || device == null || mQNUser == null) {
			ValredorLogUtils.e(TAG, "device or mQNUser is null,stop connect");
			return;
		}
		// Storing the device before the link is up keeps later discovery callbacks from starting
		// another connection.
		mConnectedDevice = device;
		mQNBleApi.connectDevice(device, mQNUser, new QNResultCallback() {
			@Override
			public void onResult(int code, String msg) {

			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ValredorLogUtils.e(TAG,"onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
		// Cancel sets the reject flag and accept clears it and scans. 0x1005, the device-selection
		// result, rechecks the binding; other codes only log.
		if (REQUEST_ENABLE_BT == requestCode && resultCode == Activity.RESULT_CANCELED) {
			ValredorLogUtils.e(TAG, "refuse open bluetooth");
			isBLEReject = true;
		} else if (REQUEST_ENABLE_BT == requestCode && Activity.RESULT_OK == resultCode) {
			ValredorLogUtils.e(TAG, "accept open bluetooth");
			isBLEReject = false;
			doStartScan();
		} else if (0x1005 == requestCode) {
			checkMeasureBle();
		}

	}

	/**
	 * Both arguments are ignored.
	 */
	public static MyUserBmiFragmentChange newInstance(String param1, int param2) {
		return new MyUserBmiFragmentChange();
	}

	@Override
	protected void lazyLoad() {
		if (!mIsVisible || mIsPrepared) {
			return;
		}
	}

	/**
	 * Leaving the page stops scanning, disconnects and clears the readings; onResume sets them up
	 * again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		removeBleData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("体重");
		MobclickAgent.onResume(getActivity());
		addBleData();
	}

	private void addBleData() {
		// The API must be set before the listeners are installed. checkMeasureBle creates the
		// adapter that changeBleStatusIconAndText reads, so that order must stay.
		mQNBleApi = QNBleApi.getInstance(getActivity());
		initBleConnectStatus();
		initUserData();
		checkMeasureBle();
		changeBleStatusIconAndText();
	}

	private void removeBleData() {
		try {
			// Scan stop, disconnect and clearing the API happen only when the adapter is present
			// and enabled.
			if (mQNBleApi != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				ValredorLogUtils.e(TAG, "stop scan,disconnected all mDevicesList,close bluetooth");
				stopScan();
				doDisconnect();
				mQNBleApi = null;
			}
			// Unregistering a receiver that is not registered throws; the catch below logs it, and
			// the text resets after this line are then skipped.
			getActivity().unregisterReceiver(mGattUpdateReceiver);
			resetBmiValue();
			resetWeightValue();
			resetHeightValue();
			setDeviceConnectStatus(false);
		} catch (Exception e) {
			ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void doDisconnect(){
		// Disconnects the stored device object, which may be null; the result is only logged.
		mQNBleApi.disconnectDevice(mConnectedDevice, new QNResultCallback() {
			@Override
			public void onResult(int code, String msg) {
				Log.d("ConnectActivity", "断开连接设备返回:" + msg);
			}
		});
	}



	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("体重");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Maps each scale item onto a BMIRecordModel field by its numeric type code: type 6 (water
	 * rate) is the water field and type 13 (muscle mass) the muscle field. Type 12 and any
	 * unlisted type are dropped.
	 */
	private BMIRecordModel toBmiRecordModel(QNScaleData tData) {
		BMIRecordModel bmiRecordModel = new BMIRecordModel();
		// Null or empty scale data gives an empty record with no measure time.
		if (tData != null && tData.getAllItem() != null && tData.getAllItem().size() > 0) {
			for (QNScaleItemData qnScaleItemData : tData.getAllItem()) {
				if (1 == qnScaleItemData.getType()) {
					bmiRecordModel.setWeight(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "Weight:" + String.valueOf(qnScaleItemData.getValue()));
				} else if (3 == qnScaleItemData.getType()) {
					bmiRecordModel.setBodyFat(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "BodyFat:" + String.valueOf(qnScaleItemData.getValue()));
					// Fat-free weight is the weight (the scale sends it first) less its body fat
					// rate: 60.0 kg at 20.0 % gives 60.0 - 60.0 * (20.0 / 100) = 48.0, stored as
					// "48.00" because of the two-decimal format below.
					double tWeight = Double.parseDouble(bmiRecordModel.getWeight());
					double tFatFree = tWeight - (tWeight * (qnScaleItemData.getValue() / 100));
					bmiRecordModel.setFatFreeWeight(String.format("%.2f", tFatFree));
					ValredorLogUtils.e(TAG, "FatFreeWeight:" + String.format("%.2f", tFatFree));
				} else if (6 == qnScaleItemData.getType()) {
					bmiRecordModel.setWater(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "Water:" + String.valueOf(qnScaleItemData.getValue()));
				} else if (13 == qnScaleItemData.getType()) {
					bmiRecordModel.setMuscle(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "Muscle:" + String.valueOf(qnScaleItemData.getValue()));
				} else if (12 == qnScaleItemData.getType()) {

				} else if (8 == qnScaleItemData.getType()) {
					bmiRecordModel.setBone(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "Bone:" + String.valueOf(qnScaleItemData.getValue()));
				} else if (4 == qnScaleItemData.getType()) {
					bmiRecordModel.setSubFat(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "SubFat:" + String.valueOf(qnScaleItemData.getValue()));
				} else if (9 == qnScaleItemData.getType()) {
					bmiRecordModel.setBmr(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "Bmr:" + String.valueOf(qnScaleItemData.getValue()));
				} else if (11 == qnScaleItemData.getType()) {
					bmiRecordModel.setProtein(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "Protein:" + String.valueOf(qnScaleItemData.getValue()));
				} else if (5 == qnScaleItemData.getType()) {
					bmiRecordModel.setVisfat(String.valueOf(qnScaleItemData.getValue()));
					ValredorLogUtils.e(TAG, "Visfat:" + String.valueOf(qnScaleItemData.getValue()));
				}
			}
			bmiRecordModel.setWeightMeasureTime(String.valueOf(tData.getMeasureTime()));
			ValredorLogUtils.e(TAG, "tWeightMeasureTime:" + tData.getMeasureTime());
		}
		return bmiRecordModel;
	}

	/**
	 * Builds the upload row from the reading and the user's height and age, saves it locally, and
	 * sends it when online.
	 */
	private void putToServerBMIData(BMIRecordModel bmiRecordModel, boolean isBMIHistory) {
		SCBMIModel scBMIModel = new SCBMIModel();
		scBMIModel.setUserId(mScUserModel.getUserId());
		scBMIModel.setUploadStatus(0);
		if (bmiRecordModel != null) {
			String tWeight = Utils.isEmpty(bmiRecordModel.getWeight()) ? "" : bmiRecordModel.getWeight();
			String tHeight = Utils.isEmpty(mScUserModel.getHeight()) ? "" : mScUserModel.getHeight();
			String tBmi;
			float weight = 0;
			float height = 0;
			// BMI comes from Utils.calBmi with the user's height and the measured weight; both
			// stay 0 when either is missing. An empty or zero result is stored as "0".
			if (!Utils.isEmpty(tHeight) && !Utils.isEmpty(tWeight)) {
				weight = Float.parseFloat(tWeight);
				height = Float.parseFloat(tHeight);
			}
			tBmi = Utils.calBmi(height, weight);
			if (!Utils.isEmptyOrZero(tBmi)) {
				scBMIModel.setBmi(tBmi);
			} else {
				scBMIModel.setBmi("0");
			}
			if (!Utils.isEmpty(tHeight)) {
				scBMIModel.setHeight(tHeight);
			} else {
				scBMIModel.setHeight("0");
			}
			if (!Utils.isEmpty(tWeight)) {
				scBMIModel.setWeight(tWeight);
			} else {
				scBMIModel.setWeight("0");
			}
			String tFatFreeWeight = Utils.isEmpty(bmiRecordModel.getFatFreeWeight()) ? "" : bmiRecordModel.getFatFreeWeight();
			String tFat = Utils.isEmpty(bmiRecordModel.getBodyFat()) ? "" : bmiRecordModel.getBodyFat();
			String tSubFatRate = Utils.isEmpty(bmiRecordModel.getSubFat()) ? "" : bmiRecordModel.getSubFat();
			String tVisceralFatLevel = Utils.isEmpty(bmiRecordModel.getVisfat()) ? "" : bmiRecordModel.getVisfat();
			String tMoisture = Utils.isEmpty(bmiRecordModel.getWater()) ? "" : bmiRecordModel.getWater();
			String tMuscleMass = Utils.isEmpty(bmiRecordModel.getMuscle()) ? "" : bmiRecordModel.getMuscle();
			String tBoneMass = Utils.isEmpty(bmiRecordModel.getBone()) ? "" : bmiRecordModel.getBone();
			String tProtein = Utils.isEmpty(bmiRecordModel.getProtein()) ? "" : bmiRecordModel.getProtein();
			String tBasicMetabalicRate = Utils.isEmpty(bmiRecordModel.getBmr()) ? "" : bmiRecordModel.getBmr();
			// Body age is left empty when the user's age is empty or zero; otherwise it comes from
			// the age and the BMI string.
			String tBodyAge = Utils.isEmptyOrZero(mScUserModel.getAge()) ? "" : Utils.calBodyAge(mScUserModel.getAge(), tBmi);
			scBMIModel.setFatFreeWeight(tFatFreeWeight);
			scBMIModel.setFat(tFat);
			scBMIModel.setSubFatRate(tSubFatRate);
			scBMIModel.setVisceralFatLevel(tVisceralFatLevel);
			scBMIModel.setMoisture(tMoisture);
			scBMIModel.setMuscleMass(tMuscleMass);
			scBMIModel.setBoneMass(tBoneMass);
			scBMIModel.setProtein(tProtein);
			scBMIModel.setBasicMetabalicRate(tBasicMetabalicRate);
			scBMIModel.setBodyAge(tBodyAge);
			scBMIModel.setUploadStatus(0);
			// History rows keep the scale's measure time; live readings use the current time.
			if (isBMIHistory) {
				scBMIModel.setMeasureTime(bmiRecordModel.getWeightMeasureTime());
			} else {
				scBMIModel.setMeasureTime(Utils.getCurrentTime());
			}
			scBMIModel.setDataSource("2");
			//首先保存获取的体重数据到本地，然后把体重上传到服务器
			saveBmiModelToLocal(scBMIModel);
			ValredorLogUtils.e(TAG, "ready to upload bmi data");
			if (Utils.isNetWorkConnected(getActivity())) {
				ValredorLogUtils.e(TAG, "network connected,upload bmi data");
				SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
			} else {
				ValredorLogUtils.e(TAG, "network disconnected,stop upload bmi data");
			}
		}
	}

	/**
	 * One instance per upload, holding the exact row to delete once the server accepts it.
	 */
	private class CustomSCResultInterface implements SCResultInterface {

		private SCBMIModel bmiModel;
		// The answer may come after the page has gone, so it keeps the application context.
		private Context context = getActivity().getApplicationContext();

		public CustomSCResultInterface(SCBMIModel bmiModel) {
			this.bmiModel = bmiModel;
		}

		@Override
		public <T> void onSuccess(T t, SCSuccess sCSuccess, SCError error) {

			// Only the success code deletes the row and broadcasts a chart refresh. Failures leave
			// the row pending for the next network-resume pass.
			if (SCSuccess.SUCCESS_CODE == sCSuccess.getSuccessCode()) {
				ValredorLogUtils.e(TAG, "uplaod bmi data success");
				//删除上传到服务器成功之后的本地体重
				deleteCachedBmi(context, bmiModel);

				ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");
				Intent intent = new Intent("com.valredor.broadcast.refreshbmichart");
				context.sendBroadcast(intent);
			}
		}

		@Override
		public void onFailure(SCSuccess sCSuccess, SCError error, Throwable throwable) {
			ValredorLogUtils.e(TAG, "uplaod bmi data failure,reason:" + error.getStrErrorReason());
		}

		@Override
		public void onFinish(SCSuccess sCSuccess, SCError error) {

		}

		@Override
		public void onCancle(SCSuccess sCSuccess, SCError error) {

		}

	}

	/**
	 * Insert failures are caught and logged, so the upload still goes ahead.
	 */
	private void saveBmiModelToLocal(SCBMIModel scBMIModel) {
		if (scBMIModel != null) {
			try {
				SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
				bmiModelDao.insert(scBMIModel);
			} catch (Exception e) {
				ValredorLogUtils.e(TAG, "save bmi data to local failure");
				e.printStackTrace();
			}
			ValredorLogUtils.e(TAG, "save bmi data to local success");
		}
	}

	/**
	 * @Director 删除体重值，调用时机是网络正常，已经上传到服务器
	 */
	private boolean deleteCachedBmi(Context context, SCBMIModel scbmiModel) {
		if (scbmiModel != null) {
			ValredorLogUtils.e(TAG, "delete cached Bmi");
			SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCBMIModelDao();
			bmiModelDao.delete(scbmiModel);
		}
		return false;
	}



	/**
	 * Resets the per-session connection flags before the adapter is set up.
	 */
	private void initBLEData() {
		mConnectedDevice = null;
		isBLEReject = false;
		isInitiativeDisconnect = false;
	}

	/**
	 * Runs on every checkMeasureBle. It reads the adapter from the system service and listens for
	 * adapter state changes.
	 */
	private void initQNBLE() {
		initBLEData();
		mBluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	/**
	 * Refreshes the Bluetooth icon whenever the adapter's state changes.
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				changeBleStatusIconAndText();
			}
		}

	};

	/**
	 * While the fragment is attached, extra "bundle_is_add_bledata" set to true restarts the
	 * Bluetooth setup. False or absent tears it down.
	 */
	BroadcastReceiver bleDataChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ValredorLogUtils.e(TAG, "bmi  bleDataChangeReceiver");
			if (isAdded()) {
				ValredorLogUtils.e(TAG, "bmi  bleDataChangeReceiver add");
				if (intent.getBooleanExtra("bundle_is_add_bledata", false)) {
					addBleData();
				} else {
					// 停止扫描，断开设备，取消注册receiver
					removeBleData();
				}
			}
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/**
	 * Fills the shared value fields from the record and returns nine cards in a fixed order:
	 * fat-free weight, BMI, subcutaneous fat, visceral fat, muscle, bone, protein, BMR and body
	 * age. When the fragment is detached the list is empty.
	 */
	private List<BmiInformationModel> getBmiHistoryDetailData(BMIRecordModel bmiRecordModel, int tag) {
		List<BmiInformationModel> list = new ArrayList<BmiInformationModel>();
		if (isAdded()) {
			mFatFreeWeight = Utils.isEmpty(bmiRecordModel.getFatFreeWeight()) ? "-.-" : bmiRecordModel.getFatFreeWeight();
			mWeight = Utils.isEmpty(bmiRecordModel.getWeight()) ? "" : bmiRecordModel.getWeight();
			mFat = Utils.isEmpty(bmiRecordModel.getBodyFat()) ? "-.-" : bmiRecordModel.getBodyFat();
			mSubFatRate = Utils.isEmpty(bmiRecordModel.getSubFat()) ? "-.-" : bmiRecordModel.getSubFat();
			mVisceralFatLevel = Utils.isEmpty(bmiRecordModel.getVisfat()) ? "-.-" : bmiRecordModel.getVisfat();
			mMoisture = Utils.isEmpty(bmiRecordModel.getWater()) ? "-.-" : bmiRecordModel.getWater();
			mMuscleMass = Utils.isEmpty(bmiRecordModel.getMuscle()) ? "-.-" : bmiRecordModel.getMuscle();
			mBoneMass = Utils.isEmpty(bmiRecordModel.getBone()) ? "-.-" : bmiRecordModel.getBone();
			mProtein = Utils.isEmpty(bmiRecordModel.getProtein()) ? "-.-" : bmiRecordModel.getProtein();
			mBasicMetabalicRate = Utils.isEmpty(bmiRecordModel.getBmr()) ? "-.-" : bmiRecordModel.getBmr();
			float weight = 0;
			float height = 0;
			// BMI is computed only when both the user's height and the record's weight are
			// present. An empty or "0" result shows as "-.-".
			String tHeight = Utils.isEmpty(mScUserModel.getHeight()) ? "" : mScUserModel.getHeight();
			if (!Utils.isEmpty(tHeight) && !Utils.isEmpty(mWeight)) {
				height = Float.parseFloat(tHeight);
				weight = Float.parseFloat(mWeight);
			}
			String tBMI = Utils.calBmi(height, weight);
			if (Utils.isEmpty(tBMI) || tBMI.equals("0")) {
				tBMI = "-.-";
			}
			mBmi = tBMI;

			// Only tag 0 computes body age from the user's age and BMI; any other tag shows "-.-".
			switch (tag) {
				case 0:
					String tBodyAge = Utils.calBodyAge(mScUserModel.getAge(), mBmi);
					if (Utils.isEmpty(tBodyAge)) {
						tBodyAge = "-.-";
					}
					mBodyAge = tBodyAge;
					break;
				case 1:
					mBodyAge = "-.-";
					break;
				default:
					mBodyAge = "-.-";
					break;
			}
			BmiInformationModel model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_fat_free_weight));
			model.setValue(mFatFreeWeight);
			model.setUnit("kg");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_bmi));
			model.setValue(mBmi);
			model.setUnit("");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_sub_fat_rate));
			model.setValue(mSubFatRate);
			model.setUnit("%");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_visceral_fat_level));
			model.setValue(mVisceralFatLevel);
			model.setUnit("");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_muscle_mass));
			model.setValue(mMuscleMass);
			model.setUnit("kg");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_bone_mass));
			model.setValue(mBoneMass);
			model.setUnit("kg");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_protein));
			model.setValue(mProtein);
			model.setUnit("%");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_basic_metabalic_rate));
			model.setValue(mBasicMetabalicRate);
			model.setUnit("kcal");
			list.add(model);
			model = new BmiInformationModel();
			model.setTitle(getResources().getString(R.string.user_body_age));
			model.setValue(mBodyAge);
			model.setUnit("岁");
			list.add(model);
		}
		return list;

	}

	/**
	 * Called only from openBluetooth when SDK_INT is at least 23, because checkSelfPermission on
	 * Activity needs API 23.
	 */
	@TargetApi(23)
	private void checkBleLocationPermission() {
		int hasCoarsePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
		if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
					REQUEST_CODE_ASK_PERMISSIONS);
		} else {
			openBLE();
		}
	}

	/**
	 * Ties the permission request to its result in onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
				// An empty result array means the request was cancelled and is handled like a
				// denial, which shows the settings hint instead of the enable request.
				if (grantResults.length > 0 && grantResults[0]
						== PackageManager.PERMISSION_GRANTED) {
					openBLE();
				} else { // Permission Denied
					Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * Reloads the stored user after a care-user broadcast; failures are printed.
	 */
	private void refreshBMIReceiveData() {
		try {
			mScUserModel = Utils.getUserCareUserInfo(getActivity());
		} catch (Exception e) {
			errorHappen(e);
		}

	}

	private void changeBleStatusIconAndText() {

		if (mBluetoothAdapter != null) {

			// Only the settled on and off states change the icon; turning-on and turning-off
			// states leave it as it is.
			switch (mBluetoothAdapter.getState()) {
				case BluetoothAdapter.STATE_OFF:
					setBleConnectStatus(false);
					ValredorLogUtils.e(TAG, "bluetooth state off");
					break;
				case BluetoothAdapter.STATE_ON:
					setBleConnectStatus(true);
					ValredorLogUtils.e(TAG, "bluetooth state on");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Each reset writes the default placeholder, and only while the fragment is attached.
	 * resetBmiValue clears the body-fat text and resetHeightValue clears the water text.
	 */
	public void resetWeightValue() {
		if (isAdded()) {
			mWeightValue.setText(getResources().getString(R.string.defalut_measure_value));
		}
	}

	public void resetBmiValue() {
		if (isAdded()) {
			mBodyFatPercentValue.setText(getResources().getString(R.string.defalut_measure_value));
		}
	}

	public void resetHeightValue() {
		if (isAdded()) {
			mWaterPercent.setText(getResources().getString(R.string.defalut_measure_value));
		}
	}

	public void setDeviceConnectStatus(boolean isConnect) {
		// The label is the bound type-"2" device name and model with a connected or not-connected
		// suffix.
		String deviceName = Utils.getBindDeviceModelName(getContext(), "2");
		String deviceModel = Utils.getBindDeviceModelType(getContext(), "2");
		if (isConnect) {
			mBindDeviceNameTv.setText(deviceName + deviceModel + "[已连接]");
		} else {
			mBindDeviceNameTv.setText(deviceName + deviceModel + "[未连接]");
		}
	}

	public void setBleConnectStatus(boolean isConnect) {
		if (isConnect) {
			mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
		} else {
			mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
		}
	}

	/**
	 * Shows live or final weight. For example, a live 63.456 kg appears as "63.46 " with a
	 * trailing space.
	 */
	public void setWeightBMIDynamicValue(BMIRecordModel bmiRecordModel) {
		if (bmiRecordModel != null && isAdded()) {
			boolean isWeightDynamicTesting = bmiRecordModel.isWeightDynamicTesting();
			boolean isWeightTestResult = bmiRecordModel.isWeightTestResult();

			String tWeightDynamicValue = "";
			if (Utils.isEmpty(bmiRecordModel.getWeight())) {
				tWeightDynamicValue = getResources().getString(R.string.defalut_measure_value);
			} else {
				tWeightDynamicValue = String.format("%.2f ", Float.parseFloat(bmiRecordModel.getWeight()));
			}
			// Live readings use only the dynamic value. A final reading also shows the water and
			// body-fat titles and values, such as water "55.27" shown as "55.3 ". Any other flag
			// mix shows the stored weight.
			if (isWeightDynamicTesting && !isWeightTestResult) {
				if (Utils.isEmpty(bmiRecordModel.getWeightDynamicData())) {
					tWeightDynamicValue = getResources().getString(R.string.defalut_measure_value);
				} else {
					tWeightDynamicValue = String.format("%.2f ", Float.parseFloat(bmiRecordModel.getWeightDynamicData()));
				}
			} else if (isWeightTestResult && !isWeightDynamicTesting) {
				if (Utils.isEmpty(bmiRecordModel.getWeight())) {
					tWeightDynamicValue = getResources().getString(R.string.defalut_measure_value);
				} else {
					tWeightDynamicValue = String.format("%.2f ", Float.parseFloat(bmiRecordModel.getWeight()));
				}
				mWaterPercentTitle.setVisibility(View.VISIBLE);
				mBodyFatTitle.setVisibility(View.VISIBLE);

				if (!Utils.isEmpty(bmiRecordModel.getWater())) {
					mWaterPercent.setText(String.format("%.1f ", Float.parseFloat(bmiRecordModel.getWater())));
				} else {
					mWaterPercent.setText(getResources().getString(R.string.defalut_measure_value));
				}
				if (!Utils.isEmpty(bmiRecordModel.getBodyFat())) {
					mBodyFatPercentValue.setText(String.format("%.1f ", Float.parseFloat(bmiRecordModel.getBodyFat())));
				} else {
					mBodyFatPercentValue.setText(getResources().getString(R.string.defalut_measure_value));
				}

			}
			mWeightValue.setText(tWeightDynamicValue);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the page again reruns the Bluetooth setup; hiding it tears nothing down.
		if (!hidden) {
			addBleData();
		}
	}

	public void checkMeasureBle() {
		// Skipped entirely when BLE is unsupported or the user refused to enable Bluetooth.
		if (isSupportBLE() && !isBLEReject) {
			initQNBLE();
			//check if the device is bound
			if (Utils.isBindDevice(getActivity(), "2")) {
				String deviceName = Utils.getBindDeviceModelName(getContext(), "2");
				String deviceModel = Utils.getBindDeviceModelType(getContext(), "2");
				mBindDeviceNameTv.setText(deviceName + deviceModel + "[未连接]");
				mUnBindDeviceTv.setVisibility(View.GONE);
				mBindDeviceNameLl.setVisibility(View.VISIBLE);
				if (mBluetoothAdapter != null) {
					if (mBluetoothAdapter.isEnabled()) {
						doStartScan();
					} else {
						openBluetooth();
					}
				}
			} else {
				mUnBindDeviceTv.setVisibility(View.VISIBLE);
				mBindDeviceNameLl.setVisibility(View.GONE);
			}
		}
	}

	private void setBleStatus(int status) {
		// Codes 1 and 2 set mIsConnected, and -1, 3 and any unlisted code clear it. Codes 5 to 9
		// leave it unchanged.
		switch (status) {
		case -1:
			mIsConnected = false;
			break;
		case 1:
			mIsConnected = true;
			break;
		case 2:
			mIsConnected = true;
			break;

		case 3:
			mIsConnected = false;
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		case 8:
			break;
		case 9:
			break;
		default:
			mIsConnected = false;
			break;
		}
	}

}
