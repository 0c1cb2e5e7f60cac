/*
 * Runs the device-binding wizard end to end with the local server and Robolectric's Bluetooth
 * shadows. setUp resets the server, turns on BLE and logs in through the SDK; open then picks a
 * meter model in SelectDeviceActivity and builds the BindDeviceStepActivity it starts. Tests click
 * wizard pages by their "step" argument, advertise devices to the running LE scan, simulate GATT
 * connections and bond broadcasts, and finally read what the server holds under "boundDevices".
 * Each waiting helper polls in 10 ms steps up to 500 times (about 5 seconds), idling the main
 * looper between tries so that posted callbacks run.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.server.ValredorServer;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a meter through the wizard, against the server stand-in and the shadow Bluetooth adapter. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceStepActivityTest {
    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Holds the latest SDK answer until call() takes it; it is written by the result callback and
     * cleared on read.
     */
    private Object answer;

    /**
     * A success stores the returned object and a failure stores the error, while cancel and finish
     * are ignored, so a failure whose error is null leaves nothing for call() to find.
     */
    private final SCResultInterface result = new SCResultInterface() {
        public <T> void onSuccess(T t, SCSuccess success, SCError error) { answer = t; }
        public void onFailure(SCSuccess success, SCError error, Throwable throwable) { answer = error; }
        public void onCancle(SCSuccess success, SCError error) { }
        public void onFinish(SCSuccess success, SCError error) { }
    };

    /**
     * Returns the answer and clears it, or returns null once 500 tries of 10 ms have passed
     * without one.
     */
    private Object call() throws InterruptedException {
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object a = answer;
        answer = null;
        return a;
    }

    @Before
    public void setUp() throws Exception {
        // reset clears what the server holds, so boundOnServer starts empty in every test.
        ValredorServer.start();
        ValredorServer.reset();
        app = RuntimeEnvironment.getApplication();
        // BLE is declared and the adapter enabled before any activity starts, so the wizard can
        // scan.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Logs in through the SDK and then waits with call() for the login to answer; the answer
        // itself is not checked.
        SCSDKOpenAPI.getInstance(app).userLogin("13800000001", "123456", result, SCEnum.STYLE_GETDATA.SERVERONLY);
        call();
    }

    /** Chooses the device of this model in SelectDeviceActivity and opens the wizard it starts. */
    private BindDeviceStepActivity open(String model) throws Exception {
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        ListView list = findList(select.getWindow().getDecorView());
        // The device list is filled asynchronously, so this waits until it has at least one row.
        for (int i = 0; i < 500 && list.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Every row whose text contains the model is clicked; if none match, no activity is
        // started and the class-name check below fails on a null intent.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().contains(model)) {
                shadowOf(list).performItemClick(i);
            }
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BindDeviceStepActivity.class.getName(), intent.getComponent().getClassName());
        // The wizard is built from the very intent the selection started, so it gets the chosen
        // device's extras.
        BindDeviceStepActivity activity = Robolectric.buildActivity(BindDeviceStepActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A view that is not a ViewGroup skips the loop, so leaves end the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Clicks the step button of every fragment whose "step" argument equals page, then idles the
     * looper so the click's effects have run before the caller goes on.
     */
    private static void click(BindDeviceStepActivity activity, int page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("step") == page) {
                f.getView().findViewById(R.id.btn_bind_device_step).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advertises a device with a name and a 16-bit service UUID to the running scan. */
    private BluetoothDevice advertise(String mac, String name, int service) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The 16-bit service is written low byte first, so 0x1808 gives the bytes 0x08 and 0x18
        // after the leading 3 and 0x03.
        byte[] record = {3, 0x03, (byte) service, (byte) (service >> 8), 0};
        // The record is delivered with a signal strength of -60 to the scan callback the wizard
        // registered.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, record);
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private static void connect(BluetoothDevice device) {
        // Reports a successful connection on the device's GATT, so the app's connection callback
        // runs.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject boundOnServer() throws Exception {
        // Returns the first device the server holds as bound, or null when none has been bound.
        JSONArray bound = ValredorServer.held("boundDevices");
        return bound.length() == 0 ? null : bound.getJSONObject(0);
    }

    private Intent awaitMainActivity() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Started activities that are not MainActivity are taken and dropped while the loop
            // waits for MainActivity.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return next;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("MainActivity not opened");
    }

    @Test
    public void glucoseMeterIsFoundConnectedAndBoundOnTheServer() throws Exception {
        BindDeviceStepActivity activity = open("VM-G1");
        click(activity, 0);
        // The first device has the right service but a name the wizard must pass over, so no GATT
        // connection may be opened to it.
        BluetoothDevice other = advertise("00:11:22:33:44:01", "Glucose-X", 0x1808);
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        BluetoothDevice meter = advertise("00:11:22:33:44:55", "VMG-100", 0x1808);
        connect(meter);
        click(activity, 2);
        // The glucose path returns to MainActivity with fromDeviceBind 0.
        assertEquals(0, awaitMainActivity().getIntExtra("fromDeviceBind", -1));
        JSONObject bound = boundOnServer();
        assertEquals("u1001", bound.getString("userId"));
        assertEquals("d0001", bound.getString("deviceId"));
        assertEquals("VMG-100", bound.getString("deviceScanedName"));
    }

    @Test
    public void omronMeterIsBondedBeforeItCanBeBound() throws Exception {
        BindDeviceStepActivity activity = open("HEM-9200T");
        click(activity, 0);
        BluetoothDevice meter = advertise("00:11:22:33:44:66", "BLESmart_0001", 0x1810);
        // Confirming before the meter is bonded only shows the "binding" toast and binds nothing
        // yet.
        click(activity, 2);
        assertEquals("设备绑定中", ShadowToast.getTextOfLatestToast());

        shadowOf(meter).setBondState(BluetoothDevice.BOND_BONDED);
        // The bond state change is broadcast by hand, with the device and its new state as extras.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, meter).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        // The bonded broadcast must have led the app to open a GATT to the meter; get(0) fails if
        // none was opened.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        // Offers the blood-pressure service on that GATT, so service discovery finds it once
        // connected.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        connect(meter);
        click(activity, 2);
        // The blood-pressure path returns to MainActivity with fromDeviceBind 1, and the server
        // keeps the advertised name.
        assertEquals(1, awaitMainActivity().getIntExtra("fromDeviceBind", -1));
        assertEquals("BLESmart_0001", boundOnServer().getString("deviceScanedName"));
    }

    @Test
    public void scaleRunsIntoTheLicenceRefusal() throws Exception {
        BindDeviceStepActivity activity = open("QN-S3");
        click(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The scale's SDK refuses to start, so no LE scan is registered, no service is started and
        // nothing is bound.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(boundOnServer());
    }
}
