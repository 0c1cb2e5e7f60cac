/*
 * Runs one GATT connection from connect through service discovery to a queued setup. connect opens
 * the link. The final GattCallback overrides post each event to the main looper. There, a
 * successful connection starts discovery, the subclass's isRequiredServiceSupported decides
 * whether the device is usable, and initGatt supplies a queue of Request objects. nextRequest runs
 * the queue one request at a time, starting each from the completion callback of the one before,
 * and reports onDeviceReady once the queue is empty. mGatt, mInitQueue and mUserDisconnected are
 * shared between the public calls and the callbacks, and a disconnect event closes the GATT and
 * clears the queue.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.Queue;
import java.util.UUID;

/**
 * 一个 GATT 连接: 连接后发现服务，由子类检查所需的服务并给出初始化请求队列，逐个执行完后设备就绪。
 * GATT 回调转到主线程处理。
 */
public abstract class BleManager<E extends BleManagerCallbacks> {
    /** Client Characteristic Configuration 描述符 */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context mContext;
    /**
     * Must be set through setGattCallbacks before connect, because connect calls it at once.
     */
    protected E mCallbacks;
    /**
     * Every GATT callback is re-posted here, so queue stepping and the listener calls run on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt mGatt;
    /**
     * Non-null only while setup is running, and nulled when the queue empties or on close. Later
     * read or write completions then find it null and nextRequest does nothing.
     */
    private Queue<Request> mInitQueue;
    /**
     * Read by the disconnect handler: true (set by disconnect) reports onDeviceDisconnected, and
     * false (reset by connect) reports onLinklossOccur.
     */
    private boolean mUserDisconnected;

    public BleManager(Context context) {
        mContext = context;
    }

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    @NonNull
    protected abstract BleManagerGattCallback getGattCallback();

    public void connect(BluetoothDevice device) {
        mUserDisconnected = false;
        mCallbacks.onDeviceConnecting();
        // Any earlier GATT object is closed so only one is kept. autoConnect is false, so this is
        // a direct connection attempt.
        if (mGatt != null) {
            mGatt.close();
        }
        mGatt = device.connectGatt(mContext, false, getGattCallback());
    }

    /**
     * 主动断开；没有连接时返回 false
     */
    public boolean disconnect() {
        // The flag is set first. The outcome of the disconnect arrives later as STATE_DISCONNECTED
        // in onConnectionStateChange, not here.
        mUserDisconnected = true;
        if (mGatt == null) {
            return false;
        }
        mCallbacks.onDeviceDisconnecting();
        mGatt.disconnect();
        return true;
    }

    public void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mInitQueue = null;
    }

    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Returns false with no GATT or characteristic, or when the stack refuses the operation.
        // True only means the operation started; its result comes through onCharacteristicWrite.
        return mGatt != null && characteristic != null && mGatt.writeCharacteristic(characteristic);
    }

    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Same contract as writeCharacteristic; the result arrives in onCharacteristicRead.
        return mGatt != null && characteristic != null && mGatt.readCharacteristic(characteristic);
    }

    /**
     * 服务或特征不存在时返回 null
     */
    protected BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID service, UUID characteristic) {
        BluetoothGattService gattService = gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }

    /**
     * Switches on local delivery first, then writes value into the CCCD so the device starts
     * sending. It returns false if either step fails or the CCCD is missing, and then no
     * onDescriptorWrite follows. Because of the && order, local delivery is enabled even when the
     * descriptor is absent.
     */
    private boolean enableCccd(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (!mGatt.setCharacteristicNotification(characteristic, true) || descriptor == null) {
            return false;
        }
        descriptor.setValue(value);
        return mGatt.writeDescriptor(descriptor);
    }

    /**
     * Starts the head of the queue; the read, write and descriptor-write callbacks call back in
     * here, so at most one setup operation is outstanding. Example: for [NOTIFY a, READ b], a's
     * CCCD is written, then onDescriptorWrite comes here and READ b starts. Then
     * onCharacteristicRead comes here, finds the queue empty and reports ready.
     */
    private void nextRequest() {
        Queue<Request> queue = mInitQueue;
        // Returns after close or once setup has finished, so stray completion callbacks have no
        // effect.
        if (queue == null || mGatt == null) {
            return;
        }
        Request request = queue.poll();
        if (request == null) {
            mInitQueue = null;
            mCallbacks.onDeviceReady();
            return;
        }
        boolean started;
        switch (request.type) {
            case Request.NOTIFY:
                started = enableCccd(request.characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                break;
            case Request.INDICATE:
                started = enableCccd(request.characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                break;
            case Request.READ:
                started = readCharacteristic(request.characteristic);
                break;
            // Handles WRITE. The request's bytes are put on the characteristic only now, just
            // before the write, so its value at queue-build time does not matter.
            default:
                request.characteristic.setValue(request.value);
                started = writeCharacteristic(request.characteristic);
                break;
        }
        // 没能发出的请求不会有回调，直接执行下一个
        if (!started) {
            // If every remaining request fails to start, the recursion reaches the empty queue and
            // onDeviceReady is still reported.
            nextRequest();
        }
    }

    /**
     * 初始化队列中的一个操作
     */
    protected static final class Request {
        /**
         * type selects the branch in nextRequest; value is set only for WRITE.
         */
        static final int NOTIFY = 0, INDICATE = 1, READ = 2, WRITE = 3;
        final int type;
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;

        /**
         * Private, so requests are built only through the four factories below.
         */
        private Request(int type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(NOTIFY, characteristic, null);
        }

        public static Request newEnableIndicationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(INDICATE, characteristic, null);
        }

        public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(READ, characteristic, null);
        }

        public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
            return new Request(WRITE, characteristic, value);
        }
    }

    /**
     * Subclasses supply the support check, the setup queue and disconnect cleanup, and may
     * override the three protected hooks. The platform overrides are final and always post to
     * mHandler before doing anything.
     */
    protected abstract class BleManagerGattCallback extends BluetoothGattCallback {

        /**
         * Runs on the main thread after a successful discovery. Returning false reports
         * onDeviceNotSupported and disconnects.
         */
        protected abstract boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt);

        @NonNull
        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        /**
         * Runs before close() and before the listener hears of the disconnect.
         */
        protected abstract void onDeviceDisconnected();

        protected void onCharacteristicRead(BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicNotified(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicIndicated(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A connected state with a failure status matches neither branch and is
                    // ignored.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        mCallbacks.onDeviceConnected();
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        onDeviceDisconnected();
                        // close() clears mGatt and the queue before the listener is told, so no
                        // step of the old setup keeps running.
                        close();
                        // An error status is reported in addition to, and before, the disconnected
                        // or link-loss report.
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            mCallbacks.onError("连接出错", status);
                        }
                        if (mUserDisconnected) {
                            mCallbacks.onDeviceDisconnected();
                        } else {
                            mCallbacks.onLinklossOccur();
                        }
                    }
                }
            });
        }

        @Override
        public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        mCallbacks.onError("发现服务出错", status);
                    } else if (isRequiredServiceSupported(gatt)) {
                        mCallbacks.onServicesDiscovered();
                        mInitQueue = initGatt(gatt);
                        nextRequest();
                    } else {
                        mCallbacks.onDeviceNotSupported();
                        // disconnect sets mUserDisconnected, so the closing link is reported as
                        // onDeviceDisconnected, not as a link loss.
                        disconnect();
                    }
                }
            });
        }

        @Override
        public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed read skips the hook but still advances the queue.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onCharacteristicRead(gatt, characteristic);
                    }
                    nextRequest();
                }
            });
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Status is not checked; any write or descriptor-write completion moves setup
                    // on.
                    nextRequest();
                }
            });
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    nextRequest();
                }
            });
        }

        @Override
        public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // 值在主线程处理前可能被下一次通知覆盖，所以先复制
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    characteristic.setValue(value);
                    // Indication and notification are told apart by the locally cached CCCD value.
                    // After an INDICATE request its first byte is 0x02, and after NOTIFY it is
                    // 0x01. A missing descriptor or value counts as a notification.
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
                    byte[] cccd = descriptor == null ? null : descriptor.getValue();
                    if (cccd != null && cccd.length > 0 && cccd[0] == BluetoothGattDescriptor.ENABLE_INDICATION_VALUE[0]) {
                        onCharacteristicIndicated(gatt, characteristic);
                    } else {
                        onCharacteristicNotified(gatt, characteristic);
                    }
                }
            });
        }
    }
}
