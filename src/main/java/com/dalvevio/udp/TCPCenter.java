/*
 * Keeps one auto-reconnecting TCP connection per device ID and sends local requests to devices
 * over it. connectToDevice reuses or creates the connection for a device that has an IP and online
 * state 3, chooses port 9957 or 10000 by device type, and starts it on a new thread. Once the
 * socket connects, CallbackLocal logs in. Most device types first send the 0x00A6 command and
 * build the login command from its reply, while a listed set sends the device's own login command
 * directly. A successful login reply marks the connection logged in. send registers each request
 * with DataManager under the serial taken from its body, then writes the body.
 */
package com.dalvevio.udp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.asyncsocket.TCPSocketCallback;
import com.dalvevio.asyncsocket.TcpSocketAutoReconnect;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.Platform;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.CommonDeviceDatagramFactory;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeCommonDeviceModel;

import java.util.Arrays;

/**
 * 与设备的TCP交互中心
 */
public class TCPCenter {
    private static final String TAG = "TCPCenter";
    private static TCPCenter instance;
    /**
     * Static and shared by the singleton. SparseArray has no locking of its own, and of the
     * methods that use this map only connectToDevice is synchronized.
     */
    private static SparseArray<TcpSocketAutoReconnect> mConnections = new SparseArray<>();

    private TCPCenter() {

    }

    /**
     * Checks again under the class lock, so two first callers racing here do not both construct an
     * instance.
     */
    public static TCPCenter getInstance() {
        if (instance == null) {
            synchronized (TCPCenter.class) {
                if (instance == null) {
                    instance = new TCPCenter();
                }
            }
        }
        return instance;
    }

    /**
     * An existing connection for the same ID is closed with disconnect(), which runs its callback,
     * before being replaced. removeConnection uses disconnectNoCallback instead.
     */
    public void addConnection(int did, TcpSocketAutoReconnect conn) {
        if (mConnections.get(did) != null) {
            mConnections.get(did).disconnect();
            mConnections.delete(did);
        }
        mConnections.put(did, conn);
    }

    public void removeConnection(int did) {
        try {
            if (mConnections.get(did) != null) {
                mConnections.get(did).disconnectNoCallback();
                mConnections.delete(did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Disconnects every entry first and clears the map only afterwards, so the loop indices stay
     * valid while it runs.
     */
    public void removeAllConnections() {
        try {
            for (int i = 0; i < mConnections.size(); i++) {
                mConnections.valueAt(i).disconnectNoCallback();
            }
            mConnections.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取有几个连接
     */
    public int getConnectionsSize() {
        return mConnections.size();
    }

    public TcpSocketAutoReconnect getConnection(int did) {
        return mConnections.get(did);
    }

    /**
     * Returns null when the IP is empty or the online state is not 3. Otherwise it returns the
     * stored connection, which may still be connecting or not yet logged in.
     */
    public synchronized TcpSocketAutoReconnect connectToDevice(OgeCommonDeviceModel device) {
        TcpSocketAutoReconnect conn = null;

        if (TextUtils.isEmpty(device.getDeviceIp())) {
            L.w(TAG, "connectToDevice-- DID=" + device.getDeviceID() + " ip地址为空 建立TcpSocketAutoReconnect失败");
        } else if (device.getOnLineState() != 3) {
            L.w(TAG, "connectToDevice-- DID=" + device.getDeviceID() + " 设备非本地 建立TcpSocketAutoReconnect失败");
        } else {

            L.v(TAG, "connectToDevice-- DID=" + device.getDeviceID() + " resetVersion=" + device.getResetVersion());
            //拿出对应的设别id的链接
            conn = mConnections.get(device.getDeviceID());

            //链接存在并且当前的链接跟接入的ip不一致
            if (conn != null && !(conn.getIp().equals(device.getDeviceIp()))) {
                L.w(TAG, "connectToDevice-- DID= 存在conn 136");
                // The device's IP has changed, so the old connection is dropped and disconnected
                // and a new one is built for the new address below.
                mConnections.remove(device.getDeviceID());
                conn.disconnect();
                conn = null;
            }
            //link不存在
            if (conn == null) {
                L.w(TAG, "connectToDevice-- DID= conn为null 143");
                conn = new TcpSocketAutoReconnect(new CallbackLocal(device), 2);
                
                // Main type 3 with subtype 11, or main type 1 with subtype 161, 167 or 168, uses
                // port 9957. For example, main 1 with sub 167 gets 9957, and main 1 with sub 160
                // gets 10000.
                if ((device.getDeviceMainType() == 3 && device.getDeviceSubType() == 11)
                        || (device.getDeviceMainType() == 1 && (device.getDeviceSubType() == 161
                        || device.getDeviceSubType() == 167 || device.getDeviceSubType() == 168))) {
                    conn.setAddress(device.getDeviceIp(), 9957);
                } else {
                    conn.setAddress(device.getDeviceIp(), 10000);
                }
                conn.setNeedLogin(true);
                //存储
                mConnections.put(device.getDeviceID(), conn);
            }
            // Also set on a reused connection, so a reconnect through an existing object still
            // expects a login.
            conn.setNeedLogin(true);
            // A thread is started only when the connection is neither connected nor connecting, so
            // repeated calls during a connect do not start parallel threads.
            if (!conn.getConnect() && !conn.isConnecting()) {
                L.w(TAG, "connectToDevice-- DID= 起新的线程进行连接 151");
                //标记为未登陆
                conn.setLogin(false);
                //建立
                new Thread(conn).start();
            }
        }
        return conn;
    }

    /**
     * 设置登陆指令
     *
     * @param device
     * @param response
     */
    private void setLoginCMD(final OgeCommonDeviceModel device, final byte[] response) {
        // Looks up the connection when the handshake reply arrives. The null check happens only
        // inside the runnable below.
        final TcpSocketAutoReconnect conn = mConnections.get(device.getDeviceID());

        // Takes bytes 40 up to 72, exclusive, of the 0x00A6 reply, which is 32 bytes. copyOfRange
        // pads with zeros past the end, so a 50-byte reply yields 10 real bytes followed by 22
        // zeros.
        final byte[] loginCMD = device.getLoginCMD(Arrays.copyOfRange(response, 40, 72));
        // On a login error the socket is closed. On a timeout it is closed and the connect thread
        // is started again. On success the connection is marked logged in.
        DefaultResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                L.v(TAG, "setLoginCMD ERROR=" + response.getErrorCode());
                conn.disconnect();
            }

            @Override
            public void timeout(IRequest request) {
                conn.disconnect();
                new Thread(conn).start();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    conn.setLogin(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // Inside the runnable, the request is added to DataManager before the login bytes are
        // written, so it is already registered when they go out.
        final Request request = new RequestBuilder().local(true).device(device).requestBody(loginCMD).callback(callback).build();
        SeeTimeSmartSDK.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "连接设备成功后发送获取登录指令");

                DataManager.addRequest(request.getSerial(), request);
                if (conn != null) {
                    conn.writes(loginCMD);
                } else {
                    L.i(TAG,"连接设备成功后发送获取登录指令 conn为null");
                }
            }
        });

    }

    /**
     * 设置登陆指令
     *
     * @param device
     */
    private void setLoginCMD(final OgeCommonDeviceModel device) {
        // Used by device types that skip the 0x00A6 handshake; the login command comes from the
        // device model alone.
        final TcpSocketAutoReconnect conn = mConnections.get(device.getDeviceID());

        final byte[] loginCMD = device.getLoginCMD();
        DefaultResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                L.v(TAG, "setLoginCMD ERROR=" + response.getErrorCode());
                conn.disconnect();
            }

            @Override
            public void timeout(IRequest request) {
                conn.disconnect();
                new Thread(conn).start();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    conn.setLogin(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        final Request request = new RequestBuilder().local(true).device(device).requestBody(loginCMD).callback(callback).build();
        SeeTimeSmartSDK.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "连接设备成功后发送获取登录指令");

                DataManager.addRequest(request.getSerial(), request);
                if (conn != null) {
                    conn.writes(loginCMD);
                } else {
                    L.i(TAG,"连接设备成功后发送获取登录指令 conn为null");
                }
            }
        });
    }

    /**
     * 建立都设别的连接
     */
    private class CallbackLocal implements TCPSocketCallback {
        OgeCommonDeviceModel device;

        public CallbackLocal(final OgeCommonDeviceModel device) {
            this.device = device;
        }

        @Override
        public void tcp_connected() {
            // Does nothing if the device's connection has been removed from the map since it
            // started connecting.
            if (device != null && mConnections.get(device.getDeviceID()) != null) {

                // The handshake runs unless the main type is 3 or 1 and the subtype is 161, 167,
                // 168 or 11. The two tests are independent, so main 1 with sub 11 skips the
                // handshake here, even though it connects on port 10000.
                if ((device.getDeviceMainType() != 3 && device.getDeviceMainType() != 1)
                        || (device.getDeviceSubType() != 161 && device.getDeviceSubType() != 167
                        && device.getDeviceSubType() != 168 && device.getDeviceSubType() != 11)) {
                    final TcpSocketAutoReconnect conn = mConnections.get(device.getDeviceID());
                    final byte[] cmd = CommonDeviceDatagramFactory.build0x00A6();
                    final DefaultResponseCallback callback = new DefaultResponseCallback() {
                        @Override
                        public void error(IRequest request, IResponse response) {
                            conn.disconnect();
                        }

                        @Override
                        public void timeout(IRequest request) {
                            conn.disconnect();
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            // The raw reply bytes are passed on, and setLoginCMD takes its 32-byte
                            // slice from them.
                            setLoginCMD(device, response.getOrginResult());
                        }

                    };
                    final Request request = new RequestBuilder().local(true).device(device).requestBody(cmd).callback(callback).build();

                    SeeTimeSmartSDK.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {
                            DataManager.addRequest(request.getSerial(), request);
                            conn.writes(cmd);
                        }

                    });

                } else {
                    setLoginCMD(device);
                }
            }
        }

        @Override
        public void tcp_receive(byte[] buffer) {
        }

        @Override
        public void tcp_disconnect() {
            L.e(TAG, "CallbackLocal tcp_disconnect=");
        }

    }

    /**
     * 将发采用本地连接发送数据给设备
     *
     * @param device
     * @param request
     * @return 是否发送成功
     */
    public boolean send(final OgeCommonDeviceModel device, final IRequest request) {
        // The connection may still be connecting; the write is issued anyway.
        TcpSocketAutoReconnect conn = connectToDevice(device);
        // The serial is bytes 12 and 13 of the body, so the body needs at least 14 bytes. The
        // request is registered even when there is no connection.
        short serial = ByteUtils.byteToShort(new byte[]{request.getRequestBody()[12], request.getRequestBody()[13]});
        request.setSerial(serial);
        DataManager.addRequest(serial, (Request) request);

        boolean result;
        if (conn == null) {
            L.e(TAG, "发送设备请求失败 TcpSocketAutoReconnect=null,did=" + device.getDeviceID());
            result = false;
        } else {
            conn.write(request.getRequestBody());
            // The optional before() callback is posted to the Platform executor rather than run on
            // the calling thread.
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    if (((Request) request).isBefore()) {
                        request.getResponseCallback().before(request);
                    }
                }
            });
            result = true;
        }
        return result;
    }
}
