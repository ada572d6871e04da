/*
 * Keeps one TCP connection to a server, rotating among four configured addresses, and splits the
 * incoming byte stream into packets that a background thread hands to ServerDataHandler. init
 * starts the consumer loop and registers for network changes. connectToServer, guarded by three
 * state flags, calls doConnect, which builds a TcpSocketAutoReconnect and runs it on the executor.
 * The socket reports back through tcp_connected, tcp_receive and tcp_disconnect: connecting can
 * trigger a login, and a disconnect schedules another doConnect after a delay. After login,
 * checkServerInfo starts a heartbeat timer, and two heartbeat timeouts force a disconnect and a
 * reconnect.
 */
package com.dalvevio.server;

import android.os.Handler;
import android.text.TextUtils;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeServerConnectionStateChangedListener;
import com.dalvevio.asyncsocket.TCPSocketCallback;
import com.dalvevio.asyncsocket.TcpSocketAutoReconnect;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.ObjectSaveUtils;
import com.dalvevio.common.Platform;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IConnection;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.bean.OgeLoginInfoBean;
import com.dalvevio.data.bean.OgeUserLoginBean;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.bll.ServerDataHandler;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class ServiceConnectionManager implements
        PhoneNetworkStatusManager.NetworkChangeObserver, TCPSocketCallback,
        IConnection {

    /**
     * Passed as the last argument to L.v in both send methods.
     */
    public static boolean showLog = true;

    /**
     * Delay in milliseconds that tcp_disconnect waits before calling doConnect again.
     */
    public final static int NETWORK_CONNTECTED_DELAY_TIME = 6000;
    public final static int NETWORK_NO_CONNTECT_DELAY_TIME = 6 * 1000;

    //断开重连的次数
    public final static int TIMEOUT_TIMES = 5;
    private static final String TAG = "ServiceConnectionManager";

    /**
     * Created lazily in getInstance and shared by every caller.
     */
    private static ServiceConnectionManager instance = null;
    /**
     * Time in milliseconds of the last data seen from the server. tcp_receive, offerQueue and a
     * heartbeat success update it, and the heartbeat timer sends only when it is older than one
     * heartbeat interval.
     */
    public long mLastResonseTime;

    /**
     * Static and unbounded, so offer never fails for lack of space. offerQueue fills it with whole
     * packets and dataProcessRunnable drains it.
     */
    private static BlockingDeque<byte[]> sBlockingDeque = new LinkedBlockingDeque<byte[]>();

    private ExecutorService mExecutorService;
    /**
     * Replaced by each doConnect and set to null in tcp_disconnect, so writers must check it for
     * null.
     */
    private volatile TcpSocketAutoReconnect mTCPSocketConnect;

    private Handler mHandler = new Handler();
    /**
     * Selects the address for the next doConnect: 0 is the primary, 1 the standby, 2 the gateway
     * and 3 the standby gateway.
     */
    public int mConnectCount = 0;
    /**
     * Counts disconnects while the rotation is on the primary. tcp_connected resets it, as does
     * doConnect when the network is down; once it exceeds TIMEOUT_TIMES, the rotation moves past
     * the primary.
     */
    private int connectServerTimes = 0;
    /**
     * Heartbeat errors and timeouts both add to this counter, and it is reset after reaching 2.
     */
    private int heratTimeoutTimes = 0;
    /**
     * Set by checkServerInfo. The heartbeat timer reads the heartbeat interval in seconds from it,
     * so startSendHeart must run after it is set.
     */
    private OgeUserLoginBean mLBInfoModel;

    private volatile boolean isConnected = false;
    private volatile boolean isConnecting = false;

    /**
     * tcp_connected logs in again only if this flag, isToConnectRedirect or isLoginSuccess is
     * true.
     */
    private volatile boolean isClickLoginBtn;
    private volatile boolean isLoginSuccess;
    private volatile boolean isToConnectRedirect;
    /**
     * True while a delayed doConnect is waiting in mHandler, which makes connectToServer return
     * without acting.
     */
    private volatile boolean isHandlerConnecting = false;

    /**
     * Command codes that send(IRequest) writes even when the packet's session id is 0; any other
     * command needs a non-zero session.
     */
    private static List<Short> NO_NEED_SESSION_CMDS = new ArrayList<>();

    static {
        NO_NEED_SESSION_CMDS.add((short) 4353);
        NO_NEED_SESSION_CMDS.add((short) 4354);
        NO_NEED_SESSION_CMDS.add((short) 4357);
        NO_NEED_SESSION_CMDS.add((short) 4358);
        NO_NEED_SESSION_CMDS.add((short) 4359);
        NO_NEED_SESSION_CMDS.add((short) 4360);
        NO_NEED_SESSION_CMDS.add((short) 4361);
        NO_NEED_SESSION_CMDS.add((short) 4362);
        NO_NEED_SESSION_CMDS.add((short) 4363);
        NO_NEED_SESSION_CMDS.add((short) 4364);
        NO_NEED_SESSION_CMDS.add((short) 4365);
        NO_NEED_SESSION_CMDS.add((short) 4366);
    }

    private Timer mHeartTimer;
    private Timer mResponseCheckTimer;

    private ServiceConnectionManager() {
    }

    @Override
    public long getLastResonseTime() {
        return mLastResonseTime;
    }

    @Override
    public void setLastResonseTime(long lastResonseTime) {
        this.mLastResonseTime = lastResonseTime;
    }


    /**
     * The null check is repeated inside the class lock so that two threads racing here create only
     * one instance.
     */
    public static ServiceConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ServiceConnectionManager.class) {
                if (instance == null) {
                    instance = new ServiceConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call submits another dataProcessRunnable to the pool, so calling init again starts a
     * second consumer on the same queue. Registering as an observer lets networkChange reconnect.
     */
    @Override
    public void init() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(dataProcessRunnable);

        PhoneNetworkStatusManager.attach(this);
    }

    /**
     * Only stops network notifications; the socket and the consumer thread keep running.
     */
    @Override
    public void deInit() {
        PhoneNetworkStatusManager.detach(this);
    }

    @Override
    public synchronized void connectToServer() {
        if (isHandlerConnecting) {
            L.w(TAG, "-------connectToServer isHandlerConnecting 预备连接中 不连接服务器------" + isHandlerConnecting);
            return;
        }

        if (isConnecting) {
            L.w(TAG, "-------connectToServer isConnecting 连接中 不连接服务器------" + isConnecting);
            return;
        }

        if (isConnected) {
            L.w(TAG, "-------connectToServer isConnected 已连接 不连接服务器------" + isConnected);
            return;
        }
        doConnect();

    }

    /**
     * Example of the rotation with mConnectCount 0 and connectServerTimes 6: the primary is tried
     * once more and the count becomes 1. Each failure then moves on to the standby, the gateway
     * and the standby gateway, and the count returns to 0. The next failure raises
     * connectServerTimes to 7, and the cycle repeats until a connection succeeds.
     */
    private synchronized void doConnect() {

        if (!PhoneNetworkStatusManager.getNetworkConnected()) {
            L.v(TAG, "-------当前网络连接状态为false 连接服务器------");
            mConnectCount = 0;
            connectServerTimes = 0;
        }
        // Marking the state as connecting before the socket starts makes concurrent
        // connectToServer calls return. Clearing isHandlerConnecting records that the delayed call
        // has now run.
        isConnected = false;
        isConnecting = true;
        isHandlerConnecting = false;
        L.i(TAG, "mConnectCount==" + mConnectCount + " connectServerTimes=" + connectServerTimes);


        if (mConnectCount == 0) {
            if (connectServerTimes > TIMEOUT_TIMES) {
                //已经重连5次仍然失败 尝试重连备用服务器
                mConnectCount = 1;
            }
            mTCPSocketConnect = new TcpSocketAutoReconnect(this,
                    1);
            mTCPSocketConnect.setAddress(ServerConfig.serverIp,
                    ServerConfig.serverPort);
        } else if (mConnectCount == 1) {

            mConnectCount = 2;
            mTCPSocketConnect = new TcpSocketAutoReconnect(this,
                    1);
            mTCPSocketConnect.setAddress(
                    ServerConfig.standyByServerIp,
                    ServerConfig.standyByServerPort);

        } else if (mConnectCount == 2) {

            mConnectCount = 3;
            mTCPSocketConnect = new TcpSocketAutoReconnect(this,
                    1);
            mTCPSocketConnect.setAddress(
                    ServerConfig.gatewayServiceIp,
                    ServerConfig.gatewayServicePortPort);

        } else if (mConnectCount == 3) {

            mConnectCount = 0;
            mTCPSocketConnect = new TcpSocketAutoReconnect(this,
                    1);
            mTCPSocketConnect.setAddress(
                    ServerConfig.standBygatewayServiceIp,
                    ServerConfig.standBygatewayServicePort);
        }

        // An empty IP or port 0 is handled as a failed connect, so tcp_disconnect counts it and
        // schedules the next address after the delay.
        if (TextUtils.isEmpty(mTCPSocketConnect.getIp())
                || mTCPSocketConnect.getPort() == 0) {
            tcp_disconnect();
            return;
        }

        L.i(TAG, "开始连接服务器----------" + mTCPSocketConnect.getIp()
                + " PORT=" + mTCPSocketConnect.getPort() + "isConnecting=" + isConnecting);
        // Reconnection is driven here by the delayed doConnect in tcp_disconnect, not by the
        // socket itself.
        mTCPSocketConnect.setAutoReconnect(false);
        mExecutorService.execute(mTCPSocketConnect);
    }


    @Override
    public synchronized void disconnectServer() {
        mHandler.removeCallbacksAndMessages(null);
        isConnected = false;
        isConnecting = false;
        isClickLoginBtn = false;
        isToConnectRedirect = false;
        isHandlerConnecting = false;
        if (mTCPSocketConnect != null) {
            mTCPSocketConnect.disconnectNoCallback();
        }

        if (mHeartTimer != null) {
            mHeartTimer.cancel();
        }

        if (mResponseCheckTimer != null) {
            mResponseCheckTimer.cancel();
        }

    }

    /**
     * The timer ticks at half the heartbeat interval, starting at once, and sends only when
     * nothing has arrived for a full interval. For example, a 30 s interval gives ticks every
     * 15000 ms and a send once 30000 ms have passed. An interval of 0 gives period 0, which
     * Timer.schedule rejects with IllegalArgumentException.
     */
    private void startSendHeart() {
        stopSendHeart();
        mHeartTimer = new Timer();
        mHeartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - mLastResonseTime >= mLBInfoModel.getHeartBeatTime() * 1000) {
                    byte[] heartData = ServerDatagramFactory.build0x1104();
                    // After two failures, errors only stop the heartbeat, while timeouts also tear
                    // the connection down and reconnect. A success refreshes mLastResonseTime and
                    // marks the SDK as logged in.
                    Request request = new RequestBuilder().requestBody(heartData).callback(new DefaultResponseCallback() {
                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);

                            heratTimeoutTimes++;
                            L.e(TAG, "-------------心跳超时 报错--------------" + response.getErrorCode());
                            if (heratTimeoutTimes >= 2) {
                                stopSendHeart();
                                heratTimeoutTimes = 0;
                            }
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);
                            mLastResonseTime = System.currentTimeMillis();
                            SeeTimeSmartSDK.getInstance().setLogin(true);
                            L.v(TAG, "---------收到心跳回复--------");

                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                            heratTimeoutTimes++;

                            if (heratTimeoutTimes >= 2) {
                                L.e(TAG, "-------------心跳超时 断开重连--------------");
                                stopSendHeart();
                                heratTimeoutTimes = 0;
                                // disconnectServer clears isConnected and isConnecting first, so
                                // the guards in connectToServer let the reconnect through.
                                disconnectServer();
                                connectToServer();
                            }
                        }
                    }).local(false).needAsyncResponse(false).local(false).build();
                    send(request);
                    L.v(TAG, "--------发送心跳指令--------- HeartBeatTime" + mLBInfoModel.getHeartBeatTime());
                }
            }
        }, 0, mLBInfoModel.getHeartBeatTime() * 1000 / 2);
    }

    @Override
    public void stopSendHeart() {

        if (mHeartTimer != null) {
            mHeartTimer.cancel();
            mHeartTimer = null;
            L.i(TAG, "-------------stopSendHeart exe---------------");
        }

    }

    /**
     * Uses the SDK's current login info, or the object saved under "LAST_USER". With a stored
     * password, it decodes the password via AESPaddingUtils and logs in using the app's chosen
     * language, or the device language-country code when none is set. Without a password it
     * removes the saved key instead, and any exception is printed and ignored.
     */
    private synchronized void loginBackgournd() {
        try {


            OgeLoginInfoBean mUserModel = SeeTimeSmartSDK.getInstance().getLoginInfo();
            if (mUserModel == null) {
                mUserModel = (OgeLoginInfoBean) ObjectSaveUtils.readObject(SeeTimeSmartSDK.getInstance().getApplication(), "LAST_USER");
            }

            if (mUserModel != null && !TextUtils.isEmpty(mUserModel.getPassword())) {
                SeeTimeSmartSDK.userLogin(mUserModel.getUsername(), AESPaddingUtils.decode(mUserModel.getPassword()), TextUtils.isEmpty(MyApplication.getInstance().getCurrentLang()) ? LanguageUtils.getLanguageCountryCode(MyApplication.getInstance()) : MyApplication.getInstance().getCurrentLang(), new DefaultResponseCallback() {
                });
            } else {
                SPUtils.removeKey(MyApplication.getInstance(), "LAST_USER");
                if (SeeTimeSmartSDK.getInstance().getApplication() == null) {
                    SeeTimeSmartSDK.getInstance().setApplication(MyApplication.getInstance());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkChange(boolean isConnect) {
        L.e(TAG, "当前网络连接状态发生改变  是否连接=" + isConnect + " isConnecting=" + isConnecting + " isConnected=" + isConnected);


        if (isConnect) {
            connectToServer();
        }

    }

    Runnable dataProcessRunnable = new Runnable() {

        // Loops forever; take blocks until a packet arrives, and exceptions are printed so that
        // the loop keeps running.
        public void run() {

            while (true) {
                try {

                    byte[] buffer = sBlockingDeque.take();
                    if (buffer != null) {
                        L.i(TAG, " 服务器返回  " + ByteUtils.get16FromBytes(buffer));
                    }
                    ServerDataHandler.doResolve(buffer);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean send(IRequest request) {
        try {
            short serial = ByteUtils.getPackageSerial(request.getRequestBody());
            request.setSerial(serial);
            DataManager.addRequest(serial, (Request) request);

            L.v(TAG, "SEND IRequest -- " + ByteUtils.get16FromBytes(request.getRequestBody()) + " 流水号=" + serial, showLog);

            if (request.getResponseCallback() != null) {
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (((Request) request).isBefore()) {
                            request.getResponseCallback().before(request);
                        }
                    }
                });
            }

            short CMD = ByteUtils.getPackageCMD(request.getRequestBody());

            int sessionId = ByteUtils.getPackageSession(request.getRequestBody());

            // A packet is dropped when its command is 0, or when its session is 0 and the command
            // is not in NO_NEED_SESSION_CMDS. A dropped packet posts timeout only if isBefore is
            // set.
            if (CMD != 0 && (sessionId != 0 || NO_NEED_SESSION_CMDS.contains(CMD))) {
                // Between a disconnect and the next doConnect this is null, and the bytes are not
                // written even though the request is already registered.
                if (mTCPSocketConnect != null) {
                    mTCPSocketConnect.write(request.getRequestBody());
                }
            } else {
                L.w(TAG, "发送的数据为无效数据----丢弃" + ByteUtils.get16FromBytes(request.getRequestBody()) + " CMD=0x" + Integer.toHexString(CMD));
                if (request.getResponseCallback() != null) {
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (((Request) request).isBefore()) {
                                request.getResponseCallback().timeout(request);
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean send(final byte[] data) {
        L.v(TAG, "SEND --" + ByteUtils.get16FromBytes(data), showLog);

        try {

            if (ByteUtils.getPackageCMD(data) == 0) {
                L.w(TAG, "发送的数据为无效数据----丢弃" + ByteUtils.get16FromBytes(data));
            } else {
                if (mTCPSocketConnect != null) {
                    mTCPSocketConnect.write(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean checkServerInfo(OgeUserLoginBean info) {

        boolean isNeedRecionnect = true;
        try {

            setClickLoginBtn(false);

            mLBInfoModel = info;
            String serverIp = info.getTcpServerIp();

            if (serverIp.equalsIgnoreCase(ServerConfig.serverIp) && info.getTcpServerPort() == mTCPSocketConnect.getPort()) {
                startSendHeart();
                isToConnectRedirect = false;
                setLoginSuccess(true);
            } else {
                L.e(TAG, "服务器返回的数据ip不一样 需要重启连接serverIp=" + serverIp + " ServerConfig.serverIp=" + ServerConfig.serverIp);
                isToConnectRedirect = true;
                disconnectServer();
                connectToServer();

            }

        } catch (Exception e) {
            isNeedRecionnect = false;

        }

        return isNeedRecionnect;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    @Override
    public void setClickLoginBtn(boolean isClickLoginBtn) {
        this.isClickLoginBtn = isClickLoginBtn;
    }

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    @Override
    public void setLoginSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    @Override
    public void tcp_connected() {
        try {
            connectServerTimes = 0;
            isConnected = true;
            isConnecting = false;
            isHandlerConnecting = false;
            L.w(TAG, "tcp_connected " + "=isConnected=" + isConnected);
            if ((isClickLoginBtn || isToConnectRedirect || isLoginSuccess) && SeeTimeSmartSDK.getInstance().getLoginType() != 0) {
                if (SeeTimeSmartSDK.getInstance().getLoginType() == Phone.LOGIN_TYPE_UID) {
                    //访客登录

                    VistorLogin.vistorLogin(this);

                } else {
                    //账号登录
                    loginBackgournd();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void tcp_receive(byte[] data) {
        mLastResonseTime = System.currentTimeMillis();
        getObjectByBytes(data);
    }

    @Override
    public void tcp_disconnect() {
        mTCPSocketConnect = null;

        if (mConnectCount == 0) {
            connectServerTimes++;
        }
        try {
            //服务器断开连接

            OgeServerConnectionStateChangedListener listener = (OgeServerConnectionStateChangedListener) SeeTimeSmartSDK.getInstance().getCommonListener("OgeServerConnectionStateChangedListener");

            if (listener != null) {
                listener.didReceiverServerConnectionStateChanged(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSendHeart();
        L.d(TAG, "----onDisconnected------+NETWORK = " + PhoneNetworkStatusManager.getNetworkConnected());

        SeeTimeSmartSDK.getInstance().setLogin(false);
        SeeTimeSmartSDK.getInstance().setSessionId(0);
        isConnected = false;
        isConnecting = false;

        // The state ends as connecting with isHandlerConnecting set, so connectToServer refuses
        // until the delayed doConnect runs.
        isConnecting = true;

        // The delay is 6000 ms whatever the network state.
        int time = 0;
        if (PhoneNetworkStatusManager.getNetworkConnected()) {
            time = NETWORK_CONNTECTED_DELAY_TIME;
        } else {
            time = NETWORK_CONNTECTED_DELAY_TIME;
        }

        isHandlerConnecting = true;

        // mHandler was built on the Looper of the thread that created the instance, so doConnect
        // runs there.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                doConnect();
            }
        }, time);
    }


    /**
     * Bytes carried between reads; holds an incomplete packet until more data arrives.
     */
    private byte[] left = new byte[0];

    /**
     * Appends new bytes to left, checks the start and end flag bytes at fixed ProtocolConstants
     * positions, and reads the packet length. A complete packet is queued, and any remainder is
     * parsed again by recursing with an empty array. Example: a length of 32 with 50 bytes
     * buffered queues 32 bytes and keeps 18.
     */
    private void getObjectByBytes(byte[] b) {
        if (b != null) {
            byte[] _buffer;
            if (left != null && left.length > 0) {

                _buffer = new byte[left.length + b.length];
                for (int i = 0; i < left.length; i++) {
                    _buffer[i] = left[i];
                }

                for (int j = 0; j < b.length; j++) {
                    _buffer[left.length + j] = b[j];
                }

            } else {
                _buffer = b;
            }

            int len = _buffer.length;

            // A buffer shorter than the minimum is kept whole in left so that the next read can
            // complete it.
            if (_buffer.length >= ProtocolConstants.bufferMinLength) {

                if (_buffer[ProtocolConstants.firstStartFlag] == (byte) 0xfe
                        && _buffer[ProtocolConstants.secondStartFlag] == (byte) 0xf0
                        && _buffer[ProtocolConstants.firstEndFlag] == (byte) 0xf0
                        && _buffer[ProtocolConstants.secondEndFlag] == (byte) 0xfe) {

                    // Little-endian 16-bit length: a low byte of 0x2C and a high byte of 0x01 give
                    // 44 + 256 = 300.
                    int firstLen = (_buffer[ProtocolConstants.firstLength] & 0xFF)
                            + (_buffer[ProtocolConstants.secondLength] & 0xFF)
                            * 256;

                    if (_buffer.length < ProtocolConstants.bufferMinLength) {
                        left = _buffer;
                    } else {
                        // A length of 0 discards the whole buffer; a length beyond the buffer
                        // waits for more bytes.
                        if (firstLen == 0) {
                            left = new byte[0];
                        } else if (firstLen > _buffer.length) {
                            left = _buffer;
                        } else {
                            byte[] firstBuffer = new byte[firstLen];
                            for (int i = 0; i < firstLen; i++) {
                                firstBuffer[i] = _buffer[i];
                            }
                            offerQueue(firstBuffer);

                            left = new byte[_buffer.length - firstLen];

                            if (left.length > 0) {
                                for (int i = 0; i < left.length; i++) {
                                    left[i] = _buffer[firstLen + i];
                                }
                                // Because left is non-empty, the empty argument makes _buffer a
                                // copy of left, so each further packet in one read adds a
                                // recursion level.
                                getObjectByBytes(new byte[]{});
                            }

                        }

                    }
                } else {
                    // When the flags do not match, everything buffered is discarded.
                    left = new byte[0];
                }

            } else {
                // 使其分包合并
                left = _buffer;
            }


        }

    }


    /**
     * Ignores null and stamps mLastResonseTime before queuing the packet for dataProcessRunnable.
     */
    public void offerQueue(byte[] data) {

        if (data != null) {
            mLastResonseTime = System.currentTimeMillis();
            sBlockingDeque.offer(data);
        }
    }


}
