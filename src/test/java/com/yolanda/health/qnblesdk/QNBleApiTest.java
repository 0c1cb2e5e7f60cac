/*
 * Tests the QNBleApi singleton under Robolectric in three ways: initialisation against missing and
 * unreadable licence files, listener replacement driven by local broadcasts, and weight
 * formatting. setUp clears the singleton by reflection, so each test gets an instance bound to its
 * own Application. The init helper blocks until initSdk answers and then drains the main looper.
 * The shared result callback stores the last code in a field, which the tests read straight after
 * each call.
 */
package com.yolanda.health.qnblesdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.scale.ble.ScaleBleService;

import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.yolanda.health.qnblesdk.util.AgeCalculator;
import com.yolanda.health.qnblesdk.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QNBleApiTest {
    private Application app;
    private QNBleApi api;
    private int code;

    /**
     * Saves the last code in the field code, so assertions that read code right after a call pass
     * only if onResult ran before that call returned.
     */
    private final QNResultCallback result = new QNResultCallback() {
        @Override
        public void onResult(int c, String msg) {
            code = c;
        }
    };

    @Before
    public void setUp() throws Exception {
        // a fresh SDK instance for this test's application
        Class<?> holder = Class.forName(QNBleApi.class.getName() + "$InstanceHolder");
        // The holder's static field is cleared so that the next getInstance builds a new object;
        // otherwise an instance from an earlier test, with its listeners and init result, would
        // carry over.
        Field f = holder.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        api = QNBleApi.getInstance(app);
    }

    private int init(String path) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local.
        final int[] got = new int[1];
        api.initSdk("YOUR_QN_APP_ID", path, new QNResultCallback() {
            @Override
            public void onResult(int c, String msg) {
                got[0] = c;
                done.countDown();
            }
        });
        // Fails the test if initSdk has not answered within 10 seconds, since the callback may
        // come from another thread.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs the tasks queued on the paused Robolectric main looper, so that work the SDK posted
        // there finishes before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    @Test
    public void licenceIsRefusedAndScanAndConnectThenReportIt() throws Exception {
        // Before any initSdk call, discovery is expected to answer with the not-initialised code.
        api.startBleDeviceDiscovery(result);
        assertEquals(CheckStatus.ERROR_NOT_INIT_SDK.getCode(), code);

        // the application's licence asset is not there
        assertEquals(CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode(), init("file:///android_asset/YOUR_QN_APP_ID.qn"));
        // a licence file that is there is never decrypted
        File licence = new File(app.getFilesDir(), "YOUR_QN_APP_ID.qn");
        // Creates the file so that the path exists, which makes init fail with the init-file code
        // rather than the missing-file code.
        assertTrue(FileUtils.writeToFile("0123456789abcdef", licence.getPath()));
        assertEquals(CheckStatus.ERROR_INIT_FILE.getCode(), init(licence.getPath()));

        // After a failed init, later calls report that init error instead of the not-initialised
        // one.
        api.startBleDeviceDiscovery(result);
        assertEquals(CheckStatus.ERROR_INIT_FILE.getCode(), code);
        api.setDataListener(new QNDataListener() {
            public void onGetUnsteadyWeight(QNBleDevice device, double weight) { }
            public void onGetScaleData(QNBleDevice device, QNScaleData data) { }
            public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> list) { }
        });
        QNUser user = api.buildUser("", 170, "male", AgeCalculator.birthdayForAge(20), 0, result);
        // The device is read from an empty Parcel, so its fields hold whatever the creator gives
        // for no data.
        api.connectDevice(QNBleDevice.CREATOR.createFromParcel(android.os.Parcel.obtain()), user, result);
        assertEquals(CheckStatus.ERROR_INIT_FILE.getCode(), code);
        // No service was started, so the refused licence stopped connectDevice before it launched
        // anything.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void listenersSetAgainReplaceTheEarlierOnes() throws Exception {
        // the device and user a connection leaves (connectDevice itself waits for the refused licence)
        for (String name : new String[]{"m_currentDevice", "m_currentUser"}) {
            Field f = QNBleApi.class.getDeclaredField(name);
            f.setAccessible(true);
            // Names ending in Device get a parcelled device; the other name gets a user built as
            // in the first test.
            f.set(api, name.endsWith("Device") ? QNBleDevice.CREATOR.createFromParcel(android.os.Parcel.obtain())
                    : api.buildUser("", 170, "male", AgeCalculator.birthdayForAge(20), 0, result));
        }
        final List<String> heard = new ArrayList<>();
        // Both listener kinds are set twice, first and then second, and only the second pair
        // should be heard.
        for (final String name : new String[]{"first", "second"}) {
            api.setDataListener(new QNDataListener() {
                public void onGetUnsteadyWeight(QNBleDevice device, double weight) { heard.add(name + " " + weight); }
                public void onGetScaleData(QNBleDevice device, QNScaleData data) { }
                public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> list) { }
            });
            api.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
                public void onConnecting(QNBleDevice d) { }
                public void onConnected(QNBleDevice d) { heard.add(name + " connected"); }
                public void onServiceSearchComplete(QNBleDevice d) { }
                public void onDisconnecting(QNBleDevice d) { }
                public void onDisconnected(QNBleDevice d) { }
                public void onConnectError(QNBleDevice d, int code) { }
                public void onScaleStateChange(QNBleDevice d, int state) { }
            });
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        // sendBroadcastSync delivers to the registered receivers before it returns, so heard is
        // filled in order before the assertion.
        lbm.sendBroadcastSync(new Intent(ScaleBleService.BROADCAST_GET_REAL_TIME_WEIGHT).putExtra(ScaleBleService.EXTRA_WEIGHT, 70.0));
        lbm.sendBroadcastSync(new Intent(BleProfileService.BROADCAST_CONNECTION_STATE).putExtra(BleProfileService.EXTRA_CONNECTION_STATE, 1));
        // The expected list holds only second entries, one for the weight (70.0 as a double) and
        // one for connection state 1.
        assertEquals("[second 70.0, second connected]", heard.toString());
    }

    @Test
    public void weightIsFormattedInEachUnit() {
        assertEquals("70.00kg", api.convertWeightWithTargetUnit(70, QNBleApi.WEIGHT_UNIT_KG));
        // 154.4 lb is the same figure the stone line gives: 11 st is 154 lb, plus 0.4 lb.
        assertEquals("154.4lb", api.convertWeightWithTargetUnit(70, QNBleApi.WEIGHT_UNIT_LB));
        // Jin count is twice the kilograms: 70 kg gives 140.0.
        assertEquals("140.0斤", api.convertWeightWithTargetUnit(70, QNBleApi.WEIGHT_UNIT_JIN));
        assertEquals("11st0.4lb", api.convertWeightWithTargetUnit(70, QNBleApi.WEIGHT_UNIT_ST));
        // 4.54 kg comes to 10.0 lb, which is less than one stone (14 lb), so no stone part is
        // printed.
        assertEquals("10.0lb", api.convertWeightWithTargetUnit(4.54, QNBleApi.WEIGHT_UNIT_ST));
        // An unknown unit code, here 9, is expected to fall back to the kilogram format.
        assertEquals("70.00kg", api.convertWeightWithTargetUnit(70, 9));
    }
}
