/*
 * Finds, connects to and exchanges data with BLE cooker devices, and reports each stage to the
 * interface through EventBus posts. The singleton SeeTimeBLESDK owns a main-thread handler that
 * ends each scan after a fixed period, and it creates a single BLEService when first needed. That
 * service holds the scan callback, the GATT connection, the chosen characteristics, a queue of
 * outgoing chunks and a buffer for incoming bytes. Callers scan, then call connectDevice, then
 * wait for step 5 before they read or write. Within the GATT callback, connection, service
 * discovery, the descriptor write and MTU negotiation follow one another in that order. Notified
 * bytes are rebuilt into whole packets for DataManager, and send registers each Request by its
 * serial so the reply reaches its callback.
 */
package com.dalvevio.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dalvevio.MyApplication;
import com.dalvevio.ble.ConfigModel;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.Platform;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.config.DeviceConstants;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.parser.DataParser0x0001;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙(BLE)设备的扫描、连接和收发（设备名以 {@link DeviceConstants#SVCOOKER_BLE_NAME} 开头）。
 * <p>
 * 通过EventBus通知界面：扫描到的设备 tag "BLE_CONFIG_SCAN_DEVICE"(BluetoothDevice)；
 * 状态 tag "TAG_BLE_CONFIG_SCAN_DEVICE_STEP"(Integer)：1 扫描结束，2 已连接，3 连接失败，4 连接断开，
 * 5 GATT服务就绪(可读写)；读到的设备参数 tag "TAG_BLE_READPARAMS_RESULT"(OgeCommonDeviceModel)。
 * 设备通过通知特征发回的报文交给 {@link DataManager} 解析，与局域网TCP收到的报文相同。
 * 读写使用设备上同时具有写和通知特征的服务。
 */
public class SeeTimeBLESDK {
    private static final String TAG = "SeeTimeBLESDK";
    /**
     * 一次扫描的时长
     */
    private static final long SCAN_PERIOD = 10 * 1000;
    /**
     * This MTU is only requested once the services are ready. Chunking uses mMtu, which changes
     * only after onMtuChanged reports success.
     */
    private static final int MTU = 512;
    /**
     * This is the Client Characteristic Configuration descriptor. Writing it turns on notification
     * or indication for the notify characteristic.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * These are the EventBus tags. Receivers must subscribe with exactly these strings, or they
     * get nothing.
     */
    private static final String TAG_SCAN_DEVICE = "BLE_CONFIG_SCAN_DEVICE";
    private static final String TAG_STEP = "TAG_BLE_CONFIG_SCAN_DEVICE_STEP";
    private static final String TAG_READ_PARAMS = "TAG_BLE_READPARAMS_RESULT";

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * half-built instance.
     */
    private static volatile SeeTimeBLESDK instance;

    /**
     * The handler is bound to the main looper, so the scan timeout runs on the main thread
     * whichever thread started the scan.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BLEService mBLEService;
    private ConfigModel mConfigModel;

    /**
     * Step 1 is posted only when the timer actually fires. An explicit stopScan removes this
     * runnable, so in that case no step 1 is sent.
     */
    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            EventBus.getDefault().post(Integer.valueOf(1), TAG_STEP);
        }
    };

    private SeeTimeBLESDK() {
    }

    public static SeeTimeBLESDK getInstance() {
        if (instance == null) {
            synchronized (SeeTimeBLESDK.class) {
                if (instance == null) {
                    instance = new SeeTimeBLESDK();
                }
            }
        }
        return instance;
    }

    public BLEService getBLEService() {
        return mBLEService;
    }

    /**
     * 蓝牙配网使用的路由器信息
     */
    public void setConfigModel(ConfigModel configModel) {
        mConfigModel = configModel;
    }

    /**
     * The service is built on the application instance. After unbindService has dropped it, the
     * next call builds a fresh one, whose map of scanned devices starts empty.
     */
    private BLEService ensureService() {
        if (mBLEService == null) {
            mBLEService = new BLEService(MyApplication.getInstance());
        }
        return mBLEService;
    }

    /**
     * 启动蓝牙服务并开始扫描
     */
    public void startBindServiceAndScan() {
        ensureService();
        startScan(true);
    }

    /**
     * 停止扫描、断开连接并释放蓝牙服务
     */
    public void unbindService() {
        // Scanning stops first, then the GATT connection is closed, and only then is the reference
        // dropped, so no scan or connection outlives the service. If no service exists, nothing
        // happens.
        if (mBLEService != null) {
            stopScan();
            disconnectGATTService();
            mBLEService = null;
        }
    }

    /**
     * @param enable true 开始扫描(SCAN_PERIOD后自动停止)，false 停止扫描
     */
    public void startScan(boolean enable) {
        if (!enable) {
            stopScan();
            return;
        }
        // Removing the pending timeout before posting a new one means each call restarts the
        // 10-second window instead of stacking timers. BLEService.startScan also returns true when
        // a scan is already running, so calling again just extends that scan.
        mHandler.removeCallbacks(mScanTimeout);
        if (ensureService().startScan()) {
            mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
        }
    }

    public void stopScan() {
        mHandler.removeCallbacks(mScanTimeout);
        if (mBLEService != null) {
            mBLEService.stopScan();
        }
    }

    /**
     * 连接设备的GATT服务
     */
    public void connectDevice(BluetoothDevice device) {
        // Scanning is stopped before connecting. BLEService.connect also closes any earlier GATT
        // connection, so only one connection is ever open.
        stopScan();
        ensureService().connect(device);
    }

    public void disconnectGATTService() {
        if (mBLEService != null) {
            mBLEService.disconnect();
        }
    }

    /**
     * 读取设备参数，结果以 "TAG_BLE_READPARAMS_RESULT" 发出
     */
    public void readCharacteristics() {
        if (mBLEService != null) {
            mBLEService.readParams();
        }
    }

    /**
     * 把数据写给设备(按MTU分包)
     */
    public void writeCharacteristics(byte[] data) {
        if (mBLEService != null) {
            mBLEService.write(data);
        }
    }

    /**
     * 通过蓝牙发送设备请求，应答经 {@link DataManager} 按流水号交给请求的回调
     */
    public boolean send(OgeCommonDeviceModel device, final Request request) {
        byte[] body = request.getRequestBody();
        // The serial is bytes 12 and 13 of the body, read little-endian. For example, 0x05 0x01
        // gives 0x0105. The body must therefore be at least 14 bytes long. DataManager uses this
        // serial to route the matching reply to this request.
        short serial = ByteUtils.byteToShort(new byte[]{body[12], body[13]});
        request.setSerial(serial);
        DataManager.addRequest(serial, request);
        if (mBLEService == null || !mBLEService.isConnected()) {
            L.e(TAG, "蓝牙未连接，发送失败 did=" + device.getDeviceID());
            return false;
        }
        // This call only queues the chunks and returns at once. A true result means the data was
        // queued, not that the device received it.
        mBLEService.write(body);
        // The before callback is run through the Platform executor after the data has been queued.
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                if (request.isBefore()) {
                    request.getResponseCallback().before(request);
                }
            }
        });
        return true;
    }

    /**
     * 蓝牙扫描与GATT连接
     */
    public static class BLEService {
        private final Context mContext;
        /**
         * The map is keyed by device address, so repeated scan results for the same device
         * overwrite its entry instead of adding a new one.
         */
        private final HashMap<String, BluetoothDevice> mBluetoothDeviceHashMap = new HashMap<>();
        /**
         * This flag is set once MTU negotiation has finished or was skipped, and disconnect resets
         * it to false.
         */
        private final AtomicBoolean mMtuChanged = new AtomicBoolean(false);
        /**
         * The queue holds the chunks still to be written. It is guarded by locking on the queue
         * itself, together with mWriting.
         */
        private final LinkedList<byte[]> mWriteQueue = new LinkedList<>();
        /**
         * The buffer keeps the bytes of a packet that is not yet complete, across several
         * notifications.
         */
        private final ByteArrayOutputStream mReceiveBuffer = new ByteArrayOutputStream();
        private BluetoothGatt mGatt;
        private BluetoothGattCharacteristic mWriteCharacteristic;
        private BluetoothGattCharacteristic mNotifyCharacteristic;
        private BluetoothGattCharacteristic mReadCharacteristic;
        private boolean mConnected = false;
        /**
         * While a write waits for onCharacteristicWrite this is true, which keeps at most one GATT
         * write in flight.
         */
        private boolean mWriting = false;
        /**
         * 23 is the default ATT MTU, which leaves 20 bytes of payload per write until a larger MTU
         * has been negotiated.
         */
        private int mMtu = 23;
        private boolean mScanning = false;
        /**
         * This is typed Object because it holds either a ScanCallback or a LeScanCallback,
         * depending on the API level. stopScan casts it back using the same version check.
         */
        private Object mScanCallback;

        BLEService(Context context) {
            // The application context is kept whenever one is available.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * 扫描到的设备，key 为设备地址
         */
        public HashMap<String, BluetoothDevice> getBluetoothDeviceHashMap() {
            return mBluetoothDeviceHashMap;
        }

        /**
         * MTU是否已协商完成
         */
        public AtomicBoolean getMtuChanged() {
            return mMtuChanged;
        }

        /**
         * mConnected turns true on STATE_CONNECTED, before service discovery. So true here does
         * not mean the read and write characteristics have been found.
         */
        boolean isConnected() {
            return mGatt != null && mConnected;
        }

        private BluetoothAdapter getAdapter() {
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            return manager != null ? manager.getAdapter() : null;
        }

        private void onDeviceFound(BluetoothDevice device) {
            String name = device.getName();
            // Devices whose advertised name is null are dropped along with those that don't match
            // the prefix.
            if (name == null || !name.startsWith(DeviceConstants.SVCOOKER_BLE_NAME)) {
                return;
            }
            if (!mBluetoothDeviceHashMap.containsKey(device.getAddress())) {
                L.i(TAG, "扫描到蓝牙设备 name=" + name + " address=" + device.getAddress());
            }
            // Every matching result is posted, repeats included, so listeners receive the same
            // device many times. Only the first sighting is logged.
            mBluetoothDeviceHashMap.put(device.getAddress(), device);
            EventBus.getDefault().post(device, TAG_SCAN_DEVICE);
        }

        /**
         * Returns true when a scan was started or was already running. Returns false when the
         * adapter is missing or disabled, when no LE scanner exists, or when starting throws.
         */
        synchronized boolean startScan() {
            try {
                BluetoothAdapter adapter = getAdapter();
                if (adapter == null || !adapter.isEnabled()) {
                    L.e(TAG, "蓝牙不可用，不扫描");
                    return false;
                }
                if (mScanning) {
                    return true;
                }
                // LOLLIPOP and later use the BluetoothLeScanner API, and older versions fall back
                // to the adapter's startLeScan.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                    if (scanner == null) {
                        return false;
                    }
                    ScanCallback callback = new ScanCallback() {
                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            onDeviceFound(result.getDevice());
                        }
                    };
                    mScanCallback = callback;
                    scanner.startScan(callback);
                } else {
                    BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
                        @Override
                        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                            onDeviceFound(device);
                        }
                    };
                    mScanCallback = callback;
                    adapter.startLeScan(callback);
                }
                mScanning = true;
                L.i(TAG, "开始扫描蓝牙设备");
                return true;
            } catch (Exception e) {
                L.e(TAG, "扫描失败 " + e);
                return false;
            }
        }

        synchronized void stopScan() {
            if (!mScanning) {
                return;
            }
            // The flag is cleared before the stop call, so a failed stop still leaves the state as
            // not scanning and a later startScan can begin again.
            mScanning = false;
            try {
                BluetoothAdapter adapter = getAdapter();
                if (adapter == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                    if (scanner != null) {
                        scanner.stopScan((ScanCallback) mScanCallback);
                    }
                } else {
                    adapter.stopLeScan((BluetoothAdapter.LeScanCallback) mScanCallback);
                }
            } catch (Exception e) {
                L.e(TAG, "停止扫描失败 " + e);
            }
            mScanCallback = null;
            L.i(TAG, "停止扫描蓝牙设备");
        }

        /**
         * disconnect runs first so the old GATT is closed and all per-connection state is reset.
         * autoConnect is false, so this is a single direct connection attempt.
         */
        synchronized void connect(BluetoothDevice device) {
            disconnect();
            try {
                L.i(TAG, "连接蓝牙设备 address=" + device.getAddress());
                mGatt = device.connectGatt(mContext, false, mGattCallback);
                // A null GATT means the attempt never started, so step 3 is posted at once because
                // no callback will follow.
                if (mGatt == null) {
                    EventBus.getDefault().post(Integer.valueOf(3), TAG_STEP);
                }
            } catch (Exception e) {
                L.e(TAG, "连接失败 " + e);
                mGatt = null;
                EventBus.getDefault().post(Integer.valueOf(3), TAG_STEP);
            }
        }

        /**
         * This returns every per-connection field to its starting state, including an MTU of 23
         * and an empty write queue. It runs both for explicit disconnects and from the callback
         * when the link drops.
         */
        synchronized void disconnect() {
            mMtuChanged.set(false);
            mConnected = false;
            mMtu = 23;
            mWriteCharacteristic = null;
            mNotifyCharacteristic = null;
            mReadCharacteristic = null;
            synchronized (mWriteQueue) {
                mWriteQueue.clear();
                mWriting = false;
            }
            mReceiveBuffer.reset();
            if (mGatt != null) {
                try {
                    mGatt.disconnect();
                    mGatt.close();
                } catch (Exception e) {
                    L.e(TAG, "断开失败 " + e);
                }
                mGatt = null;
            }
        }

        void readParams() {
            try {
                // The result arrives later through onCharacteristicRead. It is not returned here.
                if (mGatt != null && mReadCharacteristic != null) {
                    mGatt.readCharacteristic(mReadCharacteristic);
                } else {
                    L.e(TAG, "没有可读的特征，不能读取参数");
                }
            } catch (Exception e) {
                L.e(TAG, "读取参数失败 " + e);
            }
        }

        void write(byte[] data) {
            // Three bytes of each ATT packet go to the header. For example, with the default MTU
            // of 23 a 45-byte message is queued as chunks of 20, 20 and 5 bytes. After a 512 MTU,
            // each chunk can carry 509 bytes. Empty data queues nothing.
            int chunk = mMtu - 3;
            synchronized (mWriteQueue) {
                for (int offset = 0; offset < data.length; offset += chunk) {
                    mWriteQueue.add(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + chunk)));
                }
            }
            writeNext();
        }

        private void writeNext() {
            byte[] next;
            synchronized (mWriteQueue) {
                // Returning early while a write is outstanding is how chunks are sent one at a
                // time. The next chunk is pulled from onCharacteristicWrite.
                if (mWriting || mWriteQueue.isEmpty()) {
                    return;
                }
                next = mWriteQueue.poll();
                mWriting = true;
            }
            try {
                // Without a GATT connection or a write characteristic, every queued chunk is
                // dropped, not just this one.
                if (mGatt == null || mWriteCharacteristic == null) {
                    L.e(TAG, "没有可写的特征，丢弃数据");
                    synchronized (mWriteQueue) {
                        mWriteQueue.clear();
                        mWriting = false;
                    }
                    return;
                }
                mWriteCharacteristic.setValue(next);
                // A false return means the write was not started. The whole queue is then cleared,
                // which loses the rest of this message and any messages queued after it.
                if (!mGatt.writeCharacteristic(mWriteCharacteristic)) {
                    L.e(TAG, "写入失败");
                    synchronized (mWriteQueue) {
                        mWriteQueue.clear();
                        mWriting = false;
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "写入失败 " + e);
                synchronized (mWriteQueue) {
                    mWriteQueue.clear();
                    mWriting = false;
                }
            }
        }

        /**
         * 通知特征收到的数据按报文头中的总长度拼成完整报文
         */
        private void onReceive(byte[] value) {
            if (value == null) {
                return;
            }
            // The start-byte check is made only when the buffer is empty, that is, at the start of
            // a packet. Continuation notifications are appended without any check.
            if (mReceiveBuffer.size() == 0 && (value.length < 2 || value[0] != (byte) 0xFE || value[1] != (byte) 0xF0)) {
                L.e(TAG, "丢弃不是报文开头的数据 " + ByteUtils.get16FromBytes(value));
                return;
            }
            mReceiveBuffer.write(value, 0, value.length);
            byte[] buffer = mReceiveBuffer.toByteArray();
            while (buffer.length >= 4) {
                // The total packet length is stored little-endian in bytes 2 and 3. For example,
                // 0x2C 0x00 gives 44.
                int total = (buffer[2] & 0xff) | ((buffer[3] & 0xff) << 8);
                // A declared length below 44 is treated as corrupt, and everything buffered is
                // discarded.
                if (total < 44) {
                    L.e(TAG, "报文长度不合法 total=" + total);
                    mReceiveBuffer.reset();
                    return;
                }
                // When fewer bytes than the declared total have arrived, the code waits for more
                // notifications.
                if (buffer.length < total) {
                    break;
                }
                DataManager.offerQuque(Arrays.copyOfRange(buffer, 0, total));
                // The loop hands over each complete packet and keeps the remainder. For example,
                // with 60 bytes buffered and a total of 44, the first 44 go to DataManager and 16
                // stay. If at least 4 remain, the loop reads the next length from them.
                buffer = Arrays.copyOfRange(buffer, total, buffer.length);
                mReceiveBuffer.reset();
                mReceiveBuffer.write(buffer, 0, buffer.length);
            }
        }

        /**
         * 读到的参数是一个设备状态报文(与局域网0x0001/0x0002相同)，解析为设备
         */
        private void onParamsRead(byte[] value) {
            try {
                ProtocolHeader header = new ProtocolHeader();
                // The content buffer is sized from the length field in the value's header, minus
                // the fixed header and trailer size.
                byte[] content = new byte[ByteUtils.getPackageContentLen(value)];
                // A non-zero return from the native unpacking is treated as an invalid packet, and
                // no event is posted.
                if (NativeApis.disassemblyPackage(value, header, content) != 0) {
                    L.e(TAG, "读到的参数不合法 " + ByteUtils.get16FromBytes(value));
                    return;
                }
                OgeCommonDeviceModel model = new DataParser0x0001().parse(header, content);
                if (model != null) {
                    EventBus.getDefault().post(model, TAG_READ_PARAMS);
                }
            } catch (Exception e) {
                L.e(TAG, "解析参数失败 " + e);
            }
        }

        /**
         * Selects the first service that has both a writable characteristic and a notify or
         * indicate characteristic. Within that service, the first match of each kind is taken, and
         * the read characteristic may stay null. If no service qualifies, the fields keep the
         * nulls set by disconnect.
         */
        private void findCharacteristics(BluetoothGatt gatt) {
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic write = null, notify = null, read = null;
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = c;
                    }
                    if (notify == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        notify = c;
                    }
                    if (read == null && (p & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                        read = c;
                    }
                }
                if (write != null && notify != null) {
                    mWriteCharacteristic = write;
                    mNotifyCharacteristic = notify;
                    mReadCharacteristic = read;
                    return;
                }
            }
        }

        private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                L.i(TAG, "onConnectionStateChange status=" + status + " newState=" + newState);
                // Step 2 is posted before discovery, so the link is up but reads and writes must
                // still wait for step 5.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnected = true;
                    EventBus.getDefault().post(Integer.valueOf(2), TAG_STEP);
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // This is captured before disconnect clears it. The result is 4 if the link
                    // had been up, and 3 if it dropped before connecting.
                    boolean wasConnected = mConnected;
                    // A callback from a GATT other than the current one comes from an earlier
                    // connection. That GATT is only closed, and the current state is left alone.
                    if (gatt == mGatt) {
                        disconnect();
                    } else {
                        gatt.close();
                    }
                    EventBus.getDefault().post(Integer.valueOf(wasConnected ? 4 : 3), TAG_STEP);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                findCharacteristics(gatt);
                // Checking only the notify characteristic is enough, because findCharacteristics
                // sets write and notify together or sets neither.
                if (status != BluetoothGatt.GATT_SUCCESS || mNotifyCharacteristic == null) {
                    L.e(TAG, "没有找到读写特征 status=" + status);
                    disconnect();
                    EventBus.getDefault().post(Integer.valueOf(3), TAG_STEP);
                    return;
                }
                gatt.setCharacteristicNotification(mNotifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    // Indication is chosen only when the characteristic does not offer NOTIFY.
                    boolean indicate = (mNotifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                    descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // onReady waits for onDescriptorWrite, so the MTU request is not issued while
                    // the descriptor write is still pending.
                    gatt.writeDescriptor(descriptor);
                } else {
                    onReady(gatt);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                onReady(gatt);
            }

            private void onReady(BluetoothGatt gatt) {
                EventBus.getDefault().post(Integer.valueOf(5), TAG_STEP);
                // Step 5 is posted before MTU negotiation. If requestMtu is unavailable or
                // refused, the flag is set at once. Otherwise it waits for onMtuChanged, and
                // writes sent meanwhile use 20-byte chunks.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !gatt.requestMtu(MTU)) {
                    mMtuChanged.set(true);
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                L.i(TAG, "onMtuChanged mtu=" + mtu + " status=" + status);
                // A failed negotiation keeps the previous MTU but still marks negotiation as
                // finished.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mMtu = mtu;
                }
                mMtuChanged.set(true);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // A failed read produces no event.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    onParamsRead(characteristic.getValue());
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The write status is not checked. The next chunk is sent whatever the result was.
                synchronized (mWriteQueue) {
                    mWriting = false;
                }
                writeNext();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                onReceive(characteristic.getValue());
            }
        };
    }
}
