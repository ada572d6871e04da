/*
 * Keeps one device's online state current while clients are bound. onBind stores the device model
 * from the intent, opens a TCP connection when its state is 3, and starts two threads. One thread
 * sends the query command at the SDK's interval, and mQueryCallback updates timeoutTimes,
 * lastTimeReceiveDate and the SDK's device state. The other thread checks every 3 s how long it
 * has been since the last success and, when that is too long, posts to offLineHandler. onDestroy
 * stops both threads and disconnects.
 */
package com.dalvevio.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.asyncsocket.TcpSocketAutoReconnect;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.udp.TCPCenter;

import java.util.Date;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class DeviceTcpConnectService extends Service {

    private static final String TAG = "DeviceTcpConnectService";

    private static final boolean SHOW_LOG = true;

    /**
     * Returned from onBind so clients can reach this service instance through getService.
     */
    private final IBinder mBinder = new DeviceTcpBinder();

    public class DeviceTcpBinder extends Binder {
        public DeviceTcpConnectService getService() {
            return DeviceTcpConnectService.this;
        }
    }

    /**
     * Set in onBind, and replaced in markDeviceOffLine by the SDK's model with the same device ID.
     */
    private OgeCommonDeviceModel device;

    private TcpSocketAutoReconnect conn;

    private QueryingDeviceThread queryingDevcieThread;

    private CompareStateThread compareStateThread;

    /**
     * Time in milliseconds of the last successful query; CompareStateThread compares against it
     * and the public setter can move it.
     */
    private long lastTimeReceiveDate = 0;

    /**
     * Counts failed queries in a row; it is reset to 0 by a success or once it passes 1.
     */
    private int timeoutTimes = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        L.e(TAG, "onBind===" + DeviceTcpConnectService.this);
        // initConnection reads this model right away, so the intent must carry it under this key.
        OgeCommonDeviceModel device = (OgeCommonDeviceModel) intent.getSerializableExtra("OgeCommonDeviceModel");
        this.device = device;
        initConnection();
        return mBinder;
    }

    private void initConnection() {
        // State 3 is the state the success path sets for local replies; only then is a TCP
        // connection opened and kept in conn so onDestroy can close it.
        if (device.getOnLineState() == 3) {
            conn = TCPCenter.getInstance().connectToDevice(device);
            queryingDevice();
        } else {
            queryingDevice();
        }
        startCompareState();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Threads and conn exist only after onBind, so each is null-checked.
        if (queryingDevcieThread != null) {
            queryingDevcieThread.stopQuering();
        }
        if (compareStateThread != null) {
            compareStateThread.stopCompare();
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 查询设备
     */
    private void queryingDevice() {
        queryingDevcieThread = new QueryingDeviceThread();
        queryingDevcieThread.start();
    }

    /**
     * 发送查询信息
     */
    private void queryDevice() {
        byte[] cmd = device.getQueryCMD3_0();
        Request request = new RequestBuilder()
                .requestBody(cmd)
                .callback(mQueryCallback)
                .build();
        // The reply, error or timeout arrives in mQueryCallback.
        SeeTimeSmartSDK.sendDeviceRequest(device, request);
    }

    /**
     * 查询回调
     */
    IResponseCallback mQueryCallback = new DefaultResponseCallback() {
        @Override
        public void before(IRequest request) {
            super.before(request);
        }

        @Override
        public void error(IRequest request, IResponse response) {
            super.error(request, response);
            // Errors and timeouts share one counter, so an error followed by a timeout gives 2 >
            // 1, marks the device offline and starts counting again.
            timeoutTimes++;
            if (SHOW_LOG) {
                L.w(TAG, "0x0301 查询报错 error timeoutTimes=" + timeoutTimes);
            }
            if (timeoutTimes > 1) {
                markDeviceOffLine();
                timeoutTimes = 0;
            }
        }

        @Override
        public void timeout(IRequest request) {
            super.timeout(request);
            if (SHOW_LOG) {
                L.w(TAG, "0x0301 onTimeout timeoutTimes=" + timeoutTimes);
            }
            timeoutTimes++;
            if (timeoutTimes > 1) {
                markDeviceOffLine();
                timeoutTimes = 0;
            }
        }

        @Override
        public void success(IRequest request, IResponse response) {
            super.success(request, response);
            if (SHOW_LOG) {
                L.v(TAG, "0x0301 onSuccess response=" + ByteUtils.get16FromBytes(response.getOrginResult()));
            }
            try {
                Map<String, Object> result = (Map<String, Object>) response.getResult();
                if (result != null) {
                    // A reply that reports state 2 marks the device offline but leaves
                    // lastTimeReceiveDate unchanged, so the watchdog keeps treating the device as
                    // stale.
                    if ((Integer) result.get("onLineState") == 2) {
                        markDeviceOffLine();
                    } else {
                        timeoutTimes = 0;
                        // Refreshing this time keeps CompareStateThread from posting the offline
                        // message.
                        lastTimeReceiveDate = System.currentTimeMillis();
                        markDeviceOnLine();
                        // Local replies set the SDK's model to state 3, and others set it to 1.
                        if (request.isLocal()) {
                            SeeTimeSmartSDK.getInstance().findDeviceModel(device.getDeviceID()).setOnLineState(3);
                        } else {
                            SeeTimeSmartSDK.getInstance().findDeviceModel(device.getDeviceID()).setOnLineState(1);
                        }
                        // Only the most recently registered listener is called.
                        if (mQuerySuccessCallback != null) {
                            mQuerySuccessCallback.success(response.getResult());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 标记设备为上线状态
     */
    public void markDeviceOnLine() {
        try {
            SeeTimeSmartSDK.getInstance().notifyDeviceOnLineStateChange(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markDeviceOffLine() {
        try {
            OgeCommonDeviceModel deviceModel = SeeTimeSmartSDK.getInstance().findDeviceModel(device.getDeviceID());
            // A device in state 3 falls back to its server state, and any other device goes to 2;
            // listeners are notified only when the result is 2. In both cases the TCPCenter
            // connection is removed.
            if (deviceModel.getOnLineState() == 3) {
                deviceModel.setOnLineState(deviceModel.getServerState());
            } else {
                deviceModel.setOnLineState(2);
            }
            // From here on, device refers to the SDK's shared model.
            device = deviceModel;
            if (device.getOnLineState() == 2) {
                SeeTimeSmartSDK.getInstance().notifyDeviceOnLineStateChange(false);
            }
            TCPCenter.getInstance().removeConnection(device.getDeviceID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCompareState() {
        compareStateThread = new CompareStateThread();
        compareStateThread.start();
    }

    public long getLastTimeReceiveDate() {
        return lastTimeReceiveDate;
    }

    public void setLastTimeReceiveDate(long lastTimeReceiveDate) {
        this.lastTimeReceiveDate = lastTimeReceiveDate;
    }

    public int getTimeoutTimes() {
        return timeoutTimes;
    }

    public void setTimeoutTimes(int timeoutTimes) {
        this.timeoutTimes = timeoutTimes;
    }

    class QueryingDeviceThread extends Thread {
        private boolean queryDevice;

        @Override
        public void run() {
            queryDevice = true;
            while (queryDevice) {
                queryDevice();
                // The interval is read again on each loop. SystemClock.sleep ignores interrupts,
                // so after stopQuering the loop still ends only once the current sleep finishes.
                SystemClock.sleep(SeeTimeSmartSDK.getInstance().getSingleDeviceStateQueryInterval());
            }
        }

        public void stopQuering() {
            queryDevice = false;
            this.interrupt();
        }
    }

    class CompareStateThread extends Thread {
        private boolean comparing;

        /**
         * Fixed when the thread is created, for example an interval of 10000 gives 30001 ms, which
         * is three missed query rounds.
         */
        long max = SeeTimeSmartSDK.getInstance().getSingleDeviceStateQueryInterval() * 3 + 1;

        @Override
        public void run() {
            comparing = true;
            // Starting from now rather than 0 stops the first check from firing at once.
            lastTimeReceiveDate = new Date().getTime();
            while (comparing) {
                SystemClock.sleep(3000);
                long now = new Date().getTime();
                // While no success arrives, this fires every 3 s, so the handler may run many
                // times in a row.
                if (now - lastTimeReceiveDate > max) {
                    offLineHandler.sendEmptyMessage(0);
                }
            }
        }

        public void stopCompare() {
            comparing = false;
            this.interrupt();
        }
    }

    /**
     * Built without a Looper argument, so it is tied to the thread that creates the service, and
     * the database write and state change run there rather than on the watchdog thread.
     */
    Handler offLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SHOW_LOG) {
                L.w(TAG, "offLineHandler  msg.what:" + msg.what, true);
            }
            switch (msg.what) {
                default:
                    // Through LitePal, writes the device's server state into onLineState of the
                    // OgeFeedFishModel row whose id matches device.getId(), then marks the device
                    // offline.
                    ContentValues downOnTopValues = new ContentValues();
                    downOnTopValues.put("onLineState",
                            device.getServerState());
                    DataSupport.update(OgeFeedFishModel.class, downOnTopValues,
                            device.getId());
                    markDeviceOffLine();
                    break;
            }
        }
    };

    private IQuerySuccessCallback mQuerySuccessCallback;

    public void addQuerySuccessCallback(IQuerySuccessCallback mIQuerySuccessCallback) {
        this.mQuerySuccessCallback = mIQuerySuccessCallback;
    }

    /**
     * Used as a raw type, so success receives whatever response.getResult() returned.
     */
    public interface IQuerySuccessCallback<T> {
        void success(T data);
    }

}
