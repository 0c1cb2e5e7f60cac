/*
 * Base activity that pairs with a Bluetooth peripheral, opens a GATT connection and discovers its
 * services, reporting progress to subclasses. onConnect starts the flow: a bonded device goes
 * straight to connectGatt; otherwise createBond is called and the bond-state receiver connects
 * once the device reports BOND_BONDED. The GATT callback starts service discovery after a
 * successful connect and posts ConnectionCompleted when discovery succeeds. Every report passes
 * through a main-looper Handler, so onReceiveMessage runs on the main thread even when a GATT
 * callback fires on another thread. onDestroy unregisters the receiver and closes the connection.
 */
package com.valredor.yundimember.blemanage;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valredor.yundimember.activity.TitleActivity;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;

/**
 * 需要先配对的蓝牙设备(欧姆龙血压计)的绑定: onConnect 配对后连接并发现服务，
 * 过程以 Message 交给 onReceiveMessage，msg.what 为 MessageType 的序号。
 */
public abstract class BondBleBaseActivity extends TitleActivity {

    public enum MessageType {
        /** 配对状态改变，msg.obj 为 StateInfo.BondState */
        BondStateChanged,
        /** 已配对、已连接并发现服务 */
        ConnectionCompleted
    }

    private final Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onReceiveMessage(msg);
        }
    };
    private BluetoothDevice mPeripheral;
    private BluetoothGatt mGatt;
    /**
     * Lets repeated onConnect calls register the receiver only once, and lets onDestroy unregister
     * it only when it was registered.
     */
    private boolean mBondReceiverRegistered;

    private final BroadcastReceiver mBondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bond broadcasts for other devices are ignored, as are any that arrive before
            // onConnect has chosen a peripheral.
            if (mPeripheral == null || device == null || !mPeripheral.getAddress().equals(device.getAddress())) {
                return;
            }
            // A missing bond-state extra counts as BOND_NONE.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            sendMessage(MessageType.BondStateChanged, StateInfo.BondState.valueOf(bondState));
            if (bondState == BluetoothDevice.BOND_BONDED) {
                connectGatt();
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing here does not clear mGatt; only onConnect and onDestroy reset that
                // field.
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery posts nothing, so subclasses get no ConnectionCompleted for that
            // attempt.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendMessage(MessageType.ConnectionCompleted, gatt.getDevice());
            }
        }
    };

    private void sendMessage(MessageType type, Object obj) {
        // msg.what is the enum ordinal: BondStateChanged is 0 and ConnectionCompleted is 1.
        // Reordering the enum changes the codes that subclasses compare against.
        mMessageHandler.obtainMessage(type.ordinal(), obj).sendToTarget();
    }

    /**
     * 已配对的设备直接连接，否则先请求配对，配对完成后连接
     */
    protected void onConnect(DiscoverPeripheral peripheral) {
        // The earlier connection is closed and cleared first, so connectGatt, which connects only
        // while mGatt is null, opens a fresh one for the new device.
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mPeripheral = peripheral.getDevice();
        if (!mBondReceiverRegistered) {
            registerReceiver(mBondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            mBondReceiverRegistered = true;
        }
        if (mPeripheral.getBondState() == BluetoothDevice.BOND_BONDED) {
            connectGatt();
        } else {
            // Bonding is reported before createBond so the subclass hears of the attempt at once.
            // Later states arrive through mBondStateReceiver.
            sendMessage(MessageType.BondStateChanged, StateInfo.BondState.Bonding);
            mPeripheral.createBond();
        }
    }

    private void connectGatt() {
        // The guard keeps a bond broadcast that arrives while a connection is already held from
        // opening a second one.
        if (mGatt == null) {
            mGatt = mPeripheral.connectGatt(this, false, mGattCallback);
        }
    }

    /**
     * Empty hook. Subclasses override it and switch on msg.what against the MessageType ordinals.
     */
    protected void onReceiveMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBondReceiverRegistered) {
            unregisterReceiver(mBondStateReceiver);
            mBondReceiverRegistered = false;
        }
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }
}
