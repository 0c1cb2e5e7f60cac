/*
 * Exercises the scale decoding and Bluetooth stack under Robolectric by feeding raw notification
 * frames into QNDecoderImpl and DoubleDecoderImpl and checking the bytes they answer with through
 * QNDecoderCallback. The shared callback records scale writes, BLE writes, measure states and
 * real-time weights in lists that each test reads in order. The main looper clock is advanced with
 * idle so that the decoders' delayed sends and timeouts run. Two tests go further: one drives
 * ScaleBleService over a shadow GATT and listens through the SDK's broadcast receivers, and one
 * runs BleScanService against the model table loaded into DeviceStore.
 */
package com.dravanex.scale;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.decoder.DoubleDecoderImpl;
import com.dravanex.scale.decoder.QNDecoderCallback;
import com.dravanex.scale.decoder.QNDecoderImpl;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.DeviceTemplate;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.receiver.QNConnectionReceiver;
import com.yolanda.health.qnblesdk.receiver.QNDataReceiver;
import com.yolanda.health.qnblesdk.receiver.QNDeviceReceiver;
import com.yolanda.health.qnblesdk.util.ConfigParser;
import com.yolanda.health.qnblesdk.util.DeviceStore;
import com.yolanda.health.qnblesdk.util.AgeCalculator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScaleDecoderTest {
    /**
     * Bytes the decoder passes to onWriteScaleData, in send order. Tests index into this list, so
     * they rely on JUnit creating a new test instance, with an empty list, for each test.
     */
    private final List<byte[]> scaleWrites = new ArrayList<>();
    /**
     * Bytes passed to onWriteBleData. They are kept apart from scaleWrites because the time
     * command and the reply to frame type 33 arrive on this channel.
     */
    private final List<byte[]> bleWrites = new ArrayList<>();
    /**
     * Every value given to onMeasureStateChange, in order. Assertions compare the whole sequence,
     * so an extra or reordered state fails.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Weights from onGetRealTimeWeight, already scaled by the precision from the info frame.
     */
    private final List<Double> weights = new ArrayList<>();
    private ScaleMeasuredBean measured;
    /**
     * A copy of the list given to onGetStoreData. It stays null until the decoder delivers the
     * stored records, which the first test checks after record 1 of 2.
     */
    private List<ScaleMeasuredBean> stored;

    /**
     * Records what the decoder emits, and answers isHoltek with false so the decoder treats the
     * scale as not Holtek. The battery, model and level callbacks are ignored.
     */
    private final QNDecoderCallback callback = new QNDecoderCallback() {
        public void onMeasureStateChange(int s) { states.add(s); }
        public void onGetBatteryInfo(int battery) { }
        public void readBattery() { }
        public boolean isHoltek() { return false; }
        public void onWriteBleData(byte[] b) { bleWrites.add(b); }
        public void onWriteScaleData(byte[] b) { scaleWrites.add(b); }
        public void onWriteModelData(byte[] b) { }
        public void onGetRealTimeWeight(double w) { weights.add(w); }
        public void onNeedSetFatAndBmiLevel(ScaleMeasuredBean bean) { }
        public void onGetData(ScaleMeasuredBean bean) { measured = bean; }
        public void onGetStoreData(List<ScaleMeasuredBean> list) { stored = new ArrayList<>(list); }
    };

    private BleUser user;
    /**
     * Address used by the GATT test both for the shadow device and for the BleScale handed to the
     * service. This makes the service open its connection on the device whose shadow GATT the test
     * sets up.
     */
    private static final String MAC = "C4:7C:8D:00:00:02";
    private final List<String> events = new ArrayList<>();
    private QNScaleData scaleData;

    @Before
    public void setUp() {
        // Resets the scale config and the static DeviceStore model table before each test, since
        // the scan test's applyConfig and other calls change that shared state.
        ScaleConfigManager.getInstance().setScaleConfig(new BleScaleConfig());
        DeviceStore.models.clear();
        // The user is 170 cm, gender 1 and 30 years old, the values that reappear in the
        // user-settings command the decoder builds.
        user = new BleUser();
        user.setHeight(170);
        user.setGender(1);
        user.setBirthday(AgeCalculator.birthdayForAge(30));
    }

    /**
     * Gives a decoder the scale and user it reads during decode. The type parameter returns the
     * argument as its own subtype, so the WiFi tests keep DoubleDecoderImpl's methods.
     */
    private <T extends QNDecoderImpl> T decoder(T d) {
        BleScale scale = new BleScale();
        scale.setMac("C4:7C:8D:00:00:01");
        scale.setAlgorithm(4);
        d.setCurScale(scale);
        d.setCurUser(user);
        return d;
    }

    /**
     * Narrows each int to a byte so that frames can be written with unsigned values such as 0xF4.
     * Only the low eight bits survive, so two-byte values must be split by the caller.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    /**
     * Delivers one frame the way a notification would. The frame is wrapped in a characteristic
     * carrying the read UUID because decode takes a characteristic, not raw bytes.
     */
    private static void feed(QNDecoderImpl d, int... frame) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(BleConst.UUID_IBT_READ, 0, 0);
        c.setValue(bytes(frame));
        d.decode(c);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due. This is how
     * the decoders' delayed writes and timeouts fire without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a stored-record frame: the time is seconds since CmdBuilder.SCALE_EPOCH_SECONDS as
     * four little-endian bytes, and the weight in hundredths follows as two big-endian bytes. The
     * frame ends with the same resistance pair as a live frame (0x01F4 = 500, 0x01C2 = 450). For
     * weight100 6550 (0x1996) the weight bytes are 0x19 and 0x96.
     */
    private static int[] storedRecord(int index, int total, long millis, int weight100) {
        // Only whole seconds are kept and the milliseconds are lost, which is why the first test
        // rounds its expected time down to whole seconds.
        long s = millis / 1000 - CmdBuilder.SCALE_EPOCH_SECONDS;
        return new int[]{35, 15, 0, index, total, (int) s, (int) (s >> 8), (int) (s >> 16), (int) (s >> 24),
                weight100 >> 8, weight100, 0x01, 0xF4, 0x01, 0xC2};
    }

    @Test
    public void measurementFramesGiveWeightResistanceAndStoredRecordsAndAreAnswered() {
        QNDecoderImpl d = decoder(new QNDecoderImpl(callback));
        // info frame: type 0, precision 0.01 → user settings (unit kg, light 16, 170 cm, 30, male) and later the time
        feed(d, 18, 15, 0, 0, 0, 0, 0, 0, 0, 9, 0x01, 3, 0, 0, 0);
        assertArrayEquals(CmdBuilder.buildCmd(19, 0, 1, 16, 170, 30, 0), scaleWrites.get(0));
        // The time command is not sent with the settings reply; it appears on the BLE channel only
        // after 300 ms of looper time.
        idle(300);
        assertEquals(CmdBuilder.CMD_TIME, bleWrites.get(0)[0]);

        feed(d, 16, 11, 0, 0x1B, 0x58, 0, 0, 0, 0, 0, 0);   // 70.00 kg, still measuring
        // 0x1B58 is 7000, and the 0.01 precision from the info frame scales it to 70.0.
        assertEquals(Arrays.asList(70.0), weights);
        idle(1500);
        feed(d, 16, 11, 0, 0x1B, 0x58, 1, 0x01, 0xF4, 0x01, 0xC2, 0);   // final, R50 500, R500 450
        // The final frame is answered on the scale channel with the over command.
        assertArrayEquals(CmdBuilder.buildOverCmd(0, 16), scaleWrites.get(1));
        assertEquals(Arrays.asList(5, 6, 7, 9), states);
        BleScaleData data = measured.generate().getData();
        assertEquals(70.0, data.getWeight(), 0);
        assertEquals(500, data.getResistance50());
        assertEquals(450, data.getResistance500());
        // 70 / 1.7² ≈ 24.22, kept to one decimal as 24.2.
        assertEquals(24.2, data.getBmi(), 0);
        assertTrue(data.getBodyfat() > 10 && data.getBodyfat() < 30);
        // The frame carries no heart rate, and the data reports -1 for it.
        assertEquals(-1, data.getHeartRate());

        // A frame of type 33 is answered on the BLE channel with command 34 before any stored
        // record arrives.
        feed(d, 33, 4, 0, 0);
        assertArrayEquals(CmdBuilder.buildCmd(34, 0), bleWrites.get(1));

        // A time one day back places both records in the past, and the second record is one minute
        // later.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        feed(d, storedRecord(1, 2, yesterday, 6550));
        // Nothing is delivered after record 1 of 2; the list arrives only with the second record
        // and holds both, in the order received.
        assertNull(stored);
        feed(d, storedRecord(2, 2, yesterday + 60000, 6500));
        assertEquals(2, stored.size());
        assertEquals(65.5, stored.get(0).getData().getWeight(), 0);
        assertEquals(500, stored.get(1).getData().getResistance50());
        assertEquals((yesterday + 60000) / 1000 * 1000, stored.get(1).getData().getMeasureTime().getTime());
    }

    @Test
    public void aStableWeightTheScaleRepeatsIsMeasuredInFull() throws InterruptedException {
        QNDecoderImpl d = decoder(new QNDecoderImpl(callback));
        int[] stable = {16, 11, 0, 0x1B, 0x58, 0, 0, 0, 0, 0, 0};   // 70.00 kg, repeated every 0.5 s
        feed(d, stable);
        Thread.sleep(QNDecoderImpl.MEASURE_FAT_CAST_TIME);   // the resistance is timed by the wall clock
        // Nine identical frames follow at half-second steps on the looper clock, after the
        // real-time wait above.
        for (int i = 0; i < 9; i++) {
            idle(500);
            feed(d, stable);
        }
        feed(d, 16, 11, 0, 0x1B, 0x58, 1, 0x01, 0xF4, 0x01, 0xC2, 0);
        // Unlike the first test, the sequence has no leading state 5.
        assertEquals(Arrays.asList(6, 7, 9), states);
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("QNDecoderImpl");
        assertTrue(log.get(log.size() - 1).msg.endsWith("true"));   // resistance measured in full
    }

    @Test
    public void unitAndLightTimeAreSentBeforeAnyConfigIsStored() {
        QNDecoderImpl d = decoder(new QNDecoderImpl(callback));
        // The stored config is cleared before each call, so each command falls back to defaults
        // for the value not being set. setUnit(2) goes out with light 16, and setLightTime(12)
        // goes out with unit 1 rather than the 2 just sent.
        ScaleConfigManager.getInstance().setScaleConfig(null);
        assertTrue(d.setUnit(2));
        ScaleConfigManager.getInstance().setScaleConfig(null);
        assertTrue(d.setLightTime(12));
        assertArrayEquals(CmdBuilder.buildCmd(19, 0, 2, 16, 170, 30, 0), scaleWrites.get(0));
        assertArrayEquals(CmdBuilder.buildCmd(19, 0, 1, 12, 170, 30, 0), scaleWrites.get(1));
    }

    @Test
    public void doubleDecoderSendsWifiNameAndSecretStepByStep() {
        DoubleDecoderImpl d = decoder(new DoubleDecoderImpl(callback));
        // The call returns true, and the start command 96 is written once the looper runs.
        assertTrue(d.sendWIFIInfo("home", "secret-pass", 3, 2));
        idle(0);
        assertArrayEquals(CmdBuilder.buildCmd(96, 1), scaleWrites.get(0));
        // Each step waits for the scale's reply: reply 97 brings command 98 with the name's bytes,
        // 99 brings 100 with the two numeric arguments, and 101 brings 102.
        feed(d, 97, 4, 1, 0);
        assertArrayEquals(CmdBuilder.buildCmd(98, 1, 'h', 'o', 'm', 'e'), scaleWrites.get(1));
        feed(d, 99, 4, 1, 0);
        assertArrayEquals(CmdBuilder.buildCmd(100, 1, 3, 2), scaleWrites.get(2));
        feed(d, 101, 4, 1, 0);
        assertEquals(102, scaleWrites.get(3)[0]);
        // The password bytes follow the three-byte head, at indexes 3 to 13 for an 11-character
        // password.
        assertEquals("secret-pass", new String(Arrays.copyOfRange(scaleWrites.get(3), 3, 14)));
        feed(d, 104, 4, 1, 0);
        // Reply 104 ends the sequence with state 22 and one more command, 105.
        assertEquals(Integer.valueOf(22), states.get(states.size() - 1));
        assertArrayEquals(CmdBuilder.buildCmd(105, 1), scaleWrites.get(4));
    }

    @Test
    public void wifiSetupFailsAfterThreeUnansweredStartsAndCanBeRetried() {
        DoubleDecoderImpl d = decoder(new DoubleDecoderImpl(callback));
        // A too-short password is refused at once: false is returned and state 202 is reported.
        // Nothing is written, since the count below includes only the later attempt.
        assertFalse(d.sendWIFIInfo("home", "short", 3, 2));
        assertEquals(Integer.valueOf(202), states.get(0));
        d.sendWIFIInfo("home", "secret-pass", 3, 2);
        // No reply comes, so within 1300 ms the start command has been written three times and
        // state 21 is reported.
        idle(1300);
        assertEquals(3, scaleWrites.size());
        assertEquals(Integer.valueOf(21), states.get(1));
        // After that failure a new attempt is accepted and sends a fresh start command 96 at once.
        d.sendWIFIInfo("home", "secret-pass", 3, 2);
        idle(0);
        assertEquals(4, scaleWrites.size());
        assertEquals(96, scaleWrites.get(3)[0]);
    }

    @Test
    public void defaultLevelsSplitAtTen() {
        // init(4, user) derives BMI and body fat from the weight before the adapter reads them.
        // For the 170 cm user, BMI is about 6.9 at 20 kg and 24.2 at 70 kg.
        DefaultFatAndBmiLevelAdapter levels = new DefaultFatAndBmiLevelAdapter();
        BleScaleData thin = new BleScaleData();
        thin.setWeight(20);
        thin.init(4, user);
        BleScaleData normal = new BleScaleData();
        normal.setWeight(70);
        normal.init(4, user);
        assertEquals(1, levels.getBmiLevel(thin));
        assertEquals(1, levels.getBodyfatLevel(thin));
        assertEquals(2, levels.getBmiLevel(normal));
        assertEquals(2, levels.getBodyfatLevel(normal));
    }

    /** The scale link below the licence check: ScaleBleService over a shadow GATT, heard by the SDK receivers. */
    @Test
    public void connectedScaleMeasurementReachesTheDataListener() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice bt = BleUtils.getAdapter(app).getRemoteDevice(MAC);
        shadowOf(bt).setName("QN-Scale");
        // Builds the SDK's device object from a scan result for the shadow device.
        // QNConnectionReceiver and QNDataReceiver are tied to this device.
        QNBleDevice device = DeviceTemplate.getInstance().getDevice().getBleDevice(
                new ScanResult(bt, ScanRecord.parseFromBytes(bytes(9, 0xFF, 0x01, 0x00, 0x02, 0x01, 0x01, 0, 0, 0)), -50));
        // Callback for buildUser, whose result is not checked.
        QNResultCallback ignore = new QNResultCallback() {
            public void onResult(int code, String msg) { }
        };
        // Both receivers are registered with LocalBroadcastManager. The connection receiver
        // listens for three actions and the data receiver for the real-time data action.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        IntentFilter connection = new IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        connection.addAction("com.dravanex.ble.DEVICE_READY");
        connection.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        lbm.registerReceiver(new QNConnectionReceiver(new QNBleConnectionChangeListener() {
            public void onConnecting(QNBleDevice d) { events.add("connecting"); }
            public void onConnected(QNBleDevice d) { events.add("connected"); }
            public void onServiceSearchComplete(QNBleDevice d) { events.add("services"); }
            public void onDisconnecting(QNBleDevice d) { }
            public void onDisconnected(QNBleDevice d) { }
            public void onConnectError(QNBleDevice d, int code) { }
            public void onScaleStateChange(QNBleDevice d, int state) { events.add("state " + state); }
        }, device), connection);
        lbm.registerReceiver(new QNDataReceiver(device,
                QNBleApi.getInstance(app).buildUser("", 170, "male", AgeCalculator.birthdayForAge(30), ignore),
                new QNDataListener() {
                    public void onGetUnsteadyWeight(QNBleDevice d, double weight) { }
                    public void onGetScaleData(QNBleDevice d, QNScaleData data) { scaleData = data; }
                    public void onGetStoredScale(QNBleDevice d, List<QNScaleStoreData> list) { }
                }), new IntentFilter("com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA"));

        BleScale scale = new BleScale();
        scale.setMac(MAC);
        scale.setAlgorithm(4);
        // The scale and user reach the service as Intent extras, and the same intent is used for
        // creation and for onStartCommand.
        Intent start = new Intent(app, ScaleBleService.class)
                .putExtra(ScaleBleService.EXTRA_SCALE, scale).putExtra(ScaleBleService.EXTRA_USER, user);
        // The service is created first so that setHoltek can run before onStartCommand.
        ScaleBleService scaleService = Robolectric.buildService(ScaleBleService.class, start).create().get();
        scaleService.setHoltek();   // the running service had a Holtek scale before this one
        scaleService.onStartCommand(start, 0, 1);

        // onStartCommand has opened a GATT connection on the shadow device, and the test takes the
        // first one.
        BluetoothGatt gatt = shadowOf(bt).getBluetoothGatts().get(0);
        // Builds the service the shadow GATT reports on discovery. It has a notify characteristic
        // with the standard Client Characteristic Configuration descriptor (0x2902), so
        // notifications can be enabled, and a writable characteristic for commands.
        BluetoothGattService service = new BluetoothGattService(BleConst.UUID_IBT_SERVICES, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(BleConst.UUID_IBT_READ,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        read.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(read);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConst.UUID_IBT_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(read);
        // Simulates the link coming up. Running the looper then carries service discovery and the
        // resulting broadcasts to the receivers, which gives the three events in order.
        shadowOf(bt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[connecting, connected, services]", events.toString());

        // The same info frame as in the first test, now arriving as a notification through the
        // GATT callback.
        read.setValue(bytes(18, 15, 0, 0, 0, 0, 0, 0, 0, 9, 0x01, 3, 0, 0, 0));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestWrittenBytes shows that the settings command reached the write characteristic.
        assertArrayEquals(CmdBuilder.buildCmd(19, 0, 1, 16, 170, 30, 0), shadowOf(gatt).getLatestWrittenBytes());
        idle(300);   // not a Holtek scale: the time follows the info frame
        assertEquals(CmdBuilder.CMD_TIME, shadowOf(gatt).getLatestWrittenBytes()[0]);
        // A final 70.00 kg frame with both resistances.
        read.setValue(bytes(16, 11, 0, 0x1B, 0x58, 1, 0x01, 0xF4, 0x01, 0xC2, 0));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("state 9"));
        // Item 1 is the weight and item 2 the BMI, the same values the plain decoder test derives.
        assertEquals(70.0, scaleData.getItemValue(1), 0);
        assertEquals(24.2, scaleData.getItemValue(2), 0);
        assertEquals(2, scaleData.getAllItem().size());   // the default model reports weight and BMI only
        Parcel parcel = Parcel.obtain();   // passed on to another screen
        scaleData.writeToParcel(parcel, 0);
        // Rewinds before reading, since writing left the position at the end of the parcel.
        parcel.setDataPosition(0);
        assertEquals(24.2, QNScaleData.CREATOR.createFromParcel(parcel).getItemValue(2), 0);
    }

    @Test
    public void scanServiceOffersTheScalesInTheModelTable() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BleUtils.getAdapter(app);
        shadowOf(adapter).setEnabled(true);
        QNBleApi.getInstance(app);   // installs the default QNConfig the receiver reads
        // The model table maps internal model 0102 to the name CS20 and nothing else.
        DeviceStore.applyConfig(ConfigParser.parseConfig(
                "{\"models\":[{\"model\":\"CS20\",\"method\":3,\"internal_model\":\"0102\"}]}"));
        QNDeviceReceiver receiver = new QNDeviceReceiver(new QNBleDeviceDiscoveryListener() {
            public void onDeviceDiscover(QNBleDevice d) { events.add(d.getName() + " " + d.getMac() + " " + d.isScreenOn()); }
            public void onStartScan() { events.add("start"); }
            public void onStopScan() { events.add("stop"); }
            public void onScanFail(int code) { events.add("fail " + code); }
        }, new Handler(Looper.getMainLooper()), app);
        // startScan registers a single LE scan callback on the shadow adapter, and the loop below
        // calls it directly.
        BleScanService.startScan(app, receiver, QNBleApi.SCAN_ID);
        for (String mac : new String[]{"C4:7C:8D:00:00:03", "C4:7C:8D:00:00:04"}) {
            BluetoothDevice scale = adapter.getRemoteDevice(mac);
            shadowOf(scale).setName("QN-Scale");
            int model = mac.endsWith("3") ? 0x02 : 0x09;   // internal models 0102 and 0109
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(scale, -50, bytes(6, 0xFF, 0, 0, model, 0x01, 0x01));
        }
        shadowOf(Looper.getMainLooper()).idle();
        receiver.stopScan();
        // Only the device with internal model 0102 is reported, under the table's name and with
        // screen-on true; the other model is not in the table. The events are bracketed by start
        // and stop.
        assertEquals("[start, CS20 C4:7C:8D:00:00:03 true, stop]", events.toString());
        // Stopping removes the scan callback from the adapter.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
